package oms.mmc.app.fragment;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; a key event the fragment does not take returns false.
 */
public class BaseFragment extends Fragment {

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
