/*
 * Shows a glow pad incoming-call screen built from layout main44 and the caller data held in a
 * CallData. onCreate starts the ringtone and vibration, writes the caller, wires the end-call
 * layout to finish, and starts a ping loop. schedulePing and pingHandler repeat that loop through
 * message 101 while pingEnabled is true, and the grab and release callbacks toggle the flag.
 * Trigger 0 answers: it shows the bottom bar and timer, hides the pad, stops ring and vibration
 * and starts audio. Trigger 2 finishes, and onDestroy clears pings and stops ring, audio and
 * vibration.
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

public class kit extends android.support.v7.app.AppCompatActivity {

    ImageView photoView;
    TextView nameView;
    TextView numberView;
    Chronometer timer;
    LinearLayout bottomLayout;
    CallData controller;
    GlowPadView glowPad;
    LinearLayout endCallLayout;
    /**
     * Read by schedulePing on each tick and written only by the grab and release callbacks.
     */
    private boolean pingEnabled = true;

    /**
     * Pings the glow pad and re-posts message 101, in place of any queued one, every 1200 ms while
     * pingEnabled is true.
     * Clearing the flag ends the loop at its next tick.
     */
    private void schedulePing() {
        if (pingEnabled) {
            glowPad.ping();
            pingHandler.removeMessages(101);
            pingHandler.sendEmptyMessageDelayed(101, 1200);
        }
    }

    /**
     * Bound to the creating thread's looper, the main thread here, so each 101 tick runs
     * schedulePing where the glow pad can be touched.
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
     * The "exit" image value shows picture_unknown40; any other string is parsed as a URI. Called
     * at creation and again on answer.
     */
    public final void updateCallerInfo() {

        nameView.setText(controller.getCallName());

        numberView.setText(controller.getCallNumber());

        if (controller.getIntentImage().equals("exit")) {

            photoView.setImageResource(R.drawable.picture_unknown40);
        } else {

            photoView.setImageURI(Uri.parse(controller.getIntentImage()));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main44);

        // Every controller call below needs this instance, so it is created before the ringtone,
        // caller and vibration steps.
        controller = new CallData(getApplicationContext(), kit.this);

        photoView = (ImageView) findViewById(R.id.photo);

        nameView = (TextView) findViewById(R.id.name);

        numberView = (TextView) findViewById(R.id.number);

        timer = (Chronometer) findViewById(R.id.time);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom);

        endCallLayout = (LinearLayout) findViewById(R.id.layout);

        // This placeholder differs from the one updateCallerInfo uses for "exit", and it is
        // replaced six lines later, so it only shows until then.
        photoView.setImageResource(R.drawable.android44pictureunknown);

        glowPad = (GlowPadView) findViewById(R.id.incomingCallWidget);

        controller.playRingtone(controller.getIntentRing());

        updateCallerInfo();

        controller.startVibration(controller.getIntentVibration());

        endCallLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {

                finish();
            }
        });

        // Needs glowPad bound above; starting the loop here leaves one 101 message pending at a
        // time.
        schedulePing();

        glowPad.setOnTriggerListener(new GlowPadView.OnTriggerListener() {

            public void onGrabbed(final View v, final int handle) {
                pingEnabled = false;
            }

            // A stopped loop does not resume by itself, so releasing restarts it directly.
            public void onReleased(final View v, final int handle) {
                pingEnabled = true;
                schedulePing();
            }

            public void onTrigger(final View v, final int target) {

                // Target 0 answers and 2 declines; other indexes change nothing.
                if (target == 0) {

                    bottomLayout.setVisibility(View.VISIBLE);

                    glowPad.setVisibility(View.INVISIBLE);

                    glowPad.reset(true);

                    timer.setVisibility(View.VISIBLE);

                    // Basing the chronometer on elapsedRealtime now makes it start at 00:00 and
                    // keep counting through clock changes.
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
        // Removing message 101 stops the ping loop from touching the glow pad after the activity
        // is gone.
        pingHandler.removeMessages(101);
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
