/*
 * Shows an incoming-call screen that rings and vibrates through the CallData controller from
 * creation. Answer silences both and hands off to xinext with this intent's extras plus the name
 * and number; end call finishes, and onDestroy stops ringing and vibration.
 */
package lantaren.fakecall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class xi extends android.support.v7.app.AppCompatActivity {

    CallData controller;
    ImageView answerButton;
    ImageView endCallButton;
    ImageView messageButton;
    TextView nameView;
    TextView numberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_mi);

        controller = new CallData(getApplicationContext(), this);

        controller.playRingtone(controller.getIntentRing());

        controller.startVibration(controller.getIntentVibration());

        answerButton = (ImageView) findViewById(R.id.imageviewcall);

        answerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Silenced before the hand-off because xinext only plays the voice audio; xi
                // itself is not finished here and stays below it.
                controller.ringPlayer.stop();
                controller.vibrator.cancel();

                Intent intent = new Intent(xi.this, xinext.class);
                // The alarm's extras carry on, so xinext plays by the same option and talk time.
                intent.putExtras(getIntent());
                // Put after the copied extras so these two values replace any Name or Number that
                // the incoming intent carried.
                intent.putExtra("Name", controller.getCallName());
                intent.putExtra("Number", controller.getCallNumber());
                startActivity(intent);
            }
        });

        endCallButton = (ImageView) findViewById(R.id.ivenccall);

        endCallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        messageButton = (ImageView) findViewById(R.id.ivmessage);

        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number);

        nameView.setText(controller.getCallName());
        numberView.setText(controller.getCallNumber());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // There is no stopAudio call here because xi never starts the voice audio; stopping it is
        // left to xinext.
        controller.ringPlayer.stop();
        controller.vibrator.cancel();
    }
}
