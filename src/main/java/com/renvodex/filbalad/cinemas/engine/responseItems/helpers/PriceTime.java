package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

import java.util.ArrayList;

/**
 * One ticket price with the show times sold at it, e.g. 60 with ["13:00", "19:30"].
 */
public class PriceTime {

    /**
     * times stays null if the response leaves it out; it is kept as sent, not parsed.
     */
    private float price;
    private ArrayList<String> times;

    public float getPrice() {
        return price;
    }

    public ArrayList<String> getTimes() {
        return times;
    }
}
