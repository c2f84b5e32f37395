/*
 * Runs a fake incoming call screen. onCreate loads the caller's name, number and photo from the
 * launching intent through CallData, starts the ringtone and vibration, and arms a two-way sliding
 * tab. Dragging the answer handle stops ringing, starts the call timer and plays the recorded
 * voice clip, either open-ended or for a set talk time after which the screen closes. Dragging the
 * decline handle closes the screen. Ringtone, clip and vibration are stopped in onDestroy, so
 * closing the screen by either path silences the call.
 */
package lantaren.fakecall;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A custom in-call screen with a sliding tab to answer or decline.
 */
public class ginger extends android.support.v7.app.AppCompatActivity {
    private TextView  nameText, numberText, headerText, optionsText;
    private          ImageView photoView;
    private Button handleButton;
    private SlidingTab slider;
    private FrameLayout backgroundLayout;
    private Chronometer timer;

    // resource id's for background gradients
    private int connectedBackground, endedBackground, unidentifiedBackground;
    /**
     * Keeps the caller's number so the number line can be restored after it has shown a drag hint.
     */
    private String defaultHint;

    CallData callData;

    /**
     * Called once in onCreate after the views are looked up and again on answer. The views must
     * already be found, or the setText calls fail with a null reference.
     */
    public final void updateCallerInfo() {
        nameText.setText(callData.getCallName());
        numberText.setText(callData.getCallNumber());
        defaultHint = callData.getCallNumber();
        String image = callData.getIntentImage();
        // getIntentImage maps a missing photo extra to "exit", so this branch shows the
        // placeholder instead of parsing a URI.
        if (image.equals("exit"))
            photoView.setImageResource(R.drawable.no_photo);
        else photoView.setImageURI(Uri.parse(callData.getIntentImage()));
    }

    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main22);
        // CallData reads this activity's intent, so it has to be built before any of the caller,
        // ring or vibration lookups below.
        callData = new CallData(getApplicationContext(),this);

        LinearLayout outgoingButtons = (LinearLayout)findViewById(R.id.incall_2_layout_outgoingbutton);
        outgoingButtons.setVisibility(View.GONE);

        // get references to the screen's UI components
        slider = (SlidingTab) findViewById(R.id.call_slider);
        backgroundLayout = (FrameLayout) findViewById(R.id.call_main_bg);
        nameText = (TextView) findViewById(R.id.name);
        numberText = (TextView) findViewById(R.id.number);
        headerText = (TextView) findViewById(R.id.header);
        optionsText = (TextView) findViewById(R.id.options);
        photoView = (ImageView) findViewById(R.id.image);
        timer = (Chronometer)findViewById(R.id.incall_2_timer);
        handleButton = (Button)findViewById(R.id.incall_2_handle);

        // Ringing and vibration start as soon as the screen opens. The vibration pattern repeats
        // until answering or onDestroy cancels it.
        callData.playRingtone(callData.getIntentRing());
        updateCallerInfo();
        callData.startVibration(callData.getIntentVibration());

        // load background gradient ID's
        connectedBackground = R.drawable.bg_in_call_gradient_connected;
        endedBackground = R.drawable.bg_in_call_gradient_ended;
        unidentifiedBackground = R.drawable.bg_in_call_gradient_unidentified;
        // set the drawables of the left (answer) and right (decline) tabs
        slider.setLeftTabResources(R.drawable.ic_jog_dial_answer,
                              R.drawable.jog_tab_target_green,
                              R.drawable.jog_tab_bar_left_generic,
                              R.drawable.jog_tab_left_generic);

        slider.setRightTabResources(R.drawable.ic_jog_dial_decline,
                                R.drawable.jog_tab_target_red,
                                R.drawable.jog_tab_bar_right_generic,
                                R.drawable.jog_tab_right_generic);

        // set the default background
        backgroundLayout.setBackgroundResource(unidentifiedBackground);

        slider.setLeftHintText(R.string.answer);
        slider.setRightHintText(R.string.decline);

        slider.setOnTriggerListener(new SlidingTab.OnTriggerListener() {
            @Override
            public final void onTrigger(int whichHandle) {
            // Handle 1 is the answer tab and handle 2 the decline tab, matching the hint texts set
            // above.
            if (whichHandle == 1) {
                try {
                    timer.setVisibility(View.VISIBLE);
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    updateCallerInfo();
                    callData.ringPlayer.stop();
                    callData.vibrator.cancel();

                    // Option 1 plays the clip for the intent's talk time in milliseconds and then
                    // closes the screen. Option 0, and any other value including the default 6
                    // when the extra is missing, plays the clip with no time limit.
                    if (callData.getIntentOption() == 0) {
                        callData.getIntentVoice();
                        callData.playAudio();
                    } else if (callData.getIntentOption() == 1) {
                        Log.d("ginger","ginger");
                        callData.playAudioAndFinish(callData.getIntentTalk());
                    } else {
                        callData.getIntentVoice();
                        callData.playAudio();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (whichHandle == 2) {
                headerText.setText("Hanging up");
                finish();
            }
                                    // This runs after either handle, so the incoming controls are
                                    // swapped for the in-call ones even when a step of answering
                                    // threw and skipped the rest of its block.
                                    LinearLayout incomingButtons = (LinearLayout)findViewById(R.id.incall_2_layout_incomingbutton);
                                    incomingButtons.setVisibility(View.GONE);

                                    LinearLayout outgoingButtons = (LinearLayout)findViewById(R.id.incall_2_layout_outgoingbutton);
                                    outgoingButtons.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onGrabbedStateChange(int whichHandle) {
                // Case 0 restores the stored number in white, while 1 and 2 replace it with a
                // colored hint for the grabbed tab.
                switch (whichHandle) {
                    case 0:
                        numberText.setTextColor(Color.parseColor("#FFFFFF"));
                        numberText.setText(defaultHint);
                        break;

                    case 1:
                        numberText.setTextColor(Color.parseColor("#8fdb21"));
                        numberText.setText("Drag right to answer");
                        break;

                    case 2:
                        numberText.setTextColor(Color.parseColor("#cb002b"));
                        numberText.setText("Drag left to Decline");
                        break;

                }
             }
        });
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        // ringPlayer is always set in onCreate; stopAudio is null-checked because audioPlayer
        // exists only after answering.
        callData.ringPlayer.stop();
        callData.stopAudio();
        callData.vibrator.cancel();
    }
}
