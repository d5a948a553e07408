package app.searchcity;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.x_2;

import hko.my_world_weather.R;
import hko.vo.wmomember.City;

import binder.BaseBinderProxy;
import bitmapfactory.BitmapFactoryProxy;
import bitmapfactory.BitmapFactoryService;
import checks.NullChecks;
import clustering.Cluster;
import clustering.ClusterItem;
import clustering.MapCameraController;
import clusterrender.ClusterRendererBase;
import gmap.GoogleMapWrapper;
import markers.BitmapDescriptorHolder;
import markers.MarkerOptionsHolder;
import objectwrapper.ObjectWrapper;
import objectwrapper.ObjectWrapperStub;
import util.StringUtils;

/**
 * Draws single cities as small red pins titled with the city name, and groups of more than five as
 * numbered cluster icons.
 */
public final class CityMarkerRenderer extends ClusterRendererBase {
    public CityMarkerRenderer(Context context, GoogleMapWrapper gMap, MapCameraController clusterManager) {
        super(context, gMap, clusterManager);
    }

    @Override
    public final void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptionsHolder markerOptions) {
        SearchCityItem searchCityItem = (SearchCityItem) clusterItem;
        int smallRed = R.drawable.small_red;
        BitmapDescriptorHolder descriptor;
        try {
            // Ask the bitmap factory service for a descriptor of the drawable resource
            BitmapFactoryService factory = StringUtils.bitmapDescriptorFactory;
            NullChecks.check(factory, "IBitmapDescriptorFactory is not initialized");
            BaseBinderProxy binderProxy = (BitmapFactoryProxy) factory;
            // The request carries only the drawable id and is sent as transaction 1; the reply is
            // recycled once its binder is read.
            Parcel request = binderProxy.obtainRequest();
            request.writeInt(smallRed);
            Parcel reply = binderProxy.transact(request, 1);
            ObjectWrapper wrapper = ObjectWrapperStub.fromBinder(reply.readStrongBinder());
            reply.recycle();
            descriptor = new BitmapDescriptorHolder(wrapper);
        } catch (RemoteException e) {
            // A RemoteException is rethrown wrapped in x_2.
            throw new x_2(e);
        }
        markerOptions.icon = descriptor;
        City city = searchCityItem.city;
        if (city != null) {
            markerOptions.title = city.getName();
        }
    }

    @Override
    public final void onBeforeClusterRendered(Cluster cluster, MarkerOptionsHolder options) {
        int bucket = ClusterRendererBase.getBucket(cluster);
        // Below the first bucket boundary the exact count is shown; otherwise the bucket value is
        // shown with "+".
        options.title = bucket < ClusterRendererBase.BUCKETS[0] ? String.valueOf(bucket) : bucket + "+";
        options.icon = getClusterIcon(cluster);
    }

    @Override
    public final boolean shouldRenderAsCluster(Cluster cluster) {
        // Five or fewer items are drawn as separate markers.
        return cluster.getSize() > 5;
    }
}
