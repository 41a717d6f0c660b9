/*
 * Builds a non-cancelable dialog that shows two text values and one button. The Builder collects
 * the context, the two strings and an optional click listener. create inflates the layout and
 * fills the two text views; only if a listener was set does it forward button clicks to that
 * listener as BUTTON_POSITIVE, passing the dialog itself.
 */
package com.mob.zjy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mob.zjy.R;

//新定义的dialog
public class ConvertSuccessDialog extends Dialog {

    public ConvertSuccessDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(false); // true的时候可以返回键关闭，false同理
    }

    public ConvertSuccessDialog(Context context) {
        super(context);
        this.setCancelable(false);
    }

    public static class Builder {
        private Context context;
        TextView button, broker_inter, comm_inter;
        DialogInterface.OnClickListener positiveButtonClickListener;
        String brokerInter, commInter;

        /**
         * Note the argument order: commInter comes before brokerInter, and they fill comm_inter
         * and broker_inter respectively.
         */
        public Builder(Context context, String commInter, String brokerInter) {
            this.context = context;
            this.commInter = commInter;
            this.brokerInter = brokerInter;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public ConvertSuccessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.activity_cunvert_success, null);
            // Each create call builds a fresh dialog with the R.style.Dialog theme.
            final ConvertSuccessDialog dialog = new ConvertSuccessDialog(context, R.style.Dialog);
            comm_inter = (TextView) layout.findViewById(R.id.comm_inter);
            broker_inter = (TextView) layout.findViewById(R.id.broker_inter);
            button = (TextView) layout.findViewById(R.id.button);
            comm_inter.setText(commInter);
            broker_inter.setText(brokerInter);
            if (positiveButtonClickListener != null) {
                // The button handler only calls the listener and does not dismiss the dialog.
                // Since the dialog cannot be cancelled, closing it is left to the listener or the
                // caller.
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
