/*
 * Tests the call setup screen, FakeCall, against the "MyPref" preferences it writes: caller
 * details, photo, ringtone, voice, talk time, vibration and screen style. start grants permissions
 * before building the activity, option taps a setting and then a button of the dialog it opens,
 * Rows answers contact and media queries, and PhoneRecorder makes MediaRecorder fail where a
 * device would. Each test reads prefs to see what a tap stored.
 */
package lantaren.fakecall;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.*;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("MyPref", 0);

    /** Contacts Ann (555) and Bob (no number); audio rows Ann.amr and Bob.amr. */
    public static class Rows extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p != null ? p : new String[]{"_id", "display_name"});
            for (String n : new String[]{"Ann", "Bob"})
                if (a == null || n.equals("Ann") && a[0].equals("%Ann%"))
                    c.newRow().add("_id", 1).add("display_name", n).add("_display_name", n + ".amr").add("_data", "/sdcard/" + n + ".amr").add("data1", "555");
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** MediaRecorder as a phone has it: prepare fails without the output folder, start needs it, stop at once fails. */
    @Implements(MediaRecorder.class)
    public static class PhoneRecorder extends ShadowMediaRecorder {
        @Implementation protected void prepare() {
            // A missing folder makes prepare throw the checked IOException, passed through raise
            // because prepare does not declare it.
            if (!new File(getOutputPath()).getParentFile().isDirectory()) FakeCallTest.<RuntimeException>raise(new IOException());
            super.prepare();
        }
        @Implementation protected void start() {
            if (getState() != STATE_PREPARED) throw new IllegalStateException();
            super.start();
        }
        /**
         * Every stop fails, so cancelling right after the start must still release the recorder.
         */
        @Implementation protected void stop() { throw new RuntimeException("stop failed"); }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> void raise(Throwable t) throws T { throw (T) t; }

    private FakeCall start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(FakeCall.class).setup().get();
    }

    private void idle() {
        // Runs the messages due now without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a setting, then the OptionDialog's button with that label. */
    private void option(FakeCall fc, int view, int button, String label) {
        fc.findViewById(view).performClick();
        Button b = ShadowDialog.getLatestDialog().findViewById(button);
        assertEquals(label, b.getText().toString());
        b.performClick();
        idle();
    }

    @Test
    public void callerDetailsAreRequiredSavedAndFilledFromContacts() {
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
        FakeCall fc = start(READ_CONTACTS);
        AutoCompleteTextView name = fc.findViewById(R.id.name);
        EditText number = fc.findViewById(R.id.number);
        fc.findViewById(R.id.button2).performClick();
        assertEquals("You must enter both name and number", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the name preference at "exit" and starts nothing.
        assertEquals("exit", prefs.getString("name", null));
        assertNull(shadowOf(fc).getNextStartedActivity());
        String[] want = {"555", "Unsaved"};
        // Picks Bob at index 1 first, whose number lookup finds no row and shows "Unsaved", then
        // Ann at index 0, so the fields hold Ann and 555 at the save.
        for (int i = 1; i >= 0; i--) {
            name.showDropDown();
            idle();
            shadowOf(app).getLatestListPopupWindow().performItemClick(i);
            assertEquals(want[i], number.getText().toString());
        }
        fc.findViewById(R.id.button2).performClick();
        assertEquals("Ann", prefs.getString("name", null));
        assertEquals("555", prefs.getString("number", null));
        assertEquals(schedule.class.getName(), shadowOf(fc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsStoredAndShown() {
        FakeCall fc = start();
        fc.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fc).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("android.resource://lantaren.fakecall/" + R.drawable.a1);
        shadowOf(fc).receiveResult(pick.intent, RESULT_OK, new Intent().setData(photo));
        assertEquals(photo.toString(), prefs.getString("image", null));
        assertNotNull(((ImageView) fc.findViewById(R.id.image1)).getDrawable());
        // A result without data stores the string "null" rather than removing the key.
        shadowOf(fc).receiveResult(pick.intent, RESULT_OK, new Intent());
        assertEquals("null", prefs.getString("image", null));
    }

    @Test
    public void ringtoneIsPickedOrDefault() {
        FakeCall fc = start(WRITE_EXTERNAL_STORAGE);
        option(fc, R.id.ringtone, R.id.btn_add, "Select Ringtone");
        ShadowActivity.IntentForResult pick = shadowOf(fc).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/5");
        // Gives the picked tone media info in the shadow player, as media does for the ring in
        // CallScreensTest.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(fc).receiveResult(pick.intent, RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs.getString("ring", null));
        option(fc, R.id.ringtone, R.id.btn_remove, "Default");
        assertEquals(Settings.System.DEFAULT_RINGTONE_URI.toString(), prefs.getString("ring", null));
    }

    @Test
    public void voiceIsPickedFromMediaStoreOrRecorded() {
        Robolectric.setupContentProvider(Rows.class, MediaStore.AUTHORITY);
        FakeCall fc = start(READ_EXTERNAL_STORAGE, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        option(fc, R.id.voice, R.id.btn_add, "Choose");
        ShadowActivity.IntentForResult pick = shadowOf(fc).getNextStartedActivityForResult();
        listActivity list = Robolectric.buildActivity(listActivity.class, pick.intent).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.list_view);
        assertEquals("Bob.amr", ((TextView) rows.getChildAt(1)).getText().toString());
        // Row 1 with id 1 is Bob.amr; the list's result goes back to FakeCall through
        // receiveResult.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        shadowOf(fc).receiveResult(pick.intent, RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("/sdcard/Bob.amr", prefs.getString("audio", null));
        // Default 6 tells a stored 0 from a missing key.
        assertEquals(0, prefs.getInt("option", 6));
        // Recording runs twice so the positive and the negative dialog button are each shown to
        // release the recorder.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            option(fc, R.id.voice, R.id.btn_choose, "Record");
            MediaRecorder rec = fc.recorder;
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(rec).getState());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The file is the dialog's dtv text plus .amr in the external voices folder; that one
            // path is both the recorder output and the stored audio.
            String path = Environment.getExternalStorageDirectory() + "/voices/" + ((TextView) d.findViewById(R.id.dtv)).getText() + ".amr";
            assertEquals(path, shadowOf(rec).getOutputPath());
            assertEquals(path, prefs.getString("audio", null));
            d.getButton(button).performClick();
            idle();
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(rec).getState());
        }
    }

    @Test
    @Config(shadows = PhoneRecorder.class)
    public void recordingAsksForStorageAndAFailedStartOrEarlyCancelLetsTheRecorderGo() throws IOException {
        FakeCall fc = start(RECORD_AUDIO);
        option(fc, R.id.voice, R.id.btn_choose, "Record");
        // With only RECORD_AUDIO granted, the tap asks for both permissions at once.
        assertArrayEquals(new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, shadowOf(fc).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File voices = new File(Environment.getExternalStorageDirectory(), "voices");
        // A plain file named voices blocks the folder, so PhoneRecorder's prepare fails and
        // FakeCall must drop the recorder and show the toast.
        assertTrue(voices.createNewFile());
        option(fc, R.id.voice, R.id.btn_choose, "Record");
        assertNull(fc.recorder);
        assertEquals("Recording could not start", ShadowToast.getTextOfLatestToast());
        // With the file gone the folder can be made, prepare passes and recording starts.
        assertTrue(voices.delete());
        option(fc, R.id.voice, R.id.btn_choose, "Record");
        MediaRecorder rec = fc.recorder;
        // Cancelling at once makes PhoneRecorder's stop throw, yet the recorder must still end
        // released.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(rec).getState());
    }

    @Test
    public void talkTimeItemsStoreMillis() {
        FakeCall fc = start();
        int[] ms = {15000, 30000, 60000, 120000};
        for (int i = 0; i < 4; i++) {
            fc.findViewById(R.id.talktime).performClick();
            ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            // Labels are in seconds, so 120000 ms shows as "120s", while talk stores the
            // milliseconds.
            assertEquals(ms[i] / 1000 + "s", d.getItems()[i].toString());
            d.clickOnItem(i);
            assertEquals(ms[i], prefs.getInt("talk", 0));
            // Picking a talk time also sets option to 1.
            assertEquals(1, prefs.getInt("option", 6));
        }
    }

    @Test
    public void vibrationOnAndOff() {
        FakeCall fc = start();
        option(fc, R.id.Vibration, R.id.btn_add, "On");
        assertEquals("on", prefs.getString("vibr", null));
        option(fc, R.id.Vibration, R.id.btn_remove, "Off");
        assertEquals("off", prefs.getString("vibr", null));
    }

    @Test
    public void styleTabsShowTheirGridsAndStoreTheTappedCell() {
        FakeCall fc = start();
        fc.findViewById(R.id.phone).performClick();
        Main2Activity m = Robolectric.buildActivity(Main2Activity.class, shadowOf(fc).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup tabs = m.findViewById(R.id.tabs);
        ViewPager pager = m.findViewById(R.id.pager);
        String[] titles = {"Android", "Samsung Galaxy"}, first = {"Android 15", "Samsung Galaxy S1"}, tapped = {"Android 7.0", "Samsung Galaxy S3"};
        // Cell 7 of the first tab is "Android 7.0" and cell 2 of the second is its third label.
        int[] cell = {7, 2};
        for (int p = 0; p < 2; p++) {
            tabs.getChildAt(p).performClick();
            idle();
            assertEquals(titles[p], ((TextView) tabs.getChildAt(p)).getText().toString());
            assertEquals(p, pager.getCurrentItem());
            assertTrue(tabs.getChildAt(p).isSelected());
            GridView grid = pager.getChildAt(p).findViewById(R.id.listview);
            assertEquals(first[p], ((TextView) grid.getChildAt(0)).getText().toString());
            grid.performItemClick(grid.getChildAt(cell[p]), cell[p], cell[p]);
            // uiselect stores the cell position and screen stores that cell's label.
            assertEquals(cell[p], prefs.getInt("uiselect", 0));
            assertEquals(tapped[p], prefs.getString("screen", null));
        }
    }
}
