/*
 * Reclusters the map's city markers while the camera moves, but only when the zoom differs from
 * the position last stored on CityMapFragment, so panning at a fixed zoom does no clustering work.
 * The fragment's cameraPosition field is state shared with the fragment, and this listener both
 * reads and overwrites it.
 */
package app.searchcity;

import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

public final class CameraMoveCallback implements GoogleMap.OnCameraMoveListener {
    public final ClusterManager clusterManager;
    public final CityMapFragment mapFragment;
    public final GoogleMap googleMap;

    public CameraMoveCallback(CityMapFragment cityMapFragment, GoogleMap googleMap, ClusterManager clusterManager) {
        this.mapFragment = cityMapFragment;
        this.googleMap = googleMap;
        this.clusterManager = clusterManager;
    }

    @Override
    public final void onCameraMove() {
        CityMapFragment cityMapFragment = this.mapFragment;
        // Any exception from reading the camera or from clustering is swallowed here, so the
        // listener always returns normally.
        try {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            // This is null on the first move, which forces one recluster and stores the starting
            // position.
            CameraPosition previousPosition = cityMapFragment.cameraPosition;
            // Refresh only when the zoom level has changed
            if (previousPosition == null || previousPosition.zoom != cameraPosition.zoom) {
                cityMapFragment.cameraPosition = googleMap.getCameraPosition();
                clusterManager.cluster();
            }
        } catch (Exception unused) {
        }
    }
}
