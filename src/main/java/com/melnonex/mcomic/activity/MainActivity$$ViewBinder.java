/*
 * Connects MainActivity's view fields to the inflated layout and wires its share button. bind
 * looks up each id through the ButterKnife Finder, casts the view to the field's declared type and
 * stores it on the target; unbind clears those fields again. MainActivity.onCreate calls
 * ButterKnife.bind(this), which reaches bind, so the fields can be used only after that call.
 */
package com.melnonex.mcomic.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melnonex.mcomic.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from the layout, findRequiredView fails, and the
   * quoted description names the field in the error. The one local view is reused for each
   * find-then-cast pair, so each pair must stay in that order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvTypeComic, "field 'lvTypeComic'");
    target.lvTypeComic = finder.castView(view, R.id.lvTypeComic, "field 'lvTypeComic'");
    view = finder.findRequiredView(source, R.id.recyclerTopComic, "field 'recyclerTopComic'");
    target.recyclerTopComic = finder.castView(view, R.id.recyclerTopComic, "field 'recyclerTopComic'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.lvAllComic, "field 'lvAllComic'");
    target.lvAllComic = finder.castView(view, R.id.lvAllComic, "field 'lvAllComic'");
    view = finder.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layoutSearch, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.lvSearch, "field 'lvSearch'");
    target.lvSearch = finder.castView(view, R.id.lvSearch, "field 'lvSearch'");
    view = finder.findRequiredView(source, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    target.layoutProgressBar = finder.castView(view, R.id.layoutProgressBar, "field 'layoutProgressBar'");
    view = finder.findRequiredView(source, R.id.progressBarSearch, "field 'progressBarSearch'");
    target.progressBarSearch = finder.castView(view, R.id.progressBarSearch, "field 'progressBarSearch'");
    view = finder.findRequiredView(source, R.id.tvTypeComic, "field 'tvTypeComic'");
    target.tvTypeComic = finder.castView(view, R.id.tvTypeComic, "field 'tvTypeComic'");
    view = finder.findRequiredView(source, R.id.spRespository, "field 'spRespository'");
    target.spRespository = finder.castView(view, R.id.spRespository, "field 'spRespository'");
    view = finder.findRequiredView(source, R.id.layoutPage, "field 'layoutPage'");
    target.layoutPage = finder.castView(view, R.id.layoutPage, "field 'layoutPage'");
    view = finder.findRequiredView(source, R.id.scrollMain, "field 'scrollMain'");
    target.scrollMain = finder.castView(view, R.id.scrollMain, "field 'scrollMain'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    // The share button has no field. It is looked up only to attach a click handler that calls
    // setbtnShareFb on the target. DebouncingOnClickListener filters rapid repeat taps, so one
    // burst of taps starts one share.
    view = finder.findRequiredView(source, R.id.btnShareFb, "method 'setbtnShareFb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.setbtnShareFb();
      }
    });
  }

  /**
   * Clears only the view fields. The click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.lvTypeComic = null;
    target.recyclerTopComic = null;
    target.searchView = null;
    target.drawer = null;
    target.lvAllComic = null;
    target.layoutSearch = null;
    target.lvSearch = null;
    target.layoutProgressBar = null;
    target.progressBarSearch = null;
    target.tvTypeComic = null;
    target.spRespository = null;
    target.layoutPage = null;
    target.scrollMain = null;
    target.webView = null;
  }
}
