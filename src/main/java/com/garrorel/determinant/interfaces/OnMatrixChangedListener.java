/*
 * Single no-argument callback; listeners get notified but receive no data.
 */
package com.garrorel.determinant.interfaces;

public interface OnMatrixChangedListener
{
    public void onMatrixChanged();
}
