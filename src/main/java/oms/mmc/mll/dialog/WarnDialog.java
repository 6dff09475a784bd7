/*
 * Two-line warning dialog with optional cancel and confirm buttons, configured through chained
 * setters that store values in fields. onCreate reads those fields once, so every setter must be
 * called before the dialog is first shown; later calls do not change views that already exist. The
 * base dialog's top and bottom views are hidden, leaving only this layout's content.
 */
package oms.mmc.mll.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.mailingling.lia_base.R;
import oms.mmc.widget.BaseDialog;

public class WarnDialog extends BaseDialog {

    private String cancelText;
    private String confirmText;
    private String firstLine;
    private String secondLine;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;


    public WarnDialog(Context context) {
        super(context);
    }


    /**
     * Setters return this so calls can be chained before show(); passing null leaves that view as
     * the layout defines it.
     */
    public WarnDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public WarnDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public WarnDialog setFirstLine(String firstLine) {
        this.firstLine = firstLine;
        return this;
    }

    public WarnDialog setSecondLine(String secondLine) {
        this.secondLine = secondLine;
        return this;
    }

    public WarnDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public WarnDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn_layout);
        TextView mll_warn_content1 = (TextView) findViewById(R.id.mll_warn_content1);
        TextView mll_warn_content2 = (TextView) findViewById(R.id.mll_warn_content2);
        Button mll_cancel_but = (Button) findViewById(R.id.mll_cancel_but);
        Button mll_confirm_but = (Button) findViewById(R.id.mll_confirm_but);


        // Hides the base dialog's header and footer areas so only this layout's lines and buttons
        // show.
        getBottomView().setVisibility(View.GONE);
        getTopView().setVisibility(View.GONE);

        // A value that was never set keeps its layout text and visibility; only the first line,
        // cancel and confirm are also made visible here.
        if (firstLine != null) {
            mll_warn_content1.setText(firstLine);
            mll_warn_content1.setVisibility(View.VISIBLE);
        }

        // Unlike the first line, the second line only gets its text here; its visibility is left
        // as the layout sets it.
        if (secondLine != null) {
            mll_warn_content2.setText(secondLine);
        }

        if (cancelText != null) {
            mll_cancel_but.setText(cancelText);
            mll_cancel_but.setVisibility(View.VISIBLE);
        }

        if (confirmText != null) {
            mll_confirm_but.setText(confirmText);
            mll_confirm_but.setVisibility(View.VISIBLE);
        }

        // Both buttons dismiss first and then call their listener, if one is set, so the listener
        // runs with this dialog already closed.
        mll_confirm_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarnDialog.this.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        // Cancel works like confirm: the dialog closes first, then the optional listener runs.
        mll_cancel_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarnDialog.this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }
}
