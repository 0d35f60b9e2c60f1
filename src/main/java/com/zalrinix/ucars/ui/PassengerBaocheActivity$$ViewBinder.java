/*
 * Binds the views of PassengerBaocheActivity's layout to that activity's fields and click handling
 * through ButterKnife. bind looks each view id up in source through the Finder and casts it into
 * the matching target field. For the clickable views it also attaches a DebouncingOnClickListener
 * that forwards to target.onClick, so a single method dispatches every click by view id. unbind
 * later nulls the sixteen stored fields.
 */
package com.zalrinix.ucars.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class PassengerBaocheActivity$$ViewBinder<T extends PassengerBaocheActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup passes a text naming the field or method that needs the view, which the library
   * uses in its message if the required view is absent. The local view is reused so that a
   * listener is attached to the view just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    // The debouncing wrapper drops a tap that arrives before the previous one has been handled, so
    // a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.destination, "field 'destination' and method 'onClick'");
    target.destination = finder.castView(view, R.id.destination, "field 'destination'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two secondary city labels are stored only and get no listener; the activity fills or
    // hides them when it shows a city name.
    view = finder.findRequiredView(source, R.id.start_p, "field 'startp'");
    target.startp = finder.castView(view, R.id.start_p, "field 'startp'");
    view = finder.findRequiredView(source, R.id.destination_p, "field 'destinationp'");
    target.destinationp = finder.castView(view, R.id.destination_p, "field 'destinationp'");
    view = finder.findRequiredView(source, R.id.geton, "field 'geton' and method 'onClick'");
    target.geton = finder.castView(view, R.id.geton, "field 'geton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getoff, "field 'getoff' and method 'onClick'");
    target.getoff = finder.castView(view, R.id.getoff, "field 'getoff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'onClick'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trip_type, "field 'tripType' and method 'onClick'");
    target.tripType = finder.castView(view, R.id.trip_type, "field 'tripType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seat, "field 'seat' and method 'onClick'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.car_type, "field 'mcarType' and method 'onClick'");
    target.mcarType = finder.castView(view, R.id.car_type, "field 'mcarType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Contact, mobile, distance and price are plain fields with no click handling; price is an
    // editable text whose typed value is what the activity submits.
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'bcancel' and method 'onClick'");
    target.bcancel = finder.castView(view, R.id.cancel, "field 'bcancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comfirm, "field 'bcomfirm' and method 'onClick'");
    target.bcomfirm = finder.castView(view, R.id.comfirm, "field 'bcomfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and huan get only a listener and no field, which is why unbind does not list them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.huan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the field references so the target stops holding views. The listeners set in bind
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.start = null;
    target.destination = null;
    target.startp = null;
    target.destinationp = null;
    target.geton = null;
    target.getoff = null;
    target.time = null;
    target.tripType = null;
    target.seat = null;
    target.mcarType = null;
    target.contact = null;
    target.mobile = null;
    target.distance = null;
    target.price = null;
    target.bcancel = null;
    target.bcomfirm = null;
  }
}
