/*
 * Shows cities on a map as clustered markers, with an optional satellite tile layer and a camera
 * move to a chosen city, all driven by the true/false entries in layerFlags. onCreate fills those
 * flags and the icon description map. onMapReady builds the ClusterManager, hooks the camera-idle
 * and click listeners to it, then calls refreshMap, which clears the map and redraws each enabled
 * layer. Tapping a cluster zooms to fit its items; tapping a single item opens a city dialog and
 * starts a task that loads that city's weather. refreshMap reads and replaces tileOverlay only
 * while holding overlayLock.
 */
package app.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;

import hko.my_world_weather.R;
import hko.vo.weather.CityPresentWeather;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import data.IconMapLoader;

import mapui.MarkerIconFactory;

public final class WeatherMapFragment extends InjectableFragment implements ClusterManager.OnClusterItemClickListener, ClusterManager.OnClusterClickListener
{
    /**
     * Held by refreshMap both when it removes the old tile overlay and when it installs the new
     * one.
     */
    public final Object overlayLock = new Object();
    /**
     * Each entry must be a CityPresentWeather. The list starts empty, so the presentweather layer
     * adds no markers until it is filled.
     */
    public List presentWeatherList = new LinkedList();
    /**
     * Maps layer name to Boolean. onCreate sets "presentweather", "satellite", "cap" and
     * "initialization", and refreshMap applies only the true ones. "cap" has no case in refreshMap
     * and falls into the default branch.
     */
    public HashMap layerFlags;
    /**
     * Loaded once in onCreate for the language in the preferences.
     */
    public LinkedHashMap iconDescriptions;
    public TileOverlay tileOverlay;
    /**
     * Passed to a new SatelliteTileProvider each time the satellite layer is applied, so a changed
     * value takes effect only at the next refreshMap.
     */
    public String satelliteTime;
    /**
     * Stays null until onMapReady, and refreshMap returns early while it is null.
     */
    public ClusterManager clusterManager;
    public CityPresentWeather currentWeather;

