/*
 * Fills InfoComicFragment's fields from a view tree: the cover image, the text views tv1 to tv6
 * and tvFullDes, and the three read buttons. Each id is looked up with findRequiredView, which
 * fails with an error naming the quoted field if the layout lacks that id. castView then casts the
 * result to the field's declared type, and unbind sets every field back to null.
 */
package com.melnonex.mcomic.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnonex.mcomic.R;

public class InfoComicFragment$$ViewBinder<T extends InfoComicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookups run in declaration order, so a missing id raises the error at that field and
    // leaves the fields after it unset.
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
    view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.tv5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.tv6, "field 'tv6'");
    target.tv6 = finder.castView(view, R.id.tv6, "field 'tv6'");
    view = finder.findRequiredView(source, R.id.tvFullDes, "field 'tvFullDes'");
    target.tvFullDes = finder.castView(view, R.id.tvFullDes, "field 'tvFullDes'");
    // castView fails if the view found for one of these button ids is not a Button.
    view = finder.findRequiredView(source, R.id.btnReadLatest, "field 'btnReadLatest'");
    target.btnReadLatest = finder.castView(view, R.id.btnReadLatest, "field 'btnReadLatest'");
    view = finder.findRequiredView(source, R.id.btnReadFirt, "field 'btnReadFirt'");
    target.btnReadFirt = finder.castView(view, R.id.btnReadFirt, "field 'btnReadFirt'");
    view = finder.findRequiredView(source, R.id.btnReadContinue, "field 'btnReadContinue'");
    target.btnReadContinue = finder.castView(view, R.id.btnReadContinue, "field 'btnReadContinue'");
  }

  /**
   * Clearing the fields releases the fragment's references to the views of its discarded layout.
   */
  @Override public void unbind(T target) {
    target.imgComic = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tvFullDes = null;
    target.btnReadLatest = null;
    target.btnReadFirt = null;
    target.btnReadContinue = null;
  }
}
