/*
 * Turns incoming Firebase data messages into system notifications, but only when the user's
 * notification toggle in MyPreferenceManager is on. A "placement" type shows a plain notification
 * with the launcher icon. Any other type builds a tap target: if the message has a "flag" payload,
 * it is parsed as JSON and picks the question-replies or replies screen; with no flag it picks
 * SelectCourse. The flag field is written in onMessageReceived and read in showNormalNotification,
 * so that order within one message matters.
 */
package cdac.com.android_skill.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.Fourm_question_replies;
import cdac.com.android_skill.activity.Replies_Activity;
import cdac.com.android_skill.activity.SelectCourse;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.helper.NotificationUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Holds the raw "flag" JSON from the latest message; showNormalNotification reads it through
     * this.flag, because its own flag parameter shadows this field.
     */
    String flag = null;
    private MyPreferenceManager myPreferenceManager;

   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
        // A new preference manager per message, so the toggle and user are read fresh each time.
        myPreferenceManager = new MyPreferenceManager(this);
        if (myPreferenceManager.isTogglestatus()) {
            Map<String, String> data = remoteMessage.getData();
            // A message with no "flag" key stores null here, which sends showNormalNotification
            // down the SelectCourse branch.
            flag = data.get("flag");
            // Calling equals on the literal keeps a missing "type" key from throwing; it simply
            // takes the normal path.
            if ("placement".equals(data.get("type"))) {
                showPlacementNotification(data.get("title"), data.get("message"),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            } else {
                // The message title is passed as the second argument, which the method receives
                // under the name flag and forwards to NotificationUtils.
                showNormalNotification(data.get("message"), data.get("title"), myPreferenceManager.getUser().getUser_id());
            }
        }
    }

    /**
     * Picks the screen a tap opens from the JSON in this.flag. A "type" of "answer" opens
     * Fourm_question_replies with qid and question, and "reply" opens Replies_Activity with
     * answer_id; both also pass user_id.
     */
    private void showNormalNotification(String message, String flag, String user_id) {
        String msg_type;
        String question;
        String qid;
        String answer_id;

        Intent intent = null;
        if (this.flag != null) {
            try {

                // A malformed payload or a missing key throws JSONException, which is only
                // printed.
                JSONObject jsonObject = new JSONObject(this.flag);
                msg_type = jsonObject.getString("type");

                switch (msg_type) {
                    case "answer":
                        qid = jsonObject.getString("qid");
                        question = jsonObject.getString("question");
                        intent = new Intent(this, Fourm_question_replies.class);
                        intent.putExtra("qid", qid);
                        intent.putExtra("question", question);
                        intent.putExtra("user_id", user_id);
                        break;
                    case "reply":
                        answer_id = jsonObject.getString("answer_id");
                        intent = new Intent(this, Replies_Activity.class);
                        intent.putExtra("answer_id", answer_id);
                        intent.putExtra("user_id", user_id);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else {
            intent = new Intent(this, SelectCourse.class);
        }
        // If the target activity is already in the task, the activities above it are cleared
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time, cut to an int, is used as the request code so that each notification
        // gets its own PendingIntent with its own extras instead of replacing an earlier one.
        // FLAG_ONE_SHOT lets each be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationUtils.sendNotification(this, message, flag, pendingIntent);

    }

    /**
     * The first argument is the title and the second the message text; both go to
     * NotificationUtils along with the icon.
     */
    private void showPlacementNotification(String title1, String title2, Bitmap icon) {
        NotificationUtils.sendNotification(this, title1, title2, icon);
    }


}
