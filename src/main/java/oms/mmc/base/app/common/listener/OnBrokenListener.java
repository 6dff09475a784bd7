/*
 * Two argument-free notifications; implementers keep any state between them themselves.
 */
package oms.mmc.base.app.common.listener;

/**
 * Follows a collect view's breaking animation: it starts, then ends with the item broken.
 */
public interface OnBrokenListener {
    void onBrokenStart();

    void onBrokenEnd();
}
