/*
 * Drives MainActivity under Robolectric on a fixed 411x891 dp screen. Each test starts a fresh
 * activity and acts through the keyboard, cell text, floating menus, toolbar menu and pager. It
 * then checks titles, cells, result labels, toasts, dialogs and started intents. The main looper
 * is paused, so each action is followed by idle or idleFor to run what it queued, and results
 * computed in the background are polled with await.
 */
package com.garrorel.determinant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.garrorel.determinant.MatrixApp;
import com.garrorel.determinant.R;
import com.garrorel.determinant.ui.fragments.MatrixFrament;
import com.garrorel.determinant.utils.AppSettings;

import org.apache.commons.math3.fraction.Fraction;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * One test a job of the app, driven through MainActivity as Robolectric starts it from the
 * manifest, then the rules those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest {
    /**
     * Kept so that tests can recreate the activity, after which activity must be read from it
     * again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start, resume and visible, so its pages and
        // views exist before any test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs whatever startup queued on the main looper, so every test sees the settled screen.
        idle();
    }

    private static void idle() {
        // Runs only tasks already due on the paused main looper; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        // performClick calls the click listener directly, with no touch event and no change of
        // focus.
        view.performClick();
        idle();
    }

    private void press(String... keys) {
        for (String key : keys)
            click(findKey(activity.keyboardView, key));
    }

    /**
     * Depth-first search for a Button whose text equals the label; returns null when none matches.
     */
    private static View findKey(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View key = findKey(((ViewGroup) view).getChildAt(i), label);
                if (key != null)
                    return key;
            }
        return null;
    }

    private void idleFor(int millis) {
        // Advances the paused clock by the given time, running each delayed task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the floating menu, then taps its button. */
    private void tap(FloatingActionMenu menu, int buttonId) {
        // Opens without animation, so the menu's buttons can be clicked right after the idle.
        menu.open(false);
        idle();
        click(activity.findViewById(buttonId));
    }

    private void menu(int id) {
        // Runs the toolbar item's action as a tap on it would, with no flags.
        activity.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void page(int position) {
        // false skips the scroll animation; the one-second idleFor then runs anything the page
        // change delayed.
        activity.pager.setCurrentItem(position, false);
        idleFor(1000);
    }

    private static GridView grid(MatrixFrament page) {
        return page.getView().findViewById(R.id.gridView);
    }

    private static EditText cell(MatrixFrament page, int position) {
        // Grid children are laid out row by row, so in a 4-column grid position 15 is row 4,
        // column 4.
        return (EditText) grid(page).getChildAt(position);
    }

    private static String text(MatrixFrament page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static String cells(MatrixFrament page) {
        // Joins the text of every grid child with single spaces, giving for example "1 0 0 1 0 0"
        // for six cells.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < grid(page).getChildCount(); i++)
            result.append(i == 0 ? "" : " ").append(cell(page, i).getText());
        return result.toString();
    }

    /** Waits for the background calculation to show the expected text. */
    private static void await(MatrixFrament page, int id, String expected) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds. Sleeping lets the background work
        // progress, and idling runs what it handed to the main looper.
        for (int i = 0; i < 500 && !text(page, id).equals(expected); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expected, text(page, id));
    }

    private static String latestToast() {
        // Gives only the latest toast, so each check must come straight after the action that
        // raises it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types each value into the next cell of the page, as the user sets it. */
    private static void fill(MatrixFrament page, String... values) {
        for (int i = 0; i < values.length; i++)
            cell(page, i).setText(values[i]);
        idle();
    }

    @Test
    public void startsWithPagesMenusScreenViewAndWhatsNewOnce() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MatrixApp);
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(3, activity.indicator.getChildCount());
        assertEquals(0, activity.pager.getCurrentItem());
        assertFalse(activity.btnEdit.isMenuButtonHidden());
        assertFalse(activity.btnEditRows.isMenuButtonHidden());
        assertFalse(activity.btnEditCols.isMenuButtonHidden());
        assertTrue(activity.btnCalc.isMenuButtonHidden());
        assertTrue(activity.btnCalcEdit.isMenuButtonHidden());
        // The first log line under the Analytics tag must be a screen view sent during startup.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("screenview"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Rate app", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("More apps", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // A second activity must not show the what's-new dialog again: the latest dialog is still
        // the first one, because the version stored by the first run now matches.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void keysTypeIntoTheFocusedCell() {
        EditText cell = cell(activity.matrixAFragment, 0);
        cell.requestFocus();
        idle();
        press("1", "2", "3", "4", "5", "6", "7", "8", "9", "0");
        assertEquals("1234567890", cell.getText().toString());
        // C sets the cell to 0 rather than emptying it.
        press("C");
        assertEquals("0", cell.getText().toString());
        // <- removes the 0 that C left, +/- on the empty cell adds the minus, and then 1.5 follows
        // it.
        press("<-", "+/-", "1", ".", "5");
        assertEquals("-1.5", cell.getText().toString());
        press("C");
        press("<-", "3", "/", "4");
        assertEquals("3/4", cell.getText().toString());
        // / enters a fraction bar, and the page's matrix stores the parsed Fraction 3/4.
        assertEquals(new Fraction(3, 4), activity.matrixAFragment.getMatrix().getItem(0));
        // Keys never take focus, so the cell still has it after every press.
        assertSame(cell, activity.getWindow().getCurrentFocus());
    }

    @Test
    public void keyRulesKeepValuesWellFormed() {
        EditText cell = cell(activity.matrixAFragment, 0);
        cell.requestFocus();
        press("5");
        // With the cursor at 0, <- has nothing to delete and the / is not taken, so the text stays
        // 5.
        cell.setSelection(0);
        press("<-", "/");
        assertEquals("5", cell.getText().toString());
        cell.setSelection(1);
        // Only the first . is taken; the second . and the / leave "5." unchanged, and +/- puts the
        // minus in front although the cursor is at the end.
        press(".", ".", "/", "+/-");
        assertEquals("-5.", cell.getText().toString());
        // Pressing +/- again removes the minus, so the key toggles the sign.
        press("+/-");
        assertEquals("5.", cell.getText().toString());

        cell.clearFocus();
        // With no cell focused, keys change nothing.
        activity.getWindow().getDecorView().requestFocus();
        press("7");
        assertEquals("5.", cell.getText().toString());
    }

    @Test
    public void cellsStoreFractionsReduced() {
        MatrixFrament a = activity.matrixAFragment;
        // Both forms are stored reduced: 3/6 as 1/2 and 0.25 as 1/4, with no error on the cell.
        fill(a, "3/6", "0.25");
        assertEquals(new Fraction(1, 2), a.getMatrix().getItem(0));
        assertEquals(new Fraction(1, 4), a.getMatrix().getItem(1));
        assertNull(cell(a, 0).getError());
    }

    @Test
    public void badCellTextShowsTheErrorAndKeepsTheValue() {
        MatrixFrament a = activity.matrixAFragment;
        fill(a, "2");
        // Each text in the list sets the "Not a number" error and leaves the stored value at the
        // last good one, 2.
        for (String bad : new String[]{"1/", "-", "1/0", "1.2.3", "", "1/2/3", "x"}) {
            fill(a, bad);
            assertEquals(bad, "Not a number", cell(a, 0).getError().toString());
            assertEquals(bad, new Fraction(2), a.getMatrix().getItem(0));
        }
        // A point with no digit on one side is accepted: .5 reads as 1/2 and 2. as 2.
        fill(a, ".5");
        assertEquals(new Fraction(1, 2), a.getMatrix().getItem(0));
        fill(a, "2.");
        assertEquals(new Fraction(2), a.getMatrix().getItem(0));
    }

    @Test
    public void determinantsFollowTheCells() throws InterruptedException {
        MatrixFrament a = activity.matrixAFragment;
        // The diagonal 2, 3, 1 gives det 6, shown with no wait.
        fill(a, "2", "0", "0", "0", "3", "0", "0", "0", "1");
        assertEquals("det(A) = 6", text(a, R.id.tvResult));
        // Filling five cells leaves B's last diagonal cell at 0, so det is 0; filling all nine
        // gives 1/2 · 1 · 1 = 1/2.
        fill(activity.matrixBFragment, "1/2", "0", "0", "0", "1");
        assertEquals("det(B) = 0", text(activity.matrixBFragment, R.id.tvResult));
        fill(activity.matrixBFragment, "1/2", "0", "0", "0", "1", "0", "0", "0", "1");
        assertEquals("det(B) = 1 / 2", text(activity.matrixBFragment, R.id.tvResult));

        // At 3x4, A has no determinant, and the label says so.
        tap(activity.btnEditCols, R.id.btnEditAddColumn);
        assertEquals("det(A) = the matrix is not square", text(a, R.id.tvResult));
        tap(activity.btnEditRows, R.id.btnEditAddRow);
        // Resizing keeps the old cells, so setting row 4, column 4 to 5 makes diag(2, 3, 1, 5),
        // det 30.
        cell(a, 15).setText("5");
        // The 4x4 result is not ready right away: the label reads "..." until await sees the
        // value.
        assertEquals("det(A) = ...", text(a, R.id.tvResult));
        await(a, R.id.tvResult, "det(A) = 30");
    }

    @Test
    public void resizingStopsAtOneByOne() {
        MatrixFrament a = activity.matrixAFragment;
        tap(activity.btnEditRows, R.id.btnEditAddRow);
        // The title gives rows before columns: one added row turns 3x3 into 4x3.
        assertEquals("Matrix (A) 4x3", activity.getTitle().toString());
        tap(activity.btnEditCols, R.id.btnEditAddColumn);
        assertEquals(4, grid(a).getNumColumns());
        // Four removals of each take a 4x4 matrix down to 1x1; the last removal of each must leave
        // it there.
        for (int i = 0; i < 4; i++) {
            tap(activity.btnEditRows, R.id.btnEditRemoveRow);
            tap(activity.btnEditCols, R.id.btnEditRemoveColumn);
        }
        assertEquals("Matrix (A) 1x1", activity.getTitle().toString());
        assertEquals(1, grid(a).getNumColumns());
        assertEquals(1, grid(a).getChildCount());
    }

    @Test
    public void editMenuMakesIdentityTransposesInvertsAndClears() {
        MatrixFrament a = activity.matrixAFragment;
        fill(a, "2", "0", "0", "0", "4", "0", "0", "0", "1");
        tap(activity.btnEdit, R.id.btnEditInvert);
        // Inverting diag(2, 4, 1) gives diag(1/2, 1/4, 1), which cells show as "1/2" without
        // spaces, and a successful action closes the menu.
        assertEquals("1/2 0 0 0 1/4 0 0 0 1", cells(a));
        assertFalse(activity.btnEdit.isOpened());

        tap(activity.btnEdit, R.id.btnEditClear);
        assertEquals("0 0 0 0 0 0 0 0 0", cells(a));
        tap(activity.btnEdit, R.id.btnEditInvert);
        // An all-zero matrix is singular, so a toast explains this and the menu stays open.
        assertEquals("The matrix is singular and has no inverse", latestToast());
        assertTrue(activity.btnEdit.isOpened());

        tap(activity.btnEditRows, R.id.btnEditRemoveRow);
        tap(activity.btnEdit, R.id.btnEditIdentity);
        // After removing a row A is 2x3, and identity puts 1 where row equals column.
        assertEquals("1 0 0 0 1 0", cells(a));
        assertFalse(activity.btnEdit.isOpened());
        tap(activity.btnEdit, R.id.btnEditTranspose);
        // The transpose of the 2x3 identity is 3x2: the text happens to read the same, but the
        // grid now has 2 columns.
        assertEquals("1 0 0 1 0 0", cells(a));
        assertEquals(2, grid(a).getNumColumns());
    }

    @Test
    public void swapExchangesTheMatricesAndClosesTheMenu() {
        fill(activity.matrixAFragment, "5");
        // Swap is in the calculation menu, which shows only on page 2.
        page(2);
        tap(activity.btnCalcEdit, R.id.btnSwap);
        assertEquals("A and B swapped", latestToast());
        assertEquals(new Fraction(5), activity.matrixBFragment.getMatrix().getItem(0));
        assertEquals(new Fraction(0), activity.matrixAFragment.getMatrix().getItem(0));
        assertTrue(activity.btnCalcEdit.isOpened());
        idleFor(100);
        // The menu is still open right after the swap and closed 100 ms later, so it closes after
        // a delay.
        assertFalse(activity.btnCalcEdit.isOpened());
    }

    @Test
    public void calcMenuAddsSubtractsAndMultiplies() {
        // A is the identity with a 2 at row 1, column 2, and B is 2I.
        fill(activity.matrixAFragment, "1", "2", "0", "0", "1", "0", "0", "0", "1");
        fill(activity.matrixBFragment, "2", "0", "0", "0", "2", "0", "0", "0", "2");
        page(2);
        MatrixFrament result = activity.resultFragment;
        assertEquals("Result", activity.getTitle().toString());
        assertEquals("Select an operation", text(result, R.id.tvOperation));

        tap(activity.btnCalc, R.id.btnCalcAddition);
        // A + B is upper triangular with diagonal 3, so det = 3·3·3 = 27.
        assertEquals("3 2 0 0 3 0 0 0 3", cells(result));
        assertEquals("det(A + B) = 27", text(result, R.id.tvOperation));
        assertEquals("(A + B) 3x3", activity.getTitle().toString());
        tap(activity.btnCalc, R.id.btnCalcSubtraction);
        // A − B has diagonal −1, so det −1; A x B below is 2A, so det 2·2·2 = 8.
        assertEquals("-1 2 0 0 -1 0 0 0 -1", cells(result));
        assertEquals("det(A - B) = -1", text(result, R.id.tvOperation));
        tap(activity.btnCalc, R.id.btnCalcMultiplication);
        assertEquals("2 4 0 0 2 0 0 0 2", cells(result));
        assertEquals("det(A x B) = 8", text(result, R.id.tvOperation));
    }

    @Test
    public void sizesAreCheckedBeforeAddingSubtractingAndMultiplying() {
        // A is now 3x4 and B 3x3, so both cell-by-cell operations are refused.
        tap(activity.btnEditCols, R.id.btnEditAddColumn);
        page(2);
        for (int id : new int[]{R.id.btnCalcAddition, R.id.btnCalcSubtraction}) {
            tap(activity.btnCalc, id);
            assertEquals("A and B must have the same size", latestToast());
        }
        tap(activity.btnCalc, R.id.btnCalcMultiplication);
        // A's 4 columns don't match B's 3 rows either, and failed operations leave the result
        // page's prompt as it was.
        assertEquals("The columns of A must match the rows of B", latestToast());
        assertEquals("Select an operation", text(activity.resultFragment, R.id.tvOperation));

        page(1);
        // On page 1, adding a row makes B 4x3, so A (3x4) times B (4x3) is 3x3.
        tap(activity.btnEditRows, R.id.btnEditAddRow);
        page(2);
        tap(activity.btnCalc, R.id.btnCalcMultiplication);
        assertEquals("(A x B) 3x3", activity.getTitle().toString());
    }

    @Test
    public void inversesOfAAndBGoToTheResultPage() {
        fill(activity.matrixAFragment, "2", "0", "0", "0", "4", "0", "0", "0", "1");
        page(2);
        MatrixFrament result = activity.resultFragment;
        tap(activity.btnCalcEdit, R.id.btnCalcInvertA);
        assertEquals("1/2 0 0 0 1/4 0 0 0 1", cells(result));
        // The inverse of A goes to the result page: diag(1/2, 1/4, 1), whose det is 1/8.
        assertEquals("det(A^-1) = 1 / 8", text(result, R.id.tvOperation));

        tap(activity.btnCalcEdit, R.id.btnCalcInvertB);
        // B is still all zeros, so inverting it fails and the earlier result stays.
        assertEquals("The matrix is singular and has no inverse", latestToast());
        assertEquals("det(A^-1) = 1 / 8", text(result, R.id.tvOperation));
    }

    @Test
    public void decimalsAreStoredAndKeptAfterARestart() {
        fill(activity.matrixAFragment, "1/2", "0", "0", "0", "1", "0", "0", "0", "1");
        menu(R.id.action_use_fractoins);
        assertFalse(AppSettings.isUseFrations(activity));
        // Turning fractions off saves the setting and shows values as decimals: 1/2 as 0.5 and
        // whole numbers with .0.
        assertEquals("0.5 0.0 0.0 0.0 1.0 0.0 0.0 0.0 1.0", cells(activity.matrixAFragment));
        assertEquals("det(A) = 0.5", text(activity.matrixAFragment, R.id.tvResult));

        // The recreated activity must show decimals again and leave the menu item unchecked.
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals("0.5 0.0 0.0 0.0 1.0 0.0 0.0 0.0 1.0", cells(activity.matrixAFragment));
        assertEquals("det(A) = 0.5", text(activity.matrixAFragment, R.id.tvResult));
        assertFalse(activity.toolbar.getMenu().findItem(R.id.action_use_fractoins).isChecked());
        menu(R.id.action_use_fractoins);
        assertEquals("det(A) = 1 / 2", text(activity.matrixAFragment, R.id.tvResult));

        fill(activity.matrixAFragment, "2000", "0", "0", "0", "2000", "0", "0", "0", "2000");
        menu(R.id.action_use_fractoins);
        // With 2000 on the diagonal the det is 8·10^9, and right after fractions are turned back
        // on the label shows "..." rather than the value.
        assertEquals("det(A) = ...", text(activity.matrixAFragment, R.id.tvResult));
    }

    @Test
    public void copyAndShareTheDeterminantOrTheResult() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        fill(activity.matrixAFragment, "1", "0", "0", "0", "2", "0", "0", "0", "3");
        menu(R.id.action_copy);
        // On a matrix page, copy takes the plain determinant, 1·2·3 = 6, and confirms it with a
        // toast.
        assertEquals("6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: 6", latestToast());
        menu(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser whose wrapped intent carries the same text.
        assertEquals("6", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        tap(activity.btnEditCols, R.id.btnEditAddColumn);
        menu(R.id.action_share);
        // A 3x4 matrix has no determinant, so share shows a toast and starts no activity.
        assertEquals("Nothing to share yet", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        page(2);
        // The first inversion fails on the all-zero B; after B is filled, its inverse diag(1, 1/2,
        // 1/3) goes to the result page.
        tap(activity.btnCalcEdit, R.id.btnCalcInvertB);
        fill(activity.matrixBFragment, "1", "0", "0", "0", "2", "0", "0", "0", "3");
        tap(activity.btnCalcEdit, R.id.btnCalcInvertB);
        menu(R.id.action_copy);
        // On the result page, copy takes the whole matrix in toString form.
        assertEquals("1, 0, 0\n0, 1 / 2, 0\n0, 0, 1 / 3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        menu(R.id.action_rate_app);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garrorel.determinant", view.getDataString());
        menu(R.id.action_more_apps);
        assertEquals(MainActivity.MORE_APPS_URL, shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes starting an activity fail when nothing handles the intent;
        // rate must then start nothing and leave the activity open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(R.id.action_rate_app);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void whatsNewFromTheMenuAlwaysShows() {
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.isShowing());

        // The menu entry opens a new dialog although this version's dialog was already shown at
        // startup.
        menu(R.id.action_what_new);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button, "Rate app", opens APP_FULL_URL.
        assertEquals(MainActivity.APP_FULL_URL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pagesSetTheTitleAndSwapTheMenus() {
        page(1);
        assertEquals("Matrix (B) 3x3", activity.getTitle().toString());
        assertFalse(activity.btnEdit.isMenuButtonHidden());
        assertTrue(activity.btnCalc.isMenuButtonHidden());
        page(2);
        assertEquals("Result", activity.getTitle().toString());
        // The result page hides every edit menu and shows both calculation menus.
        assertTrue(activity.btnEdit.isMenuButtonHidden());
        assertTrue(activity.btnEditRows.isMenuButtonHidden());
        assertTrue(activity.btnEditCols.isMenuButtonHidden());
        assertFalse(activity.btnCalc.isMenuButtonHidden());
        assertFalse(activity.btnCalcEdit.isMenuButtonHidden());
        page(0);
        assertEquals("Matrix (A) 3x3", activity.getTitle().toString());
        assertFalse(activity.btnEditRows.isMenuButtonHidden());
        assertTrue(activity.btnCalcEdit.isMenuButtonHidden());
    }

    @Test
    public void backClosesAnOpenMenuFirst() {
        activity.btnEdit.open(false);
        idle();
        // With a menu open, back only closes it; the second back press finishes the activity.
        activity.onBackPressed();
        idle();
        assertFalse(activity.btnEdit.isOpened());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationRestoresTheSameFragments() {
        fill(activity.matrixAFragment, "1", "0", "0", "0", "2", "0", "0", "0", "3");
        fill(activity.matrixBFragment, "7");
        page(2);
        tap(activity.btnCalc, R.id.btnCalcAddition);

        controller.recreate();
        activity = controller.get();
        idle();
        // There are exactly three fragments, and the adapter serves the same object as the
        // activity's field, so recreation reuses the restored fragments rather than adding new
        // ones.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertSame(activity.matrixAFragment, activity.pagerAdapter.getItem(0));
        assertEquals("det(A) = 6", text(activity.matrixAFragment, R.id.tvResult));
        assertEquals(new Fraction(7), activity.matrixBFragment.getMatrix().getItem(0));
        assertEquals("8 0 0 0 2 0 0 0 3", cells(activity.resultFragment));
        // The result A + B = diag(8, 2, 3), det 48, is restored along with the inputs.
        assertEquals("det(A + B) = 48", text(activity.resultFragment, R.id.tvOperation));
    }
}
