/*
 * BaseFragment has a matching onKeyDown method but does not declare this interface.
 */
package oms.mmc.app.event;

import android.view.KeyEvent;

/** A part of a screen that takes key events; true when it used the event. */
public interface KeyEventHandler {

    boolean onKeyDown(int keyCode, KeyEvent event);
}
