/*
 * Stand-in for the support library's FragmentPagerAdapter under the shrunken names that the app
 * calls; the support-v4 FragmentPagerAdapter does the work.
 */
package android.support.v4.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class s extends FragmentPagerAdapter {

    public s(o fragmentManager) {
        super(fragmentManager.manager);
    }

    /** The fragment of a page. */
    public abstract j a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The title of a page. */
    public CharSequence b(int position) {
        return null;
    }

    @Override
    public final Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public final int getCount() {
        return b();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return b(position);
    }
}
