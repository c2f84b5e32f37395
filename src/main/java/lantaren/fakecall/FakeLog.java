/*
 * Activity that lets the user compose one call-log entry by hand and insert it into the device
 * call log. onCreate binds the inputs, loads ads, fills the name field's suggestions from contacts
 * and routes clicks on the date, time, type and add controls to onClick. The date and time pickers
 * store their choices in the picked* fields, and the type dialog stores callType. The add branch
 * joins those fields into a text date, parses it to milliseconds and writes the row through the
 * call-log content provider. Choosing a suggested name looks up a phone number for it and fills
 * the number field.
 */
package lantaren.fakecall;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FakeLog extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {


    /**
     * Views bound in onCreate and compared or read in onClick, so they are null until onCreate has
     * run.
     */
    EditText numberInput;
    EditText dateInput;
    EditText timeInput;
    EditText durationInput;
    AutoCompleteTextView nameInput;
    /**
     * Built only when contacts could be read during creation; the name-selection listener reads
     * the chosen item from it to look up a number.
     */
    ArrayAdapter<String> contactAdapter;
    /*ad*/
    com.google.android.gms.ads.InterstitialAd adInterstitial;

    /**
     * Both hold the parsed entry time in epoch milliseconds; dateMillis is the value written to
     * the DATE column.
     */
    Long dateMillis;
    long timeMillis;
    /**
     * Text form of the picked date and time that the add branch builds and then parses with
     * SimpleDateFormat.
     */
    String dateText;

    /**
     * Value written to the TYPE column; stays incoming until an item in the type dialog is tapped.
     */
    int callType = CallLog.Calls.INCOMING_TYPE;
    /**
     * Current date and time, captured just before a picker opens and used as the picker's starting
     * values.
     */
    private int defaultYear;
    private int defaultMonth;
    private int defaultDay;
    private int defaultHour;
    private int defaultMinute;
    /**
     * Values reported by the pickers, all 0 until a picker reports a choice; pickedMonth is
     * one-based, unlike the picker's own month.
     */
    int pickedHour;
    int pickedMinute;
    int pickedYear;
    int pickedMonth;
    int pickedDay;

    /**
     * Returns the display name of every row the contacts provider returns, in cursor order, with
     * duplicates kept. A null cursor yields an empty list, and a NullPointerException while
     * reading is logged and the names gathered so far are returned.
     */
    private List<String> loadContactNames() {
        List<String> contacts = new ArrayList<>();
        try {
            ContentResolver cr = getContentResolver();


            // A null projection asks for all columns, though only DISPLAY_NAME is read from each
            // row.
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
     * Found in onCreate and compared by reference in onClick to choose the branch.
     */
    Button optionButton, addButton;

    /**
     * Dispatches by comparing the clicked view by reference against the fields set in onCreate:
     * the date and time fields open pickers, the option button opens the type chooser, and the add
     * button validates the inputs, builds the row and inserts it.
     */
    @Override
    public void onClick(View v) {
        if (v == dateInput) {

            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            defaultYear = c.get(Calendar.YEAR);
            defaultMonth = c.get(Calendar.MONTH);
            defaultDay = c.get(Calendar.DAY_OF_MONTH);


            // Launch Date Pic Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in text box
                            dateInput.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            // The picker's month is zero-based, so March arrives as 2 and is
                            // stored and shown as 3, which is the form the MM pattern expects.
                            pickedDay = dayOfMonth;
                            pickedMonth = monthOfYear + 1;
                            pickedYear = year;
                        }
                    }, defaultYear, defaultMonth, defaultDay);
            dpd.show();

        } else if (v == timeInput) {
            // Process to get Current Time
            final Calendar c = Calendar.getInstance();
            defaultHour = c.get(Calendar.HOUR_OF_DAY);
            defaultMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog tpd = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Display Selected time in text box
                            timeInput.setText(hourOfDay + ":" + minute);
                            // hourOfDay is 0 to 23 even though the dialog shows a 12-hour clock
                            // (the false argument below), so 9 PM arrives as 21.
                            pickedHour = hourOfDay;
                            pickedMinute = minute;
                        }
                    }, defaultHour, defaultMinute, false);
            tpd.show();
        } else if (v == addButton) {
            /*Ad*/
            if (adInterstitial.isLoaded()) {
                // Shown only once a load has finished; the listener set in onCreate starts the
                // next load when this one closes, and the row is built whether or not an ad
                // appears.
                adInterstitial.show();
            }
            TimeZone tz = TimeZone.getDefault();
            // Each part carries its own trailing separator; for month 3, day 7 and 9:05 the parts
            // so far read "3 7 9: 5: 24 ", followed by the short zone name and the year.
            String ay = pickedMonth + " ";
            String gun = pickedDay + " ";
            String saat = pickedHour + ": ";
            String dakika = pickedMinute + ": ";
            String sSecond = "24 ";

            // Short standard-time name of the default zone (false leaves out daylight time),
            // filling the z letter of the pattern.
            String sTimezone = tz.getDisplayName(false, TimeZone.SHORT) + " ";
            String sYear = pickedYear + "";

            // Joins the picked month, day, hour and minute, a fixed 24 seconds, the short zone
            // name and the year in the order of the "MM dd HH:mm:ss z yyyy" pattern below.
            dateText = ay + gun + saat + dakika + sSecond + sTimezone + sYear;

            // if name number date duration data will enter properly
            if (nameInput.getText().toString().equals("") || numberInput.getText().toString().equals("") || dateInput.getText().toString().equals("") || timeInput.getText().toString().equals("") || durationInput.getText().toString().equals("")) {
                // Any empty field stops here with a toast, and nothing is written.
                Toast.makeText(this, "please enter the name,date and number,time", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Parsing uses the default locale, while the zone text appended above sets the
                    // offset of the result.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM dd HH:mm:ss z yyyy");
                    Date date = sdf.parse(dateText);
                    timeMillis = date.getTime();
                    // Both fields get the same epoch milliseconds; only dateMillis goes into the
                    // row.
                    dateMillis = timeMillis;
                    // Date in milliseconds format to insert in android Call Log android provider

                    String logNumber = numberInput.getText().toString(); // Number
                    long logDate = dateMillis;// Date in milliseconds
                    int logType = callType;// 1 for Incoming, 2 for Outgoing, 3 for Missed Call
                    // Parsed after the date, so a failure of either kind leaves the provider
                    // untouched.
                    int callduration = Integer.parseInt(durationInput.getText().toString());

                    ContentValues values = new ContentValues();
                    values.put(CallLog.Calls.NUMBER, logNumber);
                    values.put(CallLog.Calls.DATE, logDate);
                    values.put(CallLog.Calls.DURATION, callduration);
                    values.put(CallLog.Calls.TYPE, logType);
                    // NEW set to 1 marks the entry as not yet seen; the cached name and label are
                    // single spaces, and the cached number type is 0.
                    values.put(CallLog.Calls.NEW, 1);
                    values.put(CallLog.Calls.CACHED_NAME, " ");
                    values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0);
                    values.put(CallLog.Calls.CACHED_NUMBER_LABEL, " ");

                    // From API 23 WRITE_CALL_LOG is a runtime permission, so it is checked on each
                    // tap; older versions insert directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        //check for permisson
                        int hasWriteCallLogPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALL_LOG);
                        if (hasWriteCallLogPermission == PackageManager.PERMISSION_GRANTED) {
                            getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
                            Toast.makeText(this, "Call Log Created Successfully..!!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALL_LOG)) {
                                Toast.makeText(getApplicationContext(), "App requires Phone Call permission.\nPlease allow that in the device settings.", Toast.LENGTH_LONG).show();
                            }
                            // This tap writes nothing; it only asks for the permission, using
                            // request code 0, the same code onCreate uses for contacts.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALL_LOG}, 0);
                        }
                    } else {
                        getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
                        Toast.makeText(this, "Call Log Created Successfully..!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    // A date text the pattern cannot parse only prints the stack trace: no row is
                    // written and no toast appears.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    // A duration that is not a whole number of seconds, or too large, writes no row.
                    Toast.makeText(this, "please enter the duration in whole seconds", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == optionButton) {
            /*Ad*/
            if (adInterstitial.isLoaded()) {
                adInterstitial.show();
            }
            // The array order matches the switch below: 0 is incoming, 1 outgoing and 2 missed.
            final String[] mCallTypes = {"Incoming Call", "Outgoing Call", "Missed Call"};
            android.support.v7.app.AlertDialog.Builder mCallTypesDialog = new android.support.v7.app.AlertDialog.Builder(this);
            mCallTypesDialog.setTitle("Select The Option");
            DialogInterface.OnClickListener typeListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {


                        // Runs on each tap in the list, so callType changes as soon as an item is
                        // tapped; Ok and Cancel only dismiss, so the last tapped type stays in
                        // place.
                        switch (id) {
                            case 0:
                                try {
                                    callType = CallLog.Calls.INCOMING_TYPE;
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                try {
                                    callType = CallLog.Calls.OUTGOING_TYPE;
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    callType = CallLog.Calls.MISSED_TYPE;
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }


                }
            };
            // single-choice list of call types, nothing preselected
            mCallTypesDialog.setSingleChoiceItems(mCallTypes, -1, typeListener);
            mCallTypesDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
            mCallTypesDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
            mCallTypesDialog.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fakelog);

        //Ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the banner ad in the layout; it has no effect on the rest of the screen.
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

        optionButton = (Button) findViewById(R.id.option);
        addButton = (Button) findViewById(R.id.add);
        nameInput = (AutoCompleteTextView) findViewById(R.id.name);

        // On API 23 and later the names load only if READ_CONTACTS is already granted; otherwise
        // the permission is requested and the field has no suggestions during this creation.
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
        dateInput = (EditText) findViewById(R.id.date);
        timeInput = (EditText) findViewById(R.id.time);
        durationInput = (EditText) findViewById(R.id.duration);

        optionButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);

        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The LIKE pattern with % on both sides matches any phone row whose display name
                // contains the chosen text; only the first returned row's number is read.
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
