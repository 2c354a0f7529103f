/*
 * The constructor fills the list field and the refresh layout field from the inflated view tree,
 * and unbind sets both back to null. Each binding can be unbound only once.
 */
package com.iot.alarm.application.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iot.alarm.application.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife binding for DeviceBaseFragment (and so for its subclasses, which have none of their
 * own): the list and its pull-to-refresh layout.
 */
public class DeviceBaseFragment_ViewBinding implements Unbinder {
  private DeviceBaseFragment target;

  @UiThread
  public DeviceBaseFragment_ViewBinding(DeviceBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type. The quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBaseFragment target = this.target;
    // A second unbind throws, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
