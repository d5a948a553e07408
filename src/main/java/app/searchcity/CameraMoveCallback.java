package app.searchcity;

import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Re-clusters markers when the map's zoom changes; panning at the same zoom leaves the clusters
 * alone. Failures while reading the camera are swallowed.
 */
public final class CameraMoveCallback implements GoogleMap.OnCameraMoveListener {
    public final ClusterManager cameraUpdater;
    public final CityMapFragment mapFragment;
    public final GoogleMap mapHelper;

    public CameraMoveCallback(CityMapFragment cityMapFragment, GoogleMap googleMapWrapper, ClusterManager mapCameraController) {
        this.mapFragment = cityMapFragment;
        this.mapHelper = googleMapWrapper;
        this.cameraUpdater = mapCameraController;
    }

    @Override
    public final void onCameraMove() {
        GoogleMap googleMapWrapper = this.mapHelper;
        ClusterManager mapCameraController = this.cameraUpdater;
        CityMapFragment cityMapFragment = this.mapFragment;
        try {
            CameraPosition cameraPosition = googleMapWrapper.getCameraPosition();
            CameraPosition previousPosition = cityMapFragment.cameraPosition;
            // Refresh only when the zoom level has changed
            if (previousPosition == null || previousPosition.zoom != cameraPosition.zoom) {
                // Stored before refresh so that the next callback compares against this zoom.
                cityMapFragment.cameraPosition = googleMapWrapper.getCameraPosition();
                mapCameraController.cluster();
            }
        } catch (Exception unused) {
        }
    }
}
