/*
 * Holds a matrix of exact fractions in a flat row-major array and builds matrix arithmetic on it.
 * Cell (col, row) sits at index cols*row + col, and the two-index accessors, the static operations
 * and toString all use that mapping. Static operations return new instances, while resizeTo and
 * clear change this one in place. Inverse and determinant go through double-precision Commons Math
 * matrices and convert back to fractions.
 */
package com.garrorel.determinant.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.math3.fraction.Fraction;
import org.apache.commons.math3.linear.FieldMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

public class MatrixData implements Parcelable
{
    /**
     * Length stays cols*rows; resizeTo keeps this by replacing the array together with both sizes.
     */
    Fraction[] items;
    int cols;
    int rows;

    public MatrixData(int cols, int rows)
    {
        this.cols = cols;
        this.rows = rows;

        items = new Fraction[cols * rows];
        clear();
    }

    /**
     * Shape comes from the array: m[0] sets the column count, so an empty outer array throws, and
     * each row should be at least as long as the first.
     */
    public MatrixData(double m[][])
    {
        rows = m.length;
        cols = m[0].length;
        items = new Fraction[cols * rows];

        for(int i=0; i < rows; i++)
        {
            for(int j=0; j < cols; j++)
                setItem(j, i, new Fraction(m[i][j]));
        }
    }

    /**
     * Copies only the overlap of old and new shapes into a fresh zeroed matrix, e.g. 3x2 to 2x4
     * keeps columns 0-1 of rows 0-1 and zero-fills the rest; copying is by (col, row) because the
     * row stride changes.
     */
    public void resizeTo(int new_cols, int new_rows)
    {
        MatrixData new_m = new MatrixData(new_cols, new_rows);

        int max_col = cols > new_cols ? new_cols : cols;
        int max_row = rows > new_rows ? new_rows : rows;

        for(int col=0; col < max_col; col++)
            for(int row=0; row < max_row; row++)
                new_m.setItem(col, row, getItem(col, row));

        cols = new_m.getCols();
        rows = new_m.getRows();
        items = new_m.items;
    }

    public void clear()
    {
        for(int i=0; i < getSize(); i++)
            items[i] = new Fraction(0);
    }

    public Fraction getItem(int i)
    {
        return items[i];
    }

    public void setItem(int i, Fraction value)
    {
        items[i] = value;
    }

    /**
     * With 3 columns, column 2 of row 1 is index 3*1 + 2 = 5.
     */
    public Fraction getItem(int col, int row)
    {
        return getItem(cols*row + col);
    }

    public void setItem(int col, int row, Fraction value)
    {
        setItem(cols*row + col, value);
    }

    public int getSize()
    {
        return cols * rows;
    }

    public int getCols()
    {
        return cols;
    }

    public int getRows()
    {
        return rows;
    }

    public Fraction[][] getMatrix()
    {
        Fraction m[][] = new Fraction[rows][cols];

        for(int i=0; i < m.length; i++)
        {
            for(int j=0; j < m[i].length; j++)
                m[i][j] = getItem(j, i);
        }

        return m;
    }

    /**
     * Needs a.cols equal to b.rows; e.g. 2x3 times 3x4 gives 2 rows by 4 columns.
     */
    public static MatrixData multiply(MatrixData a, MatrixData b)
    {
        MatrixData result = new MatrixData(b.cols, a.rows);
        Fraction t = new Fraction(0);

        for(int i=0; i < a.rows; i++)
        {
            for(int j=0; j < b.cols; j++)
            {
                for(int k=0; k < a.cols; k++)               // = b.rows
                    t = t.add(a.getItem(k, i).multiply(b.getItem(j, k)));

                result.setItem(j, i, t);
                // Resets the sum so each cell gets only its own k terms.
                t = new Fraction(0);
            }
        }

        return result;
    }

    /**
     * Pairs cells by flat index over a's size, so b needs the same shape.
     */
    public static MatrixData add(MatrixData a, MatrixData b)
    {
        MatrixData result = new MatrixData(a.cols, a.rows);

        for(int i=0; i < a.getSize(); i++)
            result.setItem(i, a.getItem(i).add(b.getItem(i)));

        return result;
    }

    public static MatrixData subtract(MatrixData a, MatrixData b)
    {
        MatrixData result = new MatrixData(a.cols, a.rows);

        for(int i=0; i < a.getSize(); i++)
            result.setItem(i, a.getItem(i).subtract(b.getItem(i)));

        return result;
    }


    public static MatrixData multiply(MatrixData a, Fraction num)
    {
        MatrixData result = new MatrixData(a.cols, a.rows);

        for(int i=0; i < a.getSize(); i++)
            result.setItem(i, a.getItem(i).multiply(num));

        return result;
    }


    /**
     * Cell (col i, row j) moves to (col j, row i), swapping the dimensions.
     */
    public static MatrixData transpose(MatrixData a)
    {
        MatrixData result = new MatrixData(a.rows, a.cols);

        for(int i=0; i < a.cols; i++)
        {
            for(int j=0; j < a.rows; j++)
                result.setItem(j, i, a.getItem(i, j));
        }

        return result;
    }

    /**
     * Results pass through doubles, so entries are approximations; a singular or non-square matrix
     * makes MatrixUtils.inverse throw, uncaught here.
     */
    public static MatrixData inverse(MatrixData a)
    {
        FieldMatrix<Fraction> md = MatrixUtils.createFieldMatrix(a.getMatrix());
        RealMatrix x = MatrixUtils.fractionMatrixToRealMatrix(md);
        x = MatrixUtils.inverse(x);
        return new MatrixData(x.getData());
    }


    /**
     * Returns null instead of throwing when any step fails, such as a non-square matrix, so
     * callers must check for null.
     */
    public Fraction getDeterminant()
    {
        Fraction result = null;

        try
        {
            RealMatrix x = MatrixUtils.fractionMatrixToRealMatrix(MatrixUtils.createFieldMatrix(getMatrix()));
            LUDecomposition d = new LUDecomposition(x);
            result = new Fraction(d.getDeterminant());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public String toString()
    {
        // A 2x2 identity prints as "1, 0" then "0, 1" on the next line.
        StringBuffer result = new StringBuffer();

        for(int i=0; i < rows; i++)
        {
            for(int j=0; j < cols; j++)
            {
                result.append(String.valueOf(getItem(j, i)));

                if(j != cols - 1)
                    result.append(", ");
            }

            if(i != rows - 1)
                result.append("\n");
        }

        return result.toString();
	}

    // Parcelable

    public static final Parcelable.Creator<MatrixData> CREATOR = new Parcelable.Creator<MatrixData>()
    {
        public MatrixData createFromParcel(Parcel in) {
            return new MatrixData(in);
        }

        public MatrixData[] newArray(int size) {
            return new MatrixData[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Write order (items, cols, rows) must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int i)
    {
        out.writeSerializable(items);
        out.writeInt(cols);
        out.writeInt(rows);
    }

    public MatrixData(Parcel in)
    {
        items = (Fraction[])in.readSerializable();
        cols = in.readInt();
        rows = in.readInt();
    }
}
