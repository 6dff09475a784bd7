/*
 * Posted by OrderPollCallback when the order is missing or unpaid; it runs the next poll with the
 * attempt count raised by one.
 */
package com.talvavan.pay.api;

class PollRetryRunnable implements Runnable {

    final OrderPollCallback owner;

    PollRetryRunnable(OrderPollCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PayApi.pollOrder(owner.context, owner.tag, owner.handler, owner.orderId, owner.attempt + 1, owner.callback);
    }
}
