/*
 * Lets the user pick an audio file from the device's media store. onCreate loads an ad banner,
 * queries the external audio collection, and copies each row's display name and file path into two
 * parallel lists. Only the names go to a TrackAdapter. Tapping a row highlights it and sets an OK
 * result whose "Message" extra holds that row's path. The activity does not finish itself, so the
 * caller receives the last result set once the user leaves.
 */
package lantaren.fakecall;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class listActivity extends Activity {
    ListView listView;
    TrackAdapter adapter;
    ArrayList titles;
    ArrayList paths;
    Cursor mediaCursor;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        listView = (ListView) findViewById(R.id.list_view);

        titles = new ArrayList();
        paths = new ArrayList();

        String[] projections = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA
        };


        mediaCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projections, null, null, null);


        // A null cursor or an empty result skips the loop, and the list then shows no rows.
        if (mediaCursor != null && mediaCursor.moveToFirst()) {

            do {

                // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent
                // from the projection.
                int name_column_index = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                int path_column_index = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

                // Both lists grow in step, so index i of titles names the file at index i of
                // paths.
                titles.add(mediaCursor.getString(name_column_index));
                paths.add(mediaCursor.getString(path_column_index));
            }
            while (mediaCursor.moveToNext());
        }

        // The cursor is closed once its values are copied; the adapter reads only the titles list.
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        adapter = new TrackAdapter(this, titles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {


                // The row id from TrackAdapter becomes the highlighted selection, and
                // notifyDataSetChanged redraws the rows.
                adapter.selectedPosition = (int) id;
                adapter.notifyDataSetChanged();

                Intent i = new Intent();


                // String.valueOf turns a null path into the text "null" rather than a null extra.
                i.putExtra("Message", String.valueOf(paths.get(position)));

                setResult(RESULT_OK, i);
            }
        });

    }


}
