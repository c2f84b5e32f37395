/*
 * Activity that composes one SMS and inserts it into a chosen folder of the device's SMS store.
 * onCreate binds the views, loads ads, offers contact names as suggestions and records which app
 * holds the default SMS role. The time picker stores an hour and minute, and the option dialog
 * stores the folder name. The send button checks permission and, from API 19, the default SMS
 * role: if this app lacks the role it asks for it and inserts from onActivityResult once the role
 * is granted; otherwise it calls insertMessage directly. After an insert on API 19 and later, it
 * asks to hand the role back to the saved package.
 */
package lantaren.fakecall;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FakeSms extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Package that held the default SMS role at creation on API 19 and later, and null below that;
     * restoreDefaultSmsApp offers the role back to it.
     */
    String defaultSmsPackage;
    /**
     * Set to this activity in onCreate; used for the default-package lookups and to start the
     * restore prompt.
     */
    Context context;

    EditText numberInput;
    EditText messageInput;
    EditText timeInput;
    AutoCompleteTextView nameInput;
    ArrayAdapter<String> contactAdapter;
    /*ad*/
    com.google.android.gms.ads.InterstitialAd adInterstitial;

    /**
     * Replaced on each insertMessage call to build the message timestamp.
     */
    java.util.Calendar calendar;
    /**
     * Folder name compared in insertMessage. It starts as InBox and is replaced by one of the
     * option dialog's labels, so those labels must stay equal to the names compared there.
     */
    String messageFolder = "InBox";
    Button optionButton, sendButton;


    /**
     * Current time, captured when the picker opens and used as its starting values.
     */
    private int defaultHour;
    private int defaultMinute;
    /**
     * Chosen time, 0 and 0 until the picker is used, which dates the message at 00:00 today.
     */
    private int pickedHour;
    private int pickedMinute;

    /**
     * Collects the DISPLAY_NAME of every row the contacts provider returns, duplicates included. A
     * null cursor gives an empty list, and a NullPointerException is logged while the names
     * gathered so far are returned.
     */
    private List<String> loadContactNames() {
        List<String> contacts = new ArrayList<String>();
        try {
            ContentResolver cr = getContentResolver();


            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contacts.add(name);
                }
                cur.close();
            }
        } catch (NullPointerException ex) {
            Log.e("getAllContactNames()", ex.getMessage());
        }
        return contacts;
    }

    /**
     * Dispatches by comparing the clicked view by reference: the time field opens a picker, the
     * send button leads to insertMessage either directly or through the role prompt, and the
     * option button opens the folder chooser.
     */
    @Override
    public void onClick(View v) {
        if (v == timeInput) {
            // The permission check only decides whether it is asked for; the picker starts at the
            // current time either way.
            if (Build.VERSION.SDK_INT >= 23) {
                //check for permission
                int hasReadCalendarPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR);
                if (hasReadCalendarPermission == PackageManager.PERMISSION_GRANTED) {
                    // Process to get Current Time
                    final Calendar c = Calendar.getInstance();
                    defaultHour = c.get(Calendar.HOUR_OF_DAY);
                    defaultMinute = c.get(Calendar.MINUTE);
                } else {
                    final Calendar c = Calendar.getInstance();
                    defaultHour = c.get(Calendar.HOUR_OF_DAY);
                    defaultMinute = c.get(Calendar.MINUTE);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR)) {
                        Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                    }
                    // Asking for READ_CALENDAR does not hold up the picker, which opens right
                    // after on the same click.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 0);
                }
            } else {
                // Process to get Current Time
                final Calendar c = Calendar.getInstance();
                defaultHour = c.get(Calendar.HOUR_OF_DAY);
                defaultMinute = c.get(Calendar.MINUTE);
            }


            // Launch Time Picker Dialog
            TimePickerDialog tpd = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Display Selected time in text box
                            pickedHour = hourOfDay;
                            pickedMinute = minute;
                            // hourOfDay is 0 to 23, so 9 PM arrives as 21 even though the dialog
                            // shows a 12-hour clock; minutes are shown unpadded, so 21:05 appears
                            // as 21:5.
                            timeInput.setText(hourOfDay + ":" + minute);
                        }
                    }, defaultHour, defaultMinute, false);
            tpd.show();
        } else if (v == sendButton) {
            /*Ad*/
            if (adInterstitial.isLoaded()) {
                // Shown only when a load has finished; the send logic below runs whether or not an
                // ad appears.
                adInterstitial.show();
            }
            if (Build.VERSION.SDK_INT >= 23) {
                //check for android mashmellow permission
                int hasSendSmsPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.SEND_SMS);
                if (hasSendSmsPermission == PackageManager.PERMISSION_GRANTED) {
                    // Inside the API 23 branch this check always passes, so the insert here runs
                    // at once when this app already holds the role, else through onActivityResult.
                    if (Build.VERSION.SDK_INT >= 19) {
                        // From API 19 only the default SMS app can write to the SMS provider, so
                        // the role is checked before inserting.
                        boolean isDefaultSmsApp = getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
                        if (!isDefaultSmsApp) {

                            Intent intent = new Intent(
                                    Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);

                            intent.putExtra(
                                    Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                                    context.getPackageName());

                            // Opens the system prompt asking the user to make this app the default
                            // SMS app; request code 1 is what onActivityResult checks before
                            // inserting.
                            this.startActivityForResult(intent, 1);
                        } else {
                            insertMessage();
                        }
                    } else {
                        insertMessage();
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
                        Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                    }
                    // Without SEND_SMS this tap only asks for the permission and inserts nothing.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 0);
                }
            } else {
                // Below API 23 no runtime check is made, but the same role check applies from API
                // 19.
                if (Build.VERSION.SDK_INT >= 19) {
                    boolean isDefaultSmsApp = getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
                    if (!isDefaultSmsApp) {

                        Intent intent = new Intent(
                                Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);

                        intent.putExtra(
                                Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                                context.getPackageName());

                        this.startActivityForResult(intent, 1);
                    } else {
                        insertMessage();
                    }
                } else {
                    // Before API 19 there is no default-role rule, so the insert runs at once.
                    insertMessage();
                }
            }
        } else if (v == optionButton) {
            /*Ad*/
            if (adInterstitial.isLoaded()) {
                adInterstitial.show();
            }
            // These labels are stored as the folder name, so they must match the strings
            // insertMessage compares.
            final String[] mOptions = {"InBox", "OutBox", "Draft", "Sent"};
            AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
            mDialog.setTitle("Select The Option");
            mDialog.setSingleChoiceItems(mOptions, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Sets messageFolder as soon as an item is tapped; Ok and Cancel below only
                    // dismiss the dialog.
                    switch (id) {
                        case 0:
                            try {
                                messageFolder = mOptions[0];
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                messageFolder = mOptions[1];
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                messageFolder = mOptions[2];
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                messageFolder = mOptions[3];
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            mDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
            mDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
            mDialog.create().show();

        }

    }

    /**
     * Builds the message row from the fields and inserts it into the folder named by
     * messageFolder. The timestamp is today's date in the default zone at pickedHour:pickedMinute
     * with seconds set to zero; for example, 21 and 5 give 21:05:00 today.
     */
    private void insertMessage() {
        calendar = java.util.Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(java.util.Calendar.HOUR_OF_DAY, pickedHour);
        calendar.set(java.util.Calendar.MINUTE, pickedMinute);
        // Milliseconds are left as they were in the current time.
        calendar.set(java.util.Calendar.SECOND, 0);

        ContentValues smsValues = new ContentValues();
        // The address is the number field's text, or the name field's when no number is given.
        smsValues.put(Telephony.Sms.ADDRESS, numberInput.getText().length() > 0 ? numberInput.getText().toString() : nameInput.getText().toString());
        smsValues.put(Telephony.Sms.DATE, calendar.getTimeInMillis());
        smsValues.put(Telephony.Sms.BODY, messageInput.getText().toString());

        // From API 19 the Telephony folder URIs are used, and each insert is followed by
        // restoreDefaultSmsApp instead of a toast. Earlier versions insert through literal
        // provider paths and show a toast.
        if (Build.VERSION.SDK_INT >= 19) {
            if (messageFolder.equals("InBox")) {
                getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, smsValues);
                restoreDefaultSmsApp();
            } else if (messageFolder.equals("OutBox")) {
                getContentResolver().insert(Telephony.Sms.Outbox.CONTENT_URI, smsValues);
                restoreDefaultSmsApp();
            } else if (messageFolder.equals("Draft")) {
                getContentResolver().insert(Telephony.Sms.Draft.CONTENT_URI, smsValues);
                restoreDefaultSmsApp();
            } else if (messageFolder.equals("Sent")) {
                getContentResolver().insert(Telephony.Sms.Sent.CONTENT_URI, smsValues);
                restoreDefaultSmsApp();
            }
        } else {
            if (messageFolder.equals("InBox")) {
                getContentResolver().insert(Uri.parse("content://sms/inbox"), smsValues);
                Toast.makeText(FakeSms.this, "Message Created Successfully..!!", Toast.LENGTH_SHORT).show();
            } else if (messageFolder.equals("OutBox")) {
                getContentResolver().insert(Uri.parse("content://sms/outbox"), smsValues);
                Toast.makeText(FakeSms.this, "Message Created Successfully..!!", Toast.LENGTH_SHORT).show();
            } else if (messageFolder.equals("Draft")) {
                getContentResolver().insert(Uri.parse("content://sms/draft"), smsValues);
                Toast.makeText(FakeSms.this, "Message Created Successfully..!!", Toast.LENGTH_SHORT).show();
            } else if (messageFolder.equals("Sent")) {
                getContentResolver().insert(Uri.parse("content://sms/sent"), smsValues);
                Toast.makeText(FakeSms.this, "Message Created Successfully..!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Asks to give the default SMS role back to the app that held it at start
    private void restoreDefaultSmsApp() {
        // Fires ACTION_CHANGE_DEFAULT with the saved package, which brings up the system prompt;
        // the user decides whether the role moves back. It is started without a result, so nothing
        // here waits for the answer.
        Intent intent = new Intent(
                Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);

        intent.putExtra(
                Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultSmsPackage);

        context.startActivity(intent);
    }

    /**
     * Acts only on RESULT_OK for request code 1 from the role prompt, and inserts only if this app
     * is now the default SMS package.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String myPackageName = getPackageName();
            if (Telephony.Sms.getDefaultSmsPackage(context).equals(myPackageName)) {
                insertMessage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fakesms);


        //Ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Ad2
        adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadAd();
            }
        });
        // First interstitial load; later loads come from onAdClosed.
        loadAd();
        // Must be set before the default-package lookup below and before any click reaches
        // onClick, since both use it.
        context = this;
        nameInput = (AutoCompleteTextView) findViewById(R.id.name);
        // On API 23 and later the names load only if READ_CONTACTS is already granted; otherwise
        // the permission is requested and there are no suggestions during this creation.
        if (Build.VERSION.SDK_INT >= 23) {
            //Check for permission
            int hasReadContactPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
            if (hasReadContactPermission == PackageManager.PERMISSION_GRANTED) {
                contactAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadContactNames());
                nameInput.setAdapter(contactAdapter);
            }else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
            }
        } else {
            contactAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadContactNames());
            nameInput.setAdapter(contactAdapter);
        }
        numberInput = (EditText) findViewById(R.id.number);
        messageInput = (EditText) findViewById(R.id.message);
        timeInput = (EditText) findViewById(R.id.time);
        optionButton = (Button) findViewById(R.id.button1);
        sendButton = (Button) findViewById(R.id.button2);
        timeInput.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        // Saved before any role change, so restoreDefaultSmsApp can offer the role back to this
        // package.
        if (Build.VERSION.SDK_INT >= 19) {
            defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        }

        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The LIKE pattern with % on both sides matches any phone row whose display name
                // contains the chosen text; only the first row's number is read.
                String where = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
                String[] whereArgs = new String[]{"%" + contactAdapter.getItem(position).toString() + "%"};
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};

                String num = null;
                Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, where, whereArgs, null);
                if (c.moveToFirst()) {
                    num = c.getString(0);
                }
                c.close();
                // With no matching phone row, the number field shows Unsaved.
                num = num == null ? "Unsaved" : num;
                numberInput.setText(num);
            }
        });
    }

    /**
     * Starts a fresh interstitial load with a new request; it is called at creation and after each
     * ad closes.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adInterstitial.loadAd(adRequest);
    }

}
