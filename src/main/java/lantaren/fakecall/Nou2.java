/*
 * Shows the in-call screen after a fake call is answered, with the caller's photo, name and number
 * and a timer counting up from zero. When the starting intent carries service "on", the name and
 * number come from its extras, while the photo, the audio and the way it plays come from CallData.
 * Tapping the end area finishes the activity, and onDestroy stops the audio.
 */
package lantaren.fakecall;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Nou2 extends android.support.v7.app.AppCompatActivity {
	TextView nameView;
	TextView numberView;
	ImageView photoView;
	RelativeLayout topLayout;
	CallData callHelper;
	RelativeLayout endLayout;
	Chronometer mChronometer;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.main72);
		    callHelper = new CallData(getApplicationContext(),this);

			photoView = (ImageView) findViewById(R.id.headphoto);
			nameView = (TextView) findViewById(R.id.name);
			numberView = (TextView) findViewById(R.id.number);

			topLayout = (RelativeLayout) findViewById(R.id.Toplayout);
			topLayout.setVisibility(View.VISIBLE);
			photoView.setImageResource(R.drawable.noim);
			mChronometer = (Chronometer) findViewById(R.id.timeview);
			// Setting the base to the current elapsed realtime makes the timer read 00:00 and
			// count up from the moment the screen opens.
			mChronometer.setVisibility(View.VISIBLE);
			// Set the time base
			mChronometer.setBase(SystemClock.elapsedRealtime());
			// Start
			mChronometer.start();


			String service=getIntent().getStringExtra("service");
			// Only the value "on" fills the caller fields and starts audio; with any other value
			// the screen keeps the default photo, empty texts and the running timer.
			if(service.equals("on")){
				nameView.setText(getIntent().getStringExtra("name"));
				numberView.setText(getIntent().getStringExtra("number"));
				// The value "exit" from getIntentImage keeps the default picture; any other value
				// is parsed as a URI and shown.
				if (callHelper.getIntentImage().equals("exit")) {
					photoView.setImageResource(R.drawable.noim);
				} else {
					photoView.setImageURI(Uri.parse(callHelper.getIntentImage()));
				}
				// Option 1 plays the recorded audio for the talk time and then ends the call; 0 and
				// any other value play it until the call is ended.
				if(callHelper.getIntentOption()==0){
					callHelper.getIntentVoice();
					callHelper.playAudio();
				}
				else if(callHelper.getIntentOption()==1){
					callHelper.playAudioAndFinish(callHelper.getIntentTalk());
				}
				else {
					callHelper.getIntentVoice();
					callHelper.playAudio();
				}
			}
			endLayout=(RelativeLayout)findViewById(R.id.endlayout);
			// finish leads to onDestroy, which is where the audio is stopped.
			endLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		callHelper.stopAudio();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
