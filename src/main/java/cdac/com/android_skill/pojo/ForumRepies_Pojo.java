/*
 * Holds one answer to a forum question, with who wrote it, when, how many up and down votes it
 * has, how many replies, and the current user's own vote. Gson fills it from server JSON, and
 * every field is a String.
 */
package cdac.com.android_skill.pojo;

/**
 * An answer to a forum question, with its vote counts and this user's vote ("UP", "DOWN" or "").
 * Fields are named as the server's JSON keys.
 */
public class ForumRepies_Pojo {

    private String answer_id;
    private String answer;
    private String name;
    private String added_date;
    /**
     * Both vote counts are text and must be parsed before they can be changed or compared as
     * numbers.
     */
    private String upvote;
    private String downvote;
    /**
     * The reply count is also text.
     */
    private String reply_count;
    /**
     * If the JSON has no vote key, Gson leaves this null, which is not the same as the empty
     * string. Callers that compare it should put the literal first, as in "UP".equals(vote).
     */
    private String vote;

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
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

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public String getUpvote() {
        return upvote;
    }

    public void setUpvote(String upvote) {
        this.upvote = upvote;
    }

    public String getDownvote() {
        return downvote;
    }

    public void setDownvote(String downvote) {
        this.downvote = downvote;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }
}
