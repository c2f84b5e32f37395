/*
 * Checks the SMS screen's round trip through the default-SMS role. When another app holds the
 * role, send asks for it with a result request and writes nothing. Once the result arrives with
 * this app as default, the row goes into the chosen folder and the role is handed back to the
 * earlier holder. A second test starts with no default app recorded, and a third checks that the
 * manifest routes the actions a default SMS app must handle to this app's components. Dialogs are
 * confirmed with FakeLogTest.ok.
 */
package lantaren.fakecall;

import static android.provider.Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT;
import static android.provider.Telephony.Sms.Intents.EXTRA_PACKAGE_NAME;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony.Sms;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowTelephony.ShadowSms;

@RunWith(RobolectricTestRunner.class)
public class FakeSmsTest {

    @Test
    public void sendTakesTheSmsRoleWritesTheRowInTheChosenFolderAndHandsTheRoleBack() {
        // SEND_SMS is granted before the activity starts, leaving only the SMS role for send to
        // obtain.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // This package is where the role must be returned after the write.
        ShadowSms.setDefaultSmsPackage("com.other.sms");
        FakeSms sms = Robolectric.buildActivity(FakeSms.class).setup().get();
        sms.findViewById(R.id.button1).performClick();
        AlertDialog folder = ShadowAlertDialog.getLatestAlertDialog();
        // Items come in this order, so index 2 picks Draft, which is why the row is expected under
        // Sms.Draft.CONTENT_URI.
        assertArrayEquals(new String[] {"InBox", "OutBox", "Draft", "Sent"}, shadowOf(folder).getItems());
        shadowOf(folder).clickOnItem(2);
        FakeLogTest.ok(folder);
        sms.findViewById(R.id.time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(9, 5);
        FakeLogTest.ok(time);
        ((TextView) sms.findViewById(R.id.name)).setText("Alice");
        ((TextView) sms.findViewById(R.id.message)).setText("See you at nine");

        sms.findViewById(R.id.button2).performClick();
        // While the role is held elsewhere, send starts ACTION_CHANGE_DEFAULT for a result with
        // request code 1, naming this package, and inserts nothing yet.
        IntentForResult ask = shadowOf(sms).getNextStartedActivityForResult();
        assertEquals(1, ask.requestCode);
        assertEquals(ACTION_CHANGE_DEFAULT, ask.intent.getAction());
        assertEquals("lantaren.fakecall", ask.intent.getStringExtra(EXTRA_PACKAGE_NAME));
        List<InsertStatement> inserts = shadowOf(sms.getContentResolver()).getInsertStatements();
        assertTrue(inserts.isEmpty());

        // Simulates the user accepting: this app becomes default first, then the RESULT_OK result
        // is delivered, and only now is the row written.
        ShadowSms.setDefaultSmsPackage("lantaren.fakecall");
        shadowOf(sms).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(1, inserts.size());
        assertEquals(Sms.Draft.CONTENT_URI, inserts.get(0).getUri());
        ContentValues row = inserts.get(0).getContentValues();
        assertEquals("Alice", row.getAsString(Sms.ADDRESS));
        assertEquals("See you at nine", row.getAsString(Sms.BODY));
        // The expected date is today at 09:05:00.000. The stored value has its milliseconds cut
        // off before comparing; for example, 1700000000123 becomes 1700000000000.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long date = row.getAsLong(Sms.DATE);
        assertEquals(today.getTimeInMillis(), date - date % 1000);
        // The hand-back is a plain activity start, not one for a result, and it names
        // com.other.sms, the package recorded before the switch.
        Intent handBack = shadowOf(sms).getNextStartedActivity();
        assertEquals(ACTION_CHANGE_DEFAULT, handBack.getAction());
        assertEquals("com.other.sms", handBack.getStringExtra(EXTRA_PACKAGE_NAME));
    }

    @Test
    public void sendWithNoDefaultSmsAppAsksForTheRoleAndWhileHoldingItWritesTheNumberAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        FakeSms sms = Robolectric.buildActivity(FakeSms.class).setup().get();
        sms.findViewById(R.id.button2).performClick();
        assertEquals(ACTION_CHANGE_DEFAULT, shadowOf(sms).getNextStartedActivityForResult().intent.getAction());

        ShadowSms.setDefaultSmsPackage("lantaren.fakecall");
        ((TextView) sms.findViewById(R.id.name)).setText("Alice");
        ((TextView) sms.findViewById(R.id.number)).setText("5550101");
        sms.findViewById(R.id.button2).performClick();
        List<InsertStatement> inserts = shadowOf(sms.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(Sms.Inbox.CONTENT_URI, inserts.get(0).getUri());
        assertEquals("5550101", inserts.get(0).getContentValues().getAsString(Sms.ADDRESS));
    }

    @Test
    public void smsRoleActionsResolveToTheAppsComponents() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Uri to = Uri.parse("smsto:5550101");
        Intent mms = new Intent(Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message");
        for (Intent broadcast : new Intent[] {new Intent(Sms.Intents.SMS_DELIVER_ACTION), mms}) {
            assertEquals(MmsReceiver.class.getName(), pm.queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name);
        }
        assertEquals(ComposeSmsActivity.class.getName(),
                pm.resolveActivity(new Intent(Intent.ACTION_SENDTO, to), 0).activityInfo.name);
        assertEquals(HeadlessSmsSendService.class.getName(),
                pm.resolveService(new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, to), 0).serviceInfo.name);
    }
}
