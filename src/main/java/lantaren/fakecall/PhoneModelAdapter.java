package lantaren.fakecall;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Grid cells of the phone-model screen styles, one label each.
 */
public final class PhoneModelAdapter extends ArrayAdapter<String> {

    public PhoneModelAdapter(Context context, String[] phoneModels) {
        // Each cell uses the platform's one-line text row, so an entry shows as a plain label.
        super(context, android.R.layout.simple_list_item_1, phoneModels);
    }
}
