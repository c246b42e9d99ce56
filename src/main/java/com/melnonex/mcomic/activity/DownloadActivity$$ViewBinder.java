/*
 * Binds the downloads list view into DownloadActivity's lvAllComic field, failing if the layout
 * lacks it, and clears the field on unbind.
 */
package com.melnonex.mcomic.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melnonex.mcomic.R;

// Generated code from Butter Knife. Do not modify!
public class DownloadActivity$$ViewBinder<T extends com.melnonex.mcomic.activity.DownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvAllComic, "field 'lvAllComic'");
    target.lvAllComic = finder.castView(view, R.id.lvAllComic, "field 'lvAllComic'");
  }

  @Override public void unbind(T target) {
    target.lvAllComic = null;
  }
}
