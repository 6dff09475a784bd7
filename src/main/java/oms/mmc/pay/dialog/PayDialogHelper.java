/*
 * Builds and shows the payment screens' dialogs on one activity: a permission prompt, a failure
 * notice, a retry prompt and progress spinners. The failure and retry dialogs are created lazily
 * on their first show and kept in fields, so repeat calls reuse the same instance. The permission
 * and progress dialogs are built fresh on each call. Progress dialogs are handed back to the
 * caller, who owns them and closes them through dismissProgressDialog. Cancelling the retry prompt
 * finishes the activity given at construction.
 */
package oms.mmc.pay.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import oms.mmc.R;
import oms.mmc.pay.PayFragment;

/**
 * Dialog 帮助类
 */
public class PayDialogHelper {
    /**
     * Created on the first showFailDialog call and reused afterwards; it stays null until then,
     * which dismissFailDialog tolerates.
     */
    protected Dialog failDialog;
    private Activity activity;
    private AlertDialog retryDialog;

    public PayDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissFailDialog() {
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
    }

    /**
     * Closes a dialog returned by showProgressDialog; a null or already hidden dialog is ignored.
     */
    public void dismissProgressDialog(ProgressDialog d) {
        if (d != null && d.isShowing())
            d.dismiss();
    }

    /**
     * Builds a new prompt on each call. Only the accept button asks the system for
     * READ_PHONE_STATE, using PayFragment.REQUEST_CODE so the grant result can be matched to that
     * code in the activity's permission callback.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.com_velviria_pay_tips);
        builder.setMessage(R.string.com_velviria_pay_persmission_read_phone_state);
        builder.setNegativeButton(R.string.com_velviria_pay_persmission_din, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.setPositiveButton(R.string.com_velviria_pay_persmission_acc, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PayFragment.REQUEST_CODE
                );
            }
        });
        builder.create().show();
    }

    /**
     * Called when the user confirms the retry prompt.
     */
    public interface OnRetryListener {
        void onClick();
    }

    /**
     * The retry button only closes the notice; it starts no new attempt.
     */
    public void showFailDialog() {
        if (failDialog == null) {
            failDialog = new Dialog(activity, R.style.COM_MMCPay_Fail_Dialog_Style);
            failDialog.setContentView(R.layout.com_velviria_pay_fail_dialog);
            Button buttonRetry = (Button) failDialog.findViewById(R.id.com_velviria_pay_button_retry);
            buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFailDialog();
                }
            });
        }
        // Avoids calling show on a dialog that is already on screen when failures repeat.
        if (!failDialog.isShowing()) {
            failDialog.show();
        }
    }

    /**
     * The dialog is built only once, so every later confirm invokes the listener captured on the
     * first call, and listeners passed afterwards are ignored.
     */
    public void showRetryDialog(final OnRetryListener listener) {
        if (retryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.com_velviria_pay_retry_message);
            builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            builder.setNegativeButton(R.string.com_velviria_pay_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (null != retryDialog && retryDialog.isShowing()) {
                        retryDialog.dismiss();
                    }

                    // Declining a retry abandons the payment by closing the host activity; the
                    // isFinishing check avoids finishing it twice.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
            retryDialog = builder.create();
        }

        retryDialog.show();
    }

    /**
     * Always creates a new cancelable dialog, so each call needs its own matching
     * dismissProgressDialog. messageId must be a string resource id.
     */
    public ProgressDialog showProgressDialog(int messageId) {
        ProgressDialog mPD = new ProgressDialog(activity);
        mPD.setCancelable(true);
        mPD.setMessage(activity.getString(messageId));
        if (!mPD.isShowing()) {
            mPD.show();
        }
        return mPD;
    }
}
