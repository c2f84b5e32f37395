/*
 * Lets the user pick a delay from zero seconds to thirty minutes and registers a one-shot
 * AlarmManager alarm that starts a fake call at that moment. scheduleAlarm turns the delay into a
 * wall-clock time in scheduledTimeMillis and then chooses a target from CallData.getScreen(). The
 * two named styles go through scheduleByVersion to PopupService or NougatService, and any other
 * style sends a broadcast to FakeCallReceiver with the full call settings. On API 23 and later the
 * two service paths need the draw-over-apps permission. Without it a dialog appears instead, and
 * scheduling can resume in onActivityResult, which reuses scheduledTimeMillis and callMode from
 * the click.
 */
package lantaren.fakecall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Picks a delay and arranges for a fake call screen to start after it. Which component gets
 * launched depends on the screen style stored in CallData.
 */
public class schedule extends AppCompatActivity implements View.OnClickListener {

    Button oneMinuteButton;
    Button fiveMinuteButton;
    Button fifteenMinuteButton;
    Button thirtyMinuteButton;
    Button nowButton;
    Button thirtySecondsButton;
    Button tenSecondsButton;
    /**
     * Written by scheduleAlarm and read by both service schedulers, including when they are called
     * from onActivityResult, so it always holds the time computed at the last click.
     */
    long scheduledTimeMillis;
    CallData callHelper;
    /**
     * 0 selects PopupService and any other value selects NougatService. An "Android 7.0" schedule
     * increases it and an "Android 5.0-5.1" schedule sets it back to 0.
     */
    int callMode= 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        // CallData is created here and supplies every value sent with the alarm.
        callHelper = new CallData(getApplicationContext(),this);
        nowButton = (Button)findViewById(R.id.now);
        //ADS
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //ends here
        tenSecondsButton = (Button) findViewById(R.id.s10s);
        thirtySecondsButton = (Button) findViewById(R.id.s30s);
        oneMinuteButton = (Button) findViewById(R.id.s1m);
        fiveMinuteButton = (Button) findViewById(R.id.s5m);
        fifteenMinuteButton = (Button) findViewById(R.id.s15m);
        thirtyMinuteButton = (Button) findViewById(R.id.s30m);

