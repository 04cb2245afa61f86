package cdac.com.android_skill.webservices;

/**
 * Request and preference keys of the tutorial services.
 */
public class LearnTutorialWebService {
    public static final String chapter_id = "chapter_id";
    public static final String course_id = "course_id";
    public static final String course_name = "course_name";
}
