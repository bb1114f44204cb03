package com.renvodex.filbalad.cinemas.engine.responseItems;

/**
 * A country of the countries service. It is saved in the preferences as Gson JSON. flag is a path
 * under the media base URL; name comes in the requested locale.
 */
public class CountryObject {

    /**
     * id has a setter but no getter; only code, name and flag are read back.
     */
    private int id;
    private String code;
    private String name;
    private String flag;

    /**
     * The no-argument constructor lets Gson build the object when it is read back from the
     * preferences.
     */
    public CountryObject() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }
}
