/*
 * Maps layout resource ids to binding classes for this module. The static table turns
 * base_data_binding_layout into a local constant, and getDataBinder checks the root view's tag
 * before building an ActivityDataBinding. collectDependencies returns the base adapters mapper and
 * the multitype mapper, so lookups for their layouts are handled by those mappers.
 */
package oms.mmc.fast;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fast.databinding.ActivityDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not from this module and null is returned.
   */
  private static final int LAYOUT_BASEDATABINDINGLAYOUT = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(oms.mmc.fast.R.layout.base_data_binding_layout, LAYOUT_BASEDATABINDINGLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASEDATABINDINGLAYOUT: {
          // Only the variant-0 tag is accepted; a known layout with any other tag throws instead
          // of returning null.
          if("layout/base_data_binding_layout_0".equals(tag)) {
            return new ActivityDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for base_data_binding_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No multi-root layouts are registered, so this switch is empty and even a known id falls
      // through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}
