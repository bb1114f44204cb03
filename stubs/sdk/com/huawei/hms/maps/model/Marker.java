// Stand-in for HUAWEI Map Kit's Marker: a marker kept in its map's list of markers.
package com.huawei.hms.maps.model;

import java.util.List;

public class Marker {

    private final LatLng position;
    private final String title;
    private final List<Marker> markers;

    // markers: the list of the map that holds this marker.
    public Marker(MarkerOptions options, List<Marker> markers) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.markers = markers;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        markers.remove(this);
    }
}
