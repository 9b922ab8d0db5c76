/*
 * Finds the back view and the list view in the source, casts them onto the activity's fields, and
 * forwards back-view clicks to target.onClick through a debouncing listener. unbind nulls both
 * fields.
 */
package com.renvabex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wlcxbj.bike.R;

public class MemberCardActivity$$ViewBinder<T extends MemberCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list view gets no listener here; the activity sets its own item-click handler.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.ibBack = null;
    target.listView = null;
  }
}
