/*
 * Callback the filter dialogs run after their done button has applied the adapter's selection.
 */
package com.renvodex.filbalad.cinemas.ui.activities.selection;

public interface FilterListener {

    public void onSelect();

}
