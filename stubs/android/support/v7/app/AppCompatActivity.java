/*
 * Stand-in for the support library's AppCompatActivity, with the member that the app calls; the
 * support-v4 FragmentActivity does the work.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** Asks for a window feature, such as no title; call before setContentView. */
    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
