/*
 * Connects the driver request detail screen to its layout. bind looks up each required view by id,
 * casts it to the field's declared type and stores it on the activity. For the mobile number, the
 * four status buttons and the back view, it also attaches a DebouncingOnClickListener that
 * forwards the click to the activity's single onClick. unbind clears the view fields so the
 * activity stops holding the views.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class DriverBaocheDetailActivity$$ViewBinder<T extends DriverBaocheDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings, such as "field 'geton'", appear in the error that findRequiredView or
   * castView raises when an id is missing from the layout or its view has the wrong type. The
   * source must therefore be the inflated layout that contains every id below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.geton, "field 'geton'");
    target.geton = (TextView) finder.castView(view, R.id.geton, "field 'geton'");
    view = (View) finder.findRequiredView(source, R.id.getoff, "field 'getoff'");
    target.getoff = (TextView) finder.castView(view, R.id.getoff, "field 'getoff'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.trip_type, "field 'tripType'");
    target.tripType = (TextView) finder.castView(view, R.id.trip_type, "field 'tripType'");
    view = (View) finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = (TextView) finder.castView(view, R.id.seat, "field 'seat'");
    view = (View) finder.findRequiredView(source, R.id.car_type, "field 'mcarType'");
    target.mcarType = (TextView) finder.castView(view, R.id.car_type, "field 'mcarType'");
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) finder.castView(view, R.id.distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.passenger, "field 'passenger'");
    target.passenger = (TextView) finder.castView(view, R.id.passenger, "field 'passenger'");
    // The mobile view is both a field and a click target, so it gets a cast and a listener. All
    // six listeners send clicks to the same onClick, which tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.mobile, "field 'mobile' and method 'onClick'");
    target.mobile = (TextView) finder.castView(view, R.id.mobile, "field 'mobile'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. This keeps a fast double tap from starting the same request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.accept, "field 'baccept' and method 'onClick'");
    target.baccept = (Button) finder.castView(view, R.id.accept, "field 'baccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.setout, "field 'bsetout' and method 'onClick'");
    target.bsetout = (Button) finder.castView(view, R.id.setout, "field 'bsetout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.finish, "field 'bfinish' and method 'onClick'");
    target.bfinish = (Button) finder.castView(view, R.id.finish, "field 'bfinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cancel, "field 'bcancel' and method 'onClick'");
    target.bcancel = (Button) finder.castView(view, R.id.cancel, "field 'bcancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is bound only for its click, so no field is assigned and unbind has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fourteen fields that bind assigned. Click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.geton = null;
    target.getoff = null;
    target.time = null;
    target.tripType = null;
    target.seat = null;
    target.mcarType = null;
    target.distance = null;
    target.price = null;
    target.passenger = null;
    target.mobile = null;
    target.baccept = null;
    target.bsetout = null;
    target.bfinish = null;
    target.bcancel = null;
  }
}
