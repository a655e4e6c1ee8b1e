/*
 * Binds MainActivity's view fields and click handlers to views found through the given finder and
 * source. inject looks up each view by resource id, casts it to the field's type and assigns it.
 * It then attaches debouncing click listeners that route six calculation buttons to menuCalcClick
 * and eight edit buttons to menuEditClick. reset clears the same nine fields, and inject must run
 * before any of them is read.
 */
package com.garrorel.determinant.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrorel.determinant.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // pager is the only optional lookup, so a layout without R.id.pager leaves target.pager null;
    // MainActivity tests that null to choose between its paged layout and its three-container
    // layout.
    view = finder.findOptionalView(source, R.id.pager, null);
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    // Required lookups fail when the id is absent from the source, and the description string
    // names the member in that failure so the missing binding can be identified.
    view = finder.findRequiredView(source, R.id.btnCalc, "field 'btnCalc'");
    target.btnCalc = finder.castView(view, R.id.btnCalc, "field 'btnCalc'");
    view = finder.findRequiredView(source, R.id.btnCalcEdit, "field 'btnCalcEdit'");
    target.btnCalcEdit = finder.castView(view, R.id.btnCalcEdit, "field 'btnCalcEdit'");
    view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btnEdit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.btnEditCols, "field 'btnEditCols'");
    target.btnEditCols = finder.castView(view, R.id.btnEditCols, "field 'btnEditCols'");
    view = finder.findRequiredView(source, R.id.btnEditRows, "field 'btnEditRows'");
    target.btnEditRows = finder.castView(view, R.id.btnEditRows, "field 'btnEditRows'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    // The field is keyboardView but the id is inputView, so the description uses the field name
    // rather than the id name.
    view = finder.findRequiredView(source, R.id.inputView, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, R.id.inputView, "field 'keyboardView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btnCalcMultiplication, "method 'menuCalcClick'");
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // processed, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuCalcClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCalcAddition, "method 'menuCalcClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuCalcClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCalcSubtraction, "method 'menuCalcClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuCalcClick(view);
      }
    });
    // btnSwap shares menuCalcClick with the arithmetic buttons; that handler tells them apart only
    // by the clicked view's id.
    view = finder.findRequiredView(source, R.id.btnSwap, "method 'menuCalcClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuCalcClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCalcInvertA, "method 'menuCalcClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuCalcClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCalcInvertB, "method 'menuCalcClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuCalcClick(view);
      }
    });
    // Every edit button goes to menuEditClick, which chooses matrix A or B from the pager's
    // current page rather than from the button.
    view = finder.findRequiredView(source, R.id.btnEditAddColumn, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditRemoveColumn, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditAddRow, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditRemoveRow, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditIdentity, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditTranspose, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditInvert, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEditClear, "method 'menuEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuEditClick(view);
      }
    });
  }

  /**
   * Only the nine fields are nulled here; the click listeners set in inject stay on their views,
   * and those listeners still reference the target.
   */
  @Override public void reset(T target) {
    target.pager = null;
    target.btnCalc = null;
    target.btnCalcEdit = null;
    target.btnEdit = null;
    target.btnEditCols = null;
    target.btnEditRows = null;
    target.indicator = null;
    target.keyboardView = null;
    target.toolbar = null;
  }
}
