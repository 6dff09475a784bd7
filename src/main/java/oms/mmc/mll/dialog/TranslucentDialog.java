/*
 * Base dialog that gives every subclass created through it the translucent theme style.
 */
package oms.mmc.mll.dialog;

import android.app.Dialog;
import android.content.Context;

import oms.mmc.mailingling.lia_base.R;

public class TranslucentDialog extends Dialog {
    public TranslucentDialog(Context context) {
        super(context, R.style.OMSMMCTRANSLUCENTDialog);
    }
}
