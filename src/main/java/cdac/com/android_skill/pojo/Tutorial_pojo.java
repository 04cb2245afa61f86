package cdac.com.android_skill.pojo;

/**
 * A topic of a chapter; topic_content is HTML.
 * Fields are named as the server's JSON keys.
 */
public class Tutorial_pojo {

    private String topic_id;
    private String topic_name;
    private String topic_content;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }
}
