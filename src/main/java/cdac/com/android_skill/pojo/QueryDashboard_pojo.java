/*
 * Holds one question the user asked: its id, text, the course it belongs to, its publish time and
 * how many replies it has. Every field is a String filled by Gson from server JSON.
 */
package cdac.com.android_skill.pojo;

/**
 * A question asked by the user.
 * Fields are named as the server's JSON keys.
 */
public class QueryDashboard_pojo {

    private String qid;
    private String question;
    /**
     * The course's name is stored, not its id.
     */
    private String course_name;
    private String published_datetime;
    /**
     * Kept as text, like the other counts.
     */
    private String reply_count;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getPublished_datetime() {
        return published_datetime;
    }

    public void setPublished_datetime(String published_datetime) {
        this.published_datetime = published_datetime;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }
}
