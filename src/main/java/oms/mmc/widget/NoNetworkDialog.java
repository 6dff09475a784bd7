/*
 * A dialog with a single fixed message that a touch outside cancels.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/** Tells the user that there is no network; a tap outside closes it. */
public class NoNetworkDialog extends Dialog {

    public NoNetworkDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(getContext());
        message.setText("网络不可用，请检查网络设置");
        // The padding is 40 raw pixels, not dp, so it looks smaller on dense screens.
        message.setPadding(40, 40, 40, 40);
        setContentView(message);
        setCanceledOnTouchOutside(true);
    }
}
