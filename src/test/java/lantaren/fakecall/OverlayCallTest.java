/*
 * Runs both overlay call services, PopupService and NougatService, through the same scenarios:
 * ringing, answering into Nou2, rejecting, and a second start while ringing. Each service is built
 * with a ServiceController, and its call window is found among the views held by the shadow window
 * manager. The service field keeps the controller from the latest ring so the answer and reject
 * checks can confirm stopSelf and then destroy it. RING, VOICE, PHOTO, shows, photo, state and
 * vibrating come from CallScreensTest, and media() from there runs before each test.
 */
package lantaren.fakecall;

import static lantaren.fakecall.CallScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STOPPED;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OverlayCallTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test loops over this list, so both services must pass identical checks.
     */
    final List<Class<? extends Service>> services = Arrays.asList(PopupService.class, NougatService.class);
    ServiceController<? extends Service> service;

    @Before
    public void setUp() {
        media();
    }

    /**
     * The views currently added to the window manager, newest last, which is why ring takes the
     * last one.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** Starts the service with the extras schedule's alarm carries; returns its call window, ringing. */
    private View ring(Class<? extends Service> cls, String image, String vibr) {
        // Carries the extras an alarm would: caller Ann, number 555, the RING tone, an image value
        // and the vibration switch, where only "on" is expected to vibrate.
        Intent start = start(cls, "Ann", RING).putExtra("image", image).putExtra("vibr", vibr);
        // Starts the service with flags 0 and startId 1.
        service = Robolectric.buildService(cls, start).create().startCommand(0, 1);
        View window = windows().get(windows().size() - 1);
        assertTrue(shows(window, "Ann") && shows(window, "555"));
        assertEquals(STARTED, state(RING));
        assertEquals(vibr.equals("on"), vibrating());
        return window;
    }

    private Intent start(Class<? extends Service> cls, String name, String ring) {
        return new Intent(app, cls).putExtra("Name", name).putExtra("Number", "555").putExtra("ring", ring);
    }

    /**
     * After answer is clicked, ringing and vibration must stop and the service must have stopped
     * itself. Destroying it must remove the window, and the activity the app started next is built
     * as Nou2.
     */
    private ActivityController<Nou2> answer(View window) {
        window.findViewById(R.id.answerl).performClick();
        assertEquals(STOPPED, state(RING));
        assertFalse(vibrating());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(windows().contains(window));
        return Robolectric.buildActivity(Nou2.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void answeringAnOverlayCallStopsItAndNou2TalksWithTheCaller() {
        for (Class<? extends Service> cls : services) {
            View window = ring(cls, PHOTO, "on");
            // The photo sits in different views: R.id.photo in PopupService and R.id.headphoto in
            // NougatService.
            assertEquals(R.drawable.a1, photo(window, cls == PopupService.class ? R.id.photo : R.id.headphoto));
            ActivityController<Nou2> c = answer(window);
            View root = c.get().getWindow().getDecorView();
            assertTrue(shows(root, "Ann") && shows(root, "555"));
            assertEquals(R.drawable.a1, photo(root, R.id.headphoto));
            assertEquals(STARTED, state(VOICE));
            assertTrue(root.findViewById(R.id.timeview).isShown());
            root.findViewById(R.id.endlayout).performClick();
            assertTrue(c.get().isFinishing());
            // The voice player reaches END only after the finished activity is taken through
            // pause, stop and destroy.
            c.pause().stop().destroy();
            assertEquals(END, state(VOICE));
        }
    }

    @Test
    public void anOverlayCallWithoutPhotoOrVibrationAnswersToNou2sPlaceholderAndRejectStopsIt() {
        for (Class<? extends Service> cls : services) {
            // The image value "exit" leads Nou2 to show its R.drawable.noim placeholder.
            Nou2 nou2 = answer(ring(cls, "exit", "off")).get();
            assertEquals(R.drawable.noim, photo(nou2.getWindow().getDecorView(), R.id.headphoto));

            View window = ring(cls, "exit", "on");
            // Reject stops ringing and vibration like answer, but starts no activity.
            window.findViewById(R.id.rejectl).performClick();
            assertEquals(STOPPED, state(RING));
            assertFalse(vibrating());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            assertNull(shadowOf(app).getNextStartedActivity());
            service.destroy();
            assertFalse(windows().contains(window));
        }
    }

    @Test
    public void aSecondCallReachingTheRunningServiceShowsItsCallerEvenIfItsRingFailsToOpen() {
        // Opening this ring URI is made to throw IOException, so the second call's tone fails
        // while the caller details must still update.
        String gone = "content://media/internal/audio/media/8";
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("deleted"));
        for (Class<? extends Service> cls : services) {
            View window = ring(cls, "exit", "on");
            Intent second = start(cls, "Bob", gone).putExtra("image", "exit").putExtra("vibr", "on");
            // The second start reaches the running service with startId 2. It must return
            // START_REDELIVER_INTENT and show Bob with vibration still on. Each loop destroys the
            // service so the next class starts fresh.
            assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(second, 0, 2));
            assertTrue(shows(window, "Bob") && vibrating());
            service.destroy();
        }
    }
}
