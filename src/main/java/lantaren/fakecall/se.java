/*
 * Runs a fake incoming call on the ins450 layout, with a dialling animation and three rings shown
 * around the answer or reject control while it is pressed. onCreate reads caller details through
 * CallData, shows the chosen picture or s5pictureunknown, then starts ringtone and vibration. A
 * press hides the control and its arrow and shows its rings. Releasing reject ends the screen;
 * releasing answer hides the incoming views, starts the timer, stops ring and vibration, and
 * starts call audio according to the option value. onDestroy stops ringtone, call audio and
 * vibration.
 */
package lantaren.fakecall;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class se extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener {

    private ImageView diallingAnim;
    private ImageView headPhoto;
    private ImageView soundUp;
    private RelativeLayout answerLayout;
    private ImageView answerTwoCircle;
    private ImageView answerThreeCircle;
    private ImageView answerFourCircle;
    private ImageView rejectTwoCircle;
    private ImageView rejectThreeCircle;
    private ImageView rejectFourCircle;
    private ImageView answerArrow;
    private ImageView rejectArrow;
    private RelativeLayout holdLayout;
    private LinearLayout handleLayout;
    private LinearLayout receiveBottomLayout;
    private ImageView speakerIcon;
    TextView nameView;
    TextView numberView;
    Chronometer timeView;
    TextView incomingCallView;

    /**
     * Built in onCreate and used by the touch handler and onDestroy, which reach its ringPlayer
     * and vibrator fields directly.
     */
    CallData callHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, since asking for a window feature after content is set
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ins450);

        callHelper = new CallData(getApplicationContext(),this);
        diallingAnim = (ImageView)findViewById(R.id.dialling);
        // The dialling drawable is cast to AnimationDrawable and started. The arrows below get the
        // same treatment, so each of these resources must be an animation list.
        diallingAnim.setImageResource(R.drawable.s5diallinganim);
        ((AnimationDrawable)diallingAnim.getDrawable()).start();
        soundUp = (ImageView) findViewById(R.id.sound_up);
        holdLayout = (RelativeLayout) findViewById(R.id.hold_layout);
        answerLayout = (RelativeLayout) findViewById(R.id.answer_layout);
        ImageView answerImage = (ImageView) findViewById(R.id.answer);
        // Answer and reject take touch listeners so a press and a release can each have their own
        // effect.
        answerImage.setOnTouchListener(this);
        answerFourCircle = (ImageView) findViewById(R.id.answer_four_circle);
        answerThreeCircle = (ImageView) findViewById(R.id.answer_three_circle);
        answerTwoCircle = (ImageView) findViewById(R.id.answer_two_circle);
        ImageView rejectImage = (ImageView) findViewById(R.id.reject);
        rejectImage.setOnTouchListener(this);
        rejectFourCircle = (ImageView) findViewById(R.id.reject_four_circle);
        rejectThreeCircle = (ImageView) findViewById(R.id.reject_three_circle);
        rejectTwoCircle = (ImageView) findViewById(R.id.reject_two_circle);
        answerArrow = (ImageView) findViewById(R.id.answer_arrow);
        rejectArrow = (ImageView) findViewById(R.id.reject_arrow);
        answerArrow.setImageResource(R.drawable.s5bluearrow);
        rejectArrow.setImageResource(R.drawable.s5redarrow);
        ((AnimationDrawable)answerArrow.getDrawable()).start();
        ((AnimationDrawable)rejectArrow.getDrawable()).start();
        handleLayout = (LinearLayout) findViewById(R.id.handle_layout);
        receiveBottomLayout = (LinearLayout) findViewById(R.id.receive_bottom_layout);
        ImageView endCallImage = (ImageView)findViewById(R.id.endcall);
        endCallImage.setOnClickListener(this);
        LinearLayout speakerlayout = (LinearLayout) findViewById(R.id.speaker_layout);
        speakerlayout.setOnClickListener(this);
        speakerIcon = (ImageView) findViewById(R.id.speaker);
        nameView = (TextView)findViewById(R.id.name);
        numberView = (TextView)findViewById(R.id.number);
        timeView = (Chronometer) findViewById(R.id.time_view);
        incomingCallView = (TextView) findViewById(R.id.incoming_call);
        headPhoto = (ImageView) findViewById(R.id.head_photo);

        // The ringtone and vibration start only after every view is looked up, so the handlers
        // never meet a missing field.
        callHelper.playRingtone(callHelper.getRingtone());
        nameView.setText(callHelper.getCallName());
        numberView.setText(callHelper.getCallNumber());

        // The picture is settled here for the whole call: "exit" selects s5pictureunknown and any
        // other value is parsed as a URI. getIntentImage must not return null.
        if (callHelper.getIntentImage().equals("exit")){
            headPhoto.setImageResource(R.drawable.s5pictureunknown);
        } else {
            headPhoto.setImageURI(Uri.parse(callHelper.getIntentImage()));
        }
        callHelper.startVibration(callHelper.getIntentVibration());

    }

    @Override
    public void onClick(View v) {
        // Only end call has a case; finishing leads to onDestroy's cleanup.
        switch (v.getId()){
            case R.id.endcall:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stops run whether or not the call was answered. ringPlayer and vibrator may already
        // have been stopped on answer.
        callHelper.ringPlayer.stop();
        callHelper.stopAudio();
        callHelper.vibrator.cancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The two switches are separate, so a reject touch matches only this one and an answer
        // touch only the next. Returning true for all events keeps the gesture on the pressed
        // view.
        switch (v.getId()){
            case R.id.reject:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        rejectArrow.setVisibility(View.INVISIBLE);
                        // v is the touched reject image, so the control and its arrow vanish and
                        // the three rings take their place while pressed.
                        v.setVisibility(View.INVISIBLE);
                        rejectFourCircle.setVisibility(View.VISIBLE);
                        rejectThreeCircle.setVisibility(View.VISIBLE);
                        rejectTwoCircle.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The release reaches this view even if the finger slid away, so any lift
                        // after pressing reject finishes.
                        finish();
                }
        }
        switch (v.getId()){
            case R.id.answer:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        answerArrow.setVisibility(View.INVISIBLE);
                        // v is the touched answer image, which hides along with its arrow while
                        // the rings show.
                        v.setVisibility(View.INVISIBLE);
                        answerFourCircle.setVisibility(View.VISIBLE);
                        answerThreeCircle.setVisibility(View.VISIBLE);
                        answerTwoCircle.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        diallingAnim.setVisibility(View.GONE);
                        incomingCallView.setVisibility(View.GONE);
                        timeView.setVisibility(View.VISIBLE);
                        // The timer base is the moment of answering, so the counter starts at
                        // 00:00, and after 90 seconds it reads 01:30.
                        timeView.setBase(SystemClock.elapsedRealtime());
                        timeView.start();
                        diallingAnim.setVisibility(View.GONE);
                        soundUp.setVisibility(View.GONE);
                        answerLayout.setVisibility(View.INVISIBLE);
                        holdLayout.setVisibility(View.VISIBLE);
                        handleLayout.setVisibility(View.GONE);
                        receiveBottomLayout.setVisibility(View.VISIBLE);

                        // Ring and vibration are stopped before call audio begins, so the two
                        // never overlap.
                        callHelper.ringPlayer.stop();
                        callHelper.vibrator.cancel();
                        // Option 1 plays the recorded audio for the talk time and then ends the call; 0 and
                        // any other value play it until the call is ended.
                        if (callHelper.getIntentOption() == 0){
                            callHelper.getIntentVoice();
                            callHelper.playAudio();
                        } else if (callHelper.getIntentOption() == 1){
                            // The talk value goes to playAudioAndFinish unchanged.
                            callHelper.playAudioAndFinish(callHelper.getIntentTalk());
                        } else {
                            callHelper.getIntentVoice();
                            callHelper.playAudio();
                        }
                }
        }

        return true;
    }
}
