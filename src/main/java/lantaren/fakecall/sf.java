/*
 * Puts up an incoming-call screen that is answered or rejected by pressing and releasing a handle.
 * In onCreate it fills the name, number and photo from the CallData controller, starts the
 * ringtone and vibration, and runs the dialling and arrow animations. Pressing either handle hides
 * the arrows and shows that handle's pressed icon and circles. Releasing reject finishes the
 * activity. Releasing answer turns the screen into the in-call view, starts the timer, silences
 * the ring and vibration, and starts the voice audio by the chosen option. The end-call button
 * also finishes, and onDestroy stops the ringtone, audio and vibration.
 */
package lantaren.fakecall;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Click listener for the end-call and speaker views and touch listener for the answer and reject
 * buttons; the view and controller fields below are set in onCreate and read by both handlers.
 */
public class sf extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    @Override
    public void onClick(View v) {
        // Only the end-call button has a case here; finishing leads to onDestroy, which silences
        // everything.
        switch (v.getId()) {
            case R.id.endcall: {

                finish();
            }
            break;
        }
    }

    TextView nameView;
    TextView numberView;
    Chronometer timeView;
    TextView incomingCallView;
    ImageView headPhoto;
    private ImageView diallingAnimation;
    private ImageView callMenu;
    private ImageView soundUp;
    private RelativeLayout answerLayout;
    private LinearLayout handleLayout;
    private LinearLayout receiveBottomLayout;
    private ImageView answerButton;
    private ImageView answerArrow;
    private ImageView answerCircleFour;
    private ImageView answerCircleThree;
    private ImageView answerCircleTwo;
    private ImageView answerCircleOne;
    private ImageView rejectArrow;
    private ImageView rejectButton;
    private ImageView rejectCircleFour;
    private ImageView rejectCircleThree;
    private ImageView rejectCircleTwo;
    private ImageView rejectCircleOne;
    private ImageView speakerButton;
    /**
     * Created in onCreate before any other use; both handlers and onDestroy reach the ringtone,
     * vibrator and audio through it.
     */
    CallData controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features can't be requested once the
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ins5);

        // Built right after the layout so that the ringtone, the texts and the vibration below can
        // read the intent values through it.
        controller = new CallData(getApplicationContext(), this);

        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number);
        timeView = (Chronometer) findViewById(R.id.time_view);
        incomingCallView = (TextView) findViewById(R.id.incoming_call);
        headPhoto = (ImageView) findViewById(R.id.head_photo);
        diallingAnimation = (ImageView) findViewById(R.id.dialling);
        diallingAnimation.setImageResource(R.drawable.s5diallinganim);
        // The cast only holds while the dialling resource is an animation-list drawable; start
        // runs its frames from creation onward.
        AnimationDrawable diallingAnim = (AnimationDrawable) diallingAnimation.getDrawable();
        diallingAnim.start();

        callMenu = (ImageView) findViewById(R.id.call_menu);
        soundUp = (ImageView) findViewById(R.id.sound_up);

        answerLayout = (RelativeLayout) findViewById(R.id.answer_layout);
        answerButton = (ImageView) findViewById(R.id.answer);
        answerButton.setOnTouchListener(this);
        answerCircleFour = (ImageView) findViewById(R.id.answer_four_circle);
        answerCircleThree = (ImageView) findViewById(R.id.answer_three_circle);
        answerCircleTwo = (ImageView) findViewById(R.id.answer_two_circle);
        answerCircleOne = (ImageView) findViewById(R.id.answer_one_circle);

        rejectButton = (ImageView) findViewById(R.id.reject);
        rejectButton.setOnTouchListener(this);
        rejectCircleFour = (ImageView) findViewById(R.id.reject_four_circle);
        rejectCircleThree = (ImageView) findViewById(R.id.reject_three_circle);
        rejectCircleTwo = (ImageView) findViewById(R.id.reject_two_circle);
        rejectCircleOne = (ImageView) findViewById(R.id.reject_one_circle);

        answerArrow = (ImageView) findViewById(R.id.answer_arrow);
        rejectArrow = (ImageView) findViewById(R.id.reject_arrow);
        // The images are set before their drawables are read, because getDrawable returns whatever
        // was set last and both casts below rely on these animated resources.
        answerArrow.setImageResource(R.drawable.s5bluearrow);
        rejectArrow.setImageResource(R.drawable.s5redarrow);

        AnimationDrawable answerArrowAnim = (AnimationDrawable) answerArrow.getDrawable();
        answerArrowAnim.start();
        AnimationDrawable rejectArrowAnim = (AnimationDrawable) rejectArrow.getDrawable();
        rejectArrowAnim.start();

        handleLayout = (LinearLayout) findViewById(R.id.handle_layout);
        receiveBottomLayout = (LinearLayout) findViewById(R.id.receive_bottom_layout);

        ((ImageView)findViewById(R.id.endcall)).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.speaker_layout)).setOnClickListener(this);

        speakerButton = (ImageView) findViewById(R.id.speaker);

        // Ringing and vibration start at creation and run until answering or onDestroy stops them.
        controller.playRingtone(controller.getIntentRing());

        nameView.setText(controller.getCallName());
        numberView.setText(controller.getCallNumber());

        // "exit" marks that no contact photo was chosen
        if (controller.getIntentImage().equals("exit")) {
            headPhoto.setImageResource(R.drawable.s5pictureunknown);
        } else {
            headPhoto.setImageURI(Uri.parse(controller.getIntentImage()));
        }

        controller.startVibration(controller.getIntentVibration());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every exit, whether by reject, end call or back, so each exit path stops the
        // ring, the voice audio and the vibration.
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // There are two separate switches, one per button: this one handles only the reject id and
        // the one below only the answer id, so each touch acts in at most one of them.
        switch (v.getId()) {
            case R.id.reject: {

                switch (event.getAction()) {
                    // A press hides both arrows and shows the pressed reject icon with its four
                    // circles as feedback while the finger is held down.
                    case MotionEvent.ACTION_DOWN: {

                        answerArrow.setVisibility(View.INVISIBLE);
                        rejectArrow.setVisibility(View.INVISIBLE);

                        rejectButton.setImageResource(R.drawable.s4_ic_jog_end_call_press);
                        rejectCircleFour.setVisibility(View.VISIBLE);
                        rejectCircleThree.setVisibility(View.VISIBLE);
                        rejectCircleTwo.setVisibility(View.VISIBLE);
                        rejectCircleOne.setVisibility(View.VISIBLE);
                    }
                    break;

                    // Lifting the finger ends the call wherever it is released, because no drag
                    // distance is checked.
                    case MotionEvent.ACTION_UP: {

                        finish();
                    }
                    break;

                    default:
                        break;
                }
            }
            break;

            default:
                break;
        }

        switch (v.getId()) {
            case R.id.answer: {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        answerArrow.setVisibility(View.INVISIBLE);
                        rejectArrow.setVisibility(View.INVISIBLE);

                        answerButton.setImageResource(R.drawable.s4_ic_jog_call_press);
                        answerCircleFour.setVisibility(View.VISIBLE);
                        answerCircleThree.setVisibility(View.VISIBLE);
                        answerCircleTwo.setVisibility(View.VISIBLE);
                        answerCircleOne.setVisibility(View.VISIBLE);
                    }
                    break;

                    case MotionEvent.ACTION_UP: {

                        // The timer appears and counts from zero, since its base is set to now on
                        // the elapsedRealtime clock that Chronometer measures from; 65 s later it
                        // reads 01:05.
                        timeView.setVisibility(View.VISIBLE);

                        timeView.setBase(SystemClock.elapsedRealtime());
                        timeView.start();

                        // These lines hide the handles and the incoming labels and show the
                        // in-call bottom bar, menu and volume icons, turning the screen into the
                        // ongoing-call view.
                        handleLayout.setVisibility(View.INVISIBLE);
                        receiveBottomLayout.setVisibility(View.VISIBLE);

                        answerLayout.setVisibility(View.INVISIBLE);

                        callMenu.setVisibility(View.VISIBLE);
                        soundUp.setVisibility(View.VISIBLE);

                        incomingCallView.setVisibility(View.INVISIBLE);
                        diallingAnimation.setVisibility(View.INVISIBLE);

                        // The ring and vibration are stopped before the voice audio is started.
                        controller.ringPlayer.stop();
                        controller.vibrator.cancel();

                        // Option 1 plays the recorded audio for the talk time and then ends the call; 0 and
                        // any other value play it until the call is ended.
                        // getIntentVoice is called before playAudio and its result is not used.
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

                    default:
                        break;
                }
            }
            break;

            default:
                break;
        }

        // Returning true consumes ACTION_DOWN, which Android requires before the same view
        // receives the later ACTION_UP that ends or answers the call.
        return true;
    }
}
