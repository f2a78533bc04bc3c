/*
 * Builds a themed dialog from a title, a message and up to two buttons. The Builder's setters
 * gather texts and listeners, and each returns the Builder so calls can be chained. create
 * inflates dialog_normal_layout into a new CustomDialog, fills the title and message views, and
 * wires each button through setButton. The int overloads read string resources through the
 * Builder's context before storing them.
 */
package com.tallevo.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallevo.android.core.R;

/**
 * A dialog with a title, a message and up to two buttons (dialog_normal_layout), made by its
 * Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource handed on to Dialog; create always passes R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings until create. Each setter overwrites the value before it, so a later call
     * wins.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // Precondition: the resource must be plain text. getText returns a CharSequence, and
            // styled text comes back as a Spanned, so the String cast would throw
            // ClassCastException.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Delegates to the String overload, so both forms store the text and the listener the
            // same way.
            return setPositiveButton((String) context.getText(positiveButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton((String) context.getText(negativeButtonText), listener);
        }

        /**
         * A button whose text was not set is hidden; a button's click passes the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener, which dismisses it if it wants.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated with no parent, so the root's layout_ attributes from XML are not applied;
            // setContentView then makes this layout the dialog's whole content.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means the setter was never called, and the button is set GONE so it
            // takes no space. An empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Precondition: a button given text needs a non-null listener. The listener
                    // gets the dialog and which, and the dialog is not dismissed here.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
