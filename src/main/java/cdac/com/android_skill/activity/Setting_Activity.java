/*
 * Settings screen. A switch mirrors the stored notification flag and writes every change back at
 * once. For a logged-in user it also shows a card with profile details, rendered as an HTML table
 * in a WebView, and a logout button. Logout signs the user out of Google through a GoogleApiClient
 * and then clears the stored login flag and hides the card. Up and Back both open SelectCourse and
 * finish this screen.
 */
package cdac.com.android_skill.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.helper.StringValueHelper;
import cdac.com.android_skill.pojo.UserPojo;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.Set;

public class Setting_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private MyPreferenceManager myPreferenceManager;
    /**
     * Built only inside signOut.
     */
    public GoogleSignInOptions gso;
    /**
     * Stays null until the first signOut call. signOut's early return checks it, so only one
     * logout attempt runs per activity instance.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Card that holds the profile details and the logout button. It is made visible only for a
     * logged-in user and hidden again once sign-out completes.
     */
    CardView cardView;
    String course_name;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The title is given as HTML so that it renders in white.
        setTitle(Html.fromHtml("<font color='#ffffff'>" + "Setting" + "</font>"));
        cardView=(CardView)findViewById(R.id.cardView_2);
        myPreferenceManager=new MyPreferenceManager(this);
        cardView=(CardView)findViewById(R.id.cardView_2);
        Switch mySwitch=(Switch)findViewById(R.id.mySwitch);
        course_name=myPreferenceManager.getLastCourse();
        // The initial state is set before the listener is attached, so it neither shows a toast
        // nor writes the flag again.
        if(myPreferenceManager.isTogglestatus())
            {
            mySwitch.setChecked(true);
                }
                else{
            mySwitch.setChecked(false);
                }

            //attach a listener to check for changes in state
            mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Each toggle shows a toast and stores the new state immediately.
                    if(isChecked){
                        Toast.makeText(Setting_Activity.this,"Notification is Active", Toast.LENGTH_SHORT).show();
                        myPreferenceManager.setTooglestatus(true);
                    }else{
                        Toast.makeText(Setting_Activity.this,"Notification is De-Active", Toast.LENGTH_SHORT).show();
                        myPreferenceManager.setTooglestatus(false);
                    }
                }
            });

        if(myPreferenceManager.isLoggedIn())
        {
            cardView.setVisibility(View.VISIBLE);
            UserPojo userPojo=myPreferenceManager.getUser();

            WebView textView_Details = (WebView)findViewById(R.id.textView_Details);

            // LinkedHashMap keeps insertion order, so the rows always appear as Name, Mobile,
            // Email, Organization Name.
            LinkedHashMap<String,String> linkedHashMap=new LinkedHashMap<>();
            linkedHashMap.put("Name",userPojo.getName());
            linkedHashMap.put("Mobile",userPojo.getMobile());
            linkedHashMap.put("Email",userPojo.getEmail());
            linkedHashMap.put("Organization Name",userPojo.getOrganization_name());
            // StringValueHelper.table opens the table, each loop pass adds one header/value row,
            // and the closing tag follows. Values are HTML-escaped, so they show as text.
            String htmlData= StringValueHelper.table;
            Set set=linkedHashMap.keySet();
            for(Object key:set)
            {
                String value=TextUtils.htmlEncode(linkedHashMap.get(key));
                htmlData+="<tr><th>"+key+"</th><td>"+value+"</td></tr>";
            }
            htmlData+="</table>";
            // The table is loaded as UTF-8 HTML with no base URL.
            textView_Details.loadDataWithBaseURL(null,htmlData,"text/html","utf-8",null);

            Button button_logout=(Button)findViewById(R.id.button_logout);
            button_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signOut();
                }
            });


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items of its own and returns the superclass result.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up navigation, like back, starts SelectCourse (the home screen) and then finishes instead of just returning.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(Setting_Activity.this, SelectCourse.class);
                startActivity(intent);
                finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    /**
     * The first call builds the client; a later call does nothing, as the activity may auto-manage
     * only one. Sign-out is requested only once the client connects, and the
     * dialog is cancelled right after the request is sent, before its result arrives. The login
     * flag is cleared and the card hidden in the result callback.
     */
    private void signOut() {
        if (mGoogleApiClient != null)
            return;
        // The dialog is shown before the client exists. It is cancelled in onConnected just after
        // the sign-out request is sent, or in onConnectionSuspended.
        final android.app.ProgressDialog logoutDialog = new android.app.ProgressDialog(this);
        logoutDialog.setMessage("Please Wait...");
        logoutDialog.show();

        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client to this activity's lifecycle, connects it automatically
        // and sends unresolved connection failures to onConnectionFailed below.
        mGoogleApiClient = new GoogleApiClient.Builder(Setting_Activity.this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        if (mGoogleApiClient != null) {
                            // The callback does not inspect the Status, so the toast, the hidden
                            // card and the cleared login flag happen whatever result is reported.
                            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    Toast.makeText(Setting_Activity.this, "Logged out!", Toast.LENGTH_SHORT).show();
                                    cardView.setVisibility(View.GONE);
                                    myPreferenceManager.setUserLoginStatus(false);
                                }
                            });
                            logoutDialog.cancel();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        logoutDialog.cancel();
                    }
                })
                .enableAutoManage(Setting_Activity.this, this
                )
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Failures reported by the auto-managed client arrive here and produce no action.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /**
     * Back always goes to SelectCourse (the home screen) and removes this screen, whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Setting_Activity.this, SelectCourse.class);
        startActivity(intent);
        finish();
    }
}
