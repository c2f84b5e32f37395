/*
 * Checks MainActivity's navigation and exit flow. Each of the four menu buttons starts its screen,
 * which must then start without finishing. The logo animates and opens a store link, and back
 * shows a dialog whose three buttons rate, cancel or close. A last test compares the policy
 * screen's text with its asset file.
 */
package lantaren.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachMenuButtonOpensItsScreenWhichStarts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are parallel: the button at index i must start the screen at the same
        // index.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
        Class<?>[] screens = {FakeCall.class, FakeSms.class, FakeLog.class, Apppolicy.class};
        for (int i = 0; i < buttons.length; i++) {
            ((Button) main.findViewById(buttons[i])).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is built from the intent the menu actually sent, so it receives the same
            // extras; not finishing shows its onCreate completed.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void imageZoomsAndOpensItsLinkAndBackAsksBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = main.findViewById(R.id.imv1);
        // The main looper clock is advanced 100 ms so the image's scale animation has begun before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(image.getAnimation() instanceof ScaleAnimation && image.getAnimation().hasStarted());
        image.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.otherapp",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Neutral is the rate button; the same dialog also carries the app name as title and the
        // launcher icon.
        AlertDialog exit = back(main, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(main.getString(R.string.app_name), shadowOf(exit).getTitle());
        assertEquals(R.mipmap.ic_launcher, shadowOf(exit).getIconId());
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=lantaren.fakecall", rate.getDataString());
        // Negative only dismisses the dialog and leaves the activity running; positive is the only
        // button that finishes it.
        assertFalse(back(main, AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertFalse(main.isFinishing());
        back(main, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    /**
     * Presses back, clicks the given button on the newest dialog, and idles so work posted by the
     * click runs. It returns the dialog for further checks.
     */
    private static AlertDialog back(MainActivity main, int button) {
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void policyShowsTheAssetText() throws Exception {
        Apppolicy policy = Robolectric.buildActivity(Apppolicy.class).setup().get();
        // The whole asset is read as UTF-8, and the view must show exactly that text.
        String text = new String(policy.getAssets().open("Policy.txt").readAllBytes(), "UTF-8");
        assertEquals(text, ((TextView) policy.findViewById(R.id.t1)).getText().toString());
    }
}
