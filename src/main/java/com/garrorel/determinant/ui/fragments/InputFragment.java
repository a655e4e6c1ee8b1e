/*
 * Tab showing a named source matrix and its determinant. The base class keeps the matrix and det
 * and calls showCalculationProcess or showCalculationResult as determinant work starts and ends.
 * This class prints those states into tvResult under the name passed to getInstance. Its menu
 * copies or shares the determinant as text, and both refuse with a toast while det is null.
 */
package com.garrorel.determinant.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.garrorel.determinant.R;

/**
 * Вкладка исходной матрицы.
 */
public class InputFragment extends MatrixFrament {
    private static final String TAG= "CalculationFragment";
    /**
     * Key for the matrix name in the fragment arguments, which getTitle and both result texts read
     * back.
     */
    private static final String STATE_MATRIX_NAME ="outstate:matrix_name";

    /**
     * The framework keeps arguments across recreation, so the name survives where a plain field
     * would not.
     */
    public static InputFragment getInstance(String name) {
        InputFragment fragment = new InputFragment();

        Bundle args=new Bundle();
        args.putString(STATE_MATRIX_NAME, name);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_det, menu);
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

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_input;
    }

    @Override
    public String getTitle() {
        // For name "A" and a 3x4 matrix this gives the matrix label followed by "(A) 3x4".
        return getString(R.string.matrix)+"("+getArguments().getString(STATE_MATRIX_NAME)+") "+matrixData.getRows() + "x" + matrixData.getCols();
    }

    /**
     * A null det means a calculation is pending or the matrix is not square; the shared text is
     * Fraction's own string, whatever the fractions setting.
     */
    private void share() {
        if (det==null)
            Toast.makeText(getActivity(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
        else {
            String shareBody=String.valueOf(det);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
        }
    }

    private void copyToClipboard() {
        if (det==null)
            Toast.makeText(getActivity(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
        else {
            String shareBody=String.valueOf(det);
            // The clip label is the app name; the toast repeats the copied value.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), shareBody);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(),  getString(R.string.copied, shareBody), Toast.LENGTH_SHORT).show();
        }
    }

    @InjectView(R.id.tvResult)
    TextView tvResult;

    @Override
    protected void showCalculationResult() {
        // A null det prints as "..." through getFractionValue; a non-square matrix shows the error
        // text in the value slot instead.
        if (matrixData.getCols() == matrixData.getRows())
            tvResult.setText(getString(R.string.det, getArguments().getString(STATE_MATRIX_NAME), getFractionValue(det)));
        else tvResult.setText(getString(R.string.det, getArguments().getString(STATE_MATRIX_NAME), getString(R.string.non_square_error)));
    }

    @Override
    protected void showCalculationProcess() {
        tvResult.setText(getString(R.string.det, getArguments().getString(STATE_MATRIX_NAME), "..."));
    }
}
