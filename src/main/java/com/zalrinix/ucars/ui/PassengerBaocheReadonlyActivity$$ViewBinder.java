/*
 * Connects the activity's view fields to the views in its layout and sends taps on six controls to
 * the activity's single onClick method. bind looks up each id in source through the Finder, casts
 * the view to the field's declared type and stores it on target. Five of the tapped views are also
 * kept as fields, while the back view only gets a listener. unbind clears the same twenty fields
 * so the activity no longer holds those views. bind must run after the layout is set, because
 * findRequiredView fails when an id is absent.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.widget.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class PassengerBaocheReadonlyActivity$$ViewBinder<T extends PassengerBaocheReadonlyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that ButterKnife puts into its error when the id is
   * missing or the cast fails, so the message names the field, and the method where one is bound,
   * that could not be connected.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.geton, "field 'geton'");
    target.geton = finder.castView(view, R.id.geton, "field 'geton'");
    view = finder.findRequiredView(source, R.id.getoff, "field 'getoff'");
    target.getoff = finder.castView(view, R.id.getoff, "field 'getoff'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.status, "field 'mstatus'");
    target.mstatus = finder.castView(view, R.id.status, "field 'mstatus'");
    view = finder.findRequiredView(source, R.id.line, "field 'mline'");
    target.mline = finder.castView(view, R.id.line, "field 'mline'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'muserHead'");
    target.muserHead = finder.castView(view, R.id.user_head, "field 'muserHead'");
    view = finder.findRequiredView(source, R.id.car_no, "field 'mcarNo'");
    target.mcarNo = finder.castView(view, R.id.car_no, "field 'mcarNo'");
    view = finder.findRequiredView(source, R.id.driver_star, "field 'mstar'");
    // mstar is cast to the app's own RatingBar widget, matching the import, not to the Android
    // RatingBar.
    target.mstar = finder.castView(view, R.id.driver_star, "field 'mstar'");
    view = finder.findRequiredView(source, R.id.trip_type, "field 'tripType'");
    target.tripType = finder.castView(view, R.id.trip_type, "field 'tripType'");
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'mcarType'");
    target.mcarType = finder.castView(view, R.id.car_type, "field 'mcarType'");
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    // For the clickable controls the same found view is both assigned to its field and given a
    // listener, and the description names both bindings.
    view = finder.findRequiredView(source, R.id.cancel, "field 'bcancel' and method 'onClick'");
    target.bcancel = finder.castView(view, R.id.cancel, "field 'bcancel'");
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has
    // finished handling the current one, so a fast double tap on cancel or pay reaches onClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.call, "field 'bcall' and method 'onClick'");
    target.bcall = finder.castView(view, R.id.call, "field 'bcall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay, "field 'bpay' and method 'onClick'");
    target.bpay = finder.castView(view, R.id.pay, "field 'bpay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.love, "field 'blove' and method 'onClick'");
    target.blove = finder.castView(view, R.id.love, "field 'blove'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loving, "field 'bloving' and method 'onClick'");
    target.bloving = finder.castView(view, R.id.loving, "field 'bloving'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // back has no field and is looked up only to attach the listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the twenty fields that bind assigned, in the same order; the listeners already set on
   * the views are not removed.
   */
  @Override public void unbind(T target) {
    target.geton = null;
    target.getoff = null;
    target.time = null;
    target.mstatus = null;
    target.mline = null;
    target.muserHead = null;
    target.mcarNo = null;
    target.mstar = null;
    target.tripType = null;
    target.seat = null;
    target.mcarType = null;
    target.contact = null;
    target.mobile = null;
    target.distance = null;
    target.price = null;
    target.bcancel = null;
    target.bcall = null;
    target.bpay = null;
    target.blove = null;
    target.bloving = null;
  }
}
