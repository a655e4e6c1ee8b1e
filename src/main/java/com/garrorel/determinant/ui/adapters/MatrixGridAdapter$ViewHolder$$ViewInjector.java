/*
 * Connects a matrix cell's holder to its inflated view. inject looks up the required editText and
 * stores it in the holder. It also adds a TextWatcher whose afterTextChanged passes the edited
 * text to the holder's onAfterTextChanged; the other two callbacks do nothing. reset only clears
 * the field, and the watcher stays on the view.
 */
package com.garrorel.determinant.ui.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrorel.determinant.R;

public class MatrixGridAdapter$ViewHolder$$ViewInjector<T extends MatrixGridAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the view lacks this id, so the cell layout must contain it.
    view = finder.findRequiredView(source, R.id.editText, "field 'editText' and method 'onAfterTextChanged'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void afterTextChanged(Editable s) {
        target.onAfterTextChanged(
          finder.<CharSequence>castParam(s, "afterTextChanged", 0, "onAfterTextChanged", 0));
      }
    });
  }

  @Override public void reset(T target) {
    target.editText = null;
  }
}
