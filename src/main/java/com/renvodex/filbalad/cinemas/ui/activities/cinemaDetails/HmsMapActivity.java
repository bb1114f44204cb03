/*
 * Shows one cinema's location on a Huawei map. It reads the cinema name and its latitude and
 * longitude as string extras from the starting Intent. onCreate binds the toolbar, then registers
 * the activity as the map callback, and every lifecycle callback is forwarded to the MapView. When
 * the map is ready, onMapReady hides the progress bar, centres the camera on the coordinates, sets
 * the gesture and location options and calls addMarker, which pins the cinema by name. The up
 * button in the toolbar finishes the activity.
 */
package com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;

public class HmsMapActivity extends AppCompatActivity implements OnMapReadyCallback {


    @BindView(R.id.custom_toolbar_title)
    TextView mCustomToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressBar)
    ContentLoadingProgressBar mProgressBar;

    /**
     * Set once in onCreate from the Intent extras; the coordinates stay as strings and are parsed
     * each time they are used.
     */
    private String mCinemaName;
    private MapView mMapView;
    private String mLongitude, mLatitude;

    /**
     * Null until onMapReady runs, and addMarker relies on it being set.
     */
    private HuaweiMap hmap;
    /**
     * The one marker on the map, kept so a repeat call to addMarker can remove it first.
     */
    private Marker marker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hms_map);

        mCinemaName = getIntent().getStringExtra("cinemaName");
        mLongitude = getIntent().getStringExtra("longitude");
        mLatitude = getIntent().getStringExtra("latitude");
        // The name is read first so initView can put it in the toolbar title; any failure while
        // binding or setting up the bar is logged, and the map still loads.
        try {
            initView();
        } catch (Throwable e) {
            Logger.Log_E(e);
        }
        mMapView = findViewById(R.id.mapView);
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle("MapViewBundleKey");
        }
        mMapView.getMapAsync(this);
        mMapView.onCreate(mapViewBundle);

    }

    /**
     * Both coordinate extras must be decimal strings, as Double.parseDouble throws on null or
     * other text; this must run only after onMapReady has set hmap.
     */
    public void addMarker() {
        if (marker != null) {
            marker.remove();
        }
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)));
        if (null != options) {
            options.title(mCinemaName);
            marker = hmap.addMarker(options);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        mProgressBar.setVisibility(View.GONE);

        Log.d("HmsMapKit", "Map is ready");
        hmap = huaweiMap;
        // Draws the user's location layer, while the button that would move the camera to it is
        // turned off below.
        hmap.setMyLocationEnabled(true);

        // Zoom level 16, centred on the cinema; LatLng takes latitude first, then longitude.
        hmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)), 16f));
        hmap.setTrafficEnabled(false);

        hmap.getUiSettings().setCompassEnabled(true);
        hmap.getUiSettings().setZoomGesturesEnabled(true);
        hmap.getUiSettings().setScrollGesturesEnabled(true);
        hmap.getUiSettings().setMyLocationButtonEnabled(false);
        hmap.getUiSettings().setTiltGesturesEnabled(true);
        hmap.getUiSettings().setRotateGesturesEnabled(true);
        addMarker();

    }


    private void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mCustomToolbarTitle.setText(mCinemaName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "HMS Map Details", "HMS Map Details");
        mMapView.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
