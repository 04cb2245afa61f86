/*
 * Holds one certification test question with four options and its answer, filled by Gson from
 * server JSON. Every field is a String, and any key missing from the JSON leaves its field null.
 */
package cdac.com.android_skill.pojo;

/**
 * A certification test question; s_no is set by the app, not the server.
 * Fields are named as the server's JSON keys.
 */
public class Certification_Question_pojo {

    private String question;
    /**
     * The four options op1 to op4 are separate fields, so a question always has room for exactly
     * four choices.
     */
    private String op1;
    private String op2;
    private String op3;
    private String op4;
    private String answer;
    /**
     * Gson leaves this null unless the JSON has an s_no key, so the app must set it before reading
     * it.
     */
    private String s_no;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOp1() {
        return op1;
    }

    public void setOp1(String op1) {
        this.op1 = op1;
    }

    public String getOp2() {
        return op2;
    }

    public void setOp2(String op2) {
        this.op2 = op2;
    }

    public String getOp3() {
        return op3;
    }

    public void setOp3(String op3) {
        this.op3 = op3;
    }

    public String getOp4() {
        return op4;
    }

    public void setOp4(String op4) {
        this.op4 = op4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getS_no() {
        return s_no;
    }

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }
}
