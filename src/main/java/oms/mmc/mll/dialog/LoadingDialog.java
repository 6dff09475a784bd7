/*
 * Translucent dialog whose only content is the loading layout, set in the constructor.
 */
package oms.mmc.mll.dialog;

import android.content.Context;

import oms.mmc.mailingling.lia_base.R;

public class LoadingDialog extends TranslucentDialog {

    public LoadingDialog(Context context) {
        super(context);

        setContentView(R.layout.mll_dialog_fragment_loading);

    }
}
