/*
 * Draws weather-icon markers for cities on a Google Map through the maps utility clustering
 * library. Single cities are drawn with the normal bubble, and groups of two or more with the
 * highlight bubble, whose icon comes from pickRepresentative. Each bubble owns one inflated layout
 * whose ImageView is repointed to a drawable just before makeIcon snapshots it, so setting the
 * icon and taking the snapshot must stay paired. Drawable ids come from the fragment's strings and
 * marker titles from its iconDescriptions map, keyed by icon id. Every callback swallows
 * exceptions, leaving a marker with whatever options it already had.
 */
package app.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.weather.page.CityWeatherBinder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import localization.LocalStrings;

import hko.my_world_weather.R;
import hko.vo.weather.CityPresentWeather;
import hko.vo.weather.WeatherTextBlock;

import java.util.HashMap;
import java.util.Iterator;

public final class CityClusterRenderer extends DefaultClusterRenderer {
    public final WeatherMapFragment fragment;
    public final IconGenerator normalBubble;
    public final IconGenerator highlightBubble;
    public final ImageView highlightIcon;
    public final ImageView normalIcon;

    /**
     * Both bubbles share one transparent ColorDrawable so only the inflated icon layout shows.
     * Each bubble gets its own inflated view, so redrawing one bubble's icon never changes the
     * other's.
     */
    public CityClusterRenderer(WeatherMapFragment weatherMapFragment, Context context, GoogleMap googleMap, ClusterManager clusterManager) {
        super(context, googleMap, clusterManager);
        this.fragment = weatherMapFragment;
        this.normalBubble = new IconGenerator(context);
        this.highlightBubble = new IconGenerator(context);
        LayoutInflater inflater = weatherMapFragment.getLayoutInflater();
        View inflate = inflater.inflate(R.layout.map_info_individual_icon_layout, null, false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        this.highlightBubble.setBackground(colorDrawable);
        this.highlightBubble.setContentView(inflate);
        this.highlightIcon = (ImageView) inflate.findViewById(R.id.img_weather_icon);
        LayoutInflater inflater2 = weatherMapFragment.getLayoutInflater();
        View inflate2 = inflater2.inflate(R.layout.map_info_individual_icon_layout, null, false);
        this.normalBubble.setBackground(colorDrawable);
        this.normalBubble.setContentView(inflate2);
        this.normalIcon = (ImageView) inflate2.findViewById(R.id.img_weather_icon);
    }

    // Picks the item whose weather icon occurs most often in the cluster.
    public static CityMarkerItem pickRepresentative(Cluster cluster) {
        // Tracks the item at which the leading icon count was last raised. It stays null when no
        // item has presentWeather or an exception occurs, and callers then throw on the
        // dereference and fall into their catch.
        CityMarkerItem cityMarkerItem = null;
        try {
            HashMap hashMap = new HashMap();
            Iterator it = cluster.getItems().iterator();
            int maxCount = 0;
            while (it.hasNext()) {
                CityMarkerItem cityMarkerItem2 = (CityMarkerItem) it.next();
                CityPresentWeather presentWeather = cityMarkerItem2.presentWeather;
                if (presentWeather != null) {
                    Integer num = (Integer) hashMap.get(presentWeather.getIconId());
                    Integer count;
                    if (num == null) {
                        count = 1;
                    } else {
                        count = num.intValue() + 1;
                    }
                    hashMap.put(cityMarkerItem2.presentWeather.getIconId(), count);
                    // An item is taken only when its icon's count passes maxCount, and since
                    // counts grow by one, maxCount++ equals the new count. Trace icons A, B, B, A:
                    // A gives 1 (item 1), B's 1 is skipped, B's 2 takes item 3, and A's 2 ties and
                    // is skipped. Item 3 is returned, so ties go to the icon that reached the
                    // count first.
                    if (cityMarkerItem != null && count.intValue() <= maxCount) {
                        continue;
                    }
                    maxCount++;
                    cityMarkerItem = cityMarkerItem2;
                }
            }
            hashMap.clear();
        } catch (Exception unused) {
        }
        return cityMarkerItem;
    }

    @Override
    public final void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptionsHolder) {
        // Single items use normalBubble; the icon name combines the item's icon id and day/night
        // code before the drawable id is looked up.
        CityMarkerItem cityMarkerItem = (CityMarkerItem) clusterItem;
        WeatherMapFragment weatherMapFragment = this.fragment;
        try {
            ImageView imageView = this.normalIcon;
            LocalStrings strings = weatherMapFragment.strings;
            CityPresentWeather cityPresentWeather = cityMarkerItem.presentWeather;
            String iconName = CityWeatherBinder.getIconResourceName(cityPresentWeather.getIconId(), cityPresentWeather.getDayNightCode());
            imageView.setImageResource(strings.getDrawableId(iconName));
            Bitmap bitmap = this.normalBubble.makeIcon();
            // Anchor 0.5, 0.5 puts the bubble's centre on the city position rather than the
            // marker's bottom-centre default.
            markerOptionsHolder.anchor(0.5f, 0.5f);
            markerOptionsHolder.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            WeatherTextBlock weatherTextBlock = (WeatherTextBlock) weatherMapFragment.iconDescriptions.get(cityPresentWeather.getIconId());
            // The title is empty when iconDescriptions has no text block for this icon id.
            markerOptionsHolder.title(weatherTextBlock != null ? weatherTextBlock.getFirstItem() : "");
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptionsHolder) {
        WeatherMapFragment weatherMapFragment = this.fragment;
        try {
            // Styling is skipped when getActivity() is null, leaving the marker with its default
            // options.
            if (weatherMapFragment.getActivity() != null) {
                // Clusters show the icon of the representative item chosen by pickRepresentative,
                // drawn in highlightBubble.
                CityPresentWeather cityPresentWeather = pickRepresentative(cluster).presentWeather;
                ImageView imageView = this.highlightIcon;
                LocalStrings strings = weatherMapFragment.strings;
                String iconName = CityWeatherBinder.getIconResourceName(cityPresentWeather.getIconId(), cityPresentWeather.getDayNightCode());
                imageView.setImageResource(strings.getDrawableId(iconName));
                Bitmap bitmap = this.highlightBubble.makeIcon();
                markerOptionsHolder.anchor(0.5f, 0.5f);
                markerOptionsHolder.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                WeatherTextBlock weatherTextBlock = (WeatherTextBlock) weatherMapFragment.iconDescriptions.get(cityPresentWeather.getIconId());
                markerOptionsHolder.title(weatherTextBlock != null ? weatherTextBlock.getFirstItem() : "");
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onClusterUpdated(Cluster cluster, Marker mapMarker) {
        // Restyles a marker that is already on the map. It applies the same icon, anchor and title
        // as onBeforeClusterRendered, but through Marker setters and without checking
        // getActivity().
        WeatherMapFragment weatherMapFragment = this.fragment;
        try {
            CityPresentWeather cityPresentWeather = pickRepresentative(cluster).presentWeather;
            ImageView imageView = this.highlightIcon;
            LocalStrings strings = weatherMapFragment.strings;
            String iconName = CityWeatherBinder.getIconResourceName(cityPresentWeather.getIconId(), cityPresentWeather.getDayNightCode());
            imageView.setImageResource(strings.getDrawableId(iconName));
            Bitmap bitmap = this.highlightBubble.makeIcon();
            // Centre the marker's anchor.
            mapMarker.setAnchor(0.5f, 0.5f);
            mapMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            WeatherTextBlock weatherTextBlock = (WeatherTextBlock) weatherMapFragment.iconDescriptions.get(cityPresentWeather.getIconId());
            mapMarker.setTitle(weatherTextBlock != null ? weatherTextBlock.getFirstItem() : "");
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean shouldRenderAsCluster(Cluster cluster) {
        // Any group of two or more items is drawn as one cluster marker; a single item keeps its
        // own marker.
        return cluster.getSize() > 1;
    }
}
