/*
 * Shows a Google map that can carry a semi-transparent satellite tile layer and clustered
 * present-weather icons for cities, and can centre the camera on a starting city. Callers store
 * data with setPresentWeatehrList and setSatelliteUpdateStirng and set flags in isDrawMapping,
 * then call drawContent. That call leads to onMapReady, which clears the map and redraws every
 * layer whose flag is true. Tapping a single city marker opens a dialog whose temperature,
 * humidity and icon are filled in by DownloadAsyncTask, and whose buttons bookmark the city or
 * open its weather screen. Map calls run only when onAttach found Google Play Services.
 */
package hko.my_world_weather.mapinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import common.CommonLogic;
import common.LocalResourceReader;
import common.PrefController;
import common.map.NoInfoWindowAdapter;

import hko.my_world_weather.BaseMapFragment;
import hko.my_world_weather.BaseToolBarActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.searchcity.SearchUtils;
import hko.my_world_weather.weather.CityWeatherActivity;
import hko.my_world_weather.weather.WeatherUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import unnamed.ClusterAlgorithm;

import vo.weather.CityPresentWeather;
import vo.weather.WeatherIcon;
import vo.wmomember.City;
import vo.wmomember.Member;

public class MapInfoMapFragment extends BaseMapFragment implements OnMapReadyCallback, ClusterManager.OnClusterItemClickListener<MapInfoMapFragment.CustomClusterItem>{

    /**
     * Set by onMapReady, so it is null until the first callback; changeMapType before then fails
     * inside its try and does nothing.
     */
    public GoogleMap map;
    /**
     * Built once, on the first onMapReady, and reused by later callbacks; map.clear() there
     * removes markers but not this manager.
     */
    public ClusterManager<CustomClusterItem> clusterManager;
    /**
     * Expected as "date,time": the first two comma-separated parts fill [date] and [time] in the
     * satellite tile URL.
     */
    public String satelliteUpdateString;
    /**
     * Source for the weather markers; the setter ignores null, so this list is never null.
     */
    public List<CityPresentWeather> presentWeatherList = new LinkedList<>();
    public List<CustomClusterItem> clusterItems;
    public boolean isGooglePlayServicesAvailable;
    /**
     * Keyed by the TO_ constants; each entry set to true is drawn on the next onMapReady, and the
     * initialization entry is switched off once the camera has moved.
     */
    public HashMap<String, Boolean> isDrawMapping;

    /**
     * Maps a weather icon id to its WeatherIcon in the preferred language; the renderer takes
     * marker titles from it.
     */
    public HashMap<String, WeatherIcon> wxIconMap;

    /**
     * Written by DownloadAsyncTask on its background thread and read back in onPostExecute; a
     * later task overwrites the earlier result.
     */
    public CityPresentWeather presentWeather;

    /**
     * onMapReady maps these keys to draw cases: initialization 0, satellite 1, present weather 2,
     * cap 3; TO_CLEAR_MAP has no case there.
     */
    public static final String TO_DRAW_WEATHER_ICON = "presentweather";
    public static final String TO_DRAW_SATELLITE = "satellite";
    public static final String TO_DRAW_COMMON_ALERT = "cap";
    public static final String TO_CLEAR_MAP = "clear";
    public static final String TO_INITIAL_MAP = "initialization";

    public MapInfoMapFragment(){

    }

    /**
     * Accessors that let DownloadAsyncTask and CustomOnClickListener reach this fragment's
     * resource reader and preferences.
     */
    public static LocalResourceReader getLocalResourceReader(MapInfoMapFragment fragment){
        return fragment.localResourceReader;
    }

    public static PrefController getPrefController(MapInfoMapFragment fragment){
        return fragment.prefControl;
    }

    /**
     * If the map is not ready yet, the failing call is caught and the map type stays unchanged
     * until onMapReady applies the preference.
     */
    public void changeMapType(int mapType){
        try{
            if(isGooglePlayServicesAvailable) {
                map.setMapType(mapType);
            }
        } catch(Exception e){

        }
    }

