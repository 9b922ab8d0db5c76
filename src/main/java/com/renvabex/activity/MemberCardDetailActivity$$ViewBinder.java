/*
 * Binds the member card detail screen's views to the activity's fields by resource ID and sends
 * clicks on the back and pay buttons to the activity's onClick. unbind clears the same fields
 * again. Every lookup is required, so bind must run on a view tree that already holds each of
 * these IDs.
 */
package com.renvabex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wlcxbj.bike.R;

/**
 * Each field is found and then cast. A missing view, or a view of the wrong type, fails with the
 * quoted description naming the field.
 */
public class MemberCardDetailActivity$$ViewBinder<T extends MemberCardDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.tv_center, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    // The debouncing listener drops clicks that arrive before the main thread has run the
    // re-enable step posted by the previous click, so a quick double tap calls onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cardType, "field 'cardType_tv'");
    target.cardType_tv = finder.castView(view, R.id.tv_cardType, "field 'cardType_tv'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'date_tv'");
    target.date_tv = finder.castView(view, R.id.tv_date, "field 'date_tv'");
    view = finder.findRequiredView(source, R.id.tv_newPrice, "field 'newPrice_tv'");
    target.newPrice_tv = finder.castView(view, R.id.tv_newPrice, "field 'newPrice_tv'");
    view = finder.findRequiredView(source, R.id.tv_oldPrice, "field 'oldPrice_tv'");
    target.oldPrice_tv = finder.castView(view, R.id.tv_oldPrice, "field 'oldPrice_tv'");
    view = finder.findRequiredView(source, R.id.iv_background, "field 'background_iv'");
    target.background_iv = finder.castView(view, R.id.iv_background, "field 'background_iv'");
    view = finder.findRequiredView(source, R.id.btn_toPay, "field 'toPay_btn' and method 'onClick'");
    target.toPay_btn = finder.castView(view, R.id.btn_toPay, "field 'toPay_btn'");
    // The pay button shares onClick with back, and the activity tells the two apart by view ID.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_note, "field 'note_tv'");
    target.note_tv = finder.castView(view, R.id.tv_note, "field 'note_tv'");
  }

  /**
   * Nulls the nine fields that bind set, so the activity drops its view references. The listeners
   * stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.title_tv = null;
    target.ibBack = null;
    target.cardType_tv = null;
    target.date_tv = null;
    target.newPrice_tv = null;
    target.oldPrice_tv = null;
    target.background_iv = null;
    target.toPay_btn = null;
    target.note_tv = null;
  }
}
