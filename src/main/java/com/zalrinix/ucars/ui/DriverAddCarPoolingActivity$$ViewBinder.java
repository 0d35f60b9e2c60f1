/*
 * Wires DriverAddCarPoolingActivity's views to its fields and to its click handling. bind looks up
 * each view by ID in the source and casts it to the field's type. For clickable views it also
 * attaches a debouncing listener that forwards the view to target.onClick, which then branches on
 * the view's ID. unbind clears the same ten fields so the target no longer holds views. The three
 * listener-only views, back, huan and publish, have no field to clear.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class DriverAddCarPoolingActivity$$ViewBinder<T extends com.zalrinix.ucars.ui.DriverAddCarPoolingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the layout lacks an ID, so every ID here must stay in the
   * activity's layout; the string argument only labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    // Debouncing drops a click that arrives right after another, so one quick double tap cannot
    // start two child screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.destination, "field 'destination' and method 'onClick'");
    target.destination = finder.castView(view, R.id.destination, "field 'destination'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Sub-labels that show the rest of a long city name; they are display only, so they get no
    // listener.
    view = finder.findRequiredView(source, R.id.start_p, "field 'startp'");
    target.startp = finder.castView(view, R.id.start_p, "field 'startp'");
    view = finder.findRequiredView(source, R.id.destination_p, "field 'destinationp'");
    target.destinationp = finder.castView(view, R.id.destination_p, "field 'destinationp'");
    // geton and getoff are EditTexts, yet their clicks are routed to onClick, which opens a
    // location picker.
    view = finder.findRequiredView(source, R.id.geton, "field 'geton' and method 'onClick'");
    target.geton = finder.castView(view, R.id.geton, "field 'geton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.getoff, "field 'getoff' and method 'onClick'");
    target.getoff = finder.castView(view, R.id.getoff, "field 'getoff'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Seat count and price are bound without listeners; seat is typed in, and price is filled from
    // the fare lookup.
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.date, "field 'date' and method 'onClick'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'onClick'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // back, huan and publish are found only to attach listeners, so they get no field and are
    // absent from unbind.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.huan, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.publish, "method 'onClick'");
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
   * Nulls the same fields that bind filled; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.start = null;
    target.destination = null;
    target.startp = null;
    target.destinationp = null;
    target.geton = null;
    target.getoff = null;
    target.seat = null;
    target.price = null;
    target.date = null;
    target.time = null;
  }
}
