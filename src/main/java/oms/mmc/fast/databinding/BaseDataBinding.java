/*
 * Abstract base that only forwards the component, root view and local field count to
 * ViewDataBinding.
 */
package oms.mmc.fast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding {
    protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
