/*
 * Connects the fragment's view fields to the inflated layout and sends clicks on five of its views
 * to the fragment's onClick. bind looks up each view by id, casts it into the matching field and
 * attaches a debounced listener. unbind clears those fields again.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class PassengerStartupHechengFragment$$ViewBinder<T extends PassengerStartupHechengFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field or method that needs the view in that error.
    view = finder.findRequiredView(source, R.id.manzou, "field 'manzou' and method 'onClick'");
    target.manzou = finder.castView(view, R.id.manzou, "field 'manzou'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dingshi, "field 'dingshi' and method 'onClick'");
    target.dingshi = finder.castView(view, R.id.dingshi, "field 'dingshi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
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
    // start_p and destination_p are bound only as fields and get no click listener.
    view = finder.findRequiredView(source, R.id.start_p, "field 'startp'");
    target.startp = finder.castView(view, R.id.start_p, "field 'startp'");
    view = finder.findRequiredView(source, R.id.destination_p, "field 'destinationp'");
    target.destinationp = finder.castView(view, R.id.destination_p, "field 'destinationp'");
    // huan gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.huan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the six bound fields; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.manzou = null;
    target.dingshi = null;
    target.start = null;
    target.destination = null;
    target.startp = null;
    target.destinationp = null;
  }
}
