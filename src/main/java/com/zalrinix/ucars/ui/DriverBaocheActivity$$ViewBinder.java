/*
 * Wires the activity's views: three TextView fields are looked up and assigned from the source,
 * and four views, two of which are also fields, get click listeners that all forward to
 * target.onClick. Unbind clears the three fields again.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class DriverBaocheActivity$$ViewBinder<T extends DriverBaocheActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error carrying this description when the id is absent from the
    // source, so a missing view fails here rather than later.
    view = finder.findRequiredView(source, R.id.s_baoche, "field 'sbaoche' and method 'onClick'");
    target.sbaoche = finder.castView(view, R.id.s_baoche, "field 'sbaoche'");
    // Debounced, so a second tap arriving right after the first is dropped before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.q_baoche, "field 'qbaoche' and method 'onClick'");
    target.qbaoche = finder.castView(view, R.id.q_baoche, "field 'qbaoche'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_name, "field 'filterName'");
    target.filterName = finder.castView(view, R.id.filter_name, "field 'filterName'");
    // Back and filter get only a listener and no field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.sbaoche = null;
    target.qbaoche = null;
    target.filterName = null;
  }
}
