package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

/**
 * An id with its display name, as the server sends genres, languages and PGs. Id -1 stands for
 * "All" in the filter lists.
 */
public class IdNameObject {

    private int id;
    private String name;

    /**
     * Lets code build entries such as the id -1 "All" one; Gson fills server items without it.
     */
    public IdNameObject(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
