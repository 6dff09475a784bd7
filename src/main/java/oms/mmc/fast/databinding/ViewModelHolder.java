/*
 * Final class exposing a single getState accessor typed as an androidx ViewModel.
 */
package oms.mmc.fast.databinding;

import androidx.lifecycle.ViewModel;

public final class ViewModelHolder {
    public final ViewModel getState() {
        throw null;
    }
}
