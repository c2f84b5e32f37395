/*
 * Shows an incoming-call screen from layout main23 with a SlidingTab in place of a glow pad.
 * onCreate reads caller data, ringtone and vibration settings through a CallData, and dresses the
 * tab with answer drawables on the left and decline drawables on the right. A click on the call
 * layout finishes the activity. Trigger 1 shows the timer and bottom bar, hides the tab, refreshes
 * the caller, stops ring and vibration and starts playback. Trigger 2 finishes, and onDestroy
 * stops ringtone, audio and vibration, so any exit from the screen silences it.
 */
package lantaren.fakecall;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class orginger extends android.support.v7.app.AppCompatActivity {

    ImageView photoView;
    TextView nameView;
    TextView numberView;
    TextView incomingCallLabel;
    Chronometer timer;
    CallData controller;
    SlidingTab slidingTab;
    LinearLayout holdLayout;
    LinearLayout bottomLayout;

    RelativeLayout backgroundLayout;
    
    /**
     * The "exit" image value shows no_photo, and any other string is taken as an image URI. Called
     * from onCreate and again after answering.
     */
    public final void updateCallerInfo() {

        nameView.setText(controller.getCallName());

        numberView.setText(controller.getCallNumber());

        if (controller.getIntentImage().equals("exit")) {

            photoView.setImageResource(R.drawable.no_photo);
        } else {

            photoView.setImageURI(Uri.parse(controller.getIntentImage()));
        }
    }


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main23);

        // Every later controller call relies on this instance, so it is built before the ringtone
        // and caller steps.
        controller = new CallData(getApplicationContext(), orginger.this);

        nameView = (TextView) findViewById(R.id.name);

        numberView = (TextView) findViewById(R.id.number);

        timer = (Chronometer) findViewById(R.id.gtime);

        incomingCallLabel = (TextView) findViewById(R.id.incoming_call);

        photoView = (ImageView) findViewById(R.id.gphoto);

        backgroundLayout = (RelativeLayout) findViewById(R.id.backg_layout);

        controller.playRingtone(controller.getIntentRing());

        updateCallerInfo();

        controller.startVibration(controller.getIntentVibration());

        slidingTab = (SlidingTab) findViewById(R.id.call_slider);
        // Left gets the answer set and right the decline set, matching targets 1 and 2 in the
        // listener below.
        slidingTab.setLeftTabResources(R.drawable.ic_jog_dial_answer, R.drawable.jog_tab_target_green, R.drawable.jog_tab_bar_left_generic, R.drawable.jog_tab_left_generic);
        slidingTab.setRightTabResources(R.drawable.ic_jog_dial_decline, R.drawable.jog_tab_target_red, R.drawable.jog_tab_bar_right_generic, R.drawable.jog_tab_right_generic);

        LinearLayout plainCallLayout = (LinearLayout) findViewById(R.id.calllayout);
        plainCallLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {

                finish();
            }
        });
        holdLayout = (LinearLayout) findViewById(R.id.hold_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);

        slidingTab.setOnTriggerListener(new SlidingTab.OnTriggerListener() {

            @Override
            public void onTrigger(final int target) {

                // Target 1 answers and 2 declines; other values are ignored.
                if (target == 1) {

                    // Any exception here is only printed. Steps after the failing one are skipped,
                    // so the screen can be left half switched with the ring still playing.
                    try {

                        timer.setVisibility(View.VISIBLE);

                            // Setting the base to now makes the shown time count from 00:00.
                            timer.setBase(SystemClock.elapsedRealtime());

                            timer.start();

                        bottomLayout.setVisibility(View.VISIBLE);

                        slidingTab.setVisibility(View.GONE);

                        updateCallerInfo();
                        controller.ringPlayer.stop();

                        controller.vibrator.cancel();

                        Log.d("option", String.valueOf(controller.getIntentOption()));

                        // Option 1 plays the recorded audio for the talk time and then ends the call; 0 and
                        // any other value play it until the call is ended.
                        if (controller.getIntentOption() == 0) {
                            
                            controller.getIntentVoice();
                            controller.playAudio();
                        } else if (controller.getIntentOption() == 1) {
                            
                            controller.playAudioAndFinish(controller.getIntentTalk());
                        } else {
                            
                            controller.getIntentVoice();
                            controller.playAudio();
                        }
                    } catch (Exception e) {
                        
                        e.printStackTrace();
                    }

                } else if (target == 2) {

                    // Finishing leads to onDestroy, which stops the ring and vibration that are
                    // still running at this point.
                    finish();
                }
            }

            @Override
            public void onGrabbedStateChange(final int target) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whether the call was answered or declined, stopping ringtone, recorded audio and
        // vibration.
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
