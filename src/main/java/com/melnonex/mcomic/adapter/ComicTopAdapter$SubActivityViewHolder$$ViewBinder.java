/*
 * Looks up the imgComic and tvName views in a ComicTopAdapter row and stores them in the holder's
 * fields. Binding fails with an error naming the field if either id is missing, and unbind clears
 * both fields.
 */
package com.melnonex.mcomic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnonex.mcomic.R;

public class ComicTopAdapter$SubActivityViewHolder$$ViewBinder<T extends ComicTopAdapter.SubActivityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgComic, "field 'imgComic'");
    target.imgComic = finder.castView(view, R.id.imgComic, "field 'imgComic'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.imgComic = null;
    target.tvName = null;
  }
}
