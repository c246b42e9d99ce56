/*
 * Points ChapterComicFragment's lvChapComic list and layoutPage container at the views with those
 * ids, requires both to exist, and sets the fields back to null in unbind.
 */
package com.melnonex.mcomic.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melnonex.mcomic.R;

public class ChapterComicFragment$$ViewBinder<T extends ChapterComicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvChapComic, "field 'lvChapComic'");
    target.lvChapComic = finder.castView(view, R.id.lvChapComic, "field 'lvChapComic'");
    view = finder.findRequiredView(source, R.id.layoutPage, "field 'layoutPage'");
    target.layoutPage = finder.castView(view, R.id.layoutPage, "field 'layoutPage'");
  }

  @Override public void unbind(T target) {
    target.lvChapComic = null;
    target.layoutPage = null;
  }
}
