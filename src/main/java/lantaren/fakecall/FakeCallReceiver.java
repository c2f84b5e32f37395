package lantaren.fakecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * Chooses which incoming-call screen to open from the "screen" text and the "uiselect" index, then
 * passes the call details on to it.
 */
public class FakeCallReceiver extends BroadcastReceiver {

    Intent intent;

    /**
     * Stays 0 unless the Android style with index 5 is chosen. k 5 means no screen is opened;
     * nothing here sets k to 7.
     */
    int k=0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Calendar cal = Calendar.getInstance();

        String name = intent.getStringExtra("Name");
        String numb = intent.getStringExtra("Number");
        String ima = intent.getStringExtra("image");
        // The defaults 6 and 0 match the unset values written by FakeCall.onCreate.
        int option = intent.getIntExtra("option",6);
        String voice = intent.getStringExtra("voice");
        String ring = intent.getStringExtra("ring");
        int talkt = intent.getIntExtra("talk",0);
        int v = intent.getIntExtra("uiselect",0);
        String t = intent.getStringExtra("screen");
        // "screen" must be present, since contains() below is called on it.
        Log.d("text",t);
        String vibrate = intent.getStringExtra("vibr");
        // The checks run in this order, so a text that holds both "Samsung" and "Android" takes
        // the Samsung branch, and "Mi" is checked only after both.
        if (t.contains("Samsung")){
            if(v == 0){
                this.intent = new Intent(context.getApplicationContext(), sa.class);

            }else if(v==1){
                this.intent = new Intent(context.getApplicationContext(), sb.class);

            }else if(v==2){
                this.intent = new Intent(context.getApplicationContext(), sc.class);

            }
            else if(v==3){
                this.intent = new Intent(context.getApplicationContext(), sd.class);

            }else if(v==4){
                this.intent = new Intent(context.getApplicationContext(), se.class);

            }else if (v==5){
                this.intent = new Intent(context.getApplicationContext(), sf.class);
            }
            else if(v==6){
                this.intent = new Intent(context.getApplicationContext(), sg.class);

            }
            else if(v==7){
                this.intent = new Intent(context.getApplicationContext(), sh.class);

            }
        }
        else if (t.contains("Android")){
            if(v == 0){
                this.intent = new Intent(context.getApplicationContext(), ginger.class);

            }else if(v==1){
                this.intent = new Intent(context.getApplicationContext(), orginger.class);

            }else if(v==2){
                this.intent = new Intent(context.getApplicationContext(), ice.class);
            }
            else if(v==3){
                this.intent = new Intent(context.getApplicationContext(), jelly.class);
            }else if(v==4){
                this.intent = new Intent(context.getApplicationContext(), kit.class);
            }else if(v==5){
                k=5;

            }
            else if(v==6){
                this.intent = new Intent(context.getApplicationContext(), mar.class);
            }
        }
        else if(t.contains("Mi")){
            this.intent = new Intent(context.getApplicationContext(), xi.class);
        }else {
            this.intent = new Intent(context.getApplicationContext(), mar.class);

        }

        if (k != 5 && k != 7) {
            // A receiver has no activity task of its own, so NEW_TASK is needed to start an
            // activity from its Context.
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // starts the activity in a new task
            this.intent.putExtra("Name", name);
            this.intent.putExtra("Number", numb);
            // "uiselect" and "screen" are used only to choose the screen and are not passed on.
            this.intent.putExtra("image", ima);
            this.intent.putExtra("option", option);
            this.intent.putExtra("voice", voice);
            this.intent.putExtra("talk", talkt);
            this.intent.putExtra("ring", ring);
            this.intent.putExtra("vibr", vibrate);
            Log.d("Receivering", vibrate);
            context.startActivity(this.intent);
        }

    }
}
