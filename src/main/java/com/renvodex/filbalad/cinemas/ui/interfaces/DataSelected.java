package com.renvodex.filbalad.cinemas.ui.interfaces;

/**
 * Tells the owner of a list that an item was picked, so it can enable its next button.
 */
public interface DataSelected {

    /**
     * What value holds is up to the list that calls it.
     */
    void selected(int value);
}
