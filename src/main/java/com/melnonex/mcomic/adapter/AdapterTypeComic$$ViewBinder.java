/*
 * Points AdapterTypeComic's tvNameType and tvTotal fields at the views with those ids in a row,
 * requires both ids to exist, and nulls the fields again in unbind.
 */
package com.melnonex.mcomic.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnonex.mcomic.R;

public class AdapterTypeComic$$ViewBinder<T extends AdapterTypeComic> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNameType, "field 'tvNameType'");
    target.tvNameType = finder.castView(view, R.id.tvNameType, "field 'tvNameType'");
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
  }

  /**
   * Clearing both fields drops the adapter's hold on the views of the last row it bound.
   */
  @Override public void unbind(T target) {
    target.tvNameType = null;
    target.tvTotal = null;
  }
}
