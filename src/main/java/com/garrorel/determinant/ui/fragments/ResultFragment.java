/*
 * Tab showing the matrix handed in by setResult, labelled with the operation that produced it.
 * setResult stores the matrix and the Operations value, then reuses the base setMatrix to redraw
 * the grid, refresh the title and recompute det. The operation is saved by ordinal with the
 * instance state. tvOperation shows the operation name, with the determinant added only for a
 * square result of a chosen operation. Copy and share send the whole matrix as text rather than
 * the determinant.
 */
package com.garrorel.determinant.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.garrorel.determinant.R;
import com.garrorel.determinant.data.MatrixData;

/**
 * Вкладка функций.
 */
public class ResultFragment extends MatrixFrament {

    public static ResultFragment getInstance() {
        ResultFragment fragment = new ResultFragment();

        Bundle args=new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private static final String STATE_OPERATION ="outstate:operation";
    /**
     * Saved state stores the ordinal, so reordering these constants changes what an old state
     * restores to.
     */
    public enum Operations {NOT_SELECTED, MULTIPLICATION, ADDITION, SUBTRACTION, INVERT_A, INVERT_B};

    private Operations operation =Operations.NOT_SELECTED;

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);

        if (savedInstanceState!=null) {
            // getInt gives 0 when the key is missing, which maps to NOT_SELECTED.
            operation = Operations.values()[savedInstanceState.getInt(STATE_OPERATION)];
        }

        if (matrixData==null) {
            operation = Operations.NOT_SELECTED;
        }

        // Draws the label at once, since initFragment fires no matrix change.
        showCalculationResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_OPERATION, operation.ordinal());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_multi, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        int i = item.getItemId();
        if (i== R.id.action_copy) {
            copyToClipboard();
        } else if (i== R.id.action_share) {
            share();
        } else {
            result=super.onOptionsItemSelected(item);
        }

        return result;
    }

    public void setResult(MatrixData result, Operations operation) {
        this.matrixData=result;
        // The operation is set before setMatrix because the title event and the show methods
        // reached through it both read it.
        this.operation=operation;

        setMatrix(matrixData);
    }

    private String getOperationTitle() {
        String result;
        switch (operation) {
            case NOT_SELECTED:
                result=getString(R.string.select_operation);
                break;
            case MULTIPLICATION:
                result=getString(R.string.operation_multiplication);
                break;
            case ADDITION:
                result=getString(R.string.operation_addition); break;
            case SUBTRACTION:
                result=getString(R.string.operation_subtraction); break;

            case INVERT_A:
                result=getString(R.string.operation_invert_a); break;
            case INVERT_B:
                result=getString(R.string.operation_invert_b); break;
            default:
                result=getString(R.string.select_operation); break;
        }
        return result;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_result;
    }

    @Override
    public String getTitle() {
        // For MULTIPLICATION on a 2x3 result this gives the multiplication label in brackets, then
        // "2x3"; with no operation it is the plain result label.
        return (operation !=Operations.NOT_SELECTED) ? "("+getOperationTitle()+") "+ matrixData.getRows() + "x" + matrixData.getCols() : getString(R.string.result);
    }

    @InjectView(R.id.tvOperation)
    TextView tvOperation;

    @Override
    protected void showCalculationResult() {
        // For a non-square result or no operation only the label shows; otherwise the determinant
        // follows it, as "..." while det is null.
        if (matrixData.getCols() == matrixData.getRows() && operation!=Operations.NOT_SELECTED)
            tvOperation.setText(getString(R.string.det, getOperationTitle(), getFractionValue(det)));
        else tvOperation.setText(getOperationTitle());
    }

    @Override
    protected void showCalculationProcess() {
        tvOperation.setText(getString(R.string.det, getOperationTitle(), "..."));
    }

    private void share() {
        // The whole matrix text is shared, not the determinant; empty text gets a toast instead.
        String shareBody = matrixData.toString();

        if (TextUtils.isEmpty(shareBody))
            Toast.makeText(getActivity(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
        else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
        }
    }

    private void copyToClipboard() {
        String shareBody = matrixData.toString();
        if (TextUtils.isEmpty(shareBody))
            Toast.makeText(getActivity(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
        else {
            // The clip label is the app name and the toast repeats the copied text.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), shareBody);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), getString(R.string.copied, shareBody), Toast.LENGTH_SHORT).show();
        }
    }
}
