/*
 * Turns a broadcast that carries the call details as extras into the launch of a call-screen
 * activity. The "screen" text is matched in order against "Samsung", "Android" and "Mi", and
 * within the first two branches the "uiselect" index picks one screen class; text that matches
 * none of them opens mar. The name, number, image, option, voice, talk, ring and vibr extras are
 * copied onto the new intent, which starts in a new task.
 */
package lantaren.fakecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FakeCallReceiver extends BroadcastReceiver {

    /**
     * Chosen in onReceive, after which the call details are copied onto it.
     */
    Intent screenIntent;

    /**
     * Stays 0 unless the Android style with index 5 is chosen. 5 means no screen is opened;
     * nothing here sets it to 7.
     */
    int noScreenIndex=0;

    @Override
    public void onReceive(Context context, Intent intent) {

        String name = intent.getStringExtra("Name");
        String number = intent.getStringExtra("Number");
        String image = intent.getStringExtra("image");
        // Defaults when an extra is missing: option 6, talk 0, uiselect 0.
        int option = intent.getIntExtra("option",6);
        String voice = intent.getStringExtra("voice");
        String ring = intent.getStringExtra("ring");
        int talk = intent.getIntExtra("talk",0);
        int uiSelect = intent.getIntExtra("uiselect",0);
        String screen = intent.getStringExtra("screen");
        Log.d("text",screen);
        String vibrate = intent.getStringExtra("vibr");
        // Order settles overlaps: text containing both "Samsung" and "Android" takes this branch.
        // The checks are case-sensitive, so "samsung" skips all three tests and opens mar.
        if (screen.contains("Samsung")){
            // Indices 0 to 7 each map to one class, sa through sh in order.
            if(uiSelect == 0){
                screenIntent = new Intent(context.getApplicationContext(), sa.class);

            }else if(uiSelect==1){
                screenIntent = new Intent(context.getApplicationContext(), sb.class);

            }else if(uiSelect==2){
                screenIntent = new Intent(context.getApplicationContext(), sc.class);

            }
            else if(uiSelect==3){
                screenIntent = new Intent(context.getApplicationContext(), sd.class);

            }else if(uiSelect==4){
                screenIntent = new Intent(context.getApplicationContext(), se.class);

            }else if (uiSelect==5){
                screenIntent = new Intent(context.getApplicationContext(), sf.class);
            }
            else if(uiSelect==6){
                screenIntent = new Intent(context.getApplicationContext(), sg.class);

            }
            else if(uiSelect==7){
                screenIntent = new Intent(context.getApplicationContext(), sh.class);

            }
        }
        else if (screen.contains("Android")){
            // Indices 0 to 6 are handled here; 5 opens nothing and only sets noScreenIndex.
            if(uiSelect == 0){
                screenIntent = new Intent(context.getApplicationContext(), ginger.class);

            }else if(uiSelect==1){
                screenIntent = new Intent(context.getApplicationContext(), orginger.class);

            }else if(uiSelect==2){
                screenIntent = new Intent(context.getApplicationContext(), ice.class);
            }
            else if(uiSelect==3){
                screenIntent = new Intent(context.getApplicationContext(), jelly.class);
            }else if(uiSelect==4){
                screenIntent = new Intent(context.getApplicationContext(), kit.class);
            }else if(uiSelect==5){
                noScreenIndex=5;

            }
            else if(uiSelect==6){
                screenIntent = new Intent(context.getApplicationContext(), mar.class);
            }
        }
        else if(screen.contains("Mi")){
            screenIntent = new Intent(context.getApplicationContext(), xi.class);
        }else {
            screenIntent = new Intent(context.getApplicationContext(), mar.class);

        }

        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an activity,
        // and starting an activity from such a context needs a new task.
        if (noScreenIndex != 5 && noScreenIndex != 7) {
            screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // starts the activity in a new task
            // uiselect and screen are not forwarded, since they only choose the class.
            screenIntent.putExtra("Name", name);
            screenIntent.putExtra("Number", number);
            screenIntent.putExtra("image", image);
            screenIntent.putExtra("option", option);
            screenIntent.putExtra("voice", voice);
            screenIntent.putExtra("talk", talk);
            screenIntent.putExtra("ring", ring);
            screenIntent.putExtra("vibr", vibrate);
            Log.d("Receivering", vibrate);
            context.startActivity(screenIntent);
        }

    }
}
