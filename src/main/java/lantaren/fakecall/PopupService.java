/*
 * Shows a full-screen incoming-call overlay built from the main50 layout, with the caller details,
 * ring and vibration set by each start command. The overlay, player and vibrator are made once in
 * onCreate and live until onDestroy removes the view and releases the player. Answer hands the
 * caller data to Nou2 and reject only stops the ringing; both ask the service to stop.
 * NougatService runs the same flow with another layout and photo view id.
 */
package lantaren.fakecall;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class PopupService extends Service {
    private View overlayView;
    private WindowManager windowManager;
    MediaPlayer ringPlayer;
    TextView nameView;
    TextView numberView;
    ImageView photoView;
    String imageUri;
    String callerName;
    String callerNumber;
    String ringtoneUri;
    String vibrateSetting;
    Vibrator vibrator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("oncreate","oncreate");
        ringPlayer=new MediaPlayer();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        overlayView = layoutInflater.inflate(R.layout.main50, null);

        // Full-screen size with TYPE_PHONE draws the overlay above other apps, and
        // FLAG_NOT_FOCUSABLE leaves key focus elsewhere while touches still reach the answer and
        // reject areas.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        params.x = 0;
        params.y = 0;
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayView, params);
        // In this layout the photo view's id is photo, not headphoto as in NougatService.
        photoView=(ImageView)overlayView.findViewById(R.id.photo);
        nameView=(TextView)overlayView.findViewById(R.id.name);
        numberView=(TextView)overlayView.findViewById(R.id.number);
        final RelativeLayout answerLayout=(RelativeLayout)overlayView.findViewById(R.id.answerl);
        final RelativeLayout rejectLayout=(RelativeLayout)overlayView.findViewById(R.id.rejectl);
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use lower-case keys and service "on", which is the only value that
                // makes Nou2 show them.
                Intent openUI = new Intent(PopupService.this, Nou2.class);
                openUI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openUI.putExtra("service", "on");

                openUI.putExtra("name", callerName);
                Log.d("answeronclickname", callerName);
                openUI.putExtra("number", callerNumber);
                openUI.putExtra("image", imageUri);
                Log.d("answersimage", imageUri);
                // Shutdown is requested first; ringing stops right after, and onDestroy removes
                // the overlay and releases the player.
                stopSelf();
                startActivity(openUI);

                ringPlayer.stop();
                vibrator.cancel();

            }
        });

        rejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject starts no activity; the ring and vibration stop here, and the overlay
                // goes when onDestroy runs.
                stopSelf();
                ringPlayer.stop();
                vibrator.cancel();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy undoes what onCreate set up: it detaches the overlay, frees the player and
        // stops any vibration still running.
        if (overlayView != null) windowManager.removeView(overlayView);
        ringPlayer.release();
        vibrator.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command reads Name, Number, image, ring and vibr from its intent. If the
        // service is already running, they replace the previous caller's values on the same
        // overlay.
        callerName = intent.getStringExtra("Name");
        nameView.setText(callerName);
        callerNumber = intent.getStringExtra("Number");
        numberView.setText(callerNumber);
        imageUri=intent.getStringExtra("image");
        Log.d("simage",imageUri);

        photoView.setImageURI(Uri.parse(imageUri));
        ringtoneUri = intent.getStringExtra("ring");
        Log.d("ring",ringtoneUri);

vibrateSetting=intent.getStringExtra("vibr");
        Log.d("vib",vibrateSetting);
        // Only the exact value "on" vibrates; any other value leaves the call with ring only.
        if(vibrateSetting.equals("on")) {
            long[] pattern = {1000, 1000, 1000};
            // Repeat index 0 loops the whole pattern, so the phone waits 1000 ms, vibrates 1000 ms
            // and pauses 1000 ms, giving 1 s on and 2 s off, until cancel is called.
            vibrator.vibrate(pattern, 0);
        }

        // setDataSource and prepare may only run once per MediaPlayer, so a second start command
        // resets it first; a ring that fails to open leaves the call silent.
        try {
            ringPlayer.reset();
            ringPlayer.setDataSource(getApplicationContext(), Uri.parse(ringtoneUri));
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the system restarts the service, it redelivers this intent, never a null one.
        return START_REDELIVER_INTENT;
    }

}
