/*
 * Runs a glow pad incoming-call screen from layout main60, driven by a CallData made from this
 * activity. onCreate binds the views, makes the end layout finish the activity, and starts the
 * ping loop before the ringtone, caller info and vibration. schedulePing and pingHandler repeat
 * the ping every 1200 ms while pingEnabled is true. Grabbing the pad clears the flag and releasing
 * it restarts the loop. Target 0 refreshes the caller, shows the end layout and timer, hides the
 * pad, stops ring and vibration and starts audio. Target 2 finishes, and onDestroy removes pending
 * pings and stops sound and vibration.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.frakbot.glowpadbackport.GlowPadView;

public class mar extends android.support.v7.app.AppCompatActivity {

    ImageView photoView;
    TextView nameView;
    TextView numberView;
    TextView incomingCallLabel;
    Chronometer timer;
    CallData controller;

    RelativeLayout endCallLayout;

    GlowPadView glowPad;
    /**
     * False only between onGrabbed and onReleased; schedulePing stops re-posting while it is
     * false.
     */
    private boolean pingEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main60);

        // Created before any controller use; ringtone, caller fields, vibration and playback all
        // come from it.
        controller = new CallData(getApplicationContext(), mar.this);

        nameView = (TextView) findViewById(R.id.name);

        numberView = (TextView) findViewById(R.id.number);

        incomingCallLabel = (TextView) findViewById(R.id.incomcall);

        photoView = (ImageView) findViewById(R.id.photo);

        endCallLayout = (RelativeLayout) findViewById(R.id.end);

        timer = (Chronometer) findViewById(R.id.timeview);

        // The end layout finishes the activity, and onDestroy then releases ringtone, audio and
        // vibration.
        endCallLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {

                finish();
            }
        });


        glowPad = (GlowPadView) findViewById(R.id.incomingCallWidget);

        // Runs after glowPad is bound on the line above; calling it earlier would dereference a
        // null glowPad.
        schedulePing();

        controller.playRingtone(controller.getIntentRing());

        updateCallerInfo();

        controller.startVibration(controller.getIntentVibration());

        glowPad.setOnTriggerListener(new GlowPadView.OnTriggerListener() {

            public void onGrabbed(final View v, final int handle) {
                pingEnabled = false;
            }

            // The loop does not restart on its own once a tick found the flag false, so release
            // calls schedulePing directly.
            public void onReleased(final View v, final int handle) {
                pingEnabled = true;
                schedulePing();
            }

            public void onTrigger(final View v, final int target) {

                // Targets 0 and 2 are the only handled ones; any other target leaves the call
                // ringing.
                if (target == 0) {

                    updateCallerInfo();

                    endCallLayout.setVisibility(View.VISIBLE);

                    timer.setVisibility(View.VISIBLE);

                    // The base is the current elapsed time, so the timer reads 00:00 at answer and
                    // 00:30 thirty seconds later.
                    timer.setBase(SystemClock.elapsedRealtime());

                    timer.start();

                    glowPad.setVisibility(View.INVISIBLE);

                    glowPad.reset(true);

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

    /**
     * Refreshes name, number and photo from CallData. The photo is made visible in both branches,
     * showing noim for the value "exit" and the parsed URI for anything else.
     */
    public final void updateCallerInfo() {

        nameView.setText(controller.getCallName());

        numberView.setText(controller.getCallNumber());


        if (controller.getIntentImage().equals("exit")) {

            photoView.setVisibility(View.VISIBLE);

            photoView.setImageResource(R.drawable.noim);

        } else {

            photoView.setVisibility(View.VISIBLE);

            photoView.setImageURI(Uri.parse(controller.getIntentImage()));

        }

    }

    /**
     * Pings and re-posts message 101, in place of any queued one, every 1200 ms while pingEnabled
     * is true.
     */
    private void schedulePing() {

        if (pingEnabled) {

            glowPad.ping();

            pingHandler.removeMessages(101);

            pingHandler.sendEmptyMessageDelayed(101, 1200);
        }

    }

    /**
     * Built on the activity's creating thread, so message 101 runs schedulePing on the main
     * looper; other codes fall to the empty default.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a tick queued before destruction would still call glowPad.ping afterwards.
        pingHandler.removeMessages(101);
        controller.ringPlayer.stop();
        controller.stopAudio();
        controller.vibrator.cancel();
    }
}
