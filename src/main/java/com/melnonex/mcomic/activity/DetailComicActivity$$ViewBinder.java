/*
 * Binds the comic detail screen's views into DetailComicActivity's fields by id and wires the
 * bookmark view's click to the activity's bookmark handler. unbind clears the same fields again.
 */
package com.melnonex.mcomic.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.AdView;
import com.melnonex.mcomic.R;

// Generated code from Butter Knife. Do not modify!
public class DetailComicActivity$$ViewBinder<T extends com.melnonex.mcomic.activity.DetailComicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView and then cast to its field's type. A layout that
   * lacks one of these ids, or holds a different view type there, fails here rather than leaving a
   * null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btnBookMark, "field 'btnBookMark' and method 'setbtnBookMark'");
    target.btnBookMark = finder.castView(view, R.id.btnBookMark, "field 'btnBookMark'");
    // The listener goes on the same view just stored in btnBookMark. DebouncingOnClickListener
    // filters out clicks that arrive in quick succession before they reach setbtnBookMark.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.setbtnBookMark();
        }
      });
    view = finder.findRequiredView(source, R.id.ads_bottom, "field 'ads_bottom'");
    target.ads_bottom = finder.castView(view, R.id.ads_bottom, "field 'ads_bottom'");
    view = finder.findRequiredView(source, R.id.imgdemo, "field 'imgdemo'");
    target.imgdemo = finder.castView(view, R.id.imgdemo, "field 'imgdemo'");
  }

  /**
   * Nulls exactly the seven fields that bind set. The click listener stays attached to the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.layoutProgressBar = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.tvTitle = null;
    target.btnBookMark = null;
    target.ads_bottom = null;
    target.imgdemo = null;
  }
}
