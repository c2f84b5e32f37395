/*
 * Presents up to three option buttons in a title-less dialog and records which one was pressed in
 * the public selection field, for the opener to read after dismissal. The mode passed at
 * construction picks the button set in onCreate. Mode 1 keeps add and turns the third button into
 * Record, 2 offers Select Ringtone and Default, 3 offers On and Off, and 0 hides all three. Any
 * other value leaves the layout's own buttons. A press stores 0, 1 or 2 and dismisses, while Back
 * stores -1.
 */
package lantaren.fakecall;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public final class OptionDialog extends Dialog implements View.OnClickListener {

    private Button add,remove,select;
    private int mode;
    /**
     * -1 means no choice: it holds until a button is pressed and is set back to -1 by Back.
     */
    public int selection = -1;
    private Drawable icon;
    SharedPreferences prefs;
    public Context context;
    OptionDialog(Context context, int mode)
    {
        super(context);
        this.context = context;
        this.mode = mode;
    }
    @Override
    public final void onBackPressed() {
        super.onBackPressed(); selection = -1;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btn_add:
                selection = 0; break;
            case R.id.btn_remove:
                selection = 1; break;
            case R.id.btn_choose:
                selection = 2; break;
        }
        // dismiss runs for every click, so a view wired to this listener whose id matches no case
        // still closes the dialog, and selection keeps its earlier value.
        dismiss();
    }
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // Touching outside cannot cancel, so the dialog is closed through a button or Back, and
        // each of these sets selection.
        setCanceledOnTouchOutside(false);
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        add = (Button) findViewById(R.id.btn_add);
        remove = (Button) findViewById(R.id.btn_remove);
        select = (Button) findViewById(R.id.btn_choose);
        if(mode == 1)
        {
            remove.setVisibility(View.GONE);
            select.setText("Record");
            icon = getContext().getResources().getDrawable(R.drawable.ic_record_voice_over_black_24dp);
            // setCompoundDrawables draws a drawable only within its bounds, so each icon gets a 60
            // by 60 pixel box before it is attached.
            icon.setBounds(0, 0, 60, 60);
            select.setCompoundDrawables(icon,null,null,null);
        }
        else if(mode == 2)
        {
            select.setVisibility(View.GONE);
            add.setText("Select Ringtone");
            icon = getContext().getResources().getDrawable(R.drawable.ic_audiotrack_black_24dp);
            icon.setBounds(0, 0, 60, 60);
            add.setCompoundDrawables(icon,null,null,null);

            remove.setText("Default");
            icon = getContext().getResources().getDrawable(R.drawable.ic_refresh_black_24dp);
            icon.setBounds(0, 0, 60, 60);
            remove.setCompoundDrawables(icon,null,null,null);
        }
        else if(mode == 3)
        {
            select.setVisibility(View.GONE);
            add.setText("On");
            icon = getContext().getResources().getDrawable(R.drawable.ic_audiotrack_black_24dp);
            icon.setBounds(0, 0, 60, 60);
            add.setCompoundDrawables(icon,null,null,null);

            remove.setText("Off");
            icon = getContext().getResources().getDrawable(R.drawable.ic_refresh_black_24dp);
            icon.setBounds(0, 0, 60, 60);
            remove.setCompoundDrawables(icon,null,null,null);
        }
        else if(mode == 0)
        {
            // INVISIBLE rather than GONE keeps the space of the buttons in the layout.
            add.setVisibility(View.INVISIBLE);
            remove.setVisibility(View.INVISIBLE);
            select.setVisibility(View.INVISIBLE);
        }
        add.setOnClickListener(this);
        remove.setOnClickListener(this);
        select.setOnClickListener(this);
    }}
