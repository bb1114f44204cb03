// Stand-in for HUAWEI Map Kit's HuaweiMap: no renderer is rebuilt, so the map keeps what one would
// draw, its markers and its camera, where callers and tests can read them.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;

    HuaweiMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    // Where the camera looks, or null before the first move.
    public LatLng getCameraTarget() {
        return camera != null ? camera.target : null;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // The my-location layer and the traffic layer are drawn by the renderer only.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }
}
