/*
 * Connects the views of DriverCarRegisterActivity to its fields and its click handler. bind looks
 * up each id in source through the Finder and casts the view into the matching target field. For
 * the brand, model, date, licence picture, back and save views it also attaches a
 * DebouncingOnClickListener that forwards to target.onClick, so a single switch in the activity
 * handles every click. unbind clears the seven fields that bind set.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class DriverCarRegisterActivity$$ViewBinder<T extends com.zalrinix.ucars.ui.DriverCarRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field and method in the error the Finder raises when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.car_brand, "field 'carBrand' and method 'onClick'");
    target.carBrand = finder.castView(view, R.id.car_brand, "field 'carBrand'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener ignores further clicks until the main thread has run once more
        // after the first, so a double tap cannot open two pickers.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.car_model, "field 'carModel' and method 'onClick'");
    target.carModel = finder.castView(view, R.id.car_model, "field 'carModel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Seat count and plate are plain input fields, so they are bound without a listener.
    view = finder.findRequiredView(source, R.id.car_sits, "field 'carSits'");
    target.carSits = finder.castView(view, R.id.car_sits, "field 'carSits'");
    view = finder.findRequiredView(source, R.id.car_no, "field 'carNo'");
    target.carNo = finder.castView(view, R.id.car_no, "field 'carNo'");
    view = finder.findRequiredView(source, R.id.reg_date, "field 'regDate' and method 'onClick'");
    target.regDate = finder.castView(view, R.id.reg_date, "field 'regDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.driver_card, "field 'lisenceCard' and method 'onClick'");
    target.lisenceCard = finder.castView(view, R.id.driver_card, "field 'lisenceCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'bback' and method 'onClick'");
    target.bback = finder.castView(view, R.id.back, "field 'bback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Save is only clicked and never read, so it gets a listener but no field.
    view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are dropped; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.carBrand = null;
    target.carModel = null;
    target.carSits = null;
    target.carNo = null;
    target.regDate = null;
    target.lisenceCard = null;
    target.bback = null;
  }
}
