/*
 * Dialog built in code without a layout file: a message above a row holding cancel and then
 * confirm. Callers set the text by resource id and attach the click listeners. Neither button
 * dismisses the dialog by itself.
 */
package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with confirm and cancel buttons. */
public class PayConfirmDialog extends Dialog {

    private final TextView message;
    private final Button confirm;
    private final Button cancel;

    public PayConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        root.setPadding(40, 40, 40, 40);
        message = new TextView(context);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText("取消");
        confirm = new Button(context);
        confirm.setText("确定");
        // Cancel is added first, so it sits before confirm in the horizontal row.
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(int textId) {
        message.setText(textId);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
