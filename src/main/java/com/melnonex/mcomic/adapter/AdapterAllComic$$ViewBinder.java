/*
 * Copies the views whose ids appear in AdapterAllComic's @Bind annotations from a row view into
 * that adapter's fields, and clears those fields again. bind looks up each id in source with
 * findRequiredView, which fails with an error naming the quoted field if the layout lacks that id.
 * castView then casts the view to the field's declared type.
 */
package com.melnonex.mcomic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnonex.mcomic.R;

public class AdapterAllComic$$ViewBinder<T extends AdapterAllComic> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups reuse the local view and run in declaration order, so a missing id stops binding
   * at that field and leaves the fields after it unchanged.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgComic, "field 'imgComic'");
    target.imgComic = finder.castView(view, R.id.imgComic, "field 'imgComic'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.btnBookMark, "field 'btnBookMark'");
    target.btnBookMark = finder.castView(view, R.id.btnBookMark, "field 'btnBookMark'");
    view = finder.findRequiredView(source, R.id.img_bookmark, "field 'img_bookmark'");
    target.img_bookmark = finder.castView(view, R.id.img_bookmark, "field 'img_bookmark'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'img_delete'");
    target.img_delete = finder.castView(view, R.id.img_delete, "field 'img_delete'");
  }

  /**
   * Nulling every field drops the adapter's references to the views of the last row it bound.
   */
  @Override public void unbind(T target) {
    target.imgComic = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.btnBookMark = null;
    target.img_bookmark = null;
    target.img_delete = null;
  }
}
