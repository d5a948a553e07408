package app.searchcity;

import com.google.android.gms.maps.model.CameraPosition;

import clustering.MapCameraController;
import gmap.GoogleMapWrapper;
import maplisteners.CameraChangeListener;

/**
 * Re-clusters markers when the map's zoom changes; panning at the same zoom leaves the clusters
 * alone. Failures while reading the camera are swallowed.
 */
public final class CameraMoveCallback implements CameraChangeListener {
    public final MapCameraController cameraUpdater;
    public final CityMapFragment mapFragment;
    public final GoogleMapWrapper mapHelper;

    public CameraMoveCallback(CityMapFragment cityMapFragment, GoogleMapWrapper googleMapWrapper, MapCameraController mapCameraController) {
        this.mapFragment = cityMapFragment;
        this.mapHelper = googleMapWrapper;
        this.cameraUpdater = mapCameraController;
    }

    @Override
    public final void onCameraChange() {
        GoogleMapWrapper googleMapWrapper = this.mapHelper;
        MapCameraController mapCameraController = this.cameraUpdater;
        CityMapFragment cityMapFragment = this.mapFragment;
        try {
            CameraPosition cameraPosition = googleMapWrapper.getCameraPosition();
            CameraPosition previousPosition = cityMapFragment.cameraPosition;
            // Refresh only when the zoom level has changed
            if (previousPosition == null || previousPosition.zoom != cameraPosition.zoom) {
                // Stored before refresh so that the next callback compares against this zoom.
                cityMapFragment.cameraPosition = googleMapWrapper.getCameraPosition();
                mapCameraController.refresh();
            }
        } catch (Exception unused) {
        }
    }
}
