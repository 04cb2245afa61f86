/*
 * Holds one answer the user wrote, together with the question it answers, as Gson fills it from
 * the server's JSON. Every field is a String, including the count and the time, and a key missing
 * from the JSON leaves its field null.
 */
package cdac.com.android_skill.pojo;

/**
 * An answer given by the user, with its question; id is the answer's id.
 * Fields are named as the server's JSON keys.
 */
public class Answered_pojo {

    private String id;
    /**
     * The id of the answered question, which is a different id from the answer's own id.
     */
    private String qid;
    private String question;
    private String answer;
    private String name;
    /**
     * The timestamp is kept as the text the server sent; nothing here parses it.
     */
    private String published_datetime;
    /**
     * The count is text, so it must be parsed before any arithmetic. A non-number makes
     * Integer.parseInt throw.
     */
    private String reply_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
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
