/*
 * Movie record: identity, poster, genres, credits, ratings, media, the cinemas showing it and
 * their show times. Apart from three setters for director, actors and synopsis, fields are only
 * read through getters that return them as-is, so lists and strings may be null.
 */
package com.renvodex.filbalad.cinemas.engine.responseItems;

import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.ActorObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.ImageObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.PriceTime;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.SocialLinkObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.TrailerObject;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class Movie {

    private int id;
    private String title;

    private ImageObject poster;
    private boolean isReviewed;
    private boolean isRated;

    private ArrayList<IdNameObject> genre;
    private int numOfCinemas;
    private String releasedDate;

    private ArrayList<ActorObject> actors;
    private String director;
    private int duration;
    private boolean is3D;
    private String languages;
    private String subtitles;
    private String synopsis;
    private ArrayList<ImageObject> gallery;
    private ArrayList<TrailerObject> trailers;
    private String pg;
    /**
     * The three rating fields are boxed Doubles and may be null; unboxing one without a check
     * throws.
     */
    private Double rate;
    private Double imdb;
    private Double rotten;

    private ArrayList<Cinema> cinemas;
    private ArrayList<PriceTime> showTimes;

    private String website;
    private ArrayList<SocialLinkObject> socialLinks;

    private boolean isRecommended;

    /**
     * Package-private no-arg constructor; outside this package only Movie(int) can build one.
     */
    Movie() {
    }

    /**
     * Sets only the id; every other field stays null, 0 or false.
     */
    public Movie(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ImageObject getPoster() {
        return poster;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public boolean isRated() {
        return isRated;
    }

    /**
     * Getter name is plural, but it reads the field genre.
     */
    public ArrayList<IdNameObject> getGenres() {
        return genre;
    }

    public int getNumOfCinemas() {
        return numOfCinemas;
    }

    /**
     * Reads the field releasedDate.
     */
    public String getReleaseDate() {
        return releasedDate;
    }

    public ArrayList<ActorObject> getActors() {
        return actors;
    }

    public String getDirector() {
        return director;
    }

    /**
     * 0 when absent, since it is a primitive int.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * false when absent.
     */
    public boolean is3D() {
        return is3D;
    }

    public String getLanguages() {
        return languages;
    }

    public String getSubtitles() {
        return subtitles;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public ArrayList<ImageObject> getGallery() {
        return gallery;
    }

    public ArrayList<TrailerObject> getTrailers() {
        return trailers;
    }

    public String getPG() {
        return pg;
    }

    public Double getRate() {
        return rate;
    }

    public Double getImdb() {
        return imdb;
    }

    public Double getRotten() {
        return rotten;
    }

    public ArrayList<Cinema> getCinemas() {
        return cinemas;
    }

    public ArrayList<PriceTime> getShowTimes() {
        return showTimes;
    }

    public String getWebsite() {
        return website;
    }

    public ArrayList<SocialLinkObject> getSocialLinks() {
        return socialLinks;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setActors(ArrayList<ActorObject> actors) {
        this.actors = actors;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

}
