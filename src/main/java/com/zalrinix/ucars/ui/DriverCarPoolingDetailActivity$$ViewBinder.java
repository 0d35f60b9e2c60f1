/*
 * Connects the car pooling detail screen to its layout. bind finds each required view by id, casts
 * it to the field type and stores it on the activity. The seats grid goes into lv. Only the back
 * view gets a click listener; it forwards debounced clicks to the activity's onClick. unbind
 * clears the seven fields bind set.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.widget.InnerScrollGridView;

public class DriverCarPoolingDetailActivity$$ViewBinder<T extends DriverCarPoolingDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id missing from the layout, or a view of the wrong type, raises an error that names the
    // quoted field.
    view = (View) finder.findRequiredView(source, R.id.geton, "field 'geton'");
    target.geton = (TextView) finder.castView(view, R.id.geton, "field 'geton'");
    view = (View) finder.findRequiredView(source, R.id.getoff, "field 'getoff'");
    target.getoff = (TextView) finder.castView(view, R.id.getoff, "field 'getoff'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = (TextView) finder.castView(view, R.id.seat, "field 'seat'");
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) finder.castView(view, R.id.distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    // The id is seats but the field is lv; the description string names the field.
    view = (View) finder.findRequiredView(source, R.id.seats, "field 'lv'");
    target.lv = (InnerScrollGridView) finder.castView(view, R.id.seats, "field 'lv'");
    // Back has no field. It is looked up only to attach the listener, so unbind leaves it alone.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.geton = null;
    target.getoff = null;
    target.time = null;
    target.seat = null;
    target.distance = null;
    target.price = null;
    target.lv = null;
  }
}
