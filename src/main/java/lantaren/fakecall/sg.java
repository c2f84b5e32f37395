/*
 * Puts up an incoming-call screen that is answered by a tap. In onCreate it fills the name and
 * number, sets the labels, and starts the ringtone and vibration through the CallData controller.
 * Tapping receive turns the same screen into an in-call view: it resizes the top and bottom areas,
 * starts the timer, and stops the ring before the voice audio starts by the chosen option. Tapping
 * reject or end call finishes the activity, and onDestroy then stops the ringtone, audio and
 * vibration.
 */
package lantaren.fakecall;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Single click listener for the receive, reject, end-call and speaker views; the fields below are
 * set in onCreate, before any click can arrive.
 */
public class sg extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive: {

                holdView.setVisibility(View.VISIBLE);

                // Height 0 with these weights makes the two areas share their parent's height in
                // the ratio 404:826, so the top takes 404/1230, about a third.
                topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 404.0f));
                bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 826.0f));
                receiveLayout.setVisibility(View.GONE);
                endCallLayout.setVisibility(View.VISIBLE);
                incomingCallView.setVisibility(View.INVISIBLE);

                timeView.setVisibility(View.VISIBLE);

                // Setting the base to now makes the timer count up from 00:00 at the moment of
                // answering.
                timeView.setBase(SystemClock.elapsedRealtime());
                timeView.start();

                // The ring and vibration stop before the audio starts; onDestroy stops them again,
                // whichever path closes the screen.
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
            }
            break;

            // Reject and end call only finish; the cleanup happens in onDestroy.
            case R.id.reject: {

                finish();
            }
            break;

            case R.id.end_call: {

                finish();
            }
            break;
        }
    }

    private LinearLayout endCallParams;
    private LinearLayout endCallLayout;
    TextView nameView;
    TextView numberView;
    Chronometer timeView;
    TextView incomingCallView;
    TextView holdView;
    ImageView headPhoto;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout receiveLayout;
    private ImageView speakerButton;
    CallData controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, the only point at which window features can still be
        // changed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ins6);

        controller = new CallData(getApplicationContext(), this);

        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number);
        timeView = (Chronometer) findViewById(R.id.time_view);
        incomingCallView = (TextView) findViewById(R.id.incoming_call);
        headPhoto = (ImageView) findViewById(R.id.head_photo);

        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        receiveLayout = (RelativeLayout) findViewById(R.id.receive_layout);
        // The receive area is shown at start, and only the receive click hides it again.
        receiveLayout.setVisibility(View.VISIBLE);

        ((ImageView)findViewById(R.id.receive)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.reject)).setOnClickListener(this);
        ((TextView)findViewById(R.id.handle)).setText("Reject call with message");

        holdView = (TextView) findViewById(R.id.hold);
        // Hold label text. It stays gone, as in the layout, until answering shows it.
        holdView.setText("Hold");

        endCallLayout = (LinearLayout) findViewById(R.id.endcall_layout);
        endCallParams = (LinearLayout) findViewById(R.id.endcall_parms);

        ((ImageView)findViewById(R.id.end_call)).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.speaker_layout)).setOnClickListener(this);

        speakerButton = (ImageView) findViewById(R.id.speaker);

        // Ringing and vibration start once the views are bound and run until receive or onDestroy
        // stops them.
        controller.playRingtone(controller.getIntentRing());

        nameView.setText(controller.getCallName());
        numberView.setText(controller.getCallNumber());

        controller.startVibration(controller.getIntentVibration());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
