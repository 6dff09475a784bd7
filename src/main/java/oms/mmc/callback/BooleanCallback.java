/*
 * A single-method callback that hands its caller one boolean value.
 */
package oms.mmc.callback;

/**
 * Receives a yes/no outcome.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
