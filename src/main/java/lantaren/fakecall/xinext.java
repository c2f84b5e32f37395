package lantaren.fakecall;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Ongoing-call screen started by xi. It reads the caller text from extras and plays the
 * answered-call audio. Only stopAudio runs on destroy.
 */
public class xinext extends android.support.v7.app.AppCompatActivity {

    ImageView endCallButton;
    TextView nameView;
    TextView numberView;

    CallData controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_miongoing);

        controller = new CallData(getApplicationContext(), this);

        nameView = (TextView) findViewById(R.id.cname);
        numberView = (TextView) findViewById(R.id.cnumber);
        endCallButton = (ImageView) findViewById(R.id.endcall);

        endCallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // getStringExtra returns null when the extra is absent, and the view then shows empty
        // text.
        nameView.setText(getIntent().getStringExtra("Name"));
        numberView.setText(getIntent().getStringExtra("Number"));
        // Option 1 plays the voice audio for the talk time and then ends the call. Any other value
        // plays it until the call is ended.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The voice audio, from either option, is stopped and released here.
        controller.stopAudio();
    }
}
