/*
 * Base for the matrix tabs: it owns a MatrixData, the last determinant det and a MatrixGridAdapter
 * that edits the data in place and calls back onMatrixChanged. Each change clears det, takes a new
 * id from calcThreadId and recomputes. Sizes up to 3 are computed inline, larger ones on a
 * background thread that hands the result back through handler. Subclasses draw the pending and
 * final states through the two abstract hooks. Matrix and det go into saved state and come back in
 * initFragment, which must run after gridView is injected.
 */
package com.garrorel.determinant.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import butterknife.InjectView;

import com.garrorel.determinant.R;
import com.garrorel.determinant.data.MatrixData;
import com.garrorel.determinant.events.EventUpdateTitle;
import com.garrorel.determinant.interfaces.OnMatrixChangedListener;
import com.garrorel.determinant.ui.adapters.MatrixGridAdapter;
import com.garrorel.determinant.utils.AppSettings;
import com.garrorel.determinant.utils.Determinant;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.math3.fraction.Fraction;

public abstract class MatrixFrament extends BaseFragment implements OnMatrixChangedListener {

    protected abstract void showCalculationProcess();

    protected abstract void showCalculationResult();

    public static final int INITIAL_MATRIX_SIZE=3;
    private static final String STATE_MATRIX_DATA="outstate:matrix_data";
    private static final String STATE_RESULT="outstate:det";

    @InjectView(R.id.gridView)
    GridView gridView;

    protected MatrixGridAdapter matrixGridAdapter;

    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructed it;
     * background results come back there.
     */
    protected Handler handler=new Handler();
    /**
     * Defaults before any restore: a 3x3 matrix with det 0.
     */
    protected MatrixData matrixData=new MatrixData(INITIAL_MATRIX_SIZE,INITIAL_MATRIX_SIZE);
    protected Fraction det=new Fraction(0);
    protected boolean useFractions=true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_MATRIX_DATA, matrixData);

        // det is saved only when known, so a state saved mid-calculation restores with det null.
        if (det!=null)
            outState.putSerializable(STATE_RESULT, det);
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState!=null) {
            matrixData=savedInstanceState.getParcelable(STATE_MATRIX_DATA);
            det=(Fraction) savedInstanceState.getSerializable(STATE_RESULT);
        }

        // Saved state without a matrix falls back to the 3x3 default with det 0.
        if (matrixData==null) {
            matrixData=new MatrixData(INITIAL_MATRIX_SIZE, INITIAL_MATRIX_SIZE);
            det=new Fraction(0);
        }

        useFractions= AppSettings.isUseFrations(getActivity());

        matrixGridAdapter=new MatrixGridAdapter(getActivity(), matrixData, this);
        matrixGridAdapter.setUseFractions(useFractions);
        gridView.setAdapter(matrixGridAdapter);
        // One grid column per matrix column, so the flat cells wrap into rows.
        gridView.setNumColumns(matrixData.getCols());
    }

    /**
     * A null det is still being worked out, so it reads as "...", as showCalculationProcess shows.
     */
    public String getFractionValue(Fraction det) {
        return det == null ? "..." : useFractions ? String.valueOf(det) : String.valueOf(det.doubleValue());
    }

    /**
     * Обновить матрицу чисел
     */
    public void updateMatrix() {
        gridView.setNumColumns(matrixData.getCols());
        matrixGridAdapter.notifyDataSetInvalidated();

        // Posted because the tab titles include the matrix size.
        EventBus.getDefault().post(new EventUpdateTitle());
    }

    public MatrixData getMatrix() {
        return matrixData;
    }

    /**
     * Points the adapter at the new data before laying out the grid again, then recomputes det for
     * it.
     */
    public void setMatrix(MatrixData matrix) {
        this.matrixData = matrix;

        matrixGridAdapter.updateMatrixData(matrixData);
        gridView.setNumColumns(matrixData.getCols());

        updateMatrix();
        onMatrixChanged();
    }

    public void setUseFractions(boolean useFrations) {
        this.useFractions=useFrations;
        matrixGridAdapter.setUseFractions(useFrations);

        // Redraws the determinant text, which also depends on the format.
        showCalculationResult();
    }

    private AtomicInteger calcThreadId =new AtomicInteger(0);

    @Override
    public void onMatrixChanged() {
        det=null;
        // Every change takes a new id, and a finished run writes det and posts its display only
        // if no newer change has come since.
        calcThreadId.set(calcThreadId.get() + 1);
        if (matrixData.getCols()==matrixData.getRows()) {
            // A 4x4 or larger matrix is computed on a minimum-priority thread while the pending
            // state shows; 3x3 or smaller is computed right here.
            if (matrixData.getCols() > 3) {
                showCalculationProcess();

                final int threadId= calcThreadId.get();

                Thread t = new Thread(new Runnable() {
                    public void run() {
                        final Fraction result = matrixData.getDeterminant();
                        // A run already overtaken by a newer change skips the post altogether.
                        if (threadId == calcThreadId.get()) {
                            MatrixFrament.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again here, where changes are made, so a run that
                                    // a newer change overtook writes nothing.
                                    if (threadId == calcThreadId.get())
                                        MatrixFrament.this.det = result;
                                    if (MatrixFrament.this.isAdded()) { //Если не отключил пользователь перед отображением
                                        // det is null here when a newer change has reset it, and
                                        // that change draws its own state.
                                        if (MatrixFrament.this.det != null)
                                            showCalculationResult();
                                    }
                                }
                            });
                        }
                    }
                });
                t.setPriority(Thread.MIN_PRIORITY);
                t.start();
            } else {
                // A null result shows the pending text instead of a value.
                det=matrixData.getDeterminant();
                if (det!=null)
                    showCalculationResult();
                else
                    showCalculationProcess();
            }
        } else { //если матрица не квадратная
            // det stays null here; showCalculationResult draws the subclass's text for a
            // non-square matrix.
            Determinant.cancel();
            showCalculationResult();
        }
    }
}
