/*
 * Builds a two-button dialog on the fixed layout applayout_custom_dialog. The Builder collects a
 * title, a message, and a label and listener for each button; create() makes the dialog, and
 * fill() writes the collected values into the layout's views. The constructor must set the content
 * view before fill runs, because fill looks up its views by id in that layout. fill is generic so
 * that a subclass builder, such as the one in CustomPrivacyDialog, can run it on its own dialog
 * type and then change the views further.
 */
package com.galreren.QunYiGuan.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galreren.QunYiGuan.R;

/**
 * A dialog with a title, a message and two buttons, each of which calls its listener with the
 * dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView; once content is added, the
        // window rejects new features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.applayout_custom_dialog);
    }

    public static class Builder {
        /**
         * Protected so that subclass builders can construct their own dialog type with the same
         * context.
         */
        protected final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            return fill(new CustomDialog(context));
        }

        /**
         * Every field is written even when it was never set, and TextView shows a null value as
         * empty text. The same dialog is returned so that create() can finish in one expression.
         */
        protected <D extends CustomDialog> D fill(D dialog) {
            ((TextView) dialog.findViewById(R.id.dialog_title_tv)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_message_tv)).setText(message);
            setButton(dialog, R.id.dialog_positive_btn, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.dialog_negative_btn, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * The click hands the listener the dialog itself and which, either BUTTON_POSITIVE or
         * BUTTON_NEGATIVE. Nothing here dismisses the dialog, so each listener has to dismiss it,
         * as PermissionUtil's listeners do.
         */
        private void setButton(final Dialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
