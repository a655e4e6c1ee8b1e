/*
 * Tests MatrixData's resizing, arithmetic, transpose, inverse, determinant and Parcel round trip
 * under Robolectric, so the Android Parcel works. Each test builds matrices from rows of doubles
 * and compares toString output, which puts rows on separate lines, joins cells with ", " and
 * prints non-integers as fractions such as "3 / 2".
 */
package com.garrorel.determinant.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.apache.commons.math3.fraction.Fraction;
import org.apache.commons.math3.linear.SingularMatrixException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixDataTest {

    private static MatrixData matrix(double[][] m) {
        return new MatrixData(m);
    }

    @Test
    public void resizeKeepsTheOverlapAndZeroesNewCells() {
        MatrixData m = matrix(new double[][]{{1, 2}, {3, 4}});
        // resizeTo takes columns, then rows: 3 by 1 keeps 1 and 2 from the first row and adds a
        // zero.
        m.resizeTo(3, 1);
        assertEquals("1, 2, 0", m.toString());
        // Growing back does not restore 3 and 4, because cells dropped by a shrink are gone and
        // new cells start at 0.
        m.resizeTo(2, 2);
        assertEquals("1, 2\n0, 0", m.toString());
    }

    @Test
    public void multiplyTakesRowsOfAAndColumnsOfB() {
        MatrixData a = matrix(new double[][]{{1, 2, 3}, {4, 5, 6}});
        MatrixData b = matrix(new double[][]{{1, 0}, {0, 1}, {1, 1}});
        // Row (1, 2, 3) against columns (1, 0, 1) and (0, 1, 1) gives 4 and 5; row (4, 5, 6) gives
        // 4+6=10 and 5+6=11.
        assertEquals("4, 5\n10, 11", MatrixData.multiply(a, b).toString());
    }

    @Test
    public void addAndSubtractWorkCellByCell() {
        MatrixData a = matrix(new double[][]{{1, 2, 3}});
        MatrixData b = matrix(new double[][]{{0.5, 1, -1}});
        assertEquals("3 / 2, 3, 2", MatrixData.add(a, b).toString());
        assertEquals("1 / 2, 1, 4", MatrixData.subtract(a, b).toString());
    }

    @Test
    public void transposeSwapsTheShape() {
        MatrixData t = MatrixData.transpose(matrix(new double[][]{{1, 2, 3}, {4, 5, 6}}));
        assertEquals(2, t.getCols());
        assertEquals("1, 4\n2, 5\n3, 6", t.toString());
    }

    @Test
    public void inverseGivesFractionsAndFailsWhenSingular() {
        // The determinant is 1·4−2·3 = −2, so the inverse is [[4, −2], [−3, 1]] / −2 = [[−2, 1],
        // [3/2, −1/2]].
        assertEquals("-2, 1\n3 / 2, -1 / 2", MatrixData.inverse(matrix(new double[][]{{1, 2}, {3, 4}})).toString());
        try {
            MatrixData.inverse(matrix(new double[][]{{1, 2}, {0, 0}}));
            // Reached only when inverse returns normally, which fails the test.
            throw new AssertionError("a singular matrix has no inverse");
        } catch (SingularMatrixException expected) {
        }
    }

    @Test
    public void determinantIsNullWhenNotSquare() {
        assertEquals(new Fraction(-2), matrix(new double[][]{{1, 2}, {3, 4}}).getDeterminant());
        // A 1x3 matrix gets null rather than an exception.
        assertNull(matrix(new double[][]{{1, 2, 3}}).getDeterminant());
    }

    @Test
    public void parcelRoundTripKeepsShapeAndCells() {
        MatrixData m = matrix(new double[][]{{0.5, 2, 3}, {4, 5, 6}});
        Parcel parcel = Parcel.obtain();
        m.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0);
        MatrixData copy = MatrixData.CREATOR.createFromParcel(parcel);
        assertEquals(3, copy.getCols());
        assertEquals(2, copy.getRows());
        assertEquals(m.toString(), copy.toString());
    }
}
