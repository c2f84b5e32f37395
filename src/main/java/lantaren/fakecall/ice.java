/*
 * Runs a fake incoming call screen with a draggable handle. onCreate shows caller details from the
 * launching intent, starts ringtone and vibration, places the handle and the answer and decline
 * targets from the screen size, and starts a background ticker that cycles an incoming-call
 * animation. onTouch drags the handle, arms answer or decline when it enters a side zone, and on
 * release either answers, playing the voice clip and starting the timer, or finishes the activity.
 * The ticker and animHandler share frameCount and animating; an unanswered call closes itself on
 * the 90th tick.
 */
package lantaren.fakecall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A custom in-call screen styled after the Android 4.0 incoming call screen,
 * with a slider to answer or decline.
 */
public class ice extends android.support.v7.app.AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener {

    private TextView  nameText, numberText, headerText;
    private ImageView callerImage,incomingAnim,handleView;
    private RelativeLayout incomingLayout;
    CallData callData;
    ViewGroup containerLayout;
    // UI Elements
    private ImageButton endCallButton,answerButton,declineButton;
    Chronometer timer;

    // Incoming animation resources
    private int[] animFrames = { R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4,
            R.drawable.a5};
    // Whether to keep animating
    private boolean animating = true;
    // Current frame on the incoming animation
    private int frameCount = 0;
    // GUI animation handler
    Handler animHandler = new Handler() {

        // The handler is created with the activity on the main thread and handles its messages
        // there, so the ticker thread changes views only by sending frameCount as msg.what.
        @Override public final void handleMessage(Message msg) {

            // Ticks below 90 show the next frame. The 90th tick arrives after about 90 × 250 ms =
            // 22.5 s of ringing and ends the unanswered call. Because frameCount is raised before
            // each send, the frames shown run a2, a3, a4, a5, a1 and then repeat.
            if (msg.what < 90) {
                try {
                    incomingAnim.setBackgroundResource(animFrames[frameCount % 5]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                animating = false;
                finish();   //finishing activity
            }
        }
    };

    /**
     * Loops on its own thread, sleeping 250 ms per tick, until animating turns false on answer, on
     * the 90th tick or in onDestroy.
     */
    final class FrameTicker implements Runnable {
        @Override
        public final void run() {
            while (animating) {
                try {
                        Thread.sleep(250);
                        frameCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // An interrupted sleep skips the increment but still sends, so the same frame is
                // shown again.
                animHandler.sendEmptyMessage(frameCount);
            }
        }
    }
    //Updating call info
    private void updateCallerInfo()
    {
        nameText.setText(callData.getCallName());
        numberText.setText(callData.getCallNumber());
        // A missing photo extra comes back as "exit" and shows the unknown-caller picture.
        String image = callData.getIntentImage();
        if (image.equals("exit"))
            callerImage.setImageResource(R.drawable.picture_unknown40);
        else callerImage.setImageURI(Uri.parse(callData.getIntentImage()));
    }

    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main40);
        callData = new CallData(getApplicationContext(),this);
        incomingLayout = (RelativeLayout) findViewById(R.id.incall_4_layoutIncoming);
        incomingLayout.setVisibility(View.VISIBLE);

        // Get the UI screen elements and store locally
        nameText = (TextView) findViewById(R.id.incall_4_name);
        numberText = (TextView) findViewById(R.id.incall_4_number);
        headerText = (TextView) findViewById(R.id.incall_4_header);
        callerImage = (ImageView) findViewById(R.id.incall_4_caller_image);
        timer = (Chronometer) findViewById(R.id.incall_4_timer);
        incomingAnim = (ImageView) findViewById(R.id.incall_4_incoming_anim);
        endCallButton = (ImageButton) findViewById(R.id.incall_4_end_call);

        // A failure in ringtone, caller info or vibration setup is only logged, so the slider
        // below is still built.
        try {
            callData.playRingtone(callData.getIntentRing());
            updateCallerInfo();
            callData.startVibration(callData.getIntentVibration());
            // Show the first frame of the incoming animation
            incomingAnim.setBackgroundResource(animFrames[0]);


        } catch (Exception e) {e.printStackTrace();}
        // Attach handlers for button presses
        endCallButton.setOnClickListener(this);
        //Slider

        Point size = new Point();
        WindowManager windowManager = getWindowManager();

        // getSize exists from API 13, and older releases read the display's width and height
        // directly. Both branches store the full dimensions, which are divided just below.
        if(Build.VERSION.SDK_INT >= 13) {
            windowManager.getDefaultDisplay().getSize(size);
            screenHalfWidth = size.x;
            screenQuarterHeight = size.y;
        } else{
            Display display = windowManager.getDefaultDisplay();
            screenHalfWidth = display.getWidth();
            screenQuarterHeight = display.getHeight();
        }
       // For a 1080 × 1920 screen this gives screenHalfWidth 540 and screenQuarterHeight 480.
       screenHalfWidth /= 2;
        screenQuarterHeight /= 4;


          containerLayout = (ViewGroup) findViewById(R.id.incall_4_layoutGroup);

        /**
         * Dynamically add the Slider to the layout.
         */

          handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_in_call_touch_handle_normal40);
          handleView = new ImageView(this);
          handleView.setImageBitmap(handleBitmap);

          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          // Centers the handle horizontally on the quarter-height line. With a 1080-wide screen
          // and a 100-pixel bitmap, leftMargin = 540 - 50 = 490.
          params.leftMargin = screenHalfWidth - handleBitmap.getWidth() / 2;
          params.topMargin = screenQuarterHeight - handleBitmap.getHeight() / 2 - 9;
          params.bottomMargin = -250;
          params.rightMargin = -250;
          handleView.setLayoutParams(params);
          handleView.setOnTouchListener(this);
          containerLayout.addView(handleView);

          // The answer target sits at the left edge and the decline target at the right edge. Both
          // stay hidden until the handle is pressed.
          answerButton = new ImageButton(this);
          answerButton.setImageResource(R.drawable.ic_lockscreen_answer_normal40);

          params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          params.leftMargin = 0;
          params.topMargin = screenQuarterHeight - handleBitmap.getHeight() / 2;
          params.bottomMargin = -250;
          params.rightMargin = -250;
          answerButton.setLayoutParams(params);
          // Resource 0 clears the button background, so only its icon shows until the handle arms
          // it.
          answerButton.setBackgroundResource(0);
          answerButton.setVisibility(View.GONE);
        containerLayout.addView(answerButton);

          declineButton = new ImageButton(this);
          declineButton.setImageResource(R.drawable.ic_lockscreen_decline_normal40);

          params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          // screenHalfWidth * 2 restores the full width, so leftMargin = width - bitmap width puts
          // the target against the right edge.
          params.leftMargin = screenHalfWidth * 2 - handleBitmap.getWidth();
          params.topMargin = screenQuarterHeight - 50;
          params.bottomMargin = -250;
          params.rightMargin = -250;
          declineButton.setLayoutParams(params);
          declineButton.setBackgroundResource(0);
          declineButton.setVisibility(View.GONE);
        containerLayout.addView(declineButton);


              // Start the frame ticker thread
        new Thread(new FrameTicker()).start();
    }

