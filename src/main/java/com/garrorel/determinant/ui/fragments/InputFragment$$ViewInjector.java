/*
 * Binds InputFragment's views: the base injector sets gridView first, then tvResult is looked up
 * and stored; reset clears the base field and then tvResult.
 */
package com.garrorel.determinant.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garrorel.determinant.R;

public class InputFragment$$ViewInjector<T extends InputFragment> extends MatrixFrament$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Required, so the input layout must contain a tvResult view.
    view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.tvResult = null;
  }
}
