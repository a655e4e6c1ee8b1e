/*
 * Backs the matrix grid: each cell position maps to one Fraction in a shared MatrixData, which
 * getView prints into a recycled EditText and which edits parse back into. Each cell view keeps a
 * ViewHolder in its tag. Binding sets the holder's position and text. The text watcher then parses
 * the text, marks errors, writes valid values into MatrixData and tells the
 * OnMatrixChangedListener. useFractions picks fraction or decimal output for every cell.
 */
package com.garrorel.determinant.ui.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTextChanged;

import com.garrorel.determinant.R;
import com.garrorel.determinant.data.MatrixData;
import com.garrorel.determinant.interfaces.OnMatrixChangedListener;
import com.garrorel.determinant.utils.LogHelper;

import org.apache.commons.math3.fraction.Fraction;

public class MatrixGridAdapter extends BaseAdapter {
    private static final String TAG= "MatrixGridAdapter";

    LayoutInflater inflater;
    MatrixData matrixData;
    Context context;

    public MatrixGridAdapter(Context context, MatrixData matrixData, OnMatrixChangedListener onMatrixChangedListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.matrixData = matrixData;
        this.onMatrixChangedListener=onMatrixChangedListener;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter, as
     * MatrixFrament.updateMatrix does with notifyDataSetInvalidated.
     */
    public void updateMatrixData(MatrixData matrixData) {
        this.matrixData=matrixData;

    }

    public int getCount() {
        return matrixData.getSize();
    }

    public Fraction getItem(int position) {
        return matrixData.getItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setItem(int position,Fraction value) {
        matrixData.setItem(position, value);
    }

    OnMatrixChangedListener onMatrixChangedListener;
    /**
     * isValid is overwritten by whichever cell was edited last, so it reflects only that edit;
     * useFractions is read by printFraction on every bind.
     */
    boolean isValid=true, useFractions=true;

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view already carries its holder in the tag, so only new views are inflated
        // and injected.
        if(convertView!=null)
            holder= (ViewHolder) convertView.getTag();
        else {
            convertView= inflater.inflate(R.layout.grid_item_matrix, parent, false);
            holder=new ViewHolder(this,convertView);
            convertView.setTag(holder);
        }

        bindView(position, holder);
        return convertView;
    }

    public void bindView(int position, ViewHolder viewHolder) {
        // Position is set before the text because setText fires onAfterTextChanged, which writes
        // into the holder's position; with the old position still set, a recycled cell would
        // overwrite another item.
        viewHolder.setPosition(position);

        viewHolder.editText.setText(printFraction(getItem(position)));
    }

    static class ViewHolder {
        MatrixGridAdapter adapter;
        int position;

        @InjectView(R.id.editText)
        EditText editText;

        /**
         * ButterKnife.inject assigns editText, so it must run before the listener and input flags
         * below touch it.
         */
        public ViewHolder(final MatrixGridAdapter adapter, View convertView) {
            this.adapter = adapter;

            ButterKnife.inject(this, convertView);

            // Each focus change turns select-all-on-focus on and selects the whole text; on
            // gaining focus, a post 10 ms later turns the flag off again, so it stays set only
            // briefly around that gain.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    LogHelper.i(TAG, "onFocusChange " + hasFocus);

                    editText.setSelectAllOnFocus(true);
                    editText.selectAll();

                    if (hasFocus) {
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                editText.setSelectAllOnFocus(false);
                            }
                        }, 10);
                    }
                }
            });
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);

            editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        }

        public void setPosition(int position) {
            this.position = position;

            // A recycled view that held focus drops it when it is bound to another position.
            editText.clearFocus();
        }

        @OnTextChanged(value = R.id.editText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void onAfterTextChanged(CharSequence s) {
            Fraction newValue = getValue(s);
            adapter.isValid = (newValue != null);
            if (!adapter.isValid) {
                editText.setError(adapter.context.getString(R.string.validation_error));
            } else {
                editText.setError(null);
                if (adapter.getItem(position)!=newValue) {
                    adapter.setItem(position, newValue);
                    if (adapter.onMatrixChangedListener!=null)
                        adapter.onMatrixChangedListener.onMatrixChanged();
                }
            }
        }

        /**
         * Returns null for blank text, more than one '/' or '.', a '/' as the last character, or a
         * lone '-'. Text with a '/' is split around it and each side is parsed as an int, so " 6 /
         * 8 " gives Fraction(6, 8), which Commons Math reduces to 3/4. Other text goes through
         * Double.valueOf, so "0.5" becomes 1/2.
         */
        private Fraction getValue(CharSequence text) {
            Fraction result=null;
            CharSequence string = text.toString().trim();

            if (TextUtils.isEmpty(string))
                return null;
            else if (string.toString().indexOf("/") != string.toString().lastIndexOf("/"))
                return null;
            else if (string.toString().indexOf("/") == string.length() - 1) //В конце уже нет ничего
                return null;
            else if (string.toString().indexOf(".") != string.toString().lastIndexOf("."))
                return null;
            else if (string.toString().indexOf(".") != string.toString().lastIndexOf("."))
                return null;
            else if (string.toString().indexOf("-") != -1 && string.length() == 1)
                return null;

            // A leading '.' gains a zero, so ".5" becomes "0.5", and below a trailing '.' gains
            // one, so "3." becomes "3.0"; the '/' test and the fraction branch read this adjusted
            // string.
            if (string.toString().indexOf(".") == 0) {
                string = "0" + string;
            }

            if (string.toString().indexOf(".") == string.length() - 1) {
                string += "0";
            }

            try {
                if (isFraction(string.toString())) {
                    String fractionText = string.toString();
                    String numerator = fractionText.substring(0, fractionText.indexOf("/")).trim();
                    String denominator = fractionText.substring(fractionText.indexOf("/") + 1).trim();

                    result=new Fraction(Integer.valueOf(numerator),Integer.valueOf(denominator));
                } else {
                    // Double.valueOf takes the original text and itself accepts surrounding spaces
                    // and forms such as ".5" or "3.".
                    double value = Double.valueOf(text.toString());
                    result = new Fraction(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result=null;
            }

            return result;
        }

        private boolean isFraction(String str) {
            return str.indexOf("/") != -1;
        }
    }

    /**
     * Expects a non-null value. With fractions on, 6/2 (held as 3/1) prints "3", zero prints "0"
     * and 3/4 prints "3/4" without spaces; with them off, 3/4 prints "0.75".
     */
    public String printFraction(Fraction value) {
        String str;
        if (useFractions) {
            if (value.getDenominator() == 1)
                str = Integer.toString(value.getNumerator());
            else if (value.getNumerator() == 0) {
                str = "0";
            } else
                str = value.getNumerator() + "/" + value.getDenominator();
        } else
            str = String.valueOf(value.doubleValue());

        return str;
    }

    /**
     * notifyDataSetChanged rebinds the visible cells so each text is reprinted in the new format.
     */
    public void setUseFractions(boolean useFractions) {
        this.useFractions=useFractions;
        notifyDataSetChanged();
    }
}
