/*
 * Shows an incoming-call screen from layout ins2 with a restyled SlidingTab, using a CallData
 * built from this activity for caller data, ringtone, vibration and playback. onCreate starts an
 * animation in the photo view, then writes name, number and photo, which replaces that drawable.
 * The activity handles clicks itself, and only R.id.endcall has a case, so the speaker layout's
 * clicks do nothing. Trigger 1 answers: it shows the timer and bottom bar, hides tab and handle,
 * stops ring and vibration and starts audio. Trigger 2 finishes, and onDestroy stops ring, audio
 * and vibration.
 */
package lantaren.fakecall;

import android.graphics.drawable.AnimationDrawable;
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

public class sb extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    private ImageView photoView;
    TextView nameView;
    TextView numberView;
    TextView incomingCallLabel;
    Chronometer timer;
    CallData controller;
    private SlidingTab slidingTab;
    private RelativeLayout speakerLayout;
    private RelativeLayout backgroundLayout;

    private Button handleButton;
    private LinearLayout holdLayout;
    private LinearLayout bottomLayout;


    /**
     * Finishes only for the endcall id; the speaker_layout id, also routed here, has no case.
     */
    public void onClick(final View view) {

        switch (view.getId()) {

            case R.id.endcall:

                finish();
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ins2);

        // Every later controller call reads from this instance, so it is created before ringtone
        // and caller setup.
        controller = new CallData(getApplicationContext(), sb.this);

        nameView = (TextView) findViewById(R.id.name);

        numberView = (TextView) findViewById(R.id.number);

        timer = (Chronometer) findViewById(R.id.time_view);

        incomingCallLabel = (TextView) findViewById(R.id.incoming_call);

        photoView = (ImageView) findViewById(R.id.head_photo);

        backgroundLayout = (RelativeLayout) findViewById(R.id.backg_layout);

        slidingTab = (SlidingTab) findViewById(R.id.silding_view);
        // These s2 and jogg drawables put answer on the left and decline on the right, matching
        // targets 1 and 2 below.
        slidingTab.setLeftTabResources(R.drawable.s2_ic_jog1_dial_answer, R.drawable.s2_jog_tab_target_green, R.drawable.jogg_tab_bar_left_generic, R.drawable.jogg_tab_left_generic);
        slidingTab.setRightTabResources(R.drawable.s2_ic_jog1_dial_decline, R.drawable.s2_jog_tab_target_red, R.drawable.jogg_tab_bar_right_generic, R.drawable.jogg_tab_right_generic);

        handleButton = (Button) findViewById(R.id.handle);

        holdLayout = (LinearLayout) findViewById(R.id.hold_layout);

        bottomLayout = (LinearLayout) findViewById(R.id.receive_bottom_layout);


        
        photoView.setImageResource(R.drawable.s2incominganim);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The cast needs s2incominganim to inflate to an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable animation = (AnimationDrawable) photoView.getDrawable();

        // The image set a few lines later replaces this drawable in the photo view within the same
        // onCreate.
        animation.start();

        LinearLayout endCallLayout = (LinearLayout) findViewById(R.id.endcall);
        endCallLayout.setOnClickListener(this);
        speakerLayout = (RelativeLayout) findViewById(R.id.speaker_layout);
        speakerLayout.setOnClickListener(this);

        controller.playRingtone(controller.getIntentRing());

        nameView.setText(controller.getCallName());

        numberView.setText(controller.getCallNumber());

        // The value "exit" picks no_photo.
        if (controller.getIntentImage().equals("exit")) {

            photoView.setImageResource(R.drawable.no_photo);
        } else {

            photoView.setImageURI(Uri.parse(controller.getIntentImage()));
        }

        controller.startVibration(controller.getIntentVibration());

        slidingTab.setOnTriggerListener(new SlidingTab.OnTriggerListener() {

            @Override
            public void onTrigger(final int target) {

                // Targets 1 and 2 are the only ones handled; any other value changes nothing.
                if (target == 1) {

                    timer.setVisibility(View.VISIBLE);

                        // The base is now, so the in-call time starts at 00:00; after 90 s it
                        // reads 01:30.
                        timer.setBase(SystemClock.elapsedRealtime());

                        timer.start();

                    bottomLayout.setVisibility(View.VISIBLE);

                    slidingTab.setVisibility(View.GONE);

                    // Hiding the handle along with the tab clears every slider part from the
                    // in-call view.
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

                    // Declining only finishes; onDestroy stops the ring and vibration still
                    // running.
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
        // Runs after either exit path and stops ringtone, recorded audio and vibration.
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
