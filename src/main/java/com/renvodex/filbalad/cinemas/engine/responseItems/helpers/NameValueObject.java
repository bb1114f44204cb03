package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

/**
 * A shown name with the value that is saved when it is picked, e.g. "English" and "en" in the
 * intro language list.
 */
public class NameValueObject {

    private String name;
    private String value;

    /**
     * Built in code for fixed pick lists; value is what gets saved, name is only shown.
     */
    public NameValueObject(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
