/*
 * Binds ResultFragment's views: the base injector sets gridView first, then tvOperation is looked
 * up and stored; reset clears the base field before tvOperation.
 */
package com.garrorel.determinant.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garrorel.determinant.R;

public class ResultFragment$$ViewInjector<T extends ResultFragment> extends MatrixFrament$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Required, so the result layout must contain a tvOperation view.
    view = finder.findRequiredView(source, R.id.tvOperation, "field 'tvOperation'");
    target.tvOperation = finder.castView(view, R.id.tvOperation, "field 'tvOperation'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.tvOperation = null;
  }
}
