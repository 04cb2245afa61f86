package cdac.com.android_skill.pojo;

import java.io.Serializable;

/**
 * A chapter of a course. isWebServiceCalled is kept by the app only: it marks a chapter whose
 * content was already requested.
 */
public class Lession_pojo implements Serializable {

    private String chapter_id;
    private String chapter_name;
    private boolean isWebServiceCalled = false;

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public boolean getIsWebServiceCalled() {
        return isWebServiceCalled;
    }

    public void setIsWebServiceCalled(boolean isWebServiceCalled) {
        this.isWebServiceCalled = isWebServiceCalled;
    }
}
