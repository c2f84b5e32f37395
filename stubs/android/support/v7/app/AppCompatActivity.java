/*
 * Stand-in for the support library's AppCompatActivity, under the shrunken member names that the
 * app calls; the support-v4 FragmentActivity does the work.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.b.o;
import android.view.Window;

public class AppCompatActivity extends FragmentActivity {

    /** Asks for a window without a title; call before setContentView. */
    public final boolean e() {
        return requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The fragment manager of this activity. */
    public final o d() {
        return new o(getSupportFragmentManager());
    }
}
