/*
 * Shows a grid of phone model screen styles under a banner ad. On a tap it saves the grid position
 * as "uiselect" and the model name as "screen" in the "MyPref" preferences, the same keys the
 * Android version grid writes.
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

public final class PhoneModelFragment extends Fragment {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    GridView gridView;
    /**
     * Tap positions index this array. "uiselect" holds only the position, so an index here and the
     * same index in the Android version list are stored identically, and only "screen" tells them
     * apart.
     */
    String[] phoneModels = {
            "Samsung Galaxy S1",
            "Samsung Galaxy S2",
            "Samsung Galaxy S3",
            "Samsung Galaxy S4",
            "Samsung Galaxy S4(5.0)",
            "Samsung Galaxy S5",
            "Samsung Galaxy S6",
            "Samsung Galaxy S7"};

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui, container, false);
        gridView = (GridView) view.findViewById(R.id.listview);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
        gridView.setAdapter(new PhoneModelAdapter(getActivity(), phoneModels));
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        editor = prefs.edit();
                        editor.putInt("uiselect", position);
                        editor.putString("screen", phoneModels[position]);
                        // commit blocks until the write is stored, so a call screen started right
                        // after sees the new choice.
                        editor.commit();
                    }
                }
        );
        return view;
    }
}
