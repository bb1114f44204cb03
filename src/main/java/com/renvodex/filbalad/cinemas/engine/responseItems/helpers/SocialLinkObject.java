package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

/**
 * A movie's social page. The abbreviation tells the network ("fb", "tw", ...); the JSON key keeps
 * the spelling "abbriviation".
 */
public class SocialLinkObject {

    /**
     * Renaming this field to the usual spelling would stop Gson from filling it from the JSON.
     */
    private String abbriviation;
    private String link;

    public String getAbbriviation() {
        return abbriviation;
    }

    public String getLink() {
        return link;
    }
}
