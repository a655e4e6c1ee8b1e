/*
 * Drives a matrix calculator screen: two input fragments hold matrices A and B, and a result
 * fragment shows what operations on them produce. onCreate creates or recovers the three
 * fragments, then places them either as pages of a ViewPager, when the layout has one, or in three
 * fixed containers. On the paged layout, the page selection decides which floating menus are
 * visible: edit menus on the input pages and calculation menus on the last page. Click handlers
 * read matrices from the fragments, run MatrixData operations and write the results back. A custom
 * keyboard view delivers key codes to onKey, which edits whichever EditText has focus.
 */
package com.garrorel.determinant.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.analytics.HitBuilders;
import com.garrorel.determinant.AnalyticsTrackers;
import com.garrorel.determinant.MatrixApp;
import com.garrorel.determinant.R;
import com.garrorel.determinant.data.MatrixData;
import com.garrorel.determinant.events.EventUpdateTitle;
import com.garrorel.determinant.ui.adapters.MainPagerAdapter;
import com.garrorel.determinant.ui.fragments.BaseFragment;
import com.garrorel.determinant.ui.fragments.InputFragment;
import com.garrorel.determinant.ui.fragments.ResultFragment;
import com.garrorel.determinant.ui.views.KeyboardView;
import com.garrorel.determinant.utils.AppSettings;

import java.util.ArrayList;