    /**
     * Only requests the map; onMapReady then redraws from isDrawMapping, so data and flags must be
     * set before this call.
     */
    public void drawContent(){
        try{
            if(isGooglePlayServicesAvailable) {
                getMapAsync(this);
            }
        } catch (Exception e){

        }
    }

    public List<CityPresentWeather> getPresentWeatehrList(){
        return this.presentWeatherList;
    }

    public String getSatelliteUpdateStirng(){
        return this.satelliteUpdateString;
    }

    /**
     * The update string is captured when the provider is built, so a new value takes effect only
     * through a new overlay from the next onMapReady.
     */
    public TileProvider getTileProvider(final String updateString){
        TileProvider string = new UrlTileProvider(256, 256) {

            public URL getTileUrl(int x, int y, int z) {

                String s = null;

                boolean valid = true;
                // Tiles exist only at zoom 3 (rows 1–6) and zoom 4 (rows 3–12); returning null for
                // any other tile leaves it empty.
                if (z < 3 || z > 4 || z == 3 && (y < 1     || y > 6) || z == 4 && (y < 3 || y > 12)) {
                    valid = false;
                }

                if (!valid) {
                    return null;
                }

                // With no update string, s stays null and no tile is requested.
                if(!StringUtils.isEmpty(updateString)) {

                    // Needs at least two comma-separated parts; index 1 is the time.
                    String[] updateStringSplitted = updateString.split(",");

                    // Rows are shifted so the first valid row becomes 0, and columns are shifted
                    // up by one: at z=4, x=0, y=3 gives [x]=1 and [y]=0; at z=3, y=6 gives [y]=5.
                    int yToSubtract = 0;
                    if(z == 4) {
                        yToSubtract = 3;
                    } else if (z == 3) {
                        yToSubtract = 1;
                    }

                    s = LocalResourceReader.getResString(getActivity(), "satellite_tile_layer_link").replace(
                            "[date]", updateStringSplitted[0]).replace("[time]", updateStringSplitted[1]).replace(
                            "[z]", String.valueOf(z)).replace("[x]", String.valueOf(x + 1)).replace("[y]", String.valueOf(y - yToSubtract));
                }

                if (s == null) {
                    return null;
                }

                try {
                    return new URL(s);
                } catch (MalformedURLException e) {
                    // A malformed template stops with an AssertionError rather than leaving the
                    // tile empty.
                    throw new AssertionError(e);
                }
            }
        };

        return string;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Built once per attach, using the language from preferences.
        wxIconMap = WeatherUtils.getWeatherIconMap(SearchUtils.readWeatherIconList(context, prefControl.getLanguage()));

        // Cached here, before onCreate runs; every map call in this class checks it.
        isGooglePlayServicesAvailable = CommonLogic.isGooglePlayServicesAvailable(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clusterItems = new ArrayList<>();

        try {
            if(isGooglePlayServicesAvailable) {
                getMapAsync(this);
            }
        } catch (Exception e){

        }

        // By default only the initialization flag is on, so the first draw only centres the
        // camera; the other layers need their flags set to true before drawContent.
        isDrawMapping = new HashMap<>();
        isDrawMapping.put(TO_DRAW_WEATHER_ICON, false);
        isDrawMapping.put(TO_DRAW_SATELLITE, false);
        isDrawMapping.put(TO_DRAW_COMMON_ALERT, false);
        isDrawMapping.put(TO_INITIAL_MAP, true);

        drawContent();
    }

    @Override
    public void onMapReady(final GoogleMap map) {

        // Clearing removes earlier markers and tile overlays, so each callback rebuilds everything
        // from the current flags and data.
        map.clear();

        this.map = map;

        // On the first call the manager gets the custom algorithm and renderer, and receives the
        // map's camera-idle, marker-click and info-window-click events.
        if(clusterManager == null) {
            clusterManager = new ClusterManager<>(getActivity(), map);
            clusterManager.setAlgorithm(new ClusterAlgorithm());
            WeatherClusterRenderer weatherClusterRenderer = new WeatherClusterRenderer(map);
            clusterManager.setRenderer(weatherClusterRenderer);
            map.setOnCameraIdleListener(clusterManager);
            map.setOnMarkerClickListener(clusterManager);
            map.setOnInfoWindowClickListener(clusterManager);
            clusterManager.setOnClusterItemClickListener(this);
        }

        // If this fails, the map keeps its default info-window adapter.
        try {
            LayoutInflater inflater = getLayoutInflater();
            this.map.setInfoWindowAdapter(new NoInfoWindowAdapter(inflater));
        } catch (Exception e){

        }

        // Removes the items from the previous draw so they are not added twice.
        clusterManager.clearItems();

        // The zoom range is reset on each draw; the satellite case narrows it again.
        map.setMaxZoomPreference(10.0f);
        map.setMinZoomPreference(0.0f);

        int maptype = prefControl.getMapType();
        map.setMapType(maptype);

        List<Member> memberList = SearchUtils.readMember(getActivity(), prefControl.getLanguage());
        City initialCity = null;

        // The starting city is the auto-located city, or else the first bookmark; a non-numeric id
        // or a failed lookup leaves it null, so the camera does not move.
        try {

            // preparation of initialCity for initial move to city/ auto locate
            if (prefControl.isAutoLocate()) {
                int autolocationId = Integer.parseInt(prefControl.getAutoLocateCityId());
                initialCity = SearchUtils.getCityFromMemberList(memberList, autolocationId);
            } else {
                List<String> bookmarksCityID = prefControl.getBookmarkCityList();
                if (bookmarksCityID.size() > 0) {
                    initialCity = SearchUtils.getCityFromMemberList(memberList, Integer.parseInt(bookmarksCityID.get(0)));
                }
            }
        } catch (Exception e){

        }


        // HashMap iteration order is not defined, so the layers are drawn in no fixed order.
        for(Map.Entry<String, Boolean> isDrawIter : isDrawMapping.entrySet()){

            int drawSelected = -1;

            switch (isDrawIter.getKey()){
                case TO_DRAW_WEATHER_ICON:
                    drawSelected = 2;
                    break;
                case TO_DRAW_SATELLITE:
                    drawSelected = 1;
                    break;
                case TO_DRAW_COMMON_ALERT:
                    drawSelected = 3;
                    break;
                case TO_INITIAL_MAP:
                    drawSelected = 0;
                default:
                    break;
            }

            if(!isDrawIter.getValue()){
                continue;
            }

            switch (drawSelected){
                case 0:

                    // Centres on the city at zoom 5, then clears the flag so later redraws keep
                    // the user's camera; with no city the flag stays on and the next draw tries
                    // again.
                    if(initialCity != null){
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                Double.parseDouble(initialCity.getLat()),
                                Double.parseDouble(initialCity.getLon())), 5));

                        isDrawMapping.put("initialization", false);

                    }

                    break;
                case 1:

                    // Zoom is limited to 3–4, the only levels the tile provider serves, and the
                    // camera moves to 4.
                    map.setMaxZoomPreference(4.0f);
                    map.setMinZoomPreference(3.0f);

                    map.animateCamera(CameraUpdateFactory.zoomTo(4));

                    TileOverlayOptions opts = new TileOverlayOptions().tileProvider(
                            getTileProvider(satelliteUpdateString));
                    TileOverlay t = map.addTileOverlay(opts);
                    // At 0.4 transparency the base map shows through the satellite imagery.
                    t.setTransparency((float) 0.4);
                    break;
                case 2:

                    // Items are rebuilt from presentWeatherList; a weather entry whose city lookup
                    // throws is dropped.
                    clusterItems.clear();

                    for(CityPresentWeather w : presentWeatherList){
                        try {
                            CustomClusterItem item = new CustomClusterItem(
                                    SearchUtils.getCityFromMemberList(memberList, w.getId()),
                                    w);
                            clusterItems.add(item);
                        } catch (Exception e){

                        }
                    }

                    for(CustomClusterItem item : clusterItems){
                        // Items with no city or latitude are skipped before getPosition, which
                        // would try to parse the missing value.
                        if(item.getC() == null || item.getC().getLat() == null){
                            item.getW().getId();
                            continue;
                        }
                        if (item.getPosition() == null) {
                            item.getW().getId();
                            continue;
                        }

                        try {
                            clusterManager.addItem(item);
                        } catch (Exception e){

                        }
                    }

                    break;
                // The cap case draws nothing.
                case 3:
                    break;
                default:
                    break;
            }
        }


        // Groups the added items and renders their markers once all of them are in the manager.
        clusterManager.cluster();

    }

    /**
     * Keeps the given list itself, not a copy; null leaves the previous list in place.
     */
    public void setPresentWeatehrList(List<CityPresentWeather> pwl){
        if(pwl != null) {
            this.presentWeatherList = pwl;
        }
    }

    public void setSatelliteUpdateStirng(String s){
        this.satelliteUpdateString = s;
    }

    @Override
    public boolean onClusterItemClick(CustomClusterItem item) {

        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        if(window != null){
            // The title feature has to be requested before setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A ColorDrawable of 0 is fully transparent, so only the layout's own shape shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(R.layout.search_city_dialog);

        // cityname
        TextView text = dialog.findViewById(R.id.txt_city_name);
        text.setText(item.getC().getName());

        // detail button

        View detailBtn = dialog.findViewById(R.id.btn_detail);

        CustomOnClickListener customOnClickListener = new CustomOnClickListener(
                dialog, item.getC().getId());

        detailBtn.setOnClickListener(customOnClickListener);

        // add button
        ImageView imgDarken = dialog.findViewById(R.id.img_darken_screen);
        imgDarken.setContentDescription(localResourceReader.getLangString("search_dialog_add_"));

        // The add button gets a listener only for a city that is not bookmarked; otherwise the
        // darkening image is shown and the button has no listener.
        if (!SearchUtils.isCityBookmarked(prefControl, item.getC().getId())) {

            View addBtn = dialog.findViewById(R.id.btn_add);
            CustomOnClickListener onClickListener = new CustomOnClickListener(dialog,
                    item.getC().getId());
            addBtn.setOnClickListener(onClickListener);
            imgDarken.setVisibility(View.GONE);
        } else {
            imgDarken.setVisibility(View.VISIBLE);
        }

        // loading image

        dialog.findViewById(R.id.loading_dialog).setVisibility(View.VISIBLE);
        // The content stays hidden behind the loading view until DownloadAsyncTask fills it.
        dialog.findViewById(R.id.content_container).setVisibility(View.INVISIBLE);

        // listener

        ( (TextView) dialog.findViewById(R.id.txt_view_add)).setText(localResourceReader.getLangString("search_dialog_add_"));
        ( (TextView) dialog.findViewById(R.id.txt_view_detail)).setText(localResourceReader.getLangString("search_dialog_detail_"));

        View dialogCloseBtn = dialog.findViewById(R.id.dialog_close_layout);
        dialogCloseBtn.setContentDescription(localResourceReader.getLangString("general_close_"));
        // The close button and the outer container both cancel the dialog.
        dialogCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog.isShowing())
                    dialog.cancel();
            }

        });

        View dialogOuterContainer = dialog.findViewById(R.id.dialog_outer_container);
        dialogOuterContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog.isShowing())
                    dialog.cancel();
            }

        });

        // Fetches this city's present weather and fills the dialog when done.
        DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(this, String.valueOf(item.getC().getId()), dialog);
        downloadAsyncTask.execute();


        dialog.show();
        // Returning false leaves the click unconsumed, so the map's default marker handling also
        // runs.
        return false;
    }

    /**
     * Holds the fragment only weakly; each phase looks up the fragment and its activity again and
     * does nothing unless the activity is a BaseToolBarActivity.
     */
    public static class DownloadAsyncTask extends AsyncTask<Void, Void, Void> {

        public String cityId;
        public Dialog dialog;
        public WeakReference<MapInfoMapFragment> fragmentRef;

        public DownloadAsyncTask(MapInfoMapFragment fragment, String cityId, Dialog d) {
            super();
            fragmentRef = new WeakReference<>(fragment);
            this.cityId = cityId;
            this.dialog = d;
        }

        @Override
        public void onPreExecute() {
            MapInfoMapFragment fragment = fragmentRef.get();
            FragmentActivity fragmentActivity = fragment != null ? fragment.getActivity() : null;
            BaseToolBarActivity activity = (fragmentActivity instanceof BaseToolBarActivity) ?
                    (BaseToolBarActivity) fragmentActivity : null;
            if (activity != null) {
                // Pairs with doPostDownloadProcess in onPostExecute, which is skipped if the
                // activity has gone by then.
                activity.doPreDownloadProcess();
            }
        }

        @Override
        public Void doInBackground(Void... params) {

            MapInfoMapFragment fragment = fragmentRef.get();
            FragmentActivity fragmentActivity = fragment != null ? fragment.getActivity() : null;
            BaseToolBarActivity activity = (fragmentActivity instanceof BaseToolBarActivity) ?
                    (BaseToolBarActivity) fragmentActivity : null;
            if (activity != null) {
                String cityPresentWeatherLink = LocalResourceReader.getResString(activity,
                        "city_present_link");

                if (!StringUtils.isEmpty(cityPresentWeatherLink)) {
                    // Fills [id] and [lang]; an empty link is passed on unchanged to the download.
                    cityPresentWeatherLink = cityPresentWeatherLink.replace("[id]",
                            String.valueOf(cityId)).replace("[lang]",
                            MapInfoMapFragment.getPrefController(fragment).getLanguage());
                }

                // Runs off the main thread; the parsed result goes into the fragment's
                // presentWeather field for onPostExecute.
                String cityPresentWeatherJson = fragment.getDownloadHelper().downloadWebContent(
                        cityPresentWeatherLink);

                fragment.presentWeather = WeatherUtils.parseCityPresentWeather(cityPresentWeatherJson);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            try {
                MapInfoMapFragment fragment = fragmentRef.get();
                FragmentActivity fragmentActivity = fragment != null ? fragment.getActivity() : null;
                BaseToolBarActivity activity = (fragmentActivity instanceof BaseToolBarActivity) ?
                        (BaseToolBarActivity) fragmentActivity : null;

                if (activity != null) {

                    Window window = dialog.getWindow();

                    if (window != null) {

                        // If the fetch or parse gave no result, only the loading view is hidden
                        // and the content stays invisible.
                        if (fragment.presentWeather != null) {

                            // min max temp
                            try {
                                TextView txtMinMaxTemp = (TextView) window.findViewById(
                                        R.id.txt_minmax_temp);
                                Double actualTemp = fragment.presentWeather.getTemperature(fragment.prefControl);
                                Double rh = fragment.presentWeather.getRh();
                                if (actualTemp != null && rh != null) {
                                    // intValue truncates: a temperature of 23.8 and humidity of
                                    // 65.4 show as "23", the unit, "/65%"; nothing is written if
                                    // either value is missing.
                                    txtMinMaxTemp.setText(actualTemp.intValue() + fragment.prefControl.getTemperatureUnit() + "/" + rh.intValue() + "%");
                                }
                            } catch (Exception e) {

                            }

                            // icon
                            try {
                                ( (ImageView) window.findViewById(R.id.img_weather_icon)).setImageResource(LocalResourceReader.getImageResID(activity, WeatherUtils.getWeatherIcon(fragment.presentWeather.getIconId(), fragment.presentWeather.getDayNightCode())));

                                // The content is shown only if setting the icon worked; a failure
                                // in the temperature step alone does not block it.
                                dialog.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
                            } catch (Exception e) {

                            }
                        }
                        // The loading view is hidden whenever the window exists, whether or not
                        // data arrived.
                        dialog.findViewById(R.id.loading_dialog).setVisibility(View.INVISIBLE);
                    }
                    activity.doPostDownloadProcess();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shared by the add and detail buttons; it branches on the clicked view's id and uses the
     * enclosing fragment's preferences.
     */
    public class CustomOnClickListener implements View.OnClickListener {

        public Dialog dialog;
        public int cityId;

        public CustomOnClickListener(Dialog dialog, int cityId) {
            this.dialog = dialog;
            this.cityId = cityId;
        }

        @Override
        public void onClick(View v) {

            int selection = 0;

            // Any other view id leaves the selection at 0, which does nothing.
            if (v.getId() == R.id.btn_add) {
                selection = 1;
            } else if (v.getId() == R.id.btn_detail) {
                selection = 2;
            }

            switch (selection) {
                case 0:
                    break;

                case 1:

                    Toast.makeText(getActivity(), MapInfoMapFragment.getLocalResourceReader(MapInfoMapFragment.this).getLangString("general_added_"), Toast.LENGTH_LONG).show();

                    // add the city id to the bookmarks list
                    List<String> bookmarksCityID = prefControl.getBookmarkCityList();
                    // The id is appended without a duplicate check; only bookmarks added through
                    // this dialog avoid duplicates, because the add listener is attached only for
                    // cities that are not bookmarked.
                    bookmarksCityID.add(String.valueOf(cityId));
                    prefControl.setBookmarkCityList(bookmarksCityID);

                    // After dismissing, the homepage-refresh flag is set so the saved bookmark
                    // change is shown there.
                    dialog.dismiss();
                    /**Update Homepage*/
                    prefControl.setIsHomepageUiRefresh(true);

                    break;

                case 2:

                    // Opens the city's weather screen and passes the id in the bundle; the dialog
                    // is left open.
                    Bundle bundle = new Bundle();
                    bundle.putInt("CityWeatherActivity.city_id", cityId);

                    Intent intent = new Intent(getActivity(), CityWeatherActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;
            }

        }

    }

    /**
     * Ties a city's position to its present weather; the renderer needs the weather to be
     * non-null, so map items use the two-argument constructor.
     */
    public static class CustomClusterItem implements ClusterItem{

        public City city;
        public CityPresentWeather weather;

        public CustomClusterItem(City c){
            this.city = c;
            this.weather = null;
        }

        public CustomClusterItem(City c, CityPresentWeather w){
            this.city = c;
            this.weather = w;
        }

        public City getC() {
            return city;
        }

        public void setC(City c) {
            this.city = c;
        }

        @Override
        public String getTitle(){
            // No title or snippet comes from the item; the renderer sets the marker title from the
            // weather description.
            return null;
        }

        @Override
        public String getSnippet(){
            return null;
        }

        @NotNull
        @Override
        public LatLng getPosition(){
            // Parses the string coordinates on every call; a null or non-numeric value throws.
            return new LatLng(Double.parseDouble(city.getLat()),
                    Double.parseDouble(city.getLon()));
        }

        public CityPresentWeather getW() {
            return weather;
        }

        public void setWeather(CityPresentWeather c) {
            this.weather = c;
        }
    }

    /**
     * Draws single cities and clusters as weather-icon bitmaps with transparent backgrounds.
     */
    public class WeatherClusterRenderer extends DefaultClusterRenderer{

        public final IconGenerator itemIconGenerator;
        public final IconGenerator clusterIconGenerator;
        public final ImageView clusterWeatherIcon;
        public final ImageView itemWeatherIcon;
        public final Drawable transparentBackground = new ColorDrawable(0);


        public WeatherClusterRenderer(GoogleMap map) {
            // Needs the fragment to be attached, since getActivity is used directly.
            super(getActivity().getApplicationContext(), map, clusterManager);


            // cluster icon
            View clusterIconView = getActivity().getLayoutInflater().inflate(R.layout.map_info_individual_icon_layout, null);
            // Each generator renders its own inflated view to a bitmap; the kept ImageView lets
            // the icon be swapped before each makeIcon.
            clusterIconGenerator = new IconGenerator(getActivity().getApplicationContext());
            clusterIconGenerator.setBackground(transparentBackground);
            clusterIconGenerator.setContentView(clusterIconView);
            clusterWeatherIcon = (ImageView) clusterIconView.findViewById(R.id.img_weather_icon);
            TextView clusterWeatherCount = (TextView) clusterIconView.findViewById(R.id.txt_count);

            // item icon
            View itemIconView = getActivity().getLayoutInflater().inflate(R.layout.map_info_individual_icon_layout, null);
            itemIconGenerator = new IconGenerator(getActivity().getApplicationContext());
            itemIconGenerator.setBackground(transparentBackground);
            itemIconGenerator.setContentView(itemIconView);
            itemWeatherIcon = (ImageView) itemIconView.findViewById(R.id.img_weather_icon);
        }

        @Override
        public void onBeforeClusterItemRendered(@NotNull ClusterItem item,
                                                   @NotNull MarkerOptions markerOptions) {
            CustomClusterItem customClusterItem = (CustomClusterItem) item;
            // When detached, no icon is drawn and the marker keeps its default options.
            if (getActivity() == null) {
                return;
            }
            try {
                // Chooses the small icon from the icon id and day/night code, renders it, and
                // centres the bitmap on the city.
                itemWeatherIcon.setImageResource(LocalResourceReader.getImageResID (getActivity(),WeatherUtils.getSmallWeatherIcon(customClusterItem.getW().getIconId(),customClusterItem.getW().getDayNightCode())));
                Bitmap icon = itemIconGenerator.makeIcon();
                markerOptions.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(icon));
                WeatherIcon weatherIcon = wxIconMap.get(customClusterItem.getW().getIconId());
                // The title is the first description of the matching WeatherIcon, if it has one.
                if(weatherIcon != null && weatherIcon.getDesc().length > 0){
                    markerOptions.title(weatherIcon.getDesc()[0]);
                }
            } catch (Exception e) {

            }

        }

        @Override
        public boolean shouldRenderAsCluster(Cluster cluster) {
            // Any group of two or more items is drawn as a cluster.
            return cluster.getSize() > 1;
        }

        @Override
        public void onBeforeClusterRendered(@NotNull final Cluster cluster, @NotNull MarkerOptions markerOptions) {
            try {
                // Centred like single items, so a marker does not shift when it changes between
                // item and cluster.
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.icon(createClusterIcon(cluster));
            } catch (Exception e) {

            }

        }

        @Override
        public void onClusterUpdated(@NonNull Cluster cluster, @NonNull final Marker marker) {

            try {
                marker.setAnchor(0.5f, 0.5f);
                // Redraws the icon when an existing cluster marker's contents change.
                marker.setIcon(createClusterIcon(cluster));
            } catch (Exception e) {

            }
        }

        // the cluster shows the icon of its most frequent weather
        @Nullable
        public final BitmapDescriptor createClusterIcon(Cluster<CustomClusterItem> cluster) {

            // Returns null when detached or when drawing the icon fails.
            if(getActivity() == null) return null;

            HashMap<String, Integer> weatherCount = new HashMap<>();
            CityPresentWeather representativeWeather = null;
            int max = 0;

            Iterator<CustomClusterItem> iteratorCluster = cluster.getItems().iterator();
            while (iteratorCluster.hasNext()) {
                CustomClusterItem item = iteratorCluster.next();
                // Counts occurrences per icon id; an item becomes representative when its running
                // count exceeds max, and max then rises by one. For icons A, A, B: A gives count 1
                // (rep A, max 1), A gives 2 (rep A, max 2), B gives 1, which is not above 2.
                Integer currentCount = weatherCount.get(item.getW().getIconId());
                currentCount = currentCount == null? 1 : currentCount+1;
                weatherCount.put(item.getW().getIconId(), currentCount);
                if(representativeWeather == null || currentCount > max){
                    representativeWeather = item.getW();
                    max = max + 1;
                }

            }

            BitmapDescriptor bitmapDescriptor = null;
            try {
                // A rendered cluster has at least two items, so representativeWeather is set by
                // the loop.
                clusterWeatherIcon.setImageResource(LocalResourceReader.getImageResID(getActivity(), WeatherUtils.getSmallWeatherIcon(representativeWeather.getIconId(), representativeWeather.getDayNightCode())));
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(clusterIconGenerator.makeIcon());
            } catch (Exception e) {

            }

            return bitmapDescriptor;

        }
    }
}
