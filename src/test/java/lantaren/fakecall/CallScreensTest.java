/*
 * Drives each incoming-call screen in Robolectric the way an alarm would, then checks ring,
 * vibration, caller details, the voice and the talk timer. open hands FakeCallReceiver the alarm
 * extras and builds whatever activity it starts. Every MediaPlayer created is collected in
 * players, and state finds the newest one for a given source. call runs the shared three-call
 * script, and each test supplies the screen codes and the gesture that answers or declines. media
 * must run before each test, since it clears players and rewrites the ring and audio preferences.
 */
package lantaren.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STOPPED;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * The ring is a media content URI and the voice a file path; both are registered in media and
     * put into each alarm.
     */
    static final String RING = "content://media/internal/audio/media/7", VOICE = "/sdcard/voice.3gp";
    /**
     * Points at drawable a1 so photo can compare the shown image's resource id with R.drawable.a1.
     */
    static final String PHOTO = "android.resource://lantaren.fakecall/" + R.drawable.a1;
    /**
     * Keeps every player created, including released ones, which is why state searches from the
     * newest.
     */
    static final List<MediaPlayer> players = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        media();
    }

    /** Makes the ring and the recorded voice playable, the voice being the "audio" FakeCall stores. */
    static void media() {
        Application app = RuntimeEnvironment.getApplication();
        players.clear();
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        // MediaInfo gives a 60000 ms duration and no preparation delay, so with idles of at most
        // 3000 ms no player plays to its end on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RING), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // commit writes at once, so the screens opened afterwards read these values.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("ring", RING).putString("audio", VOICE).commit();
    }

    /** Fires the alarm as schedule sets it and opens the screen FakeCallReceiver starts. */
    private ActivityController<? extends Activity> open(String screen, int ui, int option, String vibr, String image) {
        // talk is 3000 ms, the talk time that call and the later tests wait out with idle(3000).
        Intent alarm = new Intent(app, FakeCallReceiver.class).putExtra("Name", "Ann").putExtra("Number", "555")
                .putExtra("image", image).putExtra("voice", VOICE).putExtra("talk", 3000).putExtra("option", option)
                .putExtra("screen", screen).putExtra("uiselect", ui).putExtra("ring", RING).putExtra("vibr", vibr);
        // Calls the receiver directly, so the activity it starts is recorded on the application
        // shadow right away.
        new FakeCallReceiver().onReceive(app, alarm);
        Intent started = shadowOf(app).getNextStartedActivity();
        try {
            // The started class is resolved by name because different screen codes open different
            // activity classes.
            Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, resume and visible, so layouts have the sizes the gestures
            // read.
            return Robolectric.buildActivity(cls, started).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null when no player ever used the source, which makes the equality checks fail
     * rather than throw.
     */
    static ShadowMediaPlayer.State state(String src) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (DataSource.toDataSource(src).equals(shadowOf(players.get(i)).getDataSource())) {
                return shadowOf(players.get(i)).getState();
            }
        }
        return null;
    }

    static boolean vibrating() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Advances the paused main looper clock by ms and runs each message due by then; this is how
     * talk times elapse.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first, parent before children, with the root included.
     */
    private static List<View> views(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    static boolean shows(View root, String text) {
        return views(root).stream().anyMatch(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Reads which resource the ImageView's drawable was created from, so a placeholder and a
     * picked photo are told apart by id.
     */
    static int photo(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Presses at (x0, y0), moves half way and on to (x1, y1), and lets go there. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        // The last step repeats the end point so ACTION_UP lands where the final move ended; event
        // times run 0 to 3 with down time 0.
        float[][] steps = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], steps[i][0], steps[i][1], 0));
        }
    }

    /**
     * Rings a screen three times: photo and vibration with option 0, answered and ended; "exit"
     * without vibration with option 1, answered and ended after the talk time; declined.
     * gesture(screen, true) answers, gesture(screen, false) declines.
     */
    private void call(String screen, int ui, int photoId, int placeholder, int endId, BiConsumer<Activity, Boolean> gesture) {
        ActivityController<? extends Activity> c = open(screen, ui, 0, "on", PHOTO);
        Activity a = c.get();
        String name = a.getClass().getSimpleName();
        assertEquals(name, STARTED, state(RING));
        assertTrue(name, players.get(players.size() - 1).isLooping());
        assertTrue(name, vibrating());
        View root = a.getWindow().getDecorView();
        assertTrue(name, shows(root, "Ann") && shows(root, "555"));
        // The ice screen keeps the name in a different view id.
        assertEquals(name, "Ann", ((TextView) a.findViewById(a instanceof ice ? R.id.incall_4_name : R.id.name)).getText().toString());
        // photoId 0 marks screens with no photo to check.
        assertTrue(name, photoId == 0 || photo(root, photoId) == R.drawable.a1);
        idle(1000);
        gesture.accept(a, true);
        assertEquals(name, STOPPED, state(RING));
        assertFalse(name, vibrating());
        assertEquals(name, STARTED, state(VOICE));
        Chronometer timer = (Chronometer) views(root).stream().filter(v -> v instanceof Chronometer).findFirst().get();
        // The Robolectric clock moves only in idle, so equality with the current time shows the
        // timer base was set at the answer, after the one-second idle, not when the screen opened.
        assertEquals(name, SystemClock.elapsedRealtime(), timer.getBase());
        // endId 0 skips the end button on screens that have none.
        if (endId != 0) {
            a.findViewById(endId).performClick();
            assertTrue(name, a.isFinishing());
        }
        c.pause().stop().destroy();
        assertEquals(name, END, state(VOICE));

        // Image "exit" must bring up the placeholder; option 1 then ends the call by itself once
        // the 3000 ms talk time passes.
        a = open(screen, ui, 1, "off", "exit").get();
        assertFalse(name, vibrating());
        assertTrue(name, photoId == 0 || photo(a.getWindow().getDecorView(), photoId) == placeholder);
        gesture.accept(a, true);
        assertEquals(name, STARTED, state(VOICE));
        assertFalse(name, a.isFinishing());
        idle(3000);
        assertEquals(name, END, state(VOICE));
        assertTrue(name, a.isFinishing());

        // The third call is declined and must finish the activity with the ring stopped and
        // vibration off.
        c = open(screen, ui, 0, "on", "exit");
        gesture.accept(c.get(), false);
        assertTrue(name, c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals(name, STOPPED, state(RING));
        assertFalse(name, vibrating());
    }

    @Test
    public void sliderScreensAnswerWhenTheLeftTabIsDraggedAcrossAndDeclineWithTheRight() {
        // Each row holds screen code, slider id, photo id, placeholder and end id. Codes below 10
        // use the first screen string and 10 and up use "Android", with ui as the code mod 10, so
        // 11 becomes "Android" with ui 1.
        int[][] screens = {
                {0, R.id.sview, R.id.hphoto, R.drawable.no_photo, R.id.endlayout},
                {1, R.id.silding_view, R.id.head_photo, R.drawable.no_photo, R.id.endcall},
                {10, R.id.call_slider, R.id.image, R.drawable.no_photo, 0},
                {11, R.id.call_slider, R.id.gphoto, R.drawable.no_photo, R.id.calllayout}};
        for (int[] s : screens) {
            call(s[0] < 10 ? "Samsung" : "Android", s[0] % 10, s[2], s[3], s[4], (a, answer) -> {
                SlidingTab tab = a.findViewById(s[1]);
                int w = tab.getWidth(), y = tab.getHeight() / 2;
                // A zero width would mean layout had not run and every drag would land at the
                // edge.
                assertTrue(w > 0);
                // A drag from the left edge to the middle grabs the left tab but stops short of
                // the right third, so the ring must still play.
                drag(tab, 5, y, w / 2f, y);
                assertEquals(STARTED, state(RING));
                if (answer) {
                    // Answering drags the left tab into the right third and declining drags the
                    // right tab into the left third, five pixels from each edge.
                    drag(tab, 5, y, w - 5, y);
                } else {
                    drag(tab, w - 5, y, 5, y);
                }
            });
        }
    }

    @Test
    public void gingerShowsTheDragHintWhileATabIsHeldAndTheCallerAgainOnRelease() {
        Activity a = open("Android", 0, 0, "off", null).get();
        assertEquals(R.drawable.no_photo, photo(a.getWindow().getDecorView(), R.id.image));
        SlidingTab tab = a.findViewById(R.id.call_slider);
        TextView number = a.findViewById(R.id.number);
        // A press five pixels from the left grabs the left tab; the number text shows the hint
        // until the tab is let go in the middle.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, tab.getHeight() / 2f, 0));
        assertEquals("Drag right to answer", number.getText().toString());
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, tab.getWidth() / 2f, tab.getHeight() / 2f, 0));
        assertEquals("555", number.getText().toString());
    }

    private static int queuedPings() {
        int n = 0;
        // Walks the main looper's queue through its private mMessages head and next links,
        // counting each message whose what is 101.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            n += m.what == 101 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void glowPadScreensKeepOnePingLoopAfterAQuickGrabAndStopItWhenClosed() {
        for (int ui : new int[] {3, 4, 6}) {
            ActivityController<? extends Activity> c = open("Android", ui, 0, "off", "exit");
            View pad = c.get().findViewById(R.id.incomingCallWidget);
            // A 10-pixel drag from the centre grabs the pad without reaching a target.
            drag(pad, pad.getWidth() / 2f, pad.getHeight() / 2f, pad.getWidth() / 2f + 10, pad.getHeight() / 2f);
            // One such message after the quick grab shows no second loop was started; destroying
            // the activity must remove it.
            assertEquals(1, queuedPings());
            c.pause().stop().destroy();
            assertEquals(0, queuedPings());
        }
    }

    @Test
    public void glowPadScreensAnswerOnTargetZeroAndDeclineOnTargetTwo() {
        int[][] screens = {{3, R.drawable.android44pictureunknown, R.id.endcalllayout}, {4, R.drawable.picture_unknown40, R.id.layout},
                {6, R.drawable.noim, R.id.end}};
        for (int[] s : screens) {
            call("Android", s[0], R.id.photo, s[1], s[2], (a, answer) -> {
                View pad = a.findViewById(R.id.incomingCallWidget);
                float x = pad.getWidth() / 2f, y = pad.getHeight() / 2f;
                assertTrue(x > 0);
                drag(pad, x, y, x + 10, y);
                assertEquals(STARTED, state(RING));
                // Five pixels from the right edge answers and five from the left declines.
                drag(pad, x, y, answer ? pad.getWidth() - 5 : 5, y);
            });
        }
    }

    @Test
    public void handleScreensAnswerOnPressAndReleaseOfTheAnswerHandle() {
        int[][] screens = {{2, R.drawable.s3callimgunknown}, {3, R.drawable.s3callimgunknown},
                {4, R.drawable.s5pictureunknown}, {5, R.drawable.s5pictureunknown}};
        for (int[] s : screens) {
            call("Samsung", s[0], R.id.head_photo, s[1], R.id.endcall,
                    (a, answer) -> drag(a.findViewById(answer ? R.id.answer : R.id.reject), 20, 20, 20, 20));
        }
    }

    @Test
    public void iceAnswersWhenItsHandleIsReleasedAtTheLeftEdge() {
        call("Android", 2, R.id.incall_4_caller_image, R.drawable.picture_unknown40, R.id.incall_4_end_call, (a, answer) -> {
            ViewGroup group = a.findViewById(R.id.incall_4_layoutGroup);
            // The handle is taken by position, the third child from the end of the group.
            View handle = group.getChildAt(group.getChildCount() - 3);
            int width = a.getWindow().getDecorView().getWidth(), y = 300;
            // A 20-pixel move left does not answer, so the ring keeps playing; then releasing 2
            // pixels from the left edge answers and 2 from the right declines.
            drag(handle, width / 2f, y, width / 2f - 20, y);
            assertEquals(STARTED, state(RING));
            drag(handle, width / 2f, y, answer ? 2 : width - 2, y);
        });
    }

    @Test
    public void tapScreensAnswerOnReceiveAndDeclineOnReject() {
        for (int ui : new int[] {6, 7}) {
            // photoId and placeholder 0 skip the photo checks on these two screens.
            call("Samsung", ui, 0, 0, R.id.end_call, (a, answer) -> a.findViewById(answer ? R.id.receive : R.id.reject).performClick());
        }
    }

    @Test
    public void xiAnswerStopsRingAndVibrationAndOpensXinextWhichPlaysTheVoice() {
        // This screen hands the answered call to a second activity, xinext, so it does not fit the
        // call script.
        ActivityController<? extends Activity> c = open("Mi", 0, 0, "on", "exit");
        Activity xi = c.get();
        assertEquals(STARTED, state(RING));
        assertTrue(vibrating());
        assertEquals("Ann", ((TextView) xi.findViewById(R.id.name)).getText().toString());
        assertTrue(shows(xi.getWindow().getDecorView(), "555"));
        xi.findViewById(R.id.imageviewcall).performClick();
        assertEquals(STOPPED, state(RING));
        assertFalse(vibrating());
        // Built from the intent the first activity started, xinext shows the caller and plays the
        // voice.
        ActivityController<xinext> next = Robolectric.buildActivity(xinext.class, shadowOf(xi).getNextStartedActivity()).setup();
        View root = next.get().getWindow().getDecorView();
        assertEquals("Ann", ((TextView) next.get().findViewById(R.id.cname)).getText().toString());
        assertTrue(shows(root, "555"));
        assertEquals(STARTED, state(VOICE));
        next.get().findViewById(R.id.endcall).performClick();
        assertTrue(next.get().isFinishing());
        next.pause().stop().destroy();
        assertEquals(END, state(VOICE));

        c = open("Mi", 0, 0, "on", "exit");
        c.get().findViewById(R.id.ivenccall).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals(STOPPED, state(RING));
        assertFalse(vibrating());
    }

    @Test
    public void endingAMiCallBeforeItsTalkTimeLeavesNothingToStopLater() {
        // Option 1 with a 3000 ms talk time, ended early by the end button.
        Activity xi = open("Mi", 0, 1, "off", "exit").get();
        xi.findViewById(R.id.imageviewcall).performClick();
        ActivityController<xinext> next = Robolectric.buildActivity(xinext.class, shadowOf(xi).getNextStartedActivity()).setup();
        next.get().findViewById(R.id.endcall).performClick();
        next.pause().stop().destroy();
        // Waiting out the whole talk time after closing must leave the voice player released.
        idle(3000);
        assertEquals(END, state(VOICE));
    }

    @Test
    public void aRingAndVoiceThatFailToOpenLeaveTheCallSilentAndTheTalkTimeStillEndsIt() {
        // Setting either source now throws IOException, as when the file is gone.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RING), new IOException("deleted"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(VOICE), new IOException("deleted"));
        for (int option : new int[] {0, 1}) {
            Activity xi = open("Mi", 0, option, "on", "exit").get();
            xi.findViewById(R.id.imageviewcall).performClick();
            assertFalse(vibrating());
            ActivityController<xinext> next = Robolectric.buildActivity(xinext.class, shadowOf(xi).getNextStartedActivity()).setup();
            idle(3000);
            // After 3000 ms only option 1 ends the call; with option 0 the screen stays open.
            assertEquals(option == 1, next.get().isFinishing());
            next.pause().stop().destroy();
        }
    }
}
