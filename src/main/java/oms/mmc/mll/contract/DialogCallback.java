/*
 * Two-outcome callback for dialogs, with one method for confirm and one for cancel.
 */
package oms.mmc.mll.contract;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
