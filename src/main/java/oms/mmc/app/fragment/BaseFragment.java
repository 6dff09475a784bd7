/*
 * Subclasses override onKeyDown to return true for keys they consume; ActivityEventHandler adds no
 * methods to implement.
 */
package oms.mmc.app.fragment;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import oms.mmc.app.base.ActivityEventHandler;

/**
 * Base of the app's fragments; a key event the fragment does not take returns false. Its host
 * activity hands it its events.
 */
public class BaseFragment extends Fragment implements ActivityEventHandler {

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