import org.apache.commons.math3.fraction.Fraction;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, KeyboardView.OnCustomKeyboardKeyListener {

    /**
     * The market scheme is opened through gotoSite, which only logs the failure when no installed
     * app can handle it.
     */
    public static final String MORE_APPS_URL = "market://search?q=pub:Sample+Developer";
    /**
     * Built once when the class is first loaded, from MatrixApp.get(), so the application object
     * must already be available at that point.
     */
    public static final String APP_FULL_URL = "https://play.google.com/store/apps/details?id=" + MatrixApp.get().getPackageName();

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.inputView)
    KeyboardView keyboardView;
    @InjectView(R.id.indicator)
    CircleIndicator indicator;
    /**
     * A null pager selects the container layout; pagerAdapter is only created when pager is
     * non-null, so code that uses it must run only on the paged layout.
     */
    @Optional @InjectView(R.id.pager)
    ViewPager pager;

    @InjectView(R.id.btnCalc)
    FloatingActionMenu btnCalc;
    @InjectView(R.id.btnCalcEdit)
    FloatingActionMenu btnCalcEdit;
    @InjectView(R.id.btnEdit)
    FloatingActionMenu btnEdit;
    @InjectView(R.id.btnEditCols)
    FloatingActionMenu btnEditCols;
    @InjectView(R.id.btnEditRows)
    FloatingActionMenu btnEditRows;

    /**
     * These three are either created fresh or found again by the tags stored in
     * onSaveInstanceState, and every click, save and menu handler assumes they are non-null.
     */
    InputFragment matrixAFragment;
    InputFragment matrixBFragment;
    ResultFragment resultFragment;

    MainPagerAdapter pagerAdapter;
    /**
     * The same list instance is handed to MainPagerAdapter, so adding to it here changes the
     * adapter's pages.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * The page selected before the current one, letting onPageSelected swap the menus back only
     * when leaving the last page.
     */
    int prevPosition = 0;

    /**
     * Bundle keys under which the three fragments' tags are saved and later read back.
     */
    private static final String STATE_FRAGMENT_A = "outstate:fragment_a";
    private static final String STATE_FRAGMENT_B = "outstate:fragment_b";
    private static final String STATE_FRAGMENT_MULTI = "outstate:fragment_multi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come before setSupportActionBar and every other use of an injected field.
        ButterKnife.inject(this);

        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP).send(new HitBuilders.ScreenViewBuilder().build());
        setSupportActionBar(toolbar);

        // On a fresh start the fragments are built; after recreation they are looked up by the
        // tags saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            matrixAFragment = InputFragment.getInstance("A");
            matrixBFragment = InputFragment.getInstance("B");
            resultFragment = ResultFragment.getInstance();
        } else {
            matrixAFragment = (InputFragment) getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString(STATE_FRAGMENT_A));
            matrixBFragment = (InputFragment) getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString(STATE_FRAGMENT_B));
            resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString(STATE_FRAGMENT_MULTI));
        }

        if (pager != null) {
            pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), fragments);
            pager.setAdapter(pagerAdapter);
            // With three pages, a limit of 3 keeps every page retained by the pager instead of
            // destroying it while off-screen.
            pager.setOffscreenPageLimit(3);

            fragments.add(matrixAFragment);
            fragments.add(matrixBFragment);
            fragments.add(resultFragment);
            // The fragments are added after the adapter was set, so the adapter has to be told its
            // list changed.
            pagerAdapter.notifyDataSetChanged();

            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(this);

            // With three pages the last index is 2, the result page; at startup item 0 takes the
            // else branch, showing the edit menus and hiding the calculation menus without
            // animation.
            if (pager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                btnEdit.hideMenuButton(false);
                btnEditRows.hideMenuButton(false);
                btnEditCols.hideMenuButton(false);
                btnCalc.showMenuButton(true);
                btnCalcEdit.showMenuButton(true);
            } else {
                btnEdit.showMenuButton(true);
                btnEditRows.showMenuButton(true);
                btnEditCols.showMenuButton(true);
                btnCalc.hideMenuButton(false);
                btnCalcEdit.hideMenuButton(false);
            }
        }
        else if (savedInstanceState == null) {
            // After recreation the restored fragments are already in their containers, found
            // again by these tags.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container1, matrixAFragment, "A")
                    .add(R.id.container2, matrixBFragment, "B")
                    .add(R.id.container3, resultFragment, "result")
                    .commit();
        }

        // showWhatsNewDialog(true) shows the dialog only when the installed version code is newer
        // than the stored one.
        initKeyboard();
        showWhatsNewDialog(true);
    }

    private void initKeyboard() {
        keyboardView.setKeyListener(this);
        // Keeps the system soft keyboard hidden so that input comes from the custom KeyboardView.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open floating menu; the activity finishes only when no menu was
        // open.
        if (!closeFabMenu()){
            finish();
        }
    }

    private boolean closeFabMenu() {
        boolean result = true;
        // If any one menu is open, all five are closed and true is returned to mean the back press
        // was consumed.
        if (btnEditCols.isOpened() || btnEditRows.isOpened() || btnCalcEdit.isOpened() || btnCalc.isOpened() || btnEdit.isOpened()){
            btnEditCols.close(true);
            btnEditRows.close(true);
            btnCalc.close(true);
            btnCalcEdit.close(true);
            btnEdit.close(true);
        }
        else{
            result = false;
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These tags are what onCreate passes to findFragmentByTag after recreation.
        outState.putString(STATE_FRAGMENT_A, matrixAFragment.getTag());
        outState.putString(STATE_FRAGMENT_B, matrixBFragment.getTag());
        outState.putString(STATE_FRAGMENT_MULTI, resultFragment.getTag());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The checkbox mirrors the stored fraction setting each time the menu is created.
        menu.findItem(R.id.action_use_fractoins).setChecked(AppSettings.isUseFrations(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_use_fractoins:
                // Flips the current checked state: checked becomes false and unchecked becomes
                // true. The new value is then stored and pushed to all three fragments.
                boolean useFractions = false;
                if (!item.isChecked()) {
                    useFractions = true;
                }
                item.setChecked(useFractions);
                AppSettings.setUseFrations(this, useFractions);
                updateResults(useFractions);
                break;

            case R.id.action_rate_app:
                rateApp();
                break;

            case R.id.action_more_apps:
                moreApps();
                break;

            case R.id.action_what_new:
                showWhatsNewDialog(false);
                break;
        }

        // Every item, handled or not, still falls through to the superclass and returns its
        // result.
        return super.onOptionsItemSelected(item);
    }

    private void updateResults(boolean useFractions) {
        matrixAFragment.setUseFractions(useFractions);
        matrixBFragment.setUseFractions(useFractions);
        resultFragment.setUseFractions(useFractions);
    }

    /**
     * Re-runs onPageSelected for the current page to refresh the title; because prevPosition
     * already equals that page, the menus change only when it is the last page, where they are
     * shown and hidden again.
     */
    public void onEvent(EventUpdateTitle eventUpdateTitle) {
        if (pager != null)
            onPageSelected(pager.getCurrentItem());
    }

    // calculations
    @OnClick({R.id.btnSwap, R.id.btnCalcSubtraction, R.id.btnCalcAddition, R.id.btnCalcMultiplication, R.id.btnCalcInvertA, R.id.btnCalcInvertB})
    public void menuCalcClick(View btn) {
        // Both matrices are read on every click, even though some cases use only one.
        MatrixData matrixA = matrixAFragment.getMatrix();
        MatrixData matrixB = matrixBFragment.getMatrix();

        switch (btn.getId()) {
            case R.id.btnSwap:
                // Each fragment receives the other's matrix object, exchanging A and B.
                matrixAFragment.setMatrix(matrixB);
                matrixBFragment.setMatrix(matrixA);
                Toast.makeText(this, R.string.matrix_swapped, Toast.LENGTH_SHORT).show();
                break;

            case R.id.btnCalcInvertA:
                // Any exception from inverse is reported as a singular matrix, and the shown
                // result is left unchanged.
                try {
                    resultFragment.setResult(MatrixData.inverse(matrixA), ResultFragment.Operations.INVERT_A);
                } catch (Exception ex) {
                    Toast.makeText(this, R.string.matrix_singular_error, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnCalcInvertB:
                try {
                    resultFragment.setResult(MatrixData.inverse(matrixB), ResultFragment.Operations.INVERT_B);
                } catch (Exception ex) {
                    Toast.makeText(this, R.string.matrix_singular_error, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnCalcSubtraction:
                // Addition and subtraction need identical dimensions; on a mismatch
                // checkMatrixSizes shows a toast and the result is left unchanged.
                if (checkMatrixSizes(matrixA, matrixB)) {
                    resultFragment.setResult(MatrixData.subtract(matrixA, matrixB), ResultFragment.Operations.SUBTRACTION);
                }
                break;

            case R.id.btnCalcAddition:
                if (checkMatrixSizes(matrixA, matrixB)) {
                    resultFragment.setResult(MatrixData.add(matrixA, matrixB), ResultFragment.Operations.ADDITION);
                }
                break;

            case R.id.btnCalcMultiplication:
                // Multiplication needs A's column count to equal B's row count; for example, A
                // with 3 columns and B with 3 rows passes whatever the other dimensions are.
                if (checkMatrixMultiplicationSizes(matrixA, matrixB)) {
                    resultFragment.setResult(MatrixData.multiply(matrixA, matrixB), ResultFragment.Operations.MULTIPLICATION);
                }
                break;
        }

        // Runs on every path, including swaps and failed checks, closing both calculation menus 50
        // ms after the click through the handler provided by BaseActivity.
        activeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnCalc.close(true);
                btnCalcEdit.close(true);
            }
        }, 50);
    }

    @OnClick({R.id.btnEditAddRow, R.id.btnEditRemoveRow, R.id.btnEditAddColumn, R.id.btnEditRemoveColumn, R.id.btnEditIdentity, R.id.btnEditTranspose, R.id.btnEditInvert, R.id.btnEditClear})
    public void menuEditClick(View btn) {
        InputFragment editFragment;
        // Page 0, or a layout without a pager, edits A; any other page edits B.
        if (pager == null || pager.getCurrentItem() == 0) {
            editFragment = matrixAFragment;
        } else {
            editFragment = matrixBFragment;
        }

        // Resize, identity and clear change this object in place, while inverse and transpose
        // replace it; the final setMatrix pushes either one back to the fragment.
        MatrixData editMatrix = editFragment.getMatrix();

        switch (btn.getId()) {
            case R.id.btnEditAddRow:
                // resizeTo takes columns first and rows second.
                editMatrix.resizeTo(editMatrix.getCols(), editMatrix.getRows() + 1);
                break;
            case R.id.btnEditRemoveRow:
                // Rows and columns never drop below 1; at 1 the click changes nothing, but
                // setMatrix still runs.
                if (editMatrix.getRows() > 1) {
                    editMatrix.resizeTo(editMatrix.getCols(), editMatrix.getRows() - 1);
                }
                break;
            case R.id.btnEditAddColumn:
                editMatrix.resizeTo(editMatrix.getCols() + 1, editMatrix.getRows());
                break;
            case R.id.btnEditRemoveColumn:
                if (editMatrix.getCols() > 1) {
                    editMatrix.resizeTo(editMatrix.getCols() - 1, editMatrix.getRows());
                }
                break;
            case R.id.btnEditInvert:
                // On failure editMatrix keeps the original matrix and the edit menu stays open.
                try {
                    editMatrix = MatrixData.inverse(editMatrix);
                    btnEdit.close(true);
                } catch (Exception ex) {
                    Toast.makeText(this, R.string.matrix_singular_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnEditIdentity:
                // Clears the matrix and puts 1 on the main diagonal up to the smaller dimension; a
                // 2x3 matrix gets ones at (0,0) and (1,1) only.
                editMatrix.clear();
                for (int i = 0; i < Math.min(editMatrix.getCols(), editMatrix.getRows()); i++)
                    editMatrix.setItem(i, i, new Fraction(1));
                btnEdit.close(true);
                break;
            case R.id.btnEditTranspose:
                editMatrix = MatrixData.transpose(editMatrix);
                btnEdit.close(true);
                break;
            case R.id.btnEditClear:
                editMatrix.clear();
                btnEdit.close(true);
                break;
        }

        editFragment.setMatrix(editMatrix);
    }

    /**
     * Only checks that A's columns equal B's rows, showing a long toast when they differ.
     */
    private boolean checkMatrixMultiplicationSizes(MatrixData matrixA, MatrixData matrixB) {
        boolean result = true;
        if (matrixA.getCols() != matrixB.getRows()) {
            Toast.makeText(this, R.string.matrix_multiplication_error, Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }

    /**
     * Both the column counts and the row counts must match; either mismatch shows a long toast and
     * returns false.
     */
    private boolean checkMatrixSizes(MatrixData matrixA, MatrixData matrixB) {
        boolean result = true;

        if (matrixA.getCols() != matrixB.getCols() || matrixA.getRows() != matrixB.getRows()) {
            Toast.makeText(this, R.string.matrix_size_error, Toast.LENGTH_LONG).show();
            result = false;
        }

        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called only on the paged layout, through the indicator listener or onEvent's pager
        // check, so pagerAdapter is set here.
        setTitle(pagerAdapter.getPageTitle(position));
        int lastPage = pagerAdapter.getCount() - 1;

        // The last page shows the calculation menus; any other page restores the edit menus only
        // when arriving from the last page, so moving between pages 0 and 1 changes nothing.
        if (position == lastPage) {
            btnEdit.hideMenuButton(true);
            btnEditCols.hideMenuButton(true);
            btnEditRows.hideMenuButton(true);
            btnCalc.showMenuButton(true);
            btnCalcEdit.showMenuButton(true);
        } else {
            if (prevPosition == lastPage) {
                btnEdit.showMenuButton(true);
                btnEditCols.showMenuButton(true);
                btnEditRows.showMenuButton(true);
                btnCalc.hideMenuButton(true);
                btnCalcEdit.hideMenuButton(true);
            }
        }

        prevPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onKey(int keyCode) {
        EditText edittext;
        Editable editable;
        int start;

        // Key presses act on the window's focused view and are ignored unless that view is an
        // EditText.
        View focusCurrent = this.getWindow().getCurrentFocus();

        if (focusCurrent != null && (focusCurrent instanceof EditText)) {
            edittext = (EditText) focusCurrent;
            editable = edittext.getText();
            if (editable != null) {
                start = edittext.getSelectionStart();
                if (keyCode == -1) { // backspace
                    if (start > 0) {
                        // Removes the character just before the cursor; at position 0 nothing is
                        // deleted.
                        editable.delete(start - 1, start);
                    }
                } else if (keyCode == -2) { // clear
                    editable.clear();
                    editable.insert(0, "0"); //empty field is set to "0" by default
                } else if (keyCode == -4) { // decimal point
                    // A point is added only if the text has neither '.' nor '/', so a value stays
                    // either one decimal or one fraction.
                    if ((editable.toString().indexOf(".") == -1) && (editable.toString().indexOf("/") == -1)) {
                        editable.insert(start, ".");
                    }
                } else if (keyCode == -3) { // toggle sign
                    // Adds a leading '-' or removes the first '-' found; for example "3" becomes
                    // "-3" and "-3" becomes "3".
                    if (editable.toString().indexOf("-") == -1) {
                        editable.insert(0, "-");
                    } else {
                        editable.delete(editable.toString().indexOf("-"), editable.toString().indexOf("-") + 1);
                    }
                } else if (keyCode == -5){ // fraction bar
                    // The fraction bar needs at least one character before the cursor and no
                    // existing '.' or '/'.
                    if (start > 0 && ((editable.toString().indexOf(".") == -1) && (editable.toString().indexOf("/") == -1))) {
                        editable.insert(start, "/");
                    }
                } else {
                    // Any other code is typed as its character, replacing the selected range and
                    // placing the cursor after it; for example "12" with "2" selected and '5'
                    // pressed becomes "15".
                    if (edittext.getSelectionEnd() != -1) {
                        editable.replace(start, edittext.getSelectionEnd(), Character.toString((char) keyCode));
                        edittext.setSelection(start + 1);
                    } else {
                        editable.insert(start, Character.toString((char) keyCode));
                    }
                }
            }
        }
    }

    private void moreApps() {
        gotoSite(MORE_APPS_URL);
    }

    private void rateApp() {
        gotoSite(APP_FULL_URL);
    }

    /**
     * Failure to start the view intent, such as when no app handles the URI, is only printed and
     * the screen stays as it is.
     */
    protected void gotoSite(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showWhatsNewDialog(boolean checkVersion) {
        // If the package lookup fails, currentVersion stays 0, which passes the version check only
        // when the stored version is below 0.
        int userVersion = AppSettings.getAppVersion(this);
        int currentVersion = 0;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            currentVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A manual request always shows the dialog; the automatic one shows only when the
        // installed version is newer, for example stored 5 and current 6 shows it once and then 6
        // is stored.
        if (!checkVersion || currentVersion > userVersion) {
            SpannableString message = new SpannableString(getString(R.string.what_new_message));
            // Linkify turns recognised URLs, emails and numbers in the message into link spans.
            Linkify.addLinks(message, Linkify.ALL);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.action_what_new);
            builder.setMessage(message);

            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(R.string.action_rate_app, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity.this.rateApp();
                }
            });

            builder.setNeutralButton(R.string.action_more_apps, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity.this.moreApps();
                }
            });

            AlertDialog dialog = builder.show();
            // The movement method is what makes taps on those link spans open them; without it the
            // links are only styled.
            if (dialog.findViewById(android.R.id.message) instanceof TextView) {
                ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }

            // update version code
            AppSettings.setAppVersion(this, currentVersion);
        }
    }
}
