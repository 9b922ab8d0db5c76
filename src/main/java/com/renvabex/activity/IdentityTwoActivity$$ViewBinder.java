/*
 * Looks up the name, ID-number, confirm and back views in the source, casts each to its field type
 * and stores it on the activity. The confirm button gets no listener here, because the activity
 * attaches its own. unbind clears the same four fields.
 */
package com.renvabex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wlcxbj.bike.R;

public class IdentityTwoActivity$$ViewBinder<T extends IdentityTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'realName_et'");
    target.realName_et = finder.castView(view, R.id.et_name, "field 'realName_et'");
    view = finder.findRequiredView(source, R.id.et_identityNo, "field 'identityNo_et'");
    target.identityNo_et = finder.castView(view, R.id.et_identityNo, "field 'identityNo_et'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'identity_btn'");
    target.identity_btn = finder.castView(view, R.id.btn_confirm, "field 'identity_btn'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    // Back-view clicks reach target.onClick through a debouncing listener, so a burst of taps
    // before the next frame is delivered only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.realName_et = null;
    target.identityNo_et = null;
    target.identity_btn = null;
    target.ibBack = null;
  }
}
