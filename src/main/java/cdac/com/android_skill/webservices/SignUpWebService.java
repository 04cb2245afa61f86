package cdac.com.android_skill.webservices;

/**
 * Request and preference keys of the sign-up services.
 */
public class SignUpWebService {
    public static final String user_id = "user_id";
    public static final String fcm_id = "fcm_id";
    public static final String email = "email";
}
