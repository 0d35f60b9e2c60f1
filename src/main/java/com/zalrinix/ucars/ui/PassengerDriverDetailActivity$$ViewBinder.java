/*
 * Looks up each view the driver detail screen needs in the given source and casts it to the
 * field's widget type. It stores the result on the target activity and sends clicks on the love,
 * loving and back views to the target's single onClick. Every lookup is required, so a layout
 * missing any of these ids stops binding with the quoted description. unbind clears only the view
 * fields; the listeners stay on the views.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PassengerDriverDetailActivity$$ViewBinder<T extends com.zalrinix.ucars.ui.PassengerDriverDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error raised when the id is absent or the cast
    // fails; it plays no part in finding the view.
    view = (View) finder.findRequiredView(source, R.id.user_head, "field 'muserHead'");
    target.muserHead = (RoundedImageView) finder.castView(view, R.id.user_head, "field 'muserHead'");
    view = (View) finder.findRequiredView(source, R.id.online, "field 'monline'");
    target.monline = (TextView) finder.castView(view, R.id.online, "field 'monline'");
    view = (View) finder.findRequiredView(source, R.id.age, "field 'mage'");
    target.mage = (TextView) finder.castView(view, R.id.age, "field 'mage'");
    view = (View) finder.findRequiredView(source, R.id.card, "field 'mcard'");
    target.mcard = (TextView) finder.castView(view, R.id.card, "field 'mcard'");
    view = (View) finder.findRequiredView(source, R.id.driver_star, "field 'mstar'");
    target.mstar = (RatingBar) finder.castView(view, R.id.driver_star, "field 'mstar'");
    view = (View) finder.findRequiredView(source, R.id.auth, "field 'mauth'");
    target.mauth = (TextView) finder.castView(view, R.id.auth, "field 'mauth'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'mname'");
    target.mname = (TextView) finder.castView(view, R.id.name, "field 'mname'");
    // The love view is both stored and given a listener, so its description names the field and
    // the method.
    view = (View) finder.findRequiredView(source, R.id.love, "field 'blove' and method 'onClick'");
    target.blove = (ImageView) finder.castView(view, R.id.love, "field 'blove'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has run again
    // since the last one, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.loving, "field 'bloving' and method 'onClick'");
    target.bloving = (ImageView) finder.castView(view, R.id.loving, "field 'bloving'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    // Back gets only a listener and no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * After this the view fields are null, so they must not be touched once the target is unbound.
   */
  @Override public void unbind(T target) {
    target.muserHead = null;
    target.monline = null;
    target.mage = null;
    target.mcard = null;
    target.mstar = null;
    target.mauth = null;
    target.mname = null;
    target.blove = null;
    target.bloving = null;
  }
}
