/*
 * Draws a full-screen incoming-call overlay from a started service and plays its ring and
 * vibration. onCreate builds the overlay, player and vibrator once, and each onStartCommand fills
 * in the caller fields from its intent and starts the ring. Answer opens Nou2 with the caller
 * data, while reject only ends the ringing. Both stop the service, and onDestroy removes the
 * overlay and releases the player. PopupService follows the same flow with another layout.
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

public class NougatService extends Service {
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
                ringPlayer = new MediaPlayer();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        overlayView = layoutInflater.inflate(R.layout.main71, null);
        // TYPE_PHONE places the view above ordinary apps, which needs the draw-over-apps
        // permission. FLAG_NOT_FOCUSABLE keeps key input away from it, while its answer and reject
        // areas still take touches.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        params.x = 0;
        params.y = 0;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayView, params);
        // These views are kept in fields because onStartCommand, which the system calls after
        // onCreate, writes each call's data into them.
        photoView = (ImageView) overlayView.findViewById(R.id.headphoto);
        nameView = (TextView) overlayView.findViewById(R.id.name);
        numberView = (TextView) overlayView.findViewById(R.id.number);
        final RelativeLayout answerLayout = (RelativeLayout) overlayView.findViewById(R.id.answerl);
        final RelativeLayout rejectLayout = (RelativeLayout) overlayView.findViewById(R.id.rejectl);
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openUI = new Intent(NougatService.this, Nou2.class);
                openUI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Nou2 shows the name and number only when service is "on". The keys here are
                // lower case, unlike the capitalised keys read in onStartCommand.
                openUI.putExtra("service", "on");
                openUI.putExtra("name", callerName);
                Log.d("answeronclickname", callerName);
                openUI.putExtra("number", callerNumber);
                openUI.putExtra("image", imageUri);
                Log.d("answersimage", imageUri);
                // stopSelf only requests shutdown; the next lines stop the ring and vibration at
                // once, and onDestroy releases the player.
                stopSelf();
                startActivity(openUI);
                ringPlayer.stop();
                vibrator.cancel();
            }
        });

        rejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
                ringPlayer.stop();
                vibrator.cancel();
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once released, the player cannot be used again, so this runs only as the service ends.
        if (overlayView != null) windowManager.removeView(overlayView);
        ringPlayer.release();
        vibrator.cancel();

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A second start while the service runs overwrites these fields and the same views in
        // place, since onCreate does not run again.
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
        if(vibrateSetting.equals("on")) {
            // With repeat index 0 the pattern loops as a 1000 ms wait, 1000 ms of vibration and a
            // 1000 ms pause, which gives 1 s on and 2 s off. It continues until answer, reject or
            // onDestroy calls cancel.
            long[] pattern = {1000, 1000, 1000};
            vibrator.vibrate(pattern, 0);
        }

// A failed source only prints the stack trace and the call shows without a ring; reset lets a
// second call reuse the player.
try {
    ringPlayer.reset();
    ringPlayer.setDataSource(getApplicationContext(), Uri.parse(ringtoneUri));
    // prepare loads the source synchronously, so start can follow at once.
    ringPlayer.prepare();
    ringPlayer.start();
} catch (IOException e) {
    e.printStackTrace();
}

        // A restart after the system kills the service redelivers this intent, never a null one.
        return START_REDELIVER_INTENT;
    }
}
