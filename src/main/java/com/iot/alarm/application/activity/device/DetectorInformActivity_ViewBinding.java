/*
 * Connects DetectorInformActivity's @BindView fields to views found by id under a source view and
 * routes clicks on back, the delete icon, the name row and the delete layout to onViewClicked. The
 * one-argument constructor searches the window's decor view, so it has to run after
 * setContentView. unbind undoes everything in reverse: it nulls the fields and detaches the four
 * click listeners, and it can run only once.
 */
package com.iot.alarm.application.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iot.alarm.application.R;

public class DetectorInformActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null there is what makes a second unbind throw
   * IllegalStateException.
   */
  private DetectorInformActivity target;

  /**
   * The four clickable views are kept separately so unbind can detach their listeners after the
   * target fields are cleared.
   */
  private View backView;
  private View ivDeleteView;
  private View rlDetectorNameView;
  private View layoutDelView;

  @UiThread
  public DetectorInformActivity_ViewBinding(DetectorInformActivity target) {
    // Uses the decor view as the search root, so every id must be in the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectorInformActivity_ViewBinding(final DetectorInformActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view has the
    // wrong class; the quoted text names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", TextView.class);
    backView = view;
    // DebouncingOnClickListener skips a click that comes too soon after the previous one, so a
    // double tap cannot open two dialogs or start two RenameActivity screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable fields are looked up and cast in one step, since no listener needs the raw
    // view.
    target.tvChildTittle = Utils.findRequiredViewAsType(source, R.id.tv_child_tittle, "field 'tvChildTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTittle = Utils.findRequiredViewAsType(source, R.id.rl_tittle, "field 'rlTittle'", RelativeLayout.class);
    target.ivCh = Utils.findRequiredViewAsType(source, R.id.iv_ch, "field 'ivCh'", ImageView.class);
    target.tvStateOnline = Utils.findRequiredViewAsType(source, R.id.tv_state_online, "field 'tvStateOnline'", TextView.class);
    target.llStateOnline = Utils.findRequiredViewAsType(source, R.id.ll_state_online, "field 'llStateOnline'", LinearLayout.class);
    target.tvStateTrigger = Utils.findRequiredViewAsType(source, R.id.tv_state_trigger, "field 'tvStateTrigger'", TextView.class);
    target.llStateTrigger = Utils.findRequiredViewAsType(source, R.id.ll_state_trigger, "field 'llStateTrigger'", LinearLayout.class);
    target.tvStateVoltage = Utils.findRequiredViewAsType(source, R.id.tv_state_voltage, "field 'tvStateVoltage'", TextView.class);
    target.llStateVoltage = Utils.findRequiredViewAsType(source, R.id.ll_state_voltage, "field 'llStateVoltage'", LinearLayout.class);
    target.tvStateTamper = Utils.findRequiredViewAsType(source, R.id.tv_state_tamper, "field 'tvStateTamper'", TextView.class);
    target.llStateTamper = Utils.findRequiredViewAsType(source, R.id.ll_state_tamper, "field 'llStateTamper'", LinearLayout.class);
    target.tvFault = Utils.findRequiredViewAsType(source, R.id.tv_fault, "field 'tvFault'", TextView.class);
    target.llChFault = Utils.findRequiredViewAsType(source, R.id.ll_ch_fault, "field 'llChFault'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.tvPk = Utils.findRequiredViewAsType(source, R.id.tv_pk, "field 'tvPk'", TextView.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.tvDetectorName = Utils.findRequiredViewAsType(source, R.id.tv_detector_name, "field 'tvDetectorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_detector_name, "field 'rlDetectorName' and method 'onViewClicked'");
    target.rlDetectorName = Utils.castView(view, R.id.rl_detector_name, "field 'rlDetectorName'", RelativeLayout.class);
    rlDetectorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_del, "field 'layoutDel' and method 'onViewClicked'");
    target.layoutDel = Utils.castView(view, R.id.layout_del, "field 'layoutDel'", RelativeLayout.class);
    layoutDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectorInformActivity target = this.target;
    // Reading target into a local first lets the method clear this.target and still null every
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvChildTittle = null;
    target.ivDelete = null;
    target.rlTittle = null;
    target.ivCh = null;
    target.tvStateOnline = null;
    target.llStateOnline = null;
    target.tvStateTrigger = null;
    target.llStateTrigger = null;
    target.tvStateVoltage = null;
    target.llStateVoltage = null;
    target.tvStateTamper = null;
    target.llStateTamper = null;
    target.tvFault = null;
    target.llChFault = null;
    target.tvType = null;
    target.llType = null;
    target.tvIp = null;
    target.tvWifi = null;
    target.tvMac = null;
    target.tvPk = null;
    target.flBack = null;
    target.tvDetectorName = null;
    target.rlDetectorName = null;
    target.layoutInfo = null;
    target.layoutDel = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held by the
    // views.
    backView.setOnClickListener(null);
    backView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    rlDetectorNameView.setOnClickListener(null);
    rlDetectorNameView = null;
    layoutDelView.setOnClickListener(null);
    layoutDelView = null;
  }
}
