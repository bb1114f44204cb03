package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

/**
 * A text sent in Arabic and English.
 */
public class MessageText {

    private String ar;
    private String en;

    public String getAr() {
        return ar;
    }

    public String getEn() {
        return en;
    }

    /**
     * The Arabic text when the app locale is "ar", otherwise the English one.
     */
    public String getLocalizedMessage() {
        // Constant first, so a null locale falls back to English instead of throwing. Either text
        // is null if the server leaves it out.
        if ("ar".equals(UIGlobals.getInstance().getLocale())) {
            return ar;
        }
        return en;
    }
}
