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
    MediaPlayer voicePlayer,audioPlayer;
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
     * talk is a delay in milliseconds; when it ends the clip stops and the activity finishes. A
     * null or unreadable "audio" path makes prepare or start throw IllegalStateException, which
     * IOException catches do not handle.
     */
    public final void playAudioAndFinish(final int talk)
    {
                audioPlayer = new MediaPlayer();
        audio = prefs.getString("audio", null);

                try {
                    audioPlayer.setDataSource(audio);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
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
                        audioPlayer.stop();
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


    public final void playVoice(String ringtone)
    {

        voicePlayer = new MediaPlayer();
        try {
            voicePlayer.setDataSource(context.getApplicationContext(), Uri.parse(ringtone));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            voicePlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // start is reached even if setDataSource or prepare failed, which then throws
        // IllegalStateException to the caller.
        voicePlayer.start();
        voicePlayer.setLooping(true);
    }

    public final void startVibration(String vibration)
    {
        // A null vibration extra throws NullPointerException here.
        if(vibration.equals("on")) {
            // Alternates off and on for 1000 ms each; repeat index 0 loops the whole pattern until
            // cancel.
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
             } catch (IOException e) {
                 e.printStackTrace();
             }

             try {
                 audioPlayer.prepare();
             } catch (IOException e) {
                 e.printStackTrace();
             }


             audioPlayer.start();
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
        String value = null;
        if (extras != null) {
            value = extras.getString("Number");
        }
        return value;
    }

    public final String getCallName()
    {
        Bundle extras = activity.getIntent().getExtras();
        String var = null;
        if (extras != null) {
            var = extras.getString("Name");
        }
        return var;
    }


    // other call settings passed with the intent

    public final String getIntentImage()
    {
        Intent intent = activity.getIntent();
        // String.valueOf turns a missing extra into the text "null", so callers never see null.
        String img = String.valueOf(intent.getStringExtra("image"));
        return img;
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
