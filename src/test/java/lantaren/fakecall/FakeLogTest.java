/*
 * Drives the call-log screen end to end under Robolectric. Fake contact and phone cursors feed the
 * name autocomplete, and the date, time and option pickers are set through their dialogs. A tap on
 * add is then checked against the insert statements that the shadow content resolver records. The
 * same activity is reused to check that an empty duration, a fractional duration and a denied
 * call-log permission each prevent another insert. The helpers build one-row cursors, read or set
 * a text field, and confirm a dialog and then drain the main looper.
 */
package lantaren.fakecall;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FakeLogTest {

    @Test
    public void addWritesOneCallLogRowFromThePickedFields() {
        // Both permissions are granted before the activity is built; WRITE_CALL_LOG is denied
        // again near the end to exercise the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS, WRITE_CALL_LOG);
        // Kept in a variable so its selectionArgs can be read after the pick, which shows how the
        // screen queried phones for the chosen contact.
        RoboCursor phones = cursor("data1", "555 0101");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                ContactsContract.Contacts.CONTENT_URI, cursor("_id", 1, "display_name", "Alice"));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        FakeLog log = Robolectric.buildActivity(FakeLog.class).setup().get();
        AutoCompleteTextView name = log.findViewById(R.id.name);
        // The dropdown is opened and the looper idled so the filtered list is filled before item 0
        // is clicked.
        name.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals("Alice", name.getText().toString());
        // The phone query receives the picked name wrapped in percent signs, so "Alice" arrives as
        // "%Alice%".
        assertArrayEquals(new String[] {"%Alice%"}, phones.selectionArgs);
        assertEquals("555 0101", text(log, R.id.number, null));

        log.findViewById(R.id.date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Months are zero-based, so 2 is March.
        date.getDatePicker().updateDate(2024, 2, 15);
        ok(date);
        log.findViewById(R.id.time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(21, 7);
        ok(time);
        text(log, R.id.duration, "42");
        log.findViewById(R.id.option).performClick();
        AlertDialog option = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select The Option", shadowOf(option).getTitle());
        // Item 1 is the option that must come out as Calls.OUTGOING_TYPE in the inserted row.
        shadowOf(option).clickOnItem(1);
        ok(option);

        log.findViewById(R.id.add).performClick();
        List<InsertStatement> inserts = shadowOf(log.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(Calls.CONTENT_URI, inserts.get(0).getUri());
        ContentValues row = inserts.get(0).getContentValues();
        assertEquals("555 0101", row.getAsString(Calls.NUMBER));
        // The expected time is 15 March 2024 21:07:24 in the default zone; no picker in this test
        // sets the 24 seconds.
        assertEquals(new GregorianCalendar(2024, 2, 15, 21, 7, 24).getTimeInMillis(), (long) row.getAsLong(Calls.DATE));
        assertEquals(42, (int) row.getAsInteger(Calls.DURATION));
        assertEquals(Calls.OUTGOING_TYPE, (int) row.getAsInteger(Calls.TYPE));
        assertEquals("Call Log Created Successfully..!!", ShadowToast.getTextOfLatestToast());

        // An empty duration gives the general missing-fields toast, not the whole-seconds one.
        text(log, R.id.duration, "");
        log.findViewById(R.id.add).performClick();
        assertEquals("please enter the name,date and number,time", ShadowToast.getTextOfLatestToast());
        text(log, R.id.duration, "1.5");
        log.findViewById(R.id.add).performClick();
        assertEquals("please enter the duration in whole seconds", ShadowToast.getTextOfLatestToast());
        text(log, R.id.duration, "42");
        // With the permission denied, add asks for WRITE_CALL_LOG and records no second row.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_CALL_LOG);
        log.findViewById(R.id.add).performClick();
        assertEquals(1, inserts.size());
        assertArrayEquals(new String[] {WRITE_CALL_LOG}, shadowOf(log).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Takes alternating column names and values and returns a cursor with one row. For example,
     * ("_id", 1, "display_name", "Alice") gives the columns [_id, display_name] and the row [1,
     * Alice]. Because n is length / 2, a trailing unpaired argument is dropped.
     */
    private static RoboCursor cursor(Object... columnsAndValues) {
        RoboCursor cursor = new RoboCursor();
        int n = columnsAndValues.length / 2;
        String[] columns = new String[n];
        Object[] row = new Object[n];
        for (int i = 0; i < n; i++) {
            columns[i] = (String) columnsAndValues[2 * i];
            row[i] = columnsAndValues[2 * i + 1];
        }
        cursor.setColumnNames(Arrays.asList(columns));
        cursor.setResults(new Object[][] {row});
        return cursor;
    }

    /**
     * Sets the text only when set is non-null and returns the current text either way, so passing
     * null just reads the field.
     */
    private static String text(FakeLog log, int id, String set) {
        TextView view = log.findViewById(id);
        if (set != null) view.setText(set);
        return view.getText().toString();
    }

    /**
     * Package-private so FakeSmsTest can reuse it; the idle runs work that the click posted to the
     * main looper before the caller asserts on its effects.
     */
    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
