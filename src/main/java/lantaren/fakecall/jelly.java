/*
 * Simulates an incoming call on a glow pad screen and then an answered call. onCreate binds the
 * views, builds a CallData from this activity, starts the ringtone and vibration it reports, fills
 * in the caller and starts a ping loop. schedulePing and pingHandler keep that loop alive through
 * message 101 while pingEnabled holds. Target 0 swaps to the in-call view with a running timer,
 * silences the ring and starts recorded audio. Target 2 or the end-call layout finishes the
 * activity, and onDestroy drops pending pings and stops ring, audio and vibration.
 */
package lantaren.fakecall;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.frakbot.glowpadbackport.GlowPadView;

public class jelly extends android.support.v7.app.AppCompatActivity {

    ImageView photoView;
    TextView nameView;
    TextView numberView;
    Chronometer timer;
    LinearLayout bottomLayout;
    GlowPadView glowPad;
    LinearLayout endCallLayout;
    CallData controller;

    /**
     * Shared by schedulePing and the trigger listener. It is false while the handle is held, so a
     * tick arriving then neither pings nor re-posts, and the loop stays stopped until onReleased.
     */
    private boolean pingEnabled = true;

    /**
     * Pings the glow pad and re-posts message 101, in place of any queued one, so a single ping
     * repeats every 1200 ms for as long as pingEnabled stays true. Clearing the flag ends the loop at the next tick.
     */
    private void schedulePing() {
        if (pingEnabled) {
            glowPad.ping();
            pingHandler.removeMessages(101);
            pingHandler.sendEmptyMessageDelayed(101, 1200);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * schedulePing runs on the main thread, where the glow pad may be touched. Codes other than
     * 101 are ignored.
     */
    private final Handler pingHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case 101:
                    schedulePing();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Used both at creation and on answer, so the caller is written the same way both times. The
     * image string "exit" picks the bundled android44pictureunknown drawable, and any other value
     * is parsed as a URI.
     */
    public final void updateCallerInfo() {

        nameView.setText(controller.getCallName());

        numberView.setText(controller.getCallNumber());

        if (controller.getIntentImage().equals("exit")) {

            photoView.setImageResource(R.drawable.android44pictureunknown);
        } else {

            photoView.setImageURI(Uri.parse(controller.getIntentImage()));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main4143);

        // Built before every controller call below; ringtone, vibration, caller info and playback
        // all read from it.
        controller = new CallData(getApplicationContext(), jelly.this);

        photoView = (ImageView) findViewById(R.id.photo);

        nameView = (TextView) findViewById(R.id.name);

        numberView = (TextView) findViewById(R.id.number);

        endCallLayout = (LinearLayout) findViewById(R.id.endcalllayout);

        endCallLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {

                finish();
            }
        });

        timer = (Chronometer) findViewById(R.id.time);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom);

        photoView.setImageResource(R.drawable.android44pictureunknown);

        glowPad = (GlowPadView) findViewById(R.id.incomingCallWidget);

        controller.playRingtone(controller.getIntentRing());

        updateCallerInfo();

        controller.startVibration(controller.getIntentVibration());

        // Must come after the glowPad lookup, because schedulePing calls glowPad.ping and would
        // throw on a null field.
        schedulePing();

        glowPad.setOnTriggerListener(new GlowPadView.OnTriggerListener() {

            public void onGrabbed(final View v, final int handle) {
                pingEnabled = false;
            }

            // The tick that saw the flag false did not re-post, so the loop has to be restarted
            // here.
            public void onReleased(final View v, final int handle) {
                pingEnabled = true;
                schedulePing();
            }

            public void onTrigger(final View v, final int target) {

                // Only targets 0 and 2 act; any other target index leaves the call ringing.
                if (target == 0) {

                    bottomLayout.setVisibility(View.VISIBLE);

                    glowPad.setVisibility(View.INVISIBLE);

                    glowPad.reset(true);

                    timer.setVisibility(View.VISIBLE);

                    // A base of the current elapsed time makes the chronometer count from zero;
                    // after 65 s it reads 01:05.
                    timer.setBase(SystemClock.elapsedRealtime());

                    timer.start();

                    updateCallerInfo();

                    controller.ringPlayer.stop();

                    controller.vibrator.cancel();

                    Log.d("option", String.valueOf(controller.getIntentOption()));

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

                } else if (2 == target) {

                    finish();
                }

            }

            public void onGrabbedStateChange(final View v, final int handle) {
            }

            public void onFinishFinalAnimation() {
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued tick so schedulePing cannot reach the glow pad after destruction.
        // Ringtone, audio and vibration are stopped whether the call was declined, ended or
        // answered.
        pingHandler.removeMessages(101);
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
