/*
 * Binds the reset-password screen's views to the activity's fields and routes their clicks to the
 * activity's onClick. bind looks up each required view by id and casts it into the matching field.
 * For verify_button, reset and back it installs a debouncing listener that forwards to
 * target.onClick. unbind later clears the four fields so the activity no longer holds those views.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class DriverResetPasswordActivity$$ViewBinder<T extends DriverResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.verify, "field 'verify'");
    target.verify = finder.castView(view, R.id.verify, "field 'verify'");
    // verify_button is stored in a field and also gets a click listener, so its description string
    // names both uses in the error raised if the view is missing.
    view = finder.findRequiredView(source, R.id.verify_button, "field 'verifyButtom' and method 'onClick'");
    target.verifyButtom = finder.castView(view, R.id.verify_button, "field 'verifyButtom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the four fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mobile = null;
    target.password = null;
    target.verify = null;
    target.verifyButtom = null;
  }
}
