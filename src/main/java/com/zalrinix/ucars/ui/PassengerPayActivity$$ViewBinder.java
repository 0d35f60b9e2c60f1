/*
 * Binds the payment screen's three check marks and price text onto PassengerPayActivity. Taps on
 * back, the three channel rows and submit all go to its one onClick, which picks the action from
 * the view id. Every lookup is required, so a missing id stops binding with the quoted
 * description. unbind clears the four stored fields only.
 */
package com.zalrinix.ucars.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;

public class PassengerPayActivity$$ViewBinder<T extends com.zalrinix.ucars.ui.PassengerPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These three check views are the ones changeChanel hides and shows to mark the chosen
    // channel.
    view = (View) finder.findRequiredView(source, R.id.alipay_check, "field 'alipayCheck'");
    target.alipayCheck = (ImageView) finder.castView(view, R.id.alipay_check, "field 'alipayCheck'");
    view = (View) finder.findRequiredView(source, R.id.weixin_check, "field 'weixinCheck'");
    target.weixinCheck = (ImageView) finder.castView(view, R.id.weixin_check, "field 'weixinCheck'");
    view = (View) finder.findRequiredView(source, R.id.xianxia_check, "field 'xianxiaCheck'");
    target.xianxiaCheck = (ImageView) finder.castView(view, R.id.xianxia_check, "field 'xianxiaCheck'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    // Views described only as "method" are wired for clicks but not kept as fields.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // The debouncing listener drops a repeat click arriving before the main thread has run again,
    // so a fast double tap is handled once.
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
    view = (View) finder.findRequiredView(source, R.id.alipay, "method 'onClick'");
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
    view = (View) finder.findRequiredView(source, R.id.weixin, "method 'onClick'");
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
    view = (View) finder.findRequiredView(source, R.id.xianxia, "method 'onClick'");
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
    // Submit is debounced like the others, which keeps a quick double tap from starting two
    // payment requests.
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'onClick'");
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
   * The listeners stay attached to the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.alipayCheck = null;
    target.weixinCheck = null;
    target.xianxiaCheck = null;
    target.price = null;
  }
}
