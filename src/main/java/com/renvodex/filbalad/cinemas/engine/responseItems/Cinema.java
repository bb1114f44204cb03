package com.renvodex.filbalad.cinemas.engine.responseItems;

import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.ImageObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.PriceTime;

import java.util.ArrayList;

/**
 * Cinema data filled by Gson. Lists give the short form; the details service also fills phones,
 * coordinates, area, rate and the movies with their prices and times.
 */
@SuppressWarnings("UnusedDeclaration")
public class Cinema {

    /**
     * Gson fills these fields by name, so renaming one stops its JSON key from being read.
     */
    private int id;
    private String name;
    private String address;
    private String area;
    /**
     * The cinema logo.
     */
    private ImageObject imageUrl;
    private boolean is3D;
    /**
     * Boxed, so it is null when the response leaves it out.
     */
    private Double rate;
    /**
     * Distance from the location sent with the request, in metres; 0 when none was sent.
     */
    private double distance;
    /**
     * Primitive, so a missing coordinate reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Null when the response leaves them out; CinemaDetailsActivity checks phones and movies for
     * both null and empty.
     */
    private ArrayList<String> phones;
    private int moviesCount;
    private ArrayList<Movie> movies;
    /**
     * Prices and times of one movie at this cinema, set in a movie's cinema list.
     */
    private ArrayList<PriceTime> showTimes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public ImageObject getImageUrl() {
        return imageUrl;
    }

    public boolean is3D() {
        return is3D;
    }

    public Double getRate() {
        return rate;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public int getMoviesCount() {
        return moviesCount;
    }

    public ArrayList<Movie> getMovies() {
        return movies;
    }

    public ArrayList<PriceTime> getShowTimes() {
        return showTimes;
    }
}
