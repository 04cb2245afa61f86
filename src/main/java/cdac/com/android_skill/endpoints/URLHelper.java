/*
 * Full endpoint URLs, each built by appending a path to the server base URL, plus the package name
 * that JSONHandler.parse uses to find response bean classes. Receivers read the request URL back
 * from a broadcast and switch on it against these constants, as Certification_Fragment does with
 * SENDCERTIFICATION and Forum_Fragment with GETALLQUESTIONS. Because these fields are used as
 * switch case labels, they must stay compile-time constants; any base URL read at run time would
 * stop those switches from compiling.
 */
package cdac.com.android_skill.endpoints;

public class URLHelper {

    //SERVER BASE URL
    public static final String BASE_URL = "https://lms-server.example/LMS/services";

    //All Service API endpoints
    public static final String LOGIN = BASE_URL + "/doLogin";
    /**
     * Each value is BASE_URL plus a path, so a receiver's url comparison only matches if the
     * sender passed the same constant.
     */
    public static final String SIGNUP = BASE_URL + "/doSignUp";
    public static final String GETTOPICCONTENT = BASE_URL + "/getTopicContent";
    /**
     * The path segment is spelled "checkSocialId", unlike the constant name.
     */
    public static final String checkSocailId = BASE_URL + "/checkSocialId";
    public static final String GETGEO = BASE_URL + "/getGeo";
    public static final String GETQUIZ = BASE_URL + "/getQuiz";
    public static final String GETLEVEL = BASE_URL + "/getLevel";
    /**
     * This constant points at the getDeactivateCourse path, not at a path named after the
     * constant.
     */
    public static final String GETCOURSE = BASE_URL + "/getDeactivateCourse";
    public static final String getPracticalQuestion = BASE_URL + "/getPracticalQuestion";
    public static final String  UPDATE_FCM_ID= BASE_URL+ "/updateFcmId";
    public static final String generateOTP = BASE_URL+"/generateOTP";
    public static final String registerUser = BASE_URL+"/doUserRegistration";
    public static final String matchOTP = BASE_URL+"/matchOTP";
    public static final String getInterviewQuestion = BASE_URL+"/getInterviewQuestion";
    public static final String GETALLQUESTIONS = BASE_URL + "/getAllQuestions";
    public static final String GETCOURSEQUESTIONS = BASE_URL + "/getCourseQuestions";
    public static final String GETQUESTIONREPLIES = BASE_URL + "/getQuestionReplies";
    public static final String DOVOTE = BASE_URL + "/doVote";
    public static final String DOADDANSWER = BASE_URL + "/doAddAnswer";
    public static final String DOEDITANSWER = BASE_URL + "/doEditAnswer";
    /**
     * This constant points at the doEditReply path.
     */
    public static final String DOEDITRELY = BASE_URL + "/doEditReply";
    public static final String DOADDREPLYTOANSWER = BASE_URL + "/doAddReplyToAnswer";
    public static final String DOADDQUESTION = BASE_URL + "/doAddQuestion";
    public static final String GETUSERQUESTIONS = BASE_URL + "/getUserQuestions";
    public static final String GETREPLIES = BASE_URL + "/getReplies";
    public static final String GETUSERQUESTIONSANSWER = BASE_URL + "/getUserQuestionsAnswers";
    public static final String SENDTOPIC = BASE_URL + "/sendTopic";
    public static final String SENDDESCRIPTION = BASE_URL + "/sendDescription";
    public static final String SENDCHAPTER = BASE_URL + "/sendChapter";
    /**
     * Certification_Fragment posts course_id here and matches this exact string in its receiver's
     * switch.
     */
    public static final String SENDCERTIFICATION = BASE_URL + "/sendCertification";
    /**
     * Points at the getCertificationQuestion path despite the constant's spelling.
     */
    public static final String GETCETIFICATIONQUESTION = BASE_URL + "/getCertificationQuestion";
    public static final String SAVECERTIFICATIONRESULT = BASE_URL + "/saveCertificationResult";


    //Package of the response beans
    public static final String BEAN_BASE_PACKAGE = "cdac.com.android_skill.pojo";
}
