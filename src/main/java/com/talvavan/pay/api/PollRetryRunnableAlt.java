/*
 * Posted by OrderPollCallback after a failed lookup; it reruns PayApi.pollOrder for the same order
 * with the attempt count raised by one.
 */
package com.talvavan.pay.api;

class PollRetryRunnableAlt implements Runnable {

    final OrderPollCallback owner;

    PollRetryRunnableAlt(OrderPollCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PayApi.pollOrder(owner.context, owner.tag, owner.handler, owner.orderId, owner.attempt + 1, owner.callback);
    }
}
