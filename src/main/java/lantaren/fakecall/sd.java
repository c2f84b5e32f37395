/*
 * Runs a fake incoming call on the ins4 layout, with a ringing animation and s4 answer and reject
 * arrows. onCreate builds a CallData on this activity, registers the touch and click listeners,
 * fills name, number and picture from CallData, and starts ringtone, vibration and the frame
 * animations. Releasing reject ends the screen. Releasing answer switches to the in-call views,
 * starts the elapsed-time counter, stops ring and vibration, and starts call audio according to
 * the option value. Leaving through reject or end call runs onDestroy, which stops ringtone, call
 * audio and vibration.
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

public class sd extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener {

    private ImageView incomingAnim;
    private ImageView headPhoto;
    TextView nameView;
    TextView numberView;
    Chronometer timeView;
    TextView incomingCallView;
    /**
     * Set in onCreate before any listener can fire. onTouch and onDestroy use its ringPlayer and
     * vibrator fields directly.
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
        // Must come before setContentView, because requesting a window feature once content is set
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ins4);

        callHelper = new CallData(getApplicationContext(),this);

        incomingAnim = (ImageView)findViewById(R.id.incoming_anim);

        nameView = (TextView)findViewById(R.id.name);
        numberView = (TextView)findViewById(R.id.number);
        timeView = (Chronometer) findViewById(R.id.time_view);
        incomingCallView = (TextView) findViewById(R.id.incoming_call);
        headPhoto = (ImageView) findViewById(R.id.head_photo);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        answerLayout = (RelativeLayout) findViewById(R.id.answer_layout);
        ImageView answerImage = (ImageView) findViewById(R.id.answer);
        // A touch listener, not a click listener, so press and release on answer and reject get
        // different handling.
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
        ImageView endCallImage = (ImageView)findViewById(R.id.endcall);
        endCallImage.setOnClickListener(this);
        LinearLayout speakerlayout = (LinearLayout) findViewById(R.id.speaker_layout);
        speakerlayout.setOnClickListener(this);

        // The ringtone and vibration are started only after every listener is in place.
        callHelper.playRingtone(callHelper.getRingtone());
        nameView.setText(callHelper.getCallName());
        numberView.setText(callHelper.getCallNumber());

        // "exit" leaves the layout's head photo in place, and any other value is parsed as a URI.
        // A null here would throw on equals.
        if (! callHelper.getIntentImage().equals("exit")){
            headPhoto.setImageURI(Uri.parse(callHelper.getIntentImage()));
        }
        callHelper.startVibration(callHelper.getIntentVibration());

        ImageView answerArrow = (ImageView) findViewById(R.id.answer_arrow);
        ImageView rejectArrow = (ImageView) findViewById(R.id.reject_arrow);
        // The three images get drawables that are cast to AnimationDrawable and started; a
        // non-animated resource would make the cast throw.
        incomingAnim.setImageResource(R.drawable.s3incominganim);
        incomingAnim.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((AnimationDrawable)incomingAnim.getDrawable()).start();
        answerArrow.setImageResource(R.drawable.s4bluearrow);
        rejectArrow.setImageResource(R.drawable.s4redarrow);
        ((AnimationDrawable)answerArrow.getDrawable()).start();
        ((AnimationDrawable)rejectArrow.getDrawable()).start();
    }

    @Override
    public void onClick(View v) {
        // Only end call is handled, and its finish leads to the cleanup in onDestroy.
        switch (v.getId()){
            case R.id.endcall:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every exit, answered or not. After an answer, ringPlayer and vibrator were
        // already stopped once in onTouch.
        callHelper.ringPlayer.stop();
        callHelper.stopAudio();
        callHelper.vibrator.cancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A reject touch matches only this switch and an answer touch only the next one. Returning
        // true for all events keeps the whole gesture with this view.
        switch (v.getId()){
            case R.id.reject:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        rejectBigCircle.setVisibility(View.VISIBLE);
                        rejectSmallCircle.setVisibility(View.INVISIBLE);
                        break;
                    // The release reaches this view even if the finger moved off it, so any lift
                    // after pressing reject finishes.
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
                        // The Chronometer counts from the moment of answering: after 2 minutes 5
                        // seconds it shows 02:05.
                        timeView.setBase(SystemClock.elapsedRealtime());
                        timeView.start();
                        incomingCallView.setVisibility(View.INVISIBLE);
                        // Eight hex digits are read as AARRGGBB, so the 0x99 alpha lets the
                        // background show through the name band.
                        nameLayout.setBackgroundColor(Color.parseColor("#99629224"));
                        receiveBottomLayout.setVisibility(View.VISIBLE);
                        holdLayout.setVisibility(View.VISIBLE);
                        volumeButton.setVisibility(View.VISIBLE);
                        answerLayout.setVisibility(View.INVISIBLE);
                        handleLayout.setVisibility(View.GONE);

                        // Ring and vibration stop first, so they never overlap the call audio.
                        callHelper.ringPlayer.stop();
                        callHelper.vibrator.cancel();

                        // Option 1 plays the recorded audio for the talk time and then ends the call; 0 and
                        // any other value play it until the call is ended.
                        if (callHelper.getIntentOption() == 0){
                            callHelper.getIntentVoice();
                            callHelper.playAudio();
                        } else if (callHelper.getIntentOption() == 1){
                            // getIntentTalk's value goes to playAudioAndFinish unchanged.
                            callHelper.playAudioAndFinish(callHelper.getIntentTalk());
                        } else {
                            callHelper.getIntentVoice();
                            callHelper.playAudio();
                        }
                        // On answer, "exit" now shows s3callimgunknown in place of the layout
                        // default; any other value has its URI applied again.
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
