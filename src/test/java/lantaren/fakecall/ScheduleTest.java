/*
 * Tests the schedule screen's delay buttons and the FakeCallReceiver that their alarms fire. start
 * saves a full caller profile in the MyPref preferences and opens the screen. alarm checks that
 * exactly one RTC_WAKEUP alarm is pending near the expected time and returns the intent its
 * PendingIntent carries. deliver calls the receiver directly with a style name and index and
 * returns the class of the screen it starts. The tests cover the seven delays, the draw-over
 * permission path, caller changes reaching overlay alarms, and the mapping from style names to
 * call screens.
 */
package lantaren.fakecall;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE; the screen and this test share these preferences by name.
     */
    SharedPreferences prefs = app.getSharedPreferences("MyPref", 0);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));

    /** The schedule screen as FakeCall leaves it, with a full set of caller choices. */
    private schedule start(String screen, int ui) {
        // commit finishes before the activity is built, so the screen sees these values when it
        // starts.
        prefs.edit().putString("name", "Ann").putString("number", "555").putString("image", "content://i/1")
                .putString("audio", "/v.amr").putInt("talk", 30000).putInt("option", 1).putString("screen", screen)
                .putInt("uiselect", ui).putString("ring", "content://r/1").putString("vibr", "on").commit();
        return Robolectric.buildActivity(schedule.class).setup().get();
    }

    /** The one alarm set, as the Intent it will send or start. */
    private Intent alarm(long at) {
        // This is checked after every click, so a count of 1 means each new delay replaces the
        // earlier alarm instead of adding another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm a = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        // A 2000 ms tolerance covers the time between reading the clock and the click; for a 10 s
        // delay, any trigger within two seconds of now + 10000 passes.
        assertEquals(at, a.triggerAtTime, 2000);
        assertEquals("Your fake call time has been set", ShadowToast.getTextOfLatestToast());
        return shadowOf(a.operation).getSavedIntent();
    }

    private String deliver(String screen, int ui) {
        // Bypasses the alarm and hands the receiver only the style, its index and vibration.
        new FakeCallReceiver().onReceive(app, new Intent().putExtra("screen", screen).putExtra("uiselect", ui).putExtra("vibr", "on"));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachDelaySetsAnAlarmWhoseBroadcastOpensTheCall() {
        schedule s = start("Samsung Galaxy S3", 2);
        int[] ids = {R.id.now, R.id.s10s, R.id.s30s, R.id.s1m, R.id.s5m, R.id.s15m, R.id.s30m};
        // Parallel to ids, in seconds; the expected time is worked out in long milliseconds, so
        // 1800 s becomes 1800000 ms.
        int[] secs = {0, 10, 30, 60, 300, 900, 1800};
        Intent sent = null;
        for (int i = 0; i < ids.length; i++) {
            long now = System.currentTimeMillis();
            s.findViewById(ids[i]).performClick();
            sent = alarm(now + secs[i] * 1000L);
            // Every delay button also returns to MainActivity.
            assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(FakeCallReceiver.class.getName(), sent.getComponent().getClassName());
        // Fires the last alarm's intent by hand. Style "Samsung Galaxy S3" with index 2 opens sc,
        // and every caller extra must arrive intact, with the audio preference arriving under the
        // key "voice".
        new FakeCallReceiver().onReceive(app, sent);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(sc.class.getName(), call.getComponent().getClassName());
        Bundle x = call.getExtras();
        assertEquals("Ann 555 content://i/1 /v.amr content://r/1 on 30000 1", x.getString("Name") + " " + x.getString("Number") + " "
                + x.getString("image") + " " + x.getString("voice") + " " + x.getString("ring") + " " + x.getString("vibr") + " "
                + x.getInt("talk") + " " + x.getInt("option"));
    }

    @Test
    public void overlayStylesAskForDrawOverThenScheduleTheirService() {
        // Without draw-over permission, the overlay style sets no alarm on a click and shows a
        // dialog instead.
        schedule s = start("Android 5.0-5.1", 5);
        s.findViewById(R.id.s10s).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
        long now = System.currentTimeMillis();
        s.findViewById(R.id.s10s).performClick();
        // Neutral asks for ACTION_MANAGE_OVERLAY_PERMISSION with a result request. Once the
        // permission is granted and RESULT_OK comes back, the alarm is set, timed from before the
        // click, and targets PopupService directly rather than the receiver.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(s).receiveResult(ask.intent, RESULT_OK, null);
        assertEquals(PopupService.class.getName(), alarm(now + 10000).getComponent().getClassName());
        // The style changes in preferences while the screen stays open; the next click, now
        // holding the permission, schedules NougatService at once.
        prefs.edit().putString("screen", "Android 7.0").commit();
        now = System.currentTimeMillis();
        s.findViewById(R.id.s10s).performClick();
        assertEquals(NougatService.class.getName(), alarm(now + 10000).getComponent().getClassName());
    }

    @Test
    public void overlayCallsCarryTheLatestCallerAndFollowTheStyleNowChosen() {
        ShadowSettings.setCanDrawOverlays(true);
        schedule s = start("Android 5.0-5.1", 5);
        String[] screens = {"Android 5.0-5.1", "Android 7.0", "Android 5.0-5.1"};
        Class<?>[] services = {PopupService.class, NougatService.class, PopupService.class};
        // Each style is used twice, with Ann and then Bob, and the alarm must carry the latest
        // name, so the screen rereads preferences on every click.
        for (int i = 0; i < 3; i++) {
            for (String name : new String[]{"Ann", "Bob"}) {
                prefs.edit().putString("screen", screens[i]).putString("name", name).commit();
                long now = System.currentTimeMillis();
                s.findViewById(R.id.s10s).performClick();
                Intent sent = alarm(now + 10000);
                assertEquals(services[i].getName() + " " + name, sent.getComponent().getClassName() + " " + sent.getStringExtra("Name"));
            }
        }
    }

    @Test
    public void receiverOpensTheScreenTheChosenStyleNames() {
        // The style names come from the fragments' arrays, and each name's index is passed as
        // uiselect. Android-version indexes 5 and 7 are not checked here.
        String[] phones = new PhoneModelFragment().phoneModels, versions = new AndroidVersionFragment().androidVersions;
        Class<?>[] samsung = {sa.class, sb.class, sc.class, sd.class, se.class, sf.class, sg.class, sh.class};
        for (int i = 0; i < 8; i++) assertEquals(samsung[i].getName(), deliver(phones[i], i));
        int[] at = {0, 1, 2, 3, 4, 6, 8};
        Class<?>[] android = {ginger.class, orginger.class, ice.class, jelly.class, kit.class, mar.class, xi.class};
        for (int i = 0; i < 7; i++) assertEquals(android[i].getName(), deliver(versions[at[i]], at[i]));
        // The name "exit" with index 0 opens mar.
        assertEquals(mar.class.getName(), deliver("exit", 0));
    }
}
