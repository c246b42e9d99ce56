/*
 * Wires the splash screen's read button: bind finds the required view by id, casts it into
 * btnReadComic and sends its clicks to setbtnReadComic, and unbind clears the field.
 */
package com.melnonex.mcomic.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melnonex.mcomic.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnReadComic, "field 'btnReadComic' and method 'setbtnReadComic'");
    target.btnReadComic = finder.castView(view, R.id.btnReadComic, "field 'btnReadComic'");
    // The debouncing listener drops a click that comes while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setbtnReadComic();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnReadComic = null;
  }
}
