package lantaren.fakecall;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Grid cells of the Android screen styles, one label each.
 */
public final class AndroidVersionAdapter extends ArrayAdapter<String> {

    public AndroidVersionAdapter(Context context, String[] androidVersions) {
        // Each cell uses the platform's one-line text row, so an entry shows as a plain label.
        super(context, android.R.layout.simple_list_item_1, androidVersions);
    }
}
