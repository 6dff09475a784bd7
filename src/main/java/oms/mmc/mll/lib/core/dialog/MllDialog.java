/*
 * A dialog that loads the paid-thanks layout with the given theme and closes itself when its OK
 * button is tapped.
 */
package oms.mmc.mll.lib.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import oms.mmc.mailingling.lia_base.R;

/**
 * Thanks the user after a purchase; the button closes it.
 */
public class MllDialog extends Dialog {

    public MllDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the button lookup finds nothing.
        setContentView(R.layout.mll_dialog_paid);
        findViewById(R.id.mll_dialog_paid_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
