/*
 * Holds the signed-in user's profile: name, id, image link, email, mobile number, messaging token
 * and organisation. The same fields serve both the server's user object and the copy stored in
 * preferences. Every field is a String.
 */
package cdac.com.android_skill.pojo;

/**
 * A signed-in user, as the server's "user" object and the stored preferences.
 * Fields are named as the server's JSON keys.
 */
public class UserPojo {

    private String name;
    /**
     * A string id. Tests compare it with the user_id column of the server's user table.
     */
    private String user_id;
    private String image_url;
    private String email;
    private String mobile;
    /**
     * The messaging token. Tests expect it to be empty both in preferences and on the server until
     * a signed-in user's token has been sent.
     */
    private String fcm_id;
    /**
     * The organisation name shown in the settings profile table.
     */
    private String organization_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFcm_id() {
        return fcm_id;
    }

    public void setFcm_id(String fcm_id) {
        this.fcm_id = fcm_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }
}
