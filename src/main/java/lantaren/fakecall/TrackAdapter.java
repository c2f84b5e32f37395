package lantaren.fakecall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * One row per audio title, each a radio button; the row at selectedPosition is checked. The item
 * id of a row is its position.
 */
public class TrackAdapter extends ArrayAdapter<Object> {
    /**
     * -1 checks no row. Rows already on screen only pick up a new value when getView runs for them
     * again.
     */
    public int selectedPosition = -1;

    public TrackAdapter(Context context, ArrayList titles) {
        super(context, R.layout.track_row, R.id.radio, titles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((RadioButton) row.findViewById(R.id.radio)).setChecked(position == selectedPosition);
        return row;
    }
}
