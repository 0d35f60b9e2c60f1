/*
 * Looks up every view the activity needs in the inflated layout and stores each one in the
 * matching field of the target. It also gives seven clickable views one debounced listener each,
 * and every one of those listeners forwards to the target's single onClick. bind has to run after
 * the layout is in place, because it searches inside source. unbind clears the same fields, and it
 * has nothing to clear for the back view because that view is never stored.
 */
package com.zalrinix.ucars.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrinix.ucars.R;

/**
 * T is bounded by the activity, so this binder also fills subclasses of it. It only touches fields
 * and the onClick method that the activity declares.
 */
public class PassengerHechengActivity$$ViewBinder<T extends com.zalrinix.ucars.ui.PassengerHechengActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides whether source is an activity or a view. Each findRequiredView fails at once if
   * the id is absent from the layout, and its message includes the quoted description. A layout
   * without one of these ids therefore breaks here instead of leaving a null field that crashes
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'mtime'");
    // castView converts the view to the field's declared type. If the widget in the layout is of
    // another type, this fails here and the message names the field.
    target.mtime = finder.castView(view, R.id.time, "field 'mtime'");
    view = finder.findRequiredView(source, R.id.status, "field 'mstatus'");
    target.mstatus = finder.castView(view, R.id.status, "field 'mstatus'");
    view = finder.findRequiredView(source, R.id.line, "field 'mline'");
    target.mline = finder.castView(view, R.id.line, "field 'mline'");
    view = finder.findRequiredView(source, R.id.sprice, "field 'msprice'");
    target.msprice = finder.castView(view, R.id.sprice, "field 'msprice'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'muserHead'");
    target.muserHead = finder.castView(view, R.id.user_head, "field 'muserHead'");
    view = finder.findRequiredView(source, R.id.car_no, "field 'mcarNo'");
    target.mcarNo = finder.castView(view, R.id.car_no, "field 'mcarNo'");
    view = finder.findRequiredView(source, R.id.driver_star, "field 'mstar'");
    target.mstar = finder.castView(view, R.id.driver_star, "field 'mstar'");
    view = finder.findRequiredView(source, R.id.geton, "field 'mgeton'");
    target.mgeton = finder.castView(view, R.id.geton, "field 'mgeton'");
    view = finder.findRequiredView(source, R.id.getoff, "field 'mgetoff'");
    target.mgetoff = finder.castView(view, R.id.getoff, "field 'mgetoff'");
    view = finder.findRequiredView(source, R.id.price, "field 'mprice'");
    target.mprice = finder.castView(view, R.id.price, "field 'mprice'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'mcarname'");
    target.mcarname = finder.castView(view, R.id.car_name, "field 'mcarname'");
    view = finder.findRequiredView(source, R.id.car_register_time, "field 'mcarregister'");
    target.mcarregister = finder.castView(view, R.id.car_register_time, "field 'mcarregister'");
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.rcontact, "field 'rcontact'");
    target.rcontact = finder.castView(view, R.id.rcontact, "field 'rcontact'");
    view = finder.findRequiredView(source, R.id.rmobile, "field 'rmobile'");
    target.rmobile = finder.castView(view, R.id.rmobile, "field 'rmobile'");
    view = finder.findRequiredView(source, R.id.seats_tip, "field 'seatsTip'");
    target.seatsTip = finder.castView(view, R.id.seats_tip, "field 'seatsTip'");
    view = finder.findRequiredView(source, R.id.contact_c, "field 'contactC'");
    target.contactC = finder.castView(view, R.id.contact_c, "field 'contactC'");
    view = finder.findRequiredView(source, R.id.rcontact_c, "field 'rcontactC'");
    target.rcontactC = finder.castView(view, R.id.rcontact_c, "field 'rcontactC'");
    view = finder.findRequiredView(source, R.id.seats, "field 'lv'");
    target.lv = finder.castView(view, R.id.seats, "field 'lv'");
    // The description names both a field and a method because this view is stored and also wired
    // for clicks, so an error message points at both uses.
    view = finder.findRequiredView(source, R.id.comfirm, "field 'bcomfirm' and method 'onClick'");
    target.bcomfirm = finder.castView(view, R.id.comfirm, "field 'bcomfirm'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable step has
    // run on the main thread. A quick double tap on confirm therefore does not reach onClick
    // twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every listener calls the same target.onClick, and that method branches on the id of
          // the view passed in as p0.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'bcancel' and method 'onClick'");
    target.bcancel = finder.castView(view, R.id.cancel, "field 'bcancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay, "field 'bpay' and method 'onClick'");
    target.bpay = finder.castView(view, R.id.pay, "field 'bpay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.call, "field 'bcall' and method 'onClick'");
    target.bcall = finder.castView(view, R.id.call, "field 'bcall'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.love, "field 'blove' and method 'onClick'");
    target.blove = finder.castView(view, R.id.love, "field 'blove'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loving, "field 'bloving' and method 'onClick'");
    target.bloving = finder.castView(view, R.id.loving, "field 'bloving'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // back is only wired for clicks and is not kept in a field, so it does not appear in unbind.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Setting each bound field to null drops the activity's references to its views. The click
   * listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mtime = null;
    target.mstatus = null;
    target.mline = null;
    target.msprice = null;
    target.muserHead = null;
    target.mcarNo = null;
    target.mstar = null;
    target.mgeton = null;
    target.mgetoff = null;
    target.mprice = null;
    target.mcarname = null;
    target.mcarregister = null;
    target.contact = null;
    target.mobile = null;
    target.rcontact = null;
    target.rmobile = null;
    target.seatsTip = null;
    target.contactC = null;
    target.rcontactC = null;
    target.lv = null;
    target.bcomfirm = null;
    target.bcancel = null;
    target.bpay = null;
    target.bcall = null;
    target.blove = null;
    target.bloving = null;
  }
}