        tenSecondsButton.setOnClickListener(this);
        thirtySecondsButton.setOnClickListener(this);
        oneMinuteButton.setOnClickListener(this);
        fiveMinuteButton.setOnClickListener(this);
        fifteenMinuteButton.setOnClickListener(this);
        thirtyMinuteButton.setOnClickListener(this);
        nowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Delays are in seconds: 60*5 is 300 for five minutes and 60*30 is 1800 for thirty. "Now"
        // passes 0, so the trigger time is the current moment.
        switch (v.getId()){
            case R.id.now:
                scheduleAlarm(0);
                break;
            case R.id.s10s:
                scheduleAlarm(10);
                break;
            case R.id.s30s:
                scheduleAlarm(30);
                break;
            case R.id.s1m:
                scheduleAlarm(60);
                break;
            case R.id.s5m:
                scheduleAlarm(60*5);
                break;
            case R.id.s15m:
                scheduleAlarm(60*15);
                break;
            case R.id.s30m:
                scheduleAlarm(60*30);
                break;
        }
    }

    private void scheduleAlarm(int second) {
        // The delay is added to the current time. Calendar.add carries across minute, hour and
        // day, so 23:59:50 plus 30 seconds becomes 00:00:20 on the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, second);
        scheduledTimeMillis = calendar.getTimeInMillis();

        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        // Screen values are compared exactly with equals, so getScreen() must return non-null
        // text.
        if (callHelper.getScreen().equals("Android 5.0-5.1")) {
            callMode = 0;
            scheduleByVersion(callMode);
        } else if (callHelper.getScreen().equals("Android 7.0")) {
            // Each Android 7.0 schedule adds one, so callMode stays non-zero after such a click
            // until a 5.0-5.1 click resets it.
            callMode++;
            scheduleByVersion(callMode);
        } else {

            Intent intent = new Intent(this,FakeCallReceiver.class);
            intent.putExtra("Name", callHelper.getName());
            intent.putExtra("Number", callHelper.getNumber());
            intent.putExtra("image", callHelper.getImage());
            // The audio string is copied into callHelper.audio and sent as voice. When a key is
            // missing, the defaults are: audio null, talk 0, option 6, uiselect 0.
            callHelper.audio = callHelper.prefs.getString("audio",null);
            intent.putExtra("voice", callHelper.audio);
            intent.putExtra("talk", callHelper.prefs.getInt("talk", 0));
            intent.putExtra("option", callHelper.prefs.getInt("option",6));
            intent.putExtra("screen", callHelper.getScreen());
            intent.putExtra("uiselect", callHelper.prefs.getInt("uiselect",0));
            intent.putExtra("ring", callHelper.getRingtone());
            intent.putExtra("vibr", callHelper.getVibration());

            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier broadcast pending intent
            // of this kind and builds a new one with the current extras, so an earlier broadcast
            // call scheduled this way will not go off.
            PendingIntent pending = PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
            // RTC_WAKEUP uses wall-clock time and wakes the device, and a time already past fires
            // right away. From API 19, set() is inexact, so delivery can come a little late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTimeMillis, pending);

            Toast.makeText(getApplicationContext(),"Your fake call time has been set",Toast.LENGTH_SHORT).show();
            // Only the broadcast path opens MainActivity; the two service paths leave the user on
            // this screen.
            startActivity(new Intent(schedule.this, MainActivity.class));
        }
    }
    /**
     * type 0 chooses PopupService and any other value chooses NougatService.
     */
    private void scheduleByVersion(int type){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Settings.canDrawOverlays exists only from API 23, hence the version check. Below it
            // the permission comes with install, and scheduling goes straight ahead.
            boolean setting = Settings.canDrawOverlays(this);
            if (!setting) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please Enable the Draw Over app permission.we can show Android 5.0 and Android 7.0 call screen.");
                // This button opens the app details page with plain startActivity, so coming back
                // triggers no callback and nothing is scheduled; the user has to pick a delay
                // again.
                builder.setPositiveButton("Application Setting",new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        Toast.makeText(schedule.this,"please click Draw Over app Permission",Toast.LENGTH_LONG).show();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without scheduling anything.
                        dialog.cancel();
                    }
                });

                builder.setNeutralButton("Draw Over App Permission", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {

                        // 251 has to match the case in onActivityResult, where the return from the
                        // overlay settings page is handled.
                        int REQ_CODE_PERMISSION = 251;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQ_CODE_PERMISSION);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else{
                if (type==0) {
                    schedulePopupService();
                }
                else{
                    scheduleNougatService();
                }

            }
        } else {   // this is for: Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            if (type==0) {
                schedulePopupService();
            }
            else{
                scheduleNougatService();
            }
        }
    }

    private void schedulePopupService() {

        // Only name, number, image, ringtone and vibration are passed. The audio, talk, option,
        // screen and uiselect extras of the broadcast path are not.
        Intent intent = new Intent(this, PopupService.class);
        intent.putExtra("Name", callHelper.getName());
        intent.putExtra("Number", callHelper.getNumber());
        intent.putExtra("image", callHelper.getImage());
        intent.putExtra("ring", callHelper.getRingtone());
        intent.putExtra("vibr", callHelper.getVibration());
        // Request code 0 is also used by scheduleNougatService, but each targets a different service
        // class. FLAG_UPDATE_CURRENT puts the current caller details into an earlier pending intent.
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Toast.makeText(getApplicationContext(),"Your fake call time has been set",Toast.LENGTH_SHORT).show();
        // AlarmManager replaces an earlier alarm whose pending intent is equal to this one, so
        // only the latest popup time stands.
        alarmManager.set(AlarmManager.RTC_WAKEUP,scheduledTimeMillis,pintent);
    }
    private void scheduleNougatService() {
        Intent intent = new Intent(this, NougatService.class);
        intent.putExtra("Name", callHelper.getName());
        intent.putExtra("Number", callHelper.getNumber());
        intent.putExtra("image", callHelper.getImage());
        intent.putExtra("ring", callHelper.getRingtone());
        intent.putExtra("vibr", callHelper.getVibration());
        // Same five extras as schedulePopupService; this pending intent is separate from that one
        // because the component is NougatService.
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Toast.makeText(getApplicationContext(),"Your fake call time has been set",Toast.LENGTH_SHORT).show();
        alarmManager.set(AlarmManager.RTC_WAKEUP,scheduledTimeMillis,pintent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 251:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The permission is checked again on return. If it is still denied, nothing is
                    // scheduled and no message appears. scheduledTimeMillis is not recomputed, so
                    // with a 10-second choice and 30 seconds spent in settings the time is already
                    // past and the alarm fires at once.
                    if (Settings.canDrawOverlays(this)) {
                        // callMode was already set before the dialog appeared, so this picks the
                        // same service the original click would have.
                        if (callMode==0) {
                            schedulePopupService();
                        }
                        else{
                            scheduleNougatService();
                        }

                    }

                } else {
                    if (callMode==0) {
                        schedulePopupService();
                    }
                    else{
                        scheduleNougatService();
                    }

                }
                break;

            default:
                break;

        }
    }
}
