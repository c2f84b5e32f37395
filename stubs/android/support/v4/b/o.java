/*
 * Stand-in for the support library's FragmentManager handle under its shrunken name.
 */
package android.support.v4.b;

import android.support.v4.app.FragmentManager;

public class o {
    final FragmentManager manager;

    public o(FragmentManager manager) {
        this.manager = manager;
    }
}
