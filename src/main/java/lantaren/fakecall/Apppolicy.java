/*
 * Shows the bundled Policy.txt asset as plain text in the t1 TextView when the activity is
 * created.
 */
package lantaren.fakecall;

import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Apppolicy extends android.support.v7.app.AppCompatActivity {

    TextView policyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apppolicy);

        policyView = (TextView) findViewById(R.id.t1);

        BufferedReader reader = null;
        try {
            // The asset is decoded by an InputStreamReader without a named charset, so the
            // platform default charset applies.
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("Policy.txt")));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // read the whole file line by line
        String mLine;
        String text = "";
        try {
            // Each line gets "\n" appended, so an asset holding "a\nb" with no final newline is
            // shown as "a\nb\n"; an empty asset leaves the text empty.
            while ((mLine = reader.readLine()) != null) {
                //process line
                text = text + mLine + "\n";
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        policyView.setText(text);
    }
}
