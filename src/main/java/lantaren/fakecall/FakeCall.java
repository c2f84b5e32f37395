/*
 * Lets the user set up a simulated incoming call: caller name and number, with suggestions from
 * the device contacts, plus photo, ringtone, voice recording or talk time, and vibration, each
 * saved in the "MyPref" shared preferences. onCreate resets every preference to its default and
 * routes taps on the settings views to onClick, which dispatches by view id. Option dialogs hand
 * their picked row to applyOptionSelection when they are dismissed. System pickers answer through
 * onActivityResult under request codes 1, 2 and 20. The next button saves name and number and
 * opens the schedule activity, and a loaded interstitial ad is shown before each tap is handled.
 */
package lantaren.fakecall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FakeCall extends Activity implements View.OnClickListener {

    List<String> contactNames = new ArrayList<>();
    AutoCompleteTextView nameInput;
    EditText editTextNumber;
    Button nextButton;
    LinearLayout image;
    TextView ringtone;
    TextView phone;
    TextView voice;
    TextView talktime,vibration;
    /**
     * Text form of the ringtone URI last returned by the picker; the same string is written under
     * "ring".
     */
    String ringtoneUri;
    String pickedAudioPath;
    ArrayAdapter<String> adapter;
    /**
     * Re-fetched with prefs.edit() before each group of writes; each group ends in commit(), which
     * writes synchronously.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * The "MyPref" preferences, assigned in onCreate; every handler here reads or writes settings
     * through it, so none of them may run before onCreate has set it.
     */
    SharedPreferences prefs;
    /**
     * Marker stored for every text setting that has not been chosen yet; the image result compares
     * against it.
     */
    String defaultValue = "exit";
    OptionDialog dialog;
    int openDialogKind;
    /**
     * Holds the recorder from recordVoice until start() fails or the save or cancel button
     * releases it and sets it back to null.
     */
    MediaRecorder recorder;
    /**
     * Created in onCreate; the image result reads "image" back through its prefs field and keeps
     * the value in its image field.
     */
    CallData helper;
    /**
     * Reloaded by its listener each time it is closed; handlers show it only when isLoaded()
     * reports a ready ad.
     */
    InterstitialAd interstitial;
    /**
     * Path of the current recording, built in recordVoice as the external-storage root plus
     * voices/<millis>.amr.
     */
    String audioPath;

    /**
     * Returns the display name of every row in the contacts provider, duplicates included. A null
     * cursor yields an empty list, and a NullPointerException in the loop is logged while the
     * names read so far are still returned.
     */
    private List<String> loadContactNames() {
        List<String> contacts = new ArrayList<>();
        try {
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    String name = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));
                    contacts.add(name);
                }
                cursor.close();
            }
        }catch (NullPointerException e){
            Log.e("getAllContactNames()",e.getMessage());
        }
        return contacts;
    }
    /**
     * Records the open option dialog and its kind (1 voice, 2 ringtone, 3 vibration); nothing
     * reads them at present.
     */
    private void setDialog(OptionDialog optionDialog, int kind) {
        dialog = optionDialog;
        openDialogKind = kind;

    }

    /**
     * Shows a non-cancelable dialog with a running chronometer and the recording's name, and
     * records microphone audio as AMR narrowband into a new file under voices on external storage.
     * The file path is saved under "audio" before recording begins. If start() fails, a toast is
     * shown and no dialog appears; otherwise the save or cancel button stops and releases the
     * recorder.
     */
    private void recordVoice() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.record_voice_dialog, null);
        TextView recordingNameView = (TextView) dialogView.findViewById(R.id.dtv);
        Chronometer time = (Chronometer) dialogView.findViewById(R.id.time);
        // Counting starts from now, so the clock shows time since the dialog was built, which is
        // just before the recorder starts.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
        dialogBuilder.setView(dialogView);
        // With the back key and outside taps unable to close it, recording can only end through
        // save or cancel, the two paths that stop and release the recorder.
        dialogBuilder.setCancelable(false);


        recorder = new MediaRecorder();

        audioPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // mkdir creates only the single voices level below the storage root.
        File fileDirectory = new File(audioPath + File.separator + "voices");
        if (!fileDirectory.exists()) {
            fileDirectory.mkdir();
        }

        // The name is the current time in milliseconds, so a value such as 1234567890123 gives
        // <root>/voices/1234567890123.amr; each recording gets its own file unless two start
        // within the same millisecond.
        final String recordingName = String.valueOf(System.currentTimeMillis());
        audioPath = audioPath + File.separator + "voices/" + recordingName + ".amr";

        recordingNameView.setText(recordingName);

        // Use SharedPreferences.Editor to save values.
        prefsEditor = prefs.edit();

