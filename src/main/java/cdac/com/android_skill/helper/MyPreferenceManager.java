/*
 * Persists the user's profile, login flag and app state (alarm, last course and module, banner
 * image, toggle and vote flags) in the private SharedPreferences file "android_skill". The
 * constructor opens that file and a single editor. Every setter writes through that shared editor
 * and commits right away. Every getter reads from the file and returns "" or a fixed default when
 * the key is absent.
 */
package cdac.com.android_skill.helper;

import android.content.Context;
import android.content.SharedPreferences;

import cdac.com.android_skill.pojo.UserPojo;
import cdac.com.android_skill.webservices.LearnTutorialWebService;
import cdac.com.android_skill.webservices.SignUpWebService;

public class MyPreferenceManager {
    // LogCat tag
    private String TAG = MyPreferenceManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    /**
     * Created once in the constructor and reused by every setter; each setter commits before
     * returning, so no edit is left pending between calls.
     */
    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "android_skill";

    private static final String KEY_USER_LOGGED_IN = "isLogin";
    private static final String SET_ALARM = "set_alarm";
    private static final String SET_TOGGLE_STATUS = "set_toggle_status";
    private static final String SET_VOTE_STATUS = "set_vote_status";


    public MyPreferenceManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Writes all seven profile fields and then commits them in one commit, so they are saved
     * together.
     */
    public void storeUser(UserPojo userPojo) {

        editor.putString("name", userPojo.getName());
        editor.putString("user_id", userPojo.getUser_id());
        editor.putString("image_url", userPojo.getImage_url());
        editor.putString("email", userPojo.getEmail());
        editor.putString("mobile", userPojo.getMobile());
        editor.putString("fcm_id", userPojo.getFcm_id());
        editor.putString("organization_name", userPojo.getOrganization_name());
        editor.commit();
    }
    public void storeFCMID(String fcm_id) {
        editor.putString(SignUpWebService.fcm_id, fcm_id);
        editor.commit();
    }

    /**
     * This flag is stored apart from the profile, so calling storeUser alone does not make
     * isLoggedIn return true.
     */
    public void setUserLoginStatus(boolean val) {
        editor.putBoolean(KEY_USER_LOGGED_IN, val);
        editor.commit();
    }

    public boolean isLoggedIn() {
        // Returns false when the flag was never written or after clear.
        return pref.getBoolean(KEY_USER_LOGGED_IN, false);
    }

    /**
     * Passing false removes set_alarm alone; the login flag, user fields and last course stay.
     */
    public void setAlarmStatus(boolean val) {
        editor.putBoolean(SET_ALARM, val);
        // Storing nothing leaves the key absent, and isAlarmSet then falls back to its false
        // default.
        if (!val)
            editor.remove(SET_ALARM);
        editor.commit();
    }

    public boolean isAlarmSet() {
        return pref.getBoolean(SET_ALARM, false);
    }


    /**
     * Builds a new UserPojo from the stored values; any absent field becomes an empty string, so a
     * user that was never stored comes back with empty fields rather than nulls.
     */
    public UserPojo getUser() {
        UserPojo user = new UserPojo();
        user.setName(pref.getString("name", ""));
        user.setUser_id(pref.getString("user_id", ""));
        user.setImage_url(pref.getString("image_url", ""));
        user.setEmail(pref.getString(SignUpWebService.email, ""));
        user.setMobile( pref.getString("mobile", ""));
        user.setFcm_id(pref.getString("fcm_id", ""));
        user.setOrganization_name(pref.getString("organization_name", ""));
        return user;
    }

    /**
     * Removes every key in this preferences file, including the login flag, alarm, last course,
     * module and banner URL, not just the profile fields.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }


    public void setLastCourse(String course_name) {
        // The course name and id use keys taken from LearnTutorialWebService, and both getters
        // return "" until they are first set.
        editor.putString(LearnTutorialWebService.course_name, course_name);
        editor.commit();
    }
    public String getLastCourse() {
        return pref.getString(LearnTutorialWebService.course_name, "");
    }

    public void setBannerImageUrl(String image_url) {
        editor.putString("bannerUrl", image_url);
        editor.commit();
    }
    public String getBannerImageUrl() {
        return pref.getString("bannerUrl", "");
    }
    public void setLastCourse_id(String course_id) {
        editor.putString(LearnTutorialWebService.course_id, course_id);
        editor.commit();
    }
    public String getLastSelectedModule() {
        return pref.getString("selectedPosition", "");
    }
    public void setLastSelectedModule(String selectedPosition) {
        editor.putString("selectedPosition", selectedPosition);
        editor.commit();
    }
    public String getLastCourse_id() {
        return pref.getString(LearnTutorialWebService.course_id, "");
    }



    public void setTooglestatus(boolean val) {
        editor.putBoolean(SET_TOGGLE_STATUS, val);
        editor.commit();
    }

    public boolean isTogglestatus() {
        // Defaults to true, so the toggle reads as on before setTooglestatus is first called, or
        // after clear.
        return pref.getBoolean(SET_TOGGLE_STATUS, true);
    }

    public void setVotestatus(boolean val){
        editor.putBoolean(SET_VOTE_STATUS,val);
        editor.commit();
    }

    public boolean isVotestatus(){
        // Also defaults to true, so a missing key or a cleared file reads as if the vote status
        // were set.
        return pref.getBoolean(SET_VOTE_STATUS,true);
    }

}
