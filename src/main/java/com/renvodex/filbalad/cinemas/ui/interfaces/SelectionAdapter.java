package com.renvodex.filbalad.cinemas.ui.interfaces;

/**
 * A selection list that stages the user's choice until it is applied to UIGlobals or cancelled.
 */
public interface SelectionAdapter {

    void applySelection();

    /**
     * Drops the staged choice and goes back to the applied one.
     */
    void cancelSelection();

    /**
     * True when the staged choice differs from the applied one.
     */
    boolean isCancelAvailable();
}
