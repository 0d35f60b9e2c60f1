/*
 * Looks up each view the row holder needs inside the given source by resource id, casts it to the
 * type of the matching holder field and stores it there. For the clickable views it also installs
 * a listener that forwards each click to the holder's single onClick, which then tells the buttons
 * apart by the same ids. bind must run before the holder touches any of these fields, and unbind
 * clears the view references again afterwards.
 */
package com.zalrinix.ucars.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.widget.InnerScrollGridView;

public class ListViewDriverPoolingAdapter$ViewHolder$$ViewBinder<T extends ListViewDriverPoolingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * finder abstracts where the views are searched; here source is the row's root view. The lookups
   * run in the order written. findRequiredView fails with the quoted description if an id is
   * absent from the inflated layout, so every id listed here must exist in the row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    // For clickable views the same View both fills the field and receives the listener.
    // DebouncingOnClickListener ignores repeat clicks delivered before the main thread has handled
    // the previous one, so a double tap does not start two requests.
    view = finder.findRequiredView(source, R.id.add_user, "field 'addUser' and method 'onClick'");
    target.addUser = finder.castView(view, R.id.add_user, "field 'addUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_offline, "field 'payOffline' and method 'onClick'");
    target.payOffline = finder.castView(view, R.id.pay_offline, "field 'payOffline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_call, "field 'call' and method 'onClick'");
    target.call = finder.castView(view, R.id.phone_call, "field 'call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remove, "field 'remove' and method 'onClick'");
    target.remove = finder.castView(view, R.id.remove, "field 'remove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    view = finder.findRequiredView(source, R.id.destination, "field 'destination'");
    target.destination = finder.castView(view, R.id.destination, "field 'destination'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.time_label, "field 'mTimeLabel'");
    target.mTimeLabel = finder.castView(view, R.id.time_label, "field 'mTimeLabel'");
    view = finder.findRequiredView(source, R.id.setout, "field 'setoutBtn' and method 'onClick'");
    target.setoutBtn = finder.castView(view, R.id.setout, "field 'setoutBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arrived, "field 'arrivedBtn' and method 'onClick'");
    target.arrivedBtn = finder.castView(view, R.id.arrived, "field 'arrivedBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.passenger, "field 'passengerInfo'");
    target.passengerInfo = finder.castView(view, R.id.passenger, "field 'passengerInfo'");
    view = finder.findRequiredView(source, R.id.price_c, "field 'priceC'");
    target.priceC = finder.castView(view, R.id.price_c, "field 'priceC'");
    view = finder.findRequiredView(source, R.id.change_price, "field 'changPriceBtn' and method 'onClick'");
    target.changPriceBtn = finder.castView(view, R.id.change_price, "field 'changPriceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    // The R.id.sits view is stored as lv, the seat grid that the holder gives an adapter right
    // after binding.
    view = finder.findRequiredView(source, R.id.sits, "field 'lv'");
    target.lv = finder.castView(view, R.id.sits, "field 'lv'");
    // The abort button has no field; it is looked up only to attach the click listener, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.abort, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are set to null; the listeners attached in bind stay on their views, and
   * the holder's non-view state is left as it is.
   */
  @Override public void unbind(T target) {
    target.line = null;
    target.addUser = null;
    target.payOffline = null;
    target.call = null;
    target.remove = null;
    target.start = null;
    target.destination = null;
    target.mDate = null;
    target.mTime = null;
    target.mTimeLabel = null;
    target.setoutBtn = null;
    target.arrivedBtn = null;
    target.passengerInfo = null;
    target.priceC = null;
    target.changPriceBtn = null;
    target.price = null;
    target.lv = null;
  }
}
