/*
 * Wires the member card list screen's views to the activity's fields and sends clicks on the
 * pay-now text and the back button to the activity's onClick. unbind clears those seven fields
 * again. Every view is required, so the inflated layout must contain each ID.
 */
package com.renvabex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wlcxbj.bike.R;

public class MemberCardListActivity$$ViewBinder<T extends MemberCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cardType, "field 'cardType_tv'");
    target.cardType_tv = finder.castView(view, R.id.tv_cardType, "field 'cardType_tv'");
    view = finder.findRequiredView(source, R.id.tv_newPrice, "field 'newPrice_tv'");
    target.newPrice_tv = finder.castView(view, R.id.tv_newPrice, "field 'newPrice_tv'");
    view = finder.findRequiredView(source, R.id.tv_oldPrice, "field 'oldPrice_tv'");
    target.oldPrice_tv = finder.castView(view, R.id.tv_oldPrice, "field 'oldPrice_tv'");
    // payNow_tv is a TextView, but it gets a click listener like a button. onClick tells it apart
    // from back by view ID.
    view = finder.findRequiredView(source, R.id.tv_payNow, "field 'payNow_tv' and method 'onClick'");
    target.payNow_tv = finder.castView(view, R.id.tv_payNow, "field 'payNow_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_defaultCard, "field 'defaultCard_rl'");
    target.defaultCard_rl = finder.castView(view, R.id.rl_defaultCard, "field 'defaultCard_rl'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list view is bound like the other fields. The activity sets its adapter after binding.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Clears the same seven fields that bind filled. The listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.cardType_tv = null;
    target.newPrice_tv = null;
    target.oldPrice_tv = null;
    target.payNow_tv = null;
    target.defaultCard_rl = null;
    target.ibBack = null;
    target.listView = null;
  }
}
