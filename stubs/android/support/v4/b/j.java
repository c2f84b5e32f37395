/*
 * Stand-in for the support library's Fragment under the shrunken names that the app calls; the
 * support-v4 Fragment does the work.
 */
package android.support.v4.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class j extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** The activity this fragment is in. */
    public final FragmentActivity g() {
        return getActivity();
    }
}
