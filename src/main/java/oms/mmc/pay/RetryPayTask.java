/*
 * Defers an MMPAY start: it keeps the result handler, order id and status, and run() calls
 * controller.startMmPay with them.
 */
package oms.mmc.pay;

class RetryPayTask extends MMCPayController.PendingPayTask {
    final PayResultHandler payResultHandler;

    final String orderId;
    final int status;

    RetryPayTask(PayResultHandler payResultHandler, String serviceContent, String orderId, int status) {
        // Qualified superclass call, because PendingPayTask is an inner class and needs the
        // controller as its enclosing instance.
        payResultHandler.controller.super(serviceContent);
        this.payResultHandler = payResultHandler;
        this.orderId = orderId;
        this.status = status;
    }

    @Override
    public void run() {
        // mmPayHandler and params are read when run() executes, not when the task is created.
        payResultHandler.controller.startMmPay(payResultHandler.activity, payResultHandler.controller.mmPayHandler,
                orderId, status, payResultHandler.controller.params.mmPayCode);
    }
}
