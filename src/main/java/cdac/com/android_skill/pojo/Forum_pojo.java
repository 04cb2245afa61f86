/*
 * Holds one forum question of a course, with its id, text, author, publish time and reply count,
 * as Gson reads them from server JSON. Every field is a String.
 */
package cdac.com.android_skill.pojo;

/**
 * A forum question of a course.
 * Fields are named as the server's JSON keys.
 */
public class Forum_pojo {

    /**
     * The question's id. It is also the qid that an Answered_pojo holds for its question.
     */
    private String qid;
    private String question;
    private String name;
    private String published_datetime;
    /**
     * Kept as text; parse it before doing any arithmetic.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