    /**
     * Only the end-call button is registered with this listener, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        // the end call button closes the screen
        switch (v.getId()) {

            case R.id.incall_4_end_call:
                finish();
                break;

            default:
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Rings, vibration and the frame ticker are stopped here too, so a decline by finish()
        // also silences them.
        animating = false;
        callData.ringPlayer.stop();
        callData.stopAudio();
        callData.vibrator.cancel();
    }

    /**
     * Distance between the finger and the handle's top-left margins, captured on ACTION_DOWN so
     * that dragging keeps the handle under the same point of the finger.
     */
    int touchOffsetX = 0;
    int touchOffsetY = 0;
    /**
     * Hold the full screen width and height until onCreate halves and quarters them.
     */
    int screenHalfWidth = 0;
    int screenQuarterHeight = 0;
    Bitmap handleBitmap;

    /**
     * Set on each ACTION_MOVE from the finger's raw x and read on ACTION_UP, so they keep the
     * value from the last move.
     */
    private boolean answerArmed = false;
    private boolean declineArmed = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getAction();

        // Raw coordinates are relative to the screen, not the moving handle, so they stay stable
        // while the view itself is repositioned.
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();

        RelativeLayout.LayoutParams lParams;

        // Masking removes the pointer index bits so that only the action code is compared.
        switch (eventAction & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                ImageView handleImage = (ImageView) v;
                handleImage.setImageResource(R.drawable.ic_lockscreen_handle_pressed40);

                answerButton.setVisibility(View.VISIBLE);
                declineButton.setVisibility(View.VISIBLE);

                lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // For example, a finger at X 520 on a handle with leftMargin 490 gives an offset
                // of 30, so each move places the handle at X - 30.
                touchOffsetX = X - lParams.leftMargin;
                touchOffsetY = Y - lParams.topMargin;

                break;

            case MotionEvent.ACTION_UP:

                // Answering stops ringing and vibration, then picks the clip mode from the intent
                // option. Option 1 plays for the talk time in milliseconds and closes the screen;
                // anything else plays with no limit.
                if (answerArmed) {

                // Answer the call
                    try {
                        incomingLayout.setVisibility(View.GONE);
                        headerText.setVisibility(View.GONE);
                        updateCallerInfo();
                        callData.ringPlayer.stop();
                        callData.vibrator.cancel();

                        Log.d("option",String.valueOf(callData.getIntentOption()));
                        if (callData.getIntentOption() == 0) {
                              callData.getIntentVoice();
                              callData.playAudio();
                        }
                        else if (callData.getIntentOption() == 1)
                              callData.playAudioAndFinish(callData.getIntentTalk());
                        else {
                              callData.getIntentVoice();
                              callData.playAudio();
                        }

                        // The timer counts from the release but is made visible 800 ms later.
                        timer.setBase(SystemClock.elapsedRealtime());
                        timer.start();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                timer.setVisibility(View.VISIBLE);
                            }
                        },800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stopping the ticker here also drops its 90th-tick finish, so an answered
                    // call is not closed by the ringing timeout.
                    animating = false;
            }

