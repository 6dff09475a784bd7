/*
 * Binding for base_data_binding_layout, whose root is a FrameLayout and which binds no variables.
 * The constructor maps one view, clears its tag and marks the binding dirty; executeBindings only
 * resets the dirty flags.
 */
package oms.mmc.fast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityDataBinding  extends BaseDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Starts at -1, so hasPendingBindings reports true before markDirty has ever run; any nonzero
     * value means work is pending.
     */
    private long dirtyFlags = -1;


    public ActivityDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));

    }
    private ActivityDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings and the mapper read from this view.
        this.rootLayout.setTag(null);
        u(root);
        this.markDirty();


    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, executing only zeroes the flags, so
            // hasPendingBindings stays false until markDirty runs again.
            dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x10L;
        }
        s();
    }

}
