/*
 * Declares an activity with no behaviour beyond what AppCompatActivity provides.
 */
package lantaren.fakecall;

public class ComposeSmsActivity extends android.support.v7.app.AppCompatActivity {
}
