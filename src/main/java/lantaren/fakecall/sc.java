/*
 * Shows a full-screen fake incoming call and then a fake call in progress, until the user ends it.
 * onCreate builds a CallData on this activity and reads the caller name, number, picture, ringtone
 * and vibration through it. It then starts the ringtone and vibration and three frame animations.
 * Releasing the reject control finishes the activity. Releasing the answer control swaps the
 * incoming views for in-call ones, starts a timer and starts call audio according to the option
 * value. Finishing through reject or end call runs onDestroy, which stops ringtone, call audio and
 * vibration.
 */
package lantaren.fakecall;

import android.graphics.Color;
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

public class sc extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener {

    private ImageView incomingAnim;
    private ImageView headPhoto;
    TextView nameView;
    TextView numberView;
    Chronometer timeView;
    TextView incomingCallView;
    /**
     * Created in onCreate and used by every handler. onTouch and onDestroy reach its ringPlayer
     * and vibrator fields directly, so it has to exist before any touch or teardown.
     */
    CallData callHelper;
    private RelativeLayout nameLayout;
    private RelativeLayout answerLayout;
    private ImageView volumeButton;
    private ImageView answerSmallCircle;
    private ImageView answerBigCircle;
    private ImageView rejectSmallCircle;
    private ImageView rejectBigCircle;
    private LinearLayout receiveBottomLayout;
    private RelativeLayout holdLayout;
    private LinearLayout handleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting one after the
        // content is set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ins3);

        callHelper = new CallData(getApplicationContext(),sc.this);
        incomingAnim = (ImageView)findViewById(R.id.incoming_anim);
        nameView = (TextView)findViewById(R.id.name);
        numberView = (TextView)findViewById(R.id.number);
        timeView = (Chronometer) findViewById(R.id.time_view);
        incomingCallView = (TextView) findViewById(R.id.incoming_call);
        headPhoto = (ImageView) findViewById(R.id.head_photo);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        answerLayout = (RelativeLayout) findViewById(R.id.answer_layout);
        ImageView answerImage = (ImageView) findViewById(R.id.answer);
        // Answer and reject use touch listeners rather than click listeners, so press and release
        // can be handled apart: a press shows the big circle and a release acts.
        answerImage.setOnTouchListener(this);
        answerSmallCircle = (ImageView) findViewById(R.id.answer_small_circle);
        answerBigCircle = (ImageView) findViewById(R.id.answer_big_circle);
        ImageView rejectImage = (ImageView) findViewById(R.id.reject);
        rejectImage.setOnTouchListener(this);
        rejectSmallCircle = (ImageView) findViewById(R.id.reject_samll_circle);
        rejectBigCircle = (ImageView) findViewById(R.id.reject_big_circle);
        handleLayout = (LinearLayout) findViewById(R.id.handle_layout);
        receiveBottomLayout = (LinearLayout) findViewById(R.id.receive_bottom_layout);
        holdLayout = (RelativeLayout) findViewById(R.id.hold_layout);
        volumeButton = (ImageView) findViewById(R.id.volume);

        // The ringtone starts before the views are filled. It keeps playing until answer
        // (ringPlayer.stop) or destroy.
        callHelper.playRingtone(callHelper.getRingtone());
        // Name and number come from getCallName and getCallNumber and are shown as returned.
        nameView.setText(callHelper.getCallName());
        numberView.setText(callHelper.getCallNumber());

        // The value "exit" skips URI parsing, so the layout's own head photo stays until answer.
        // Any other value is parsed as a URI and shown. getIntentImage must not return null, since
        // equals is called on its result.
        if (! callHelper.getIntentImage().equals("exit")){
            headPhoto.setImageURI(Uri.parse(callHelper.getIntentImage()));
        }
        // The vibration setting read through getIntentVibration is passed to startVibration.
        callHelper.startVibration(callHelper.getIntentVibration());

        ImageView endCallImage = (ImageView)findViewById(R.id.endcall);
        endCallImage.setOnClickListener(this);
        LinearLayout speakerlayout = (LinearLayout) findViewById(R.id.speaker_layout);
        speakerlayout.setOnClickListener(this);

