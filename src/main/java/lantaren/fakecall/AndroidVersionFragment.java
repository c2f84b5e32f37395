/*
 * Shows a grid of Android version screen styles under a banner ad and saves the tapped one as the
 * call screen to use. The tap handler writes the grid position and the label into the shared
 * "MyPref" preferences, where CallData.getScreen later reads "screen". The phone model grid writes
 * the same keys, so the last tap in either list wins.
 */
package lantaren.fakecall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AndroidVersionFragment extends Fragment {
     SharedPreferences prefs;
    SharedPreferences.Editor editor;
    GridView gridView;
    /**
     * Labels appear in this order and a tap's position indexes this same array, so reordering
     * changes which index is stored under "uiselect".
     */
    String[] androidVersions = {
            "Android 15",
            "Android 2.3",
            "Android 4.0",
            "Android 4.1-4.3",
            "Android 4.4",
            "Android 5.0-5.1",
            "Android 6.0",
            "Android 7.0",
            "Mi"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui, container, false);
        gridView = (GridView) view.findViewById(R.id.listview);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
        gridView.setAdapter(new AndroidVersionAdapter(getActivity(), androidVersions));
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    editor.putInt("uiselect", position);
                    editor.putString("screen",androidVersions[position]);
                    // commit writes synchronously, so the choice is stored before the handler
                    // returns.
                    editor.commit();
                    }
                }
        );
        return view;
    }
}
