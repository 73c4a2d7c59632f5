/*
 * Builder for a dialog with a fixed layout. The setters store title, message, button texts and
 * listeners, and create inflates dialog_custom, fills it and hides the parts that were never set.
 * Each create call makes a new dialog from the stored values, so one builder can make several.
 * create does not show the dialog; the caller does.
 */
package cn.calbenia.tuitui.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.calbenia.tuitui.R;

/**
 * 自定义对话框: title, message and a positive and a negative button (layout dialog_custom).
 * A button calls its listener, if any, and then dismisses the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * The builder holds only values; no view is touched until create.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource overloads resolve text at call time through context.getText and keep it as
         * CharSequence, so styled resource text survives.
         */
        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature must come before setContentView, so the title bar is removed
            // first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            // A null title hides the title view with GONE so it takes no space. The message is set
            // even when null, which leaves that view empty.
            if (title != null)
                titleView.setText(title);
            else
                titleView.setVisibility(View.GONE);
            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, CharSequence text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A button whose text was never set is hidden and gets no click handler; setting only
            // the positive button gives a one-button dialog.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss and receives BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE as which, so one listener can serve both buttons. A button
                    // without a listener still dismisses.
                    if (listener != null)
                        listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
        }
    }
}
