/*
 * Shows every city of a member list as a red marker on a clustered map and, when a marker is
 * tapped, opens a dialog that downloads and shows that city's present weather. drawMap stores the
 * members and, if Play services were found in onAttach, waits for the styled map before draw
 * builds a fresh ClusterManager, wires the camera and click listeners and adds one item per city.
 * onClusterItemClick builds the dialog in a loading state. DownloadAsyncTask then fetches the
 * weather in the background, writes it to the shared cityPresentWeather field and reveals the
 * content in onPostExecute. searchMode 0 offers details and appends to the stored bookmarks, while
 * mode 1 replaces the bookmark list with the picked city and closes the activity.
 */
package hko.my_world_weather.searchcity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import common.CommonLogic;
import common.LocalResourceReader;
import common.PrefController;
import common.map.NoInfoWindowAdapter;

import hko.my_world_weather.BaseMapFragment;
import hko.my_world_weather.BaseToolBarActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.StyledOnMapReadyCallback;
import hko.my_world_weather.weather.CityWeatherActivity;
import hko.my_world_weather.weather.WeatherUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import vo.weather.CityPresentWeather;
import vo.weather.WeatherIcon;
import vo.wmomember.City;
import vo.wmomember.Member;

public class SearchCityMapFragment extends BaseMapFragment
        implements ClusterManager.OnClusterItemClickListener<SearchCityMapFragment.CustomClusterItem> {
    /**
     * Rebuilt on every draw call; the camera-idle listener and the renderer work with the current
     * instance.
     */
    public ClusterManager<CustomClusterItem> clusterManager;
    /**
     * Mode 0 shows the detail button and appends to the stored bookmarks; mode 1 hides details,
     * replaces the bookmark list with the picked city and finishes the host activity.
     */
    public Integer searchMode = 0;
    public List<Member> members;
    /**
     * Written by DownloadAsyncTask on a background thread and read back on the main thread in
     * onPostExecute; one field serves every dialog, so it holds the latest download result.
     */
    public CityPresentWeather cityPresentWeather;
    /**
     * Zoom level of the last re-cluster; null until the first camera idle, so that first idle
     * always re-clusters.
     */
    public CameraPosition lastCameraPosition = null;
    /**
     * Built in onAttach from the icon list and keyed by icon id; onPostExecute uses it only for
     * the weather icon's content description.
     */
    public HashMap<String, WeatherIcon> wxIconMap;
    public boolean isGooglePlayServicesAvailable;

    /**
     * Static accessors let the static DownloadAsyncTask and the inner click listener reach the
     * fragment's reader and preferences through a fragment reference.
     */
    public static LocalResourceReader getLocalResourceReader(SearchCityMapFragment fragment) {
        return fragment.localResourceReader;
    }

    public static PrefController getPrefController(SearchCityMapFragment fragment) {
        return fragment.prefControl;
    }

    /**
     * Runs once the map is ready; clearing the map and creating a new ClusterManager drop markers
     * and items from any earlier call, so redrawing does not add cities twice. Zoom is limited to
     * the range 0 to 11.
     */
    public void draw(final GoogleMap map) {
        map.clear();
        map.setMaxZoomPreference(11f);
        map.setMinZoomPreference(0f);
        clusterManager = new ClusterManager<>(getActivity(), map);
        clusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<SearchCityMapFragment.CustomClusterItem>());
        clusterManager.setOnClusterItemClickListener(this);
        // The map sends marker taps to the manager, which passes taps on single items to
        // onClusterItemClick.
        map.setOnMarkerClickListener(clusterManager);
        try {
            LayoutInflater inflater = getLayoutInflater();
            // Cluster markers and single markers both get NoInfoWindowAdapter; if this fails the
            // error is swallowed and the map still draws with default info windows.
            clusterManager.getClusterMarkerCollection().setInfoWindowAdapter(new NoInfoWindowAdapter(inflater));
            clusterManager.getMarkerCollection().setInfoWindowAdapter(new NoInfoWindowAdapter(inflater));
        } catch (Exception ex) {
            // do nothing
        }

        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                try {
                    CameraPosition position = map.getCameraPosition();
                    // re-cluster only when the zoom level changed
                    if (lastCameraPosition == null || lastCameraPosition.zoom != position.zoom) {
                        lastCameraPosition = map.getCameraPosition();
                        clusterManager.cluster();
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        });
        clusterManager.setRenderer(new CustomClusterRenderer(getActivity(), map, clusterManager));
        // Each city of each member becomes one item that keeps its owning member; a member with an
        // empty city list adds nothing.
        for (Member m : members) {
            for (City city : m.getCityList()) {
                clusterManager.addItem(new CustomClusterItem(city, m));
            }
        }
        // First clustering pass; later passes run only when the camera settles at a new zoom.
        clusterManager.cluster();
    }

    /**
     * Stores the list before the asynchronous map callback so draw reads it later. Without Play
     * services nothing is drawn, and errors while reading the style asset or requesting the map
     * are swallowed.
     */
    public void drawMap(final List<Member> members) {
        this.members = members;

        try {
            if (isGooglePlayServicesAvailable) {
                getMapAsync(new StyledOnMapReadyCallback(LocalResourceReader.getAssetText(getActivity(), "appconfig/android_map_style.json")) {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The styled callback's own setup runs first, then the markers are drawn
                        // on the same map.
                        super.onMapReady(googleMap);
                        draw(googleMap);
                    }
                });
            }
        } catch (Exception ex) {
            //do nothing
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The icon list is read with the language passed as its code argument, so the fallback
        // asset name is built from the language.
        wxIconMap = WeatherUtils.getWeatherIconMap(
                SearchUtils.readWeatherIconList(context, prefControl.getLanguage()));
        isGooglePlayServicesAvailable = CommonLogic.isGooglePlayServicesAvailable(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onClusterItemClick(final SearchCityMapFragment.CustomClusterItem customClusterItem) {

        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        if (window != null) {
            // Window features must be requested before setContentView, which is why this step
            // comes before the layout is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.search_city_dialog);

        TextView txt_city = dialog.findViewById(R.id.txt_city_name);
        txt_city.setText(customClusterItem.getC().getName());

        View mBtnDetail = dialog.findViewById(R.id.btn_detail);
        // Both buttons share the same listener class, which tells them apart by view id.
        if (searchMode == 0) {
            mBtnDetail.setOnClickListener(new CustomOnClickListener(dialog, customClusterItem.getC().getId(), customClusterItem.getM().getId()));
        } else {
            mBtnDetail.setVisibility(View.GONE);
        }

        ImageView mImgDarken = dialog.findViewById(R.id.img_darken_screen);

        mImgDarken.setContentDescription(localResourceReader.getLangString("search_dialog_add_"));
        // An already bookmarked city gets the darkening overlay and no add listener, so the add
        // button does nothing for it.
        if (!SearchUtils.isCityBookmarked(prefControl, customClusterItem.getC().getId())) {
            View btn_add = dialog.findViewById(R.id.btn_add);
            btn_add.setOnClickListener(new CustomOnClickListener(dialog, customClusterItem.getC().getId(), customClusterItem.getM().getId()));
            mImgDarken.setVisibility(View.GONE);
        } else {
            mImgDarken.setVisibility(View.VISIBLE);
        }

        // The content stays invisible until onPostExecute swaps these two views.
        dialog.findViewById(R.id.loading_dialog).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.content_container).setVisibility(View.INVISIBLE);

        TextView txtAdd = dialog.findViewById(R.id.txt_view_add);
        txtAdd.setText(localResourceReader.getLangString("search_dialog_add_"));

        TextView txtDetail = dialog.findViewById(R.id.txt_view_detail);
        txtDetail.setText(localResourceReader.getLangString("search_dialog_detail_"));

        if (searchMode == 1) {
            mBtnDetail.setVisibility(View.GONE);
        } else {
            mBtnDetail.setVisibility(View.VISIBLE);
        }
        View dialog_close = dialog.findViewById(R.id.dialog_close_layout);
        dialog_close.setContentDescription(localResourceReader.getLangString("general_close_"));
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing())
                    dialog.cancel();
            }
        });
        // Taps on the outer container cancel the dialog just as the close button does.
        dialog.findViewById(R.id.dialog_outer_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing())
                    dialog.cancel();
            }
        });
        // The task holds the fragment only weakly; the city id is passed as text because it is
        // substituted into the download URL.
        DownloadAsyncTask task = new DownloadAsyncTask(this, String.valueOf(customClusterItem.getC().getId()), dialog);
        task.execute();
        dialog.show();
        return false;
    }

    /**
     * Fetches one city's present weather off the main thread and fills the open dialog. Each step
     * looks the fragment up again and skips its work when the fragment or its BaseToolBarActivity
     * host is gone.
     */
    public static class DownloadAsyncTask extends AsyncTask<Void, Void, Void> {
        public String cid;

        public WeakReference<SearchCityMapFragment> fragmentRef;
        public Dialog dialog;

        public DownloadAsyncTask(SearchCityMapFragment context, String cid, Dialog dialog) {
            this.fragmentRef = new WeakReference<>(context);
            this.cid = cid;
            this.dialog = dialog;
        }

        @Override
        public void onPreExecute() {
            SearchCityMapFragment activity = fragmentRef.get();
            // Only a BaseToolBarActivity host receives the pre-download hook.
            BaseToolBarActivity callingActivity = activity != null && activity.getActivity() instanceof BaseToolBarActivity ? (BaseToolBarActivity) activity.getActivity() : null;
            if (callingActivity != null) {
                callingActivity.doPreDownloadProcess();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            SearchCityMapFragment activity = fragmentRef.get();
            BaseToolBarActivity callingActivity =
                    activity != null && activity.getActivity() instanceof BaseToolBarActivity ? (BaseToolBarActivity) activity.getActivity() : null;
            if (callingActivity != null) {
                // The URL template comes from resources; for cid "123", "[id]" becomes 123 and
                // "[lang]" becomes the stored language.
                String url = LocalResourceReader.getResString(callingActivity, "city_present_link");
                if (!StringUtils.isEmpty(url)) {
                    url = url.replace("[id]", String.valueOf(this.cid)).replace("[lang]",
                            getPrefController(activity).getLanguage());
                }
                String rawStr = activity.getDownloadHelper().downloadWebContent(url);
                // The parsed result overwrites the fragment's shared field, which onPostExecute
                // reads back.
                activity.cityPresentWeather = WeatherUtils.parseCityPresentWeather(rawStr);
            }
            return null;
        }

        /**
         * Runs on the main thread. It fills temperature, humidity and icon only when a result
         * exists, then reveals the content whenever the dialog window exists, and finally calls
         * the host's post-download hook.
         */
        @Override
        public void onPostExecute(Void result) {
            BaseToolBarActivity callingActivity;
            try {
                SearchCityMapFragment fragment = fragmentRef.get();
                callingActivity = fragment != null && fragment.getActivity() instanceof BaseToolBarActivity ?
                        (BaseToolBarActivity) fragment.getActivity() : null;

                if (fragment != null && callingActivity != null) {
                    Window dialogWindow = dialog != null ? dialog.getWindow() : null;
                    if (dialogWindow != null) {
                        PrefController prefControl = new PrefController(callingActivity);
                        try {
                            if (fragment.cityPresentWeather != null) {
                                TextView mTxtMinMaxTemp = dialogWindow.findViewById(R.id.txt_minmax_temp);
                                Double currentTemp = fragment.cityPresentWeather.getTemperature(prefControl);
                                Double rh = fragment.cityPresentWeather.getRh();
                                // Values are truncated with intValue: temperature 25.6 and
                                // humidity 80.2 give "25" plus the unit plus "/80%"; with only one
                                // value just that part shows, and with neither the text is empty.
                                String currentTempStr = currentTemp != null && rh != null ? currentTemp.intValue() + prefControl.getTemperatureUnit() + "/" + rh.intValue() + "%" :
                                        currentTemp != null ? currentTemp.intValue() + prefControl.getTemperatureUnit() :
                                                rh != null ? rh.intValue() + "%" : "";
                                mTxtMinMaxTemp.setText(currentTempStr);

                                ImageView mImage = dialogWindow.findViewById(R.id.img_weather_icon);
                                // The drawable is chosen from the icon id together with the
                                // day/night code.
                                mImage.setImageResource(LocalResourceReader.getImageResID(callingActivity,
                                        WeatherUtils.getWeatherIcon(fragment.cityPresentWeather.getIconId(),
                                                fragment.cityPresentWeather.getDayNightCode())));
                                try {
                                    // The description is the first entry of the icon's text array;
                                    // any failure here clears the description.
                                    WeatherIcon wxVO = fragment.wxIconMap.get(fragment.cityPresentWeather.getIconId());

                                    if (wxVO != null && wxVO.getDesc().length != 0) {
                                        mImage.setContentDescription(wxVO.getDesc()[0]);
                                    }
                                } catch (Exception ex) {
                                    mImage.setContentDescription("");
                                }
                            }
                        } catch (Exception ex) {
                            // still show the dialog content when the weather cannot be displayed
                        }

                        dialog.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.loading_dialog).setVisibility(View.INVISIBLE);

                    }
                }
                // Pairs with doPreDownloadProcess called in onPreExecute.
                callingActivity.doPostDownloadProcess();
            } catch (Exception ex) {
                // do nothing
            }

        }
    }

    /**
     * Inner listener shared by the detail and add buttons; it switches on the clicked view's id
     * and reads the fragment's searchMode and prefControl.
     */
    public class CustomOnClickListener implements View.OnClickListener {
        public Dialog dialog;
        public int cityId;
        public int memberId;

        public CustomOnClickListener(Dialog dialog, int cityId, int memberId) {
            this.dialog = dialog;
            this.cityId = cityId;
            this.memberId = memberId;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_detail) {
                Bundle bundle = new Bundle();
                // Passes the city and member ids to CityWeatherActivity under these extra keys.
                bundle.putInt("CityWeatherActivity.city_id", this.cityId);
                bundle.putInt("CityWeatherActivity.member_id", this.memberId);

                Intent intent = new Intent(getActivity(), CityWeatherActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (view.getId() == R.id.btn_add) {
                Toast.makeText(getActivity(), getLocalResourceReader(SearchCityMapFragment.this).getLangString("general_added_"), Toast.LENGTH_LONG).show();
                // Mode 1 starts from an empty list, so the stored bookmarks become only this city;
                // otherwise the id is appended to the stored list. No duplicate check is made
                // here.
                List<String> bookmarkCityIDList = searchMode == 1 ? new ArrayList<String>() : prefControl.getBookmarkCityList();
                bookmarkCityIDList.add(String.valueOf(this.cityId));
                prefControl.setBookmarkCityList(bookmarkCityIDList);
                dialog.dismiss();
                if (searchMode == 1) {
                    getActivity().finish();
                }
                if (searchMode != 1) {
                    // Marks the homepage UI for refresh after a bookmark is added in any mode
                    // except 1.
                    prefControl.setIsHomepageUiRefresh(true);
                }
            }
        }
    }

    /**
     * Titles cluster markers with the default renderer's bucketed size text and draws single
     * cities with a small red icon titled with the city name.
     */
    public static class CustomClusterRenderer extends DefaultClusterRenderer<CustomClusterItem> {
        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<CustomClusterItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        public void onBeforeClusterRendered(@NotNull Cluster<CustomClusterItem> cluster, MarkerOptions markerOptions) {
            markerOptions.title(getClusterText(getBucket(cluster)));
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

        @Override
        public void onBeforeClusterItemRendered(@NotNull CustomClusterItem customClusterItem, MarkerOptions markerOptions) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.small_red));
            if (customClusterItem.getC() != null) {
                markerOptions.title(customClusterItem.getC().getName());
            }
            super.onBeforeClusterItemRendered(customClusterItem, markerOptions);
        }
    }

    /**
     * Pairs a city with the member that owns it; the marker position comes from the city's
     * latitude and longitude text.
     */
    public static class CustomClusterItem implements ClusterItem {
        public final City city;
        public final Member member;

        public CustomClusterItem(City city, Member member) {
            this.city = city;
            this.member = member;
        }

        public City getC() {
            return city;
        }

        public Member getM() {
            return member;
        }

        @NotNull
        @Override
        public LatLng getPosition() {
            // Parses the coordinate strings on every call; a non-numeric value throws
            // NumberFormatException.
            return new LatLng(Double.parseDouble(city.getLat()), Double.parseDouble(city.getLon()));
        }

        @Override
        public String getTitle() {
            // Title and snippet are left null; the renderer sets marker titles instead.
            return null;
        }

        @Override
        public String getSnippet() {
            return null;
        }
    }

}
