/*
 * Stand-in for the support library's AlertDialog and its Builder, under the shrunken member names
 * that the app calls; the framework's android.app.AlertDialog does the work.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
    final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /** What the builder has been told so far. */
    public static final class Params {
        public final Context a;
        public int c;
        public CharSequence f;
        CharSequence message;
        boolean cancelable = true;
        CharSequence positiveText, negativeText, neutralText;
        DialogInterface.OnClickListener positive, negative, neutral;
        public CharSequence[] s;
        public DialogInterface.OnClickListener u;
        public int v;
        public View w;
        public boolean B;
        public boolean E;
        public int F = -1;

        Params(Context context) {
            a = context;
        }
    }

    public static class Builder {
        public final Params a;

        public Builder(Context context) {
            a = new Params(context);
        }

        /** Title. */
        public Builder a(CharSequence title) {
            a.f = title;
            return this;
        }

        /** Message. */
        public Builder b(CharSequence message) {
            a.message = message;
            return this;
        }

        /** Not cancelable. */
        public Builder a() {
            a.cancelable = false;
            return this;
        }

        /** Positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positive = listener;
            return this;
        }

        /** Negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negative = listener;
            return this;
        }

        /** Neutral button. */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            a.neutralText = text;
            a.neutral = listener;
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(a.a)
                    .setTitle(a.f)
                    .setMessage(a.message)
                    .setCancelable(a.cancelable);
            if (a.c != 0) {
                builder.setIcon(a.c);
            }
            if (a.positiveText != null) {
                builder.setPositiveButton(a.positiveText, a.positive);
            }
            if (a.negativeText != null) {
                builder.setNegativeButton(a.negativeText, a.negative);
            }
            if (a.neutralText != null) {
                builder.setNeutralButton(a.neutralText, a.neutral);
            }
            if (a.s != null) {
                if (a.E) {
                    builder.setSingleChoiceItems(a.s, a.F, a.u);
                } else {
                    builder.setItems(a.s, a.u);
                }
            }
            if (a.w != null) {
                builder.setView(a.w);
            } else if (a.v != 0) {
                builder.setView(a.v);
            }
            return new AlertDialog(builder.create());
        }

        /** Creates the dialog and shows it. */
        public AlertDialog c() {
            AlertDialog dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
