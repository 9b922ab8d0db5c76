/*
 * Connects the message screen's back button, three tab labels, their three flag views and the view
 * pager to the activity's fields. The back button and the three labels all call the activity's
 * onClick. The flag views only get fields. unbind clears all eight fields.
 */
package com.renvabex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wlcxbj.bike.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Back and each tab label get their own debouncing listener. All of them call the same
    // onClick, which switches on the view ID.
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
    view = finder.findRequiredView(source, R.id.tv_allMsg, "field 'allMsg_tv' and method 'onClick'");
    target.allMsg_tv = finder.castView(view, R.id.tv_allMsg, "field 'allMsg_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Flag views get no click listener, so tapping a flag does nothing. Their selected state
    // changes only together with their label's.
    view = finder.findRequiredView(source, R.id.tv_allMsgFlag, "field 'allMsgFlag_tv'");
    target.allMsgFlag_tv = finder.castView(view, R.id.tv_allMsgFlag, "field 'allMsgFlag_tv'");
    view = finder.findRequiredView(source, R.id.tv_news, "field 'news_tv' and method 'onClick'");
    target.news_tv = finder.castView(view, R.id.tv_news, "field 'news_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_newsFlag, "field 'newsFlag_tv'");
    target.newsFlag_tv = finder.castView(view, R.id.tv_newsFlag, "field 'newsFlag_tv'");
    view = finder.findRequiredView(source, R.id.tv_illegalParking, "field 'illegalParking_tv' and method 'onClick'");
    target.illegalParking_tv = finder.castView(view, R.id.tv_illegalParking, "field 'illegalParking_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_illegalParkingFlag, "field 'illegalParkingFlag_tv'");
    target.illegalParkingFlag_tv = finder.castView(view, R.id.tv_illegalParkingFlag, "field 'illegalParkingFlag_tv'");
    // The pager is bound without listeners. The activity adds its adapter and page listener after
    // binding.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Clears the eight fields that bind set. The pager keeps its adapter and listeners.
   */
  @Override public void unbind(T target) {
    target.ibBack = null;
    target.allMsg_tv = null;
    target.allMsgFlag_tv = null;
    target.news_tv = null;
    target.newsFlag_tv = null;
    target.illegalParking_tv = null;
    target.illegalParkingFlag_tv = null;
    target.viewPager = null;
  }
}
