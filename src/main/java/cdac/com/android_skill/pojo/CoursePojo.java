package cdac.com.android_skill.pojo;

/**
 * A course of the course list.
 * Fields are named as the server's JSON keys.
 */
public class CoursePojo {

    private String course_id;
    private String course_name;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