        ImageView answerArrow = (ImageView) findViewById(R.id.answer_arrow);
        ImageView rejectArrow = (ImageView) findViewById(R.id.reject_arrow);
        // Each of the three images gets a drawable that is cast to AnimationDrawable and started.
        // The cast throws ClassCastException if any of these resources is ever not an animation
        // list.
        incomingAnim.setImageResource(R.drawable.s3incominganim);
        incomingAnim.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((AnimationDrawable)incomingAnim.getDrawable()).start();
        answerArrow.setImageResource(R.drawable.s3bluearrow);
        rejectArrow.setImageResource(R.drawable.s3redarrow);
        ((AnimationDrawable)answerArrow.getDrawable()).start();
        ((AnimationDrawable)rejectArrow.getDrawable()).start();
    }

    @Override
    public void onClick(View v) {
        // Only the end-call view has a case here. finish leads to onDestroy, which does the
        // stopping.
        switch (v.getId()){
            case R.id.endcall:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These stops run whether or not the call was answered. After an answer, ringPlayer and
        // vibrator were already stopped in onTouch and are stopped again here.
        callHelper.ringPlayer.stop();
        callHelper.stopAudio();
        callHelper.vibrator.cancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // There are two separate switches on the view id, so a reject touch matches only the first
        // and an answer touch only the second. Returning true for every event keeps the gesture
        // with this listener, so ACTION_UP reaches the same view that got ACTION_DOWN.
        switch (v.getId()){
            case R.id.reject:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        rejectBigCircle.setVisibility(View.VISIBLE);
                        rejectSmallCircle.setVisibility(View.INVISIBLE);
                        break;
                    // The release still arrives here if the finger slid off the control, so
                    // lifting anywhere after pressing reject ends the call.
                    case MotionEvent.ACTION_UP:
                        finish();
                }
        }
        switch (v.getId()){
            case R.id.answer:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        answerBigCircle.setVisibility(View.VISIBLE);
                        answerSmallCircle.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        timeView.setVisibility(View.VISIBLE);
                        // The base is set to the moment of answering, so the counter starts at
                        // 00:00. For example, 65 seconds later it shows 01:05.
                        timeView.setBase(SystemClock.elapsedRealtime());
                        timeView.start();
                        incomingCallView.setVisibility(View.INVISIBLE);
                        // parseColor reads eight hex digits as AARRGGBB, so the 0x99 alpha makes
                        // the name band partly transparent.
                        nameLayout.setBackgroundColor(Color.parseColor("#99629224"));
                        receiveBottomLayout.setVisibility(View.VISIBLE);
                        holdLayout.setVisibility(View.VISIBLE);
                        volumeButton.setVisibility(View.VISIBLE);
                        answerLayout.setVisibility(View.INVISIBLE);
                        handleLayout.setVisibility(View.GONE);

                        // Ringtone and vibration are stopped before any call audio starts.
                        callHelper.ringPlayer.stop();
                        callHelper.vibrator.cancel();

                        // Option 1 plays the recorded audio for the talk time and then ends the call; 0 and
                        // any other value play it until the call is ended.
                        if (callHelper.getIntentOption() == 0){
                            callHelper.getIntentVoice();
                            callHelper.playAudio();
                        } else if (callHelper.getIntentOption() == 1){
                            // The talk value is passed to playAudioAndFinish unchanged.
                            callHelper.playAudioAndFinish(callHelper.getIntentTalk());
                        } else {
                            callHelper.getIntentVoice();
                            callHelper.playAudio();
                        }
                        // The head photo is set again after answer. With "exit", the
                        // unknown-caller image replaces the layout default, and otherwise the same
                        // URI is applied again.
                        if (callHelper.getIntentImage().equals("exit")){
                            headPhoto.setImageResource(R.drawable.s3callimgunknown);
                        } else {
                            headPhoto.setImageURI(Uri.parse(callHelper.getIntentImage()));
                        }
                        break;
                }
        }
        return true;
    }
}