// Saving back into SharedPreferences through SharedPreferences.Editor.
        prefsEditor.putString("audio", audioPath);

// Commit the edits.
        prefsEditor.commit();


        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, all before prepare().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(audioPath);
        // The same path and MIME type arrays are reused by the save button's second scan.
        String[] pathsToScan = {audioPath};
        String[] mimeTypesToScan = {"audio/amr"};
        // Asks the media scanner to index the file now; at this point the recording has not been
        // written yet, so "save" asks again once it is.
        MediaScannerConnection.scanFile(this.getApplicationContext(), pathsToScan, mimeTypesToScan,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }


                });
        try {
            // Failures of prepare() are only logged; whether recording goes ahead is decided by
            // start() below.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        }


        // start() throws IllegalStateException when prepare() failed above; the recorder is then
        // released and the user told, and no recording dialog is shown.
        try {
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Recording could not start", Toast.LENGTH_SHORT).show();
            return;
        }


        // Stopping finishes writing the AMR file, and the rescan that follows lets the media store
        // index the finished recording.
        dialogBuilder.setPositiveButton("save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                // A RuntimeException from stop(), which MediaRecorder throws when almost nothing
                // was recorded, is caught here, and the recorder is still released.
                try {
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                } catch (RuntimeException r) {
                    r.printStackTrace();
                    recorder.release();
                    recorder = null;
                }
                MediaScannerConnection.scanFile(getApplicationContext(), pathsToScan, mimeTypesToScan, null);
            }
        });

        // Cancel stops and releases the recorder but leaves the file on disk and the "audio"
        // preference pointing at it.
        dialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (recorder != null) {
                    try {
                        // A failing stop() is only logged so that release() below still runs.
                        recorder.stop();
                    } catch (RuntimeException r) {
                        r.printStackTrace();
                    }
                    recorder.release();
                    recorder = null;
                }
            }
        });

        // Reached only after start() succeeded, so an open dialog means a live recording.
        dialogBuilder.show();


    }


    /**
     * Builds a default ad request and loads it into the interstitial; called once from onCreate
     * and again from onAdClosed.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }
    /**
     * Acts on the row picked in an option dialog. dialogKind 1 is voice (0 pick a saved
     * recording, 2 record a new one), 2 is ringtone (0 pick, 1 default), 3 is vibration (0 on, 1
     * off). Any other value does nothing.
     */
    public final void applyOptionSelection(int selection, int dialogKind) {
        if(dialogKind == 1){
            switch (selection) {
                case 0:
                    // From API 23 storage access is granted at run time, so the saved-recordings
                    // list opens only once READ_EXTERNAL_STORAGE is held; below 23 the
                    // install-time permission is enough.
                    if (Build.VERSION.SDK_INT >= 23){
                        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(FakeCall.this, listActivity.class);

                            // Request code 2 routes the chosen file path back to onActivityResult,
                            // which saves it under "audio".
                            startActivityForResult(intent, 2);
                            break;
                        } else {
                            // The toast appears only when the system reports that the user
                            // declined before; the permission request follows in either case.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                            }
                            // The request uses code 0, and this pass ends without opening the
                            // list.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                        }
                    }else{
                        Intent intent = new Intent(FakeCall.this, listActivity.class);

                        startActivityForResult(intent, 2);
                    }
                    break;
                // There is no case 1, so that row of the voice dialog does nothing.
                case 2:
                    if (Build.VERSION.SDK_INT >= 23){
                        // The recording is written to external storage, so that is needed too.
                        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.RECORD_AUDIO);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            recordVoice();
                            break;
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.RECORD_AUDIO)) {
                                Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }else{


                        recordVoice();
                    }
                    break;
            }

        }else if(dialogKind == 2){
            // For ringtones, a picked sound arrives later in onActivityResult under request code
            // 1, while the default choice is committed here at once.
            prefsEditor = prefs.edit();
            switch (selection) {
                case 0:


                    if (Build.VERSION.SDK_INT >= 23){
                        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "CHOOSE RINGTONE SOUND");
                            // A null existing URI opens the picker with nothing preselected.
                            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                            startActivityForResult(intent, 1);
                            break;
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }else{
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "CHOOSE NOTIFICATION SOUND");
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                        startActivityForResult(intent, 1);
                    }
                    break;


                case 1:
                    // Stores the system default-ringtone URI, the same value onCreate writes as
                    // the starting "ring".
                    Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    prefsEditor.putString("ring", defaultRingtoneUri.toString());
                    prefsEditor.commit();
                    break;
            }

        }else if(dialogKind == 3){
            // Vibration is kept as the strings "on" or "off" under "vibr", the same strings
            // onCreate uses, starting from "off".
            prefsEditor = prefs.edit();
            switch (selection) {
                case 0:
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("vibr", "on");

                    // Commit the edits.
                    prefsEditor.commit();
                    break;
                case 1:
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("vibr", "off");
                    // Commit the edits.
                    prefsEditor.commit();
                    break;
            }

        }
    }
    /**
     * Handles the picker results by request code: 1 is the ringtone picker, 2 the saved-recording
     * list and 20 the image picker. A result other than RESULT_OK, or any other code, changes
     * nothing.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked URI leaves "ring" at its earlier value.
            if (uri != null) {
                ringtoneUri = uri.toString();
                Ringtone ring = RingtoneManager.getRingtone(this, uri);
                String ringtoneTitle = ring.getTitle(this);
                prefsEditor = prefs.edit();
                Log.d("mainActiivity", ringtoneUri);
                prefsEditor.putString("ring", ringtoneUri);
                prefsEditor.commit();

            }

        } else if (resultCode == RESULT_OK && requestCode == 2) {   // result from listActivity
            // listActivity sends the chosen path in the "Message" extra.
            pickedAudioPath = data.getStringExtra("Message");
            Log.d("Message", pickedAudioPath);

// Use SharedPreferences.Editor to save values.
            prefsEditor = prefs.edit();

// Saving back into SharedPreferences through SharedPreferences.Editor.
            prefsEditor.putString("audio", pickedAudioPath);
            // Option 0 records that a recording was picked; the talk-time dialog writes 1 instead,
            // so whichever of the two was chosen last wins.
            prefsEditor.putInt("option", 0);
// Commit the edits.
            prefsEditor.commit();

        } else if (resultCode == RESULT_OK && requestCode == 20) {
            Uri selectedImage = data.getData();

            prefsEditor = prefs.edit();
            // String.valueOf turns a missing URI into the text "null", which is then stored as is.
            prefsEditor.putString("image", String.valueOf(selectedImage));
            prefsEditor.commit();
            // The saved value is read back through helper and shown in image1 unless it equals the
            // "exit" marker.
            if (!String.valueOf(selectedImage).equals("exit")) {
                ImageView imageView = (ImageView) findViewById(R.id.image1);
                helper.image = helper.prefs.getString("image", null);
                Uri uri = Uri.parse(helper.image);
                if (!helper.image.equals("exit")) {
                    imageView.setImageURI(uri);
                }
            }


        }

    }


    @Override
    public void onClick(View src) {


        // Every branch first shows the interstitial if one is ready, then performs the action for
        // the tapped view; ids not listed are ignored.
        switch (src.getId()) {

            case R.id.image:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                // Picks from the internal media store's images; the extras ask for a square 256 by
                // 256 crop returned with the result, and request code 20 routes it to
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI);

                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("scale", true);
                intent.putExtra("outputX", 256);
                intent.putExtra("outputY", 256);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 20);
                break;

            case R.id.ringtone:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                // The constructor's second argument and the kind passed to applyOptionSelection
                // are both 2, so the dialog's rows map to the ringtone cases.
                final OptionDialog ringtoneDialog = new OptionDialog(this, 2);
                setDialog(ringtoneDialog, 2);
                ringtoneDialog.show();
                // The action runs only once the dialog has closed, using whatever its selection
                // field holds at that moment.
                ringtoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        applyOptionSelection(ringtoneDialog.selection, 2);
                    }
                });
                break;

            case R.id.voice:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                // Kind 1 ties this dialog's rows to the voice cases.
                final OptionDialog voiceDialog = new OptionDialog(this, 1);

                setDialog(voiceDialog, 1);
                voiceDialog.show();

                voiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        applyOptionSelection(voiceDialog.selection, 1);

                    }
                });
                break;

            case R.id.phone:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                // Opens Main2Activity with no extras and no result expected.
                Intent intent2 = new Intent(this, Main2Activity.class);
                startActivity(intent2);
                break;

            case R.id.Vibration:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                // Kind 3 ties this dialog's rows to vibration on and off.
                final OptionDialog vibrationDialog = new OptionDialog(this, 3);
                setDialog(vibrationDialog, 3);
                vibrationDialog.show();
                vibrationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        applyOptionSelection(vibrationDialog.selection, 3);

                    }
                });
                break;

            case R.id.talktime:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                // items and talkMillis must stay the same length and order; the tapped index picks
                // from both, for example 1 gives "30s" and 30000.
                final String[] items = {"15s", "30s", "60s", "120s"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Talk Time");

                // talk time in milliseconds, matching the labels above
                final int talkMillis[] = {15000,30000,60000, 120000};
                DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        Toast.makeText(FakeCall.this, items[item], Toast.LENGTH_LONG).show();
                        prefsEditor = prefs.edit();
                        // Stores milliseconds, so tapping "60s" saves 60000 under "talk".
                        prefsEditor.putInt("talk", talkMillis[item]);
                        // Option 1 marks talk time as the latest choice, replacing the 0 that a
                        // picked recording writes.
                        prefsEditor.putInt("option", 1);
                        prefsEditor.commit();
                    }
                };
                builder.setItems(items, itemListener);
                builder.setNegativeButton("Cancel", null);
                builder.show();
                Log.d("tak", "tak");
                break;

            case R.id.button2:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                // Only empty text blocks the next step; a name or number made of spaces passes and
                // is saved as typed.
                if (!nameInput.getText().toString().equals("") && !editTextNumber.getText().toString().equals("")) {
                    //put values to shared preferences
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("name", nameInput.getText().toString());
                    prefsEditor.putString("number", editTextNumber.getText().toString());

                    prefsEditor.commit();


                    // Name and number are committed before schedule starts.
                    Intent intent1 = new Intent(this, schedule.class);
                    startActivity(intent1);
                } else {

                    Toast.makeText(this, "You must enter both name and number", Toast.LENGTH_SHORT).show();

                }
                break;


        }


    }


    /**
     * The order matters: views and ads are set up and contacts loaded if allowed, then the
     * preferences are reset to defaults before any click listener that writes them is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_call);
        nameInput = (AutoCompleteTextView) findViewById(R.id.name);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());




        // Reloading on close keeps an ad ready for the next tap; requestAd below loads the first
        // one.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // load the next interstitial once the current one is closed
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();

            }
        });



        requestAd();




        // Contact names feed the name box's suggestions only when READ_CONTACTS is held; otherwise
        // the permission is requested and the box gets no adapter in this instance.
        if (Build.VERSION.SDK_INT >= 23) {

            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_CONTACTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loadContactNames());
                nameInput.setAdapter(adapter);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {
                    Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS}, 0);
            }

        } else {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loadContactNames());
            nameInput.setAdapter(adapter);
        }

        helper = new CallData(getApplicationContext(), this);
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);


        // MODE_PRIVATE keeps the file to this app, and its other classes can open the same file by
        // the name "MyPref".
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // Each creation of the activity overwrites every key with its default, so settings from an
        // earlier instance do not carry over: strings become "exit", talk and uiselect 0, vibr
        // "off", and ring the default ringtone.
        prefsEditor = prefs.edit();             //Creating an editor

        prefsEditor.putString("name", defaultValue);    //Storing data
        prefsEditor.putString("number", defaultValue);
        // Option starts at 6, the same fallback FakeCallReceiver uses when the extra is absent.
        prefsEditor.putInt("option", 6);
        prefsEditor.putString("image", defaultValue);
        prefsEditor.putString("ring", defaultRingtoneUri.toString());
        prefsEditor.putString("voice", defaultValue);
        prefsEditor.putInt("talk", 0);
        prefsEditor.putInt("uiselect", 0);
        prefsEditor.putString("screen", defaultValue);
        prefsEditor.putString("vibr", "off");
        prefsEditor.putString("audio",defaultValue);
        prefsEditor.commit();                            //Commit


        // The settings views all route to onClick, which tells them apart by id.
        image = (LinearLayout) findViewById(R.id.image);
        image.setOnClickListener(FakeCall.this);

        nextButton = (Button) findViewById(R.id.button2);
        nextButton.setOnClickListener(FakeCall.this);

        editTextNumber = (EditText) findViewById(R.id.number);

        ringtone = (TextView) findViewById(R.id.ringtone);
        ringtone.setOnClickListener(FakeCall.this);

        phone = (TextView) findViewById(R.id.phone);
        phone.setOnClickListener(FakeCall.this);

        voice = (TextView) findViewById(R.id.voice);
        voice.setOnClickListener(this);

        talktime = (TextView) findViewById(R.id.talktime);
        talktime.setOnClickListener(this);

        vibration = (TextView) findViewById(R.id.Vibration);
        vibration.setOnClickListener(this);

        // The listener fires only for a suggestion supplied by adapter, so adapter is set whenever
        // it runs.
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String num = null;

                // look up the first phone number of a contact whose name contains the chosen one
                String where = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
                // The picked name is wrapped in % for a LIKE match, so "Ann" also matches "Anne";
                // a % or _ inside a name acts as a wildcard too.
                String[] params = new String[]{"%" + adapter.getItem(position).toString() + "%"};
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection, where, params, null);

                // Only the first matching row is used; with no row, num stays null and the field
                // shows "Unsaved".
                if (cur.moveToFirst()) {
                    num = cur.getString(0);
                }
                cur.close();

                editTextNumber.setText(num == null ? "Unsaved" : num);
            }
        });

    }
}
