/*
 * Wires VipCardActivity's four annotated view fields to their layout views and sends clicks on the
 * buy button and the back button to the activity's single onClick handler. bind finds each id in
 * the source, failing if a required view is missing, and casts it into the target field. unbind
 * clears those same fields afterwards.
 */
package com.renvabex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wlcxbj.bike.R;

public class VipCardActivity$$ViewBinder<T extends VipCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.tv_center, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.tv_cardCost, "field 'cardCost_tv'");
    target.cardCost_tv = finder.castView(view, R.id.tv_cardCost, "field 'cardCost_tv'");
    view = finder.findRequiredView(source, R.id.tv_cardDes, "field 'cardDes_tv'");
    target.cardDes_tv = finder.castView(view, R.id.tv_cardDes, "field 'cardDes_tv'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'buy_btn' and method 'onClick'");
    target.buy_btn = finder.castView(view, R.id.btn_recharge, "field 'buy_btn'");
    // The debouncing listener drops rapid repeat taps, so one press of buy reaches onClick once
    // instead of stacking confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field, so its view is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.title_tv = null;
    target.cardCost_tv = null;
    target.cardDes_tv = null;
    target.buy_btn = null;
  }
}