    public WeatherMapFragment()
    {
        super(0);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.layerFlags = new HashMap();
        // One FALSE instance is shared by the three layers that start off.
        Boolean bool = Boolean.FALSE;
        this.layerFlags.put("presentweather", bool);
        this.layerFlags.put("satellite", bool);
        this.layerFlags.put("cap", bool);
        // Starts true so that the first refresh with a resolvable city moves the camera there;
        // refreshMap then sets it to false.
        this.layerFlags.put("initialization", Boolean.TRUE);
        Context context = this.context;
        this.iconDescriptions = IconMapLoader.loadIconMap(context, this.preferences.getLanguage(), false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        // The map is loaded here only when Google Play services are available.
        if (this.playServicesAvailable) {
            getMapAsync(this);
        }
    }

    @Override
    public final boolean onClusterItemClick(ClusterItem clusterItem) {
        // refreshMap adds only CityMarkerItem objects to the cluster manager, so this cast holds
        // for clicked items.
        City city = ((CityMarkerItem) clusterItem).city;
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must run before setContentView below, so the title is removed before
            // the layout is attached.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.search_city_dialog);
        ((TextView) dialog.findViewById(R.id.txt_city_name)).setText(city.getName());
        View btnDetail = dialog.findViewById(R.id.btn_detail);
        int id = city.getId();
        btnDetail.setOnClickListener(new CityAddDialogListener(this, dialog, id));
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_darken_screen);
        imageView.setContentDescription(this.strings.getString("general_added_"));
        // A bookmarked city shows the darkening image and gets no add listener. Otherwise the add
        // button is wired up and the image is hidden.
        if (IconMapLoader.isCityBookmarked(this.preferences, city.getId())) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.btn_add).setOnClickListener(new CityAddDialogListener(this, dialog, city.getId()));
            imageView.setVisibility(View.GONE);
        }
        // The dialog opens in a loading state: the spinner is shown, and the content stays
        // invisible while still taking up its layout space.
        dialog.findViewById(R.id.loading_dialog).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.content_container).setVisibility(View.INVISIBLE);
        ((TextView) dialog.findViewById(R.id.txt_view_add)).setText(this.strings.getString("search_dialog_add_"));
        ((TextView) dialog.findViewById(R.id.txt_view_detail)).setText(this.strings.getString("search_dialog_detail_"));
        View closeLayout = dialog.findViewById(R.id.dialog_close_layout);
        closeLayout.setContentDescription(this.strings.getString("general_close_"));
        closeLayout.setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.findViewById(R.id.dialog_outer_container).setOnClickListener(new DialogDismissListener(dialog, 1));
        String valueOf = String.valueOf(city.getId());
        CityWeatherLoadTask cityWeatherLoadTask = new CityWeatherLoadTask();
        // The weak reference keeps a pending load from holding on to a fragment that has been
        // destroyed.
        cityWeatherLoadTask.fragmentRef = new WeakReference<>(this);
        cityWeatherLoadTask.cityId = valueOf;
        cityWeatherLoadTask.dialog = dialog;
        cityWeatherLoadTask.execute(new Void[0]);
        dialog.show();
        // Returning true marks the click as handled, so the cluster manager's default marker
        // behaviour does not run.
        return true;
    }

    @Override
    public final boolean onClusterClick(Cluster cluster) {
        try {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            LatLng center = cluster.getPosition();
            Iterator it = cluster.getItems().iterator();
            while (it.hasNext()) {
                CityMarkerItem cityMarkerItem = (CityMarkerItem) it.next();
                boundsBuilder.include(cityMarkerItem.getPosition());
                // Adds a mirror point at the same distance on the opposite side of the cluster
                // centre, which keeps the bounds centred on the cluster. Example: an item 10 km
                // east of the centre has a heading of about 270° towards the centre, so the added
                // point lies 10 km west.
                boundsBuilder.include(SphericalUtil.computeOffset(center, SphericalUtil.computeDistanceBetween(center, cityMarkerItem.getPosition()), SphericalUtil.computeHeading(cityMarkerItem.getPosition(), center)));
            }
            // With no items the builder has no points and build() throws; the catch below then
            // leaves the camera unchanged.
            LatLngBounds bounds = boundsBuilder.build();
            GoogleMap googleMap = this.googleMap;
            Resources resources = this.context.getResources();
            // Converts 20 dp of padding to pixels for the screen density. At density 2.0 this
            // gives 40 px, and the cast drops any fraction.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, resources.getDisplayMetrics())));
        }
        catch (Exception ignored) {
            /* ignore */
        }
        // The click is reported as handled even when the zoom failed.
        return true;
    }

    /**
     * Rebuilds the map from layerFlags: reset the view, drop the overlay and clustered items, then
     * apply every enabled layer. It does nothing until onMapReady() has set both googleMap and
     * clusterManager. Any exception ends the refresh at that point, with no rethrow.
     */
    public final void refreshMap() {
        try {
            if (this.googleMap == null || this.clusterManager == null) {
                return;
            }
            // These are the same values onMapReady() sets. The satellite case changes them to 4
            // and 3.
            this.googleMap.setMaxZoomPreference(10.0f);
            this.googleMap.setMinZoomPreference(0.0f);
            // The old overlay is sent its calls under the lock. The field keeps its
            // reference until the satellite case replaces it.
            synchronized (this.overlayLock) {
                TileOverlay overlay = this.tileOverlay;
                if (overlay != null) {
                    overlay.clearTileCache();
                    TileOverlay currentOverlay = this.tileOverlay;
                    currentOverlay.remove();
                }
            }
            this.clusterManager.clearItems();
            Context context2 = this.context;
            // The city list is reloaded on every refresh. It supplies the coordinates for both the
            // camera target and the markers.
            List<Member> members = IconMapLoader.loadCityList(context2, this.preferences.getLanguage(), false);
            City city = null;
            try {
                // The camera target is the auto-located city when that mode is on, else the first
                // bookmark. A missing or unparsable id leaves city null, which only skips the
                // camera move.
                if (this.preferences.isAutoLocate()) {
                    city = IconMapLoader.findCity(Integer.parseInt(this.preferences.getAutoLocateCid()), members);
                } else {
                    ArrayList bookmarkCityIds = this.preferences.getBookmarkCities();
                    if (!bookmarkCityIds.isEmpty()) {
                        city = IconMapLoader.findCity(Integer.parseInt((String) bookmarkCityIds.get(0)), members);
                    }
                }
            }
            catch (Exception ignored) {
                /* ignore */
            }
            // only layers flagged as enabled are applied
            Iterator iterator = this.layerFlags.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                // Unboxing a null flag would throw. onCreate sets all four keys.
                if (!(Boolean) entry.getValue()) {
                    continue;
                }
                switch (key) {
                    case "initialization": {
                        // With no city the flag stays true, so a later refresh tries the move
                        // again.
                        if (city != null) {
                            GoogleMap googleMap = this.googleMap;
                            double double1 = Double.parseDouble(city.getLat());
                            double double2 = Double.parseDouble(city.getLon());
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(double1, double2)));
                            // Putting a new value for a key that already exists is not a
                            // structural change to the HashMap, so the entrySet iterator stays
                            // valid.
                            this.layerFlags.put("initialization", Boolean.FALSE);
                        }
                        break;
                    }
                    case "satellite": {
                        // Zoom is pinned to 3–4 while satellite is on. The reset at the top of
                        // this method restores 0–10 once the flag is turned off.
                        this.googleMap.setMaxZoomPreference(4.0f);
                        this.googleMap.setMinZoomPreference(3.0f);
                        GoogleMap satelliteMap = this.googleMap;
                        satelliteMap.animateCamera(CameraUpdateFactory.zoomTo(4.0f));
                        synchronized (this.overlayLock) {
                            GoogleMap overlayMap = this.googleMap;
                            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
                            tileOverlayOptions.visible(true);
                            tileOverlayOptions.fadeIn(true);
                            tileOverlayOptions.transparency(0.4f);
                            String url = this.satelliteTime;
                            SatelliteTileProvider tileSource = new SatelliteTileProvider(this, url);
                            tileOverlayOptions.tileProvider(tileSource);
                            // Keeps the new overlay so that the next refresh can clear its cache
                            // and remove it.
                            this.tileOverlay = overlayMap.addTileOverlay(tileOverlayOptions);
                        }
                        break;
                    }
                    case "presentweather": {
                        ArrayList<CityMarkerItem> arrayList = new ArrayList<>();
                        for (Object item : this.presentWeatherList) {
                            CityPresentWeather cityPresentWeather = (CityPresentWeather) item;
                            try {
                                // A lookup that throws skips only that record. If findCity returns
                                // null, the item is still built here and the second pass filters
                                // it out.
                                City city2 = IconMapLoader.findCity(cityPresentWeather.getId(), members);
                                CityMarkerItem cityMarkerItem = new CityMarkerItem();
                                cityMarkerItem.city = city2;
                                cityMarkerItem.presentWeather = cityPresentWeather;
                                arrayList.add(cityMarkerItem);
                            }
                            catch (Exception ignored) {
                                /* ignore */
                            }
                        }
                        for (CityMarkerItem cityMarkerItem2 : arrayList) {
                            try {
                                // Second pass: only items with a city and both coordinates reach
                                // the algorithm.
                                if (cityMarkerItem2.city != null && cityMarkerItem2.city.getLat() != null && cityMarkerItem2.city.getLon() != null) {
                                    this.clusterManager.addItem(cityMarkerItem2);
                                }
                            }
                            catch (Exception ignored) {
                                /* ignore */
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // Clusters once, after every layer has added its items, so the renderer works from the
            // final set.
            this.clusterManager.cluster();
        }
        catch (Exception ignored) {
            /* ignore */
        }
    }

    @Override
    public final void onMapReady(final GoogleMap googleMap) {
        super.onMapReady(googleMap);
        googleMap.setMaxZoomPreference(10.0f);
        googleMap.setMinZoomPreference(0.0f);
        googleMap.getUiSettings().setCompassEnabled(true);
        ClusterManager clusterManager = new ClusterManager(this.context, googleMap);
        clusterManager.setAlgorithm(new PreCachingAlgorithmDecorator(new NonHierarchicalDistanceBasedAlgorithm()));
        clusterManager.setRenderer(new CityClusterRenderer(this, this.context, googleMap, clusterManager));
        // The manager re-clusters when the camera goes idle, so zooming regroups markers without
        // calling refreshMap.
        googleMap.setOnCameraIdleListener(clusterManager);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterClickListener(this);
        try {
            // If the info window adapter cannot be set, the error is dropped and the marker
            // collection keeps its own.
            LayoutInflater u = getLayoutInflater();
            clusterManager.getMarkerCollection().setInfoWindowAdapter(new MarkerIconFactory(u));
        }
        catch (Exception ignored) {
            /* ignore */
        }
        // Set only after the manager is fully configured. refreshMap runs right after, because it
        // returns early while this field is null.
        this.clusterManager = clusterManager;
        this.refreshMap();
    }
}
