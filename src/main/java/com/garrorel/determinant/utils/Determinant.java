package com.garrorel.determinant.utils;

/**
 * Determinants are computed by MatrixData.getDeterminant; no calculation runs here.
 */
public class Determinant {

    /**
     * Called when a matrix turns non-square. With no calculation of its own, there is nothing to
     * stop.
     */
    public static void cancel() {
    }
}
