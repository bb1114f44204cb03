package com.renvodex.filbalad.cinemas.ui.interfaces;

/**
 * Asks the owner to request its data again (the rate of a movie, the favourites list).
 */
public interface ReRequest {

    /**
     * Called for any data the owner fetches again, not only a rate.
     */
    void requestRate();
}
