/*
 * Binds the activity's views with ButterKnife. The constructor looks up each required view by id
 * and stores it in the activity's field. It routes clicks on history_back and btn_send to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners, and
 * calling it a second time throws.
 */
package com.iot.alarm.application.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iot.alarm.application.R;

public class APWifiActivity_ViewBinding implements Unbinder {
  private APWifiActivity target;

  private View historyBackView;
  private View sendView;

  @UiThread
  public APWifiActivity_ViewBinding(APWifiActivity target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public APWifiActivity_ViewBinding(final APWifiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.history_back, "field 'historyBack' and method 'onViewClicked'");
    target.historyBack = Utils.castView(view, R.id.history_back, "field 'historyBack'", TextView.class);
    historyBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectWifi = Utils.findRequiredViewAsType(source, R.id.select_wifi, "field 'selectWifi'", TextView.class);
    target.rvAPWifiList = Utils.findRequiredViewAsType(source, R.id.rv_ap_list, "field 'rvAPWifiList'", RecyclerView.class);
    target.layoutSend = Utils.findRequiredViewAsType(source, R.id.layout_send, "field 'layoutSend'", RelativeLayout.class);
    // btn_send has no field, only a click handler, so only its view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    APWifiActivity target = this.target;
    // The target is cleared on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyBack = null;
    target.selectWifi = null;
    target.rvAPWifiList = null;
    target.layoutSend = null;

    historyBackView.setOnClickListener(null);
    historyBackView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
