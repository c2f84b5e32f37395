package lantaren.fakecall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import java.io.IOException;

/**
 * Bundles playback, vibration and caller data for one call screen; settings come from "MyPref" and
 * from the owning activity's intent.
 */
public final class CallData {
    Context context;
    Activity activity;
    MediaPlayer ringPlayer,audioPlayer;
    Vibrator vibrator;
    SharedPreferences prefs;
    String name;
    String number;
    String image;
    int lastOption;
    String audio;

    public CallData(Context context,Activity activity)
    {
        this.context = context;
        this.activity = activity;
        prefs = context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final String getName()
    {
        name = prefs.getString("name", null);
        return name;
    }

    /**
     * talk is a delay in milliseconds; when it ends the clip stops and the activity finishes. An
     * unreadable "audio" path leaves the call silent for that time.
     */
    public final void playAudioAndFinish(final int talk)
    {
                audioPlayer = new MediaPlayer();
        audio = prefs.getString("audio", null);

                try {
                    audioPlayer.setDataSource(audio);
                    audioPlayer.prepare();
                    audioPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The Handler binds to the calling thread's looper, so this must be called from
                // the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // stopAudio skips a player that the screen's onDestroy already released.
                        stopAudio();
                        activity.finish();
                    }
                 }, talk);
    }

    public final String getNumber()
    {
        number = prefs.getString("number",null);
        return number;
    }

    public final String getImage()
    {
        image = prefs.getString("image",null);
        return image;
    }

    public final String getScreen()
    {
        return prefs.getString("screen",null);
    }


    public final void playRingtone(String ringtone)
    {

        ringPlayer = new MediaPlayer();
        // A ringtone that fails to open or prepare leaves the call silent.
        try {
            ringPlayer.setDataSource(context.getApplicationContext(), Uri.parse(ringtone));
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ringPlayer.setLooping(true);
    }

    public final void startVibration(String vibration)
    {
        // A null vibration extra throws NullPointerException here.
        if(vibration.equals("on")) {
            // Waits 1000 ms, vibrates 1000 ms, rests 1000 ms; repeat index 0 loops the whole pattern
            // until cancel.
            long pattern[] = {1000, 1000, 1000};
            vibrator.vibrate(pattern, 0);
        }
    }

    public final String getVibration()
    {
        return prefs.getString("vibr",null);
    }

    public final void playAudio()
    {
        audioPlayer = new MediaPlayer();
        String audio = prefs.getString("audio",null);
         // "exit" means no recording; a missing "audio" preference throws NullPointerException.
         if(!audio.equals("exit")) {

             try {
                 audioPlayer.setDataSource(audio);
                 audioPlayer.prepare();
                 audioPlayer.start();
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }
    }

    public final void stopAudio()
    {
             if (audioPlayer != null) {
                 audioPlayer.stop();
                 audioPlayer.release();
                 // Nulling makes a second stopAudio call a no-op.
                 audioPlayer = null;
             }
    }

    public final String getRingtone()
    {
        return prefs.getString("ring",null);
    }

    // caller number and name from the intent extras
    public final String getCallNumber()
    {
        Bundle extras = activity.getIntent().getExtras();
        String callNumber = null;
        if (extras != null) {
            callNumber = extras.getString("Number");
        }
        return callNumber;
    }

    public final String getCallName()
    {
        Bundle extras = activity.getIntent().getExtras();
        String callName = null;
        if (extras != null) {
            callName = extras.getString("Name");
        }
        return callName;
    }


    // other call settings passed with the intent

    public final String getIntentImage()
    {
        Intent intent = activity.getIntent();
        // String.valueOf turns a missing extra into the text "null", which FakeCall also stores for
        // a pick without a URI; it reads as "exit", no chosen photo, so callers never see null.
        String imageExtra = String.valueOf(intent.getStringExtra("image"));
        return imageExtra.equals("null") ? "exit" : imageExtra;
    }

    public final int getIntentOption()
    {
        Intent intent = activity.getIntent();
        // The default 6 falls into the callers' else branch, which behaves like option 0.
        return intent.getIntExtra("option",6);
    }

    public final String getIntentVoice()
    {
        Intent intent = activity.getIntent();
        return intent.getStringExtra("voice");
    }

    public final int getIntentTalk()
    {
        Intent intent = activity.getIntent();
        // 0 makes playAudioAndFinish end the call as soon as the handler runs.
        return intent.getIntExtra("talk",0);
    }

    public final String getIntentRing() {
        Intent intent = activity.getIntent();
        return intent.getStringExtra("ring");
    }

    public final String getIntentVibration()
   {
        Intent intent = activity.getIntent();
        return intent.getStringExtra("vibr");
   }
}
