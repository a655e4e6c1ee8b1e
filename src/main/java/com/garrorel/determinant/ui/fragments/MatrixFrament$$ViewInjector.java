/*
 * Binds the GridView shared by every matrix tab into gridView; subclass injectors call this first
 * and add their own views, and reset clears the field.
 */
package com.garrorel.determinant.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garrorel.determinant.R;

public class MatrixFrament$$ViewInjector<T extends MatrixFrament> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
  }
}
