/*
 * Runs an incoming-call screen that is answered by a tap. In onCreate it binds the views, sets the
 * hold and reject-with-message labels, starts both arrow animations, and starts the ringtone and
 * vibration through the CallData controller. Receive switches to the in-call layout, starts the
 * timer, stops the ring and vibration, and plays the voice audio by option. Reject and end call
 * finish the activity, and onDestroy stops the ringtone, audio and vibration.
 */
package lantaren.fakecall;

import android.graphics.drawable.AnimationDrawable;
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
 * Same tap-to-answer flow as sg, with animated arrows.
 */
public class sh extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive: {

                holdView.setVisibility(View.VISIBLE);

                // With height 0 and these weights, the two areas split their parent's height
                // 404:826, so the top gets 404/1230, about a third.
                topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 404.0f));
                bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 826.0f));
                receiveLayout.setVisibility(View.GONE);
                endCallLayout.setVisibility(View.VISIBLE);
                incomingCallView.setVisibility(View.INVISIBLE);

                timeView.setVisibility(View.VISIBLE);

                // Setting the base to now starts the timer display at 00:00 when the call is
                // answered.
                timeView.setBase(SystemClock.elapsedRealtime());
                timeView.start();

                // The ring and vibration are silenced before the voice audio begins.
                controller.ringPlayer.stop();
                controller.vibrator.cancel();

                // No getIntentVoice call comes before playAudio here, unlike sg; option 1 goes to
                // playAudioAndFinish with the talk time, and every other value, including 0, goes
                // to playAudio.
                if (controller.getIntentOption() == 1) {

                    controller.playAudioAndFinish(controller.getIntentTalk());
                } else {

                    controller.playAudio();
                }
            }
            break;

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
    private ImageView answerArrow;
    private ImageView rejectArrow;
    private ImageView speakerButton;
    CallData controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, after which window features can no longer be requested.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ins7);

        controller = new CallData(getApplicationContext(), this);

        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number);
        timeView = (Chronometer) findViewById(R.id.time_view);
        incomingCallView = (TextView) findViewById(R.id.incoming_call);
        headPhoto = (ImageView) findViewById(R.id.head_photo);

        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        receiveLayout = (RelativeLayout) findViewById(R.id.receive_layout);
        receiveLayout.setVisibility(View.VISIBLE);

        answerArrow = (ImageView) findViewById(R.id.answer_arrow);
        rejectArrow = (ImageView) findViewById(R.id.reject_arrow);

        ((ImageView)findViewById(R.id.receive)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.reject)).setOnClickListener(this);
        ((TextView)findViewById(R.id.handle)).setText("Reject call with message");

        holdView = (TextView) findViewById(R.id.hold);
        // Upper-cased at runtime, so the label reads HOLD.
        holdView.setText("hold".toUpperCase());

        endCallLayout = (LinearLayout) findViewById(R.id.endcall_layout);
        endCallParams = (LinearLayout) findViewById(R.id.endcall_parms);

        ((ImageView)findViewById(R.id.end_call)).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.speaker_layout)).setOnClickListener(this);

        speakerButton = (ImageView) findViewById(R.id.speaker);

        // The images are set before the casts below; each cast only succeeds if the resource is an
        // animation-list drawable, and start runs it from creation on.
        answerArrow.setImageResource(R.drawable.s3bluearrow);
        rejectArrow.setImageResource(R.drawable.s3redarrow);

        AnimationDrawable answerArrowAnim = (AnimationDrawable) answerArrow.getDrawable();
        answerArrowAnim.start();
        AnimationDrawable rejectArrowAnim = (AnimationDrawable) rejectArrow.getDrawable();
        rejectArrowAnim.start();

        // Ringing and vibration run from creation until receive or onDestroy stops them.
        controller.playRingtone(controller.getIntentRing());

        nameView.setText(controller.getCallName());
        numberView.setText(controller.getCallNumber());

        controller.startVibration(controller.getIntentVibration());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reached on every exit path, so reject, end call and back all stop the ringtone, the
        // voice audio and the vibration.
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
