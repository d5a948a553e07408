/*
 * Draws the city markers on the map. Single cities get a fixed red icon titled with the city name.
 * Groups of more than five items become one cluster marker whose title and icon come from
 * DefaultClusterRenderer's size-based helpers.
 */
package app.searchcity;

import android.content.Context;

import hko.my_world_weather.R;
import hko.vo.wmomember.City;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public final class CityMarkerRenderer extends DefaultClusterRenderer {
    public CityMarkerRenderer(Context context, GoogleMap gMap, ClusterManager clusterManager) {
        super(context, gMap, clusterManager);
    }

    @Override
    public final void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
        // This cast requires the cluster manager to hold only SearchCityItem objects; any other
        // item type throws ClassCastException.
        SearchCityItem searchCityItem = (SearchCityItem) clusterItem;
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.small_red));
        City city = searchCityItem.city;
        if (city != null) {
            markerOptions.title(city.getName());
        }
    }

    @Override
    public final void onBeforeClusterRendered(Cluster cluster, MarkerOptions options) {
        // The bucket is the cluster size reduced to a display step, and the title shows that
        // step's text rather than the exact count.
        int bucket = getBucket(cluster);
        options.title(getClusterText(bucket));
        options.icon(getDescriptorForCluster(cluster));
    }

    @Override
    public final boolean shouldRenderAsCluster(Cluster cluster) {
        // Example: a group of 6 items draws as one cluster marker, while a group of 5 draws five
        // separate city markers.
        return cluster.getSize() > 5;
    }
}
