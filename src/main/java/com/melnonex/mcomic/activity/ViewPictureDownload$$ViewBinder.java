/*
 * Connects ViewPictureDownload's fields to its layout: bind looks up each of the eight views by
 * id, stores it in the matching field and routes btnBack clicks to setbtnBack, and unbind nulls
 * the same eight fields. Every lookup is required, so a layout missing any of these ids fails
 * during bind.
 */
package com.melnonex.mcomic.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.AdView;
import com.melnonex.mcomic.R;
import com.melnonex.mcomic.view.HackyViewPager;

public class ViewPictureDownload$$ViewBinder<T extends ViewPictureDownload> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, naming the field
    // involved.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setbtnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setbtnBack();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpagerPicture, "field 'viewPagerPicture'");
    target.viewPagerPicture = finder.castView(view, R.id.viewpagerPicture, "field 'viewPagerPicture'");
    // gradient and layoutTitle are plain View fields, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.gradient, "field 'gradient'");
    target.gradient = view;
    view = finder.findRequiredView(source, R.id.layoutTitle, "field 'layoutTitle'");
    target.layoutTitle = view;
    view = finder.findRequiredView(source, R.id.tvNumberPage, "field 'tvNumberPage'");
    target.tvNumberPage = finder.castView(view, R.id.tvNumberPage, "field 'tvNumberPage'");
    view = finder.findRequiredView(source, R.id.layoutPage, "field 'layoutPage'");
    target.layoutPage = finder.castView(view, R.id.layoutPage, "field 'layoutPage'");
    view = finder.findRequiredView(source, R.id.ads_bottom, "field 'ads_bottom'");
    target.ads_bottom = finder.castView(view, R.id.ads_bottom, "field 'ads_bottom'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnBack = null;
    target.viewPagerPicture = null;
    target.gradient = null;
    target.layoutTitle = null;
    target.tvNumberPage = null;
    target.layoutPage = null;
    target.ads_bottom = null;
  }
}
