/*
 * Describes one certification test of a course: its id and name, its level, the number of
 * questions, the scheduled date and the time allowed. Every value is kept as a String, exactly as
 * Gson reads it from the server's JSON.
 */
package cdac.com.android_skill.pojo;

/**
 * A certification test of a course.
 * Fields are named as the server's JSON keys.
 */
public class Certification_pojo {

    private String certification_id;
    private String certification_name;
    /**
     * The level's id and name are stored side by side, so no lookup is needed to show the level.
     */
    private String level_id;
    private String level_name;
    /**
     * This is the only camelCase field. Gson matches keys to field names exactly, so the JSON key
     * must be spelled noOfQuestion, or the field stays null.
     */
    private String noOfQuestion;
    /**
     * The date is unparsed text; any comparison or formatting needs parsing first.
     */
    private String scheduling_date;
    /**
     * The number of minutes is text and must be parsed before it can be used to set up a countdown
     * or do other arithmetic.
     */
    private String time_in_minute;

    public String getCertification_id() {
        return certification_id;
    }

    public void setCertification_id(String certification_id) {
        this.certification_id = certification_id;
    }

    public String getCertification_name() {
        return certification_name;
    }

    public void setCertification_name(String certification_name) {
        this.certification_name = certification_name;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getNoOfQuestion() {
        return noOfQuestion;
    }

    public void setNoOfQuestion(String noOfQuestion) {
        this.noOfQuestion = noOfQuestion;
    }

    public String getScheduling_date() {
        return scheduling_date;
    }

    public void setScheduling_date(String scheduling_date) {
        this.scheduling_date = scheduling_date;
    }

    public String getTime_in_minute() {
        return time_in_minute;
    }

    public void setTime_in_minute(String time_in_minute) {
        this.time_in_minute = time_in_minute;
    }
}
