/*
 * Presents an incoming-call screen from layout ins1 with a SlidingTab, using a CallData built from
 * this activity for caller details, ringtone, vibration and playback. The activity is its own
 * click listener, registered on the end and speaker layouts, but only the end layout's id has a
 * case, so speaker clicks fall through. Caller name, number and photo are written once in
 * onCreate. Trigger 1 answers by showing the timer and bottom bar, hiding the tab and handle,
 * stopping ring and vibration and starting audio. Trigger 2 finishes, and onDestroy stops ring,
 * audio and vibration.
 */
package lantaren.fakecall;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class sa extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    private ImageView photoView;

    TextView nameView;
    TextView numberView;
    TextView incomingCallLabel;
    Chronometer timer;
    CallData controller;

    private RelativeLayout speakerLayout;
    private RelativeLayout backgroundLayout;

    private SlidingTab slidingTab;

    private Button handleButton;

    private LinearLayout holdLayout;
    private LinearLayout bottomLayout;

    /**
     * Matches on the clicked view's id; R.id.endlayout finishes, and any other id, including
     * speakerlayout, does nothing.
     */
    public void onClick(final View view) {
        
        switch (view.getId()) {
            
            case R.id.endlayout:

                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ins1);

        // All controller calls below depend on this instance, so it precedes the ringtone and
        // caller steps.
        controller = new CallData(getApplicationContext(), sa.this);

        nameView = (TextView) findViewById(R.id.name);

        numberView = (TextView) findViewById(R.id.number);

        timer = (Chronometer) findViewById(R.id.tview);

        incomingCallLabel = (TextView) findViewById(R.id.incomecall);

        photoView = (ImageView) findViewById(R.id.hphoto);

        backgroundLayout = (RelativeLayout) findViewById(R.id.balayout);

        slidingTab = (SlidingTab) findViewById(R.id.sview);
        // Answer drawables go on the left and decline on the right, which pairs with target 1
        // answering and target 2 declining.
        slidingTab.setLeftTabResources(R.drawable.ic_jog_dial_answer, R.drawable.jog_tab_target_green, R.drawable.jog_tab_bar_left_generic, R.drawable.jog_tab_left_generic);
        slidingTab.setRightTabResources(R.drawable.ic_jog_dial_decline, R.drawable.jog_tab_target_red, R.drawable.jog_tab_bar_right_generic, R.drawable.jog_tab_right_generic);

        handleButton = (Button) findViewById(R.id.handle);

        holdLayout = (LinearLayout) findViewById(R.id.holdlayout);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);

        LinearLayout endCallLayout = (LinearLayout) findViewById(R.id.endlayout);
        endCallLayout.setOnClickListener(this);
        speakerLayout = (RelativeLayout) findViewById(R.id.speakerlayout);
        // Registered with this activity as listener, but the switch in onClick has no case for
        // this id.
        speakerLayout.setOnClickListener(this);

        controller.playRingtone(controller.getIntentRing());

        nameView.setText(controller.getCallName());

        numberView.setText(controller.getCallNumber());

        // The value "exit" selects no_photo.
        if (controller.getIntentImage().equals("exit")) {

            photoView.setImageResource(R.drawable.no_photo);
        } else {

            photoView.setImageURI(Uri.parse(controller.getIntentImage()));
        }

        // Vibration starts only after the photo is set; a failure in the image step would throw
        // before vibration begins.
        controller.startVibration(controller.getIntentVibration());

        slidingTab.setOnTriggerListener(new SlidingTab.OnTriggerListener() {

            @Override
            public void onTrigger(final int target) {

                // Only targets 1 and 2 act; other values leave ring and vibration running.
                if (target == 1) {

                    timer.setVisibility(View.VISIBLE);

                        // The base is the current elapsed time, so the chronometer shows 00:00 at
                        // answer and counts up from there.
                        timer.setBase(SystemClock.elapsedRealtime());

                        timer.start();

                    bottomLayout.setVisibility(View.VISIBLE);

                    slidingTab.setVisibility(View.GONE);

                    // The handle is hidden with the tab so no slider part stays on the in-call
                    // view.
                    handleButton.setVisibility(View.GONE);

                    controller.ringPlayer.stop();

                    controller.vibrator.cancel();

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

                } else if (target == 2) {

                    // Declining only finishes; onDestroy then stops the ringtone and vibration
                    // still playing.
                    finish();
                }

            }

            @Override
            public void onGrabbedStateChange(final int whichHandle) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