                if (declineArmed) {
                // Decline the call

                    finish();

                }

                // After an answer, a decline or a release outside both zones, the targets are
                // hidden and the handle snaps back to the center.
                answerButton.setVisibility(View.INVISIBLE);
                answerButton.setBackgroundResource(0);
                declineButton.setVisibility(View.INVISIBLE);
                declineButton.setBackgroundResource(0);

                // flip the image back to the default
                handleImage = (ImageView) v;
                handleImage.setImageResource(R.drawable.ic_in_call_touch_handle_normal40);

                // return the handle to the default center position
                lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                lParams.leftMargin = screenHalfWidth - (handleBitmap.getWidth() / 2);
                lParams.topMargin = screenQuarterHeight - (handleBitmap.getHeight() / 2);
                lParams.bottomMargin = -250;
                lParams.rightMargin = -250;
                v.setLayoutParams(lParams);
                break;

            case MotionEvent.ACTION_MOVE:

                // check the accept call zone to see if the handle overlaps
                if (X < handleBitmap.getHeight()) {
                    // The bitmap's height serves as the zone width. With a 100-pixel handle on a
                    // 1080-wide screen, answer arms while X < 100 and decline while X > 980.
                    // Between the two bounds the handle is visible; at or past either bound it is
                    // hidden.
                    answerArmed = true;
                    answerButton.setBackgroundResource(R.drawable.ic_lockscreen_handle_pressed40);
                } else {
                    answerArmed = false; answerButton.setBackgroundResource(R.drawable.android_41_null);
                    answerButton.setImageResource(R.drawable.ic_lockscreen_answer_normal40); }

                // check the decline call zone to see if the handle overlaps
                if (X > (screenHalfWidth * 2) - handleBitmap.getHeight()) {
                    declineArmed = true;
                    declineButton.setBackgroundResource(R.drawable.ic_lockscreen_handle_pressed40);
                } else {
                    declineArmed = false;
                    declineButton.setBackgroundResource(R.drawable.android_41_null);
                    declineButton.setImageResource(R.drawable.ic_lockscreen_decline_normal40); }

                // hide the handle when it reaches the action zone
                if (X > handleBitmap.getHeight() && X < (screenHalfWidth * 2) - handleBitmap.getHeight()) { v.setVisibility(View.VISIBLE); }
                else { v.setVisibility(View.INVISIBLE); }

                // move the handle with the user's touch
                Log.d("Tag", "move "+X+touchOffsetX);
                lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // The margins follow the finger minus the offset saved on ACTION_DOWN.
                lParams.leftMargin = X - touchOffsetX;
                lParams.topMargin = Y - touchOffsetY;
                lParams.rightMargin = -250;
                lParams.bottomMargin = -250;
                v.setLayoutParams(lParams);
                break;
        }

        incomingLayout.invalidate();
        // Returning true consumes ACTION_DOWN, which lets this view keep receiving the MOVE and UP
        // events of the same gesture.
        return true;
    }
}
