/*
 * Shows search-result cities on a Google map as clustered markers and opens a dialog for a tapped
 * city. Once the map is ready, onMapReady builds a fresh ClusterManager with this fragment as
 * click listener and fills it from members through refreshMarkers. Tapping a cluster zooms the
 * camera to fit it. Tapping a single city builds the dialog and starts a CityPresentWeatherTask
 * that fills in current weather. modeFlag is resolved from arguments or saved state before the
 * view exists, and it decides whether the dialog offers a detail button and whether adding a city
 * appends a bookmark or picks one city.
 */
package app.searchcity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import data.IconMapLoader;
import mapui.MarkerIconFactory;
import app.weather.DialogDismissListener;
import app.weather.InjectableFragment;
import hko.my_world_weather.R;
import hko.vo.weather.CityPresentWeather;
import hko.vo.weather.WeatherTextBlock;
import hko.vo.wmomember.City;
import hko.vo.wmomember.Member;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class CityMapFragment extends InjectableFragment implements ClusterManager.OnClusterClickListener, ClusterManager.OnClusterItemClickListener {

    public CityPresentWeather presentWeather;

    /**
     * Source of the markers, read only when refreshMarkers runs, so a change shows on the map only
     * after another refreshMarkers call.
     */
    public List<Member> members;
    public CameraPosition cameraPosition;

    /**
     * Maps an icon id to localized text, loaded in onCreate in the user's language;
     * CityPresentWeatherTask uses the first item of the matching block as the weather icon's
     * content description.
     */
    public LinkedHashMap<String, WeatherTextBlock> iconDescriptions;

    /**
     * -1 means not yet resolved, and onCreateView always leaves it at 0 or above. Mode 0 shows the
     * detail button; mode 1 turns the add button into an OK that replaces the bookmark list with
     * one city.
     */
    public int modeFlag = -1;

    /**
     * Null until the first onMapReady, which replaces it for each new map; refreshMarkers does
     * nothing while it is null.
     */
    public ClusterManager clusterManager;

    public CityMapFragment() {
        super(1);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        iconDescriptions = IconMapLoader.loadIconMap(context, preferences.getLanguage(), false);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final Bundle incomingArgument = getArguments();
        // The first source giving 0 or more wins: a value already in the field, then the launch
        // arguments, then the saved state, else 0. For example, arguments without the key give -1,
        // so a saved 1 is used.
        if (modeFlag <= -1 && incomingArgument != null) {
            modeFlag = incomingArgument.getInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", -1);
        }
        if (modeFlag <= -1 && bundle != null) {
            modeFlag = bundle.getInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", -1);
        }
        // default.
        if (modeFlag <= -1) {
            modeFlag = 0;
        }
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same key onCreateView reads, so the mode survives recreation even when
        // the arguments lack it.
        bundle.putInt("hko.my_world_weather.searchcity.SearchCityActivity.incoming_mode_flag", modeFlag);
    }

    @Override
    public final void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        // Without Play services the map is never requested, so onMapReady never runs and no
        // cluster manager or marker is created.
        if (playServicesAvailable) {
            getMapAsync(this);
        }
    }

    @Override
    public final boolean onClusterItemClick(final ClusterItem item) {
        // The cast holds because refreshMarkers adds only SearchCityItem objects to the cluster
        // manager.
        final SearchCityItem searchCityItem = (SearchCityItem) item;
        final Dialog dialog = new Dialog(getActivity());

        final Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature has to run before setContentView, because Android rejects a window
            // feature request once content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.search_city_dialog);
        final TextView cityName = dialog.findViewById(R.id.txt_city_name);
        cityName.setText(searchCityItem.city.getName());

        final View btnDetail = dialog.findViewById(R.id.btn_detail);
        final View imgAddSpace = dialog.findViewById(R.id.img_add_space);

        // Mode 0 wires the detail button to open the city's weather page; other modes hide it here
        // and show a spacer instead.
        final int _modeFlag = this.modeFlag;
        final Member member = searchCityItem.member;
        final City city = searchCityItem.city;
        if (_modeFlag == 0) {
            btnDetail.setOnClickListener(new SearchResultClickListener(this, dialog, city.getId(), member.getId()));
            btnDetail.setVisibility(View.VISIBLE);
            imgAddSpace.setVisibility(View.GONE);
        } else {
            btnDetail.setVisibility(View.GONE);
            imgAddSpace.setVisibility(View.VISIBLE);
        }
        final ImageView addedImgView = dialog.findViewById(R.id.img_darken_screen);
        addedImgView.setContentDescription(strings.getString("general_added_"));
        // The add button gets a listener only for a city not yet bookmarked; for a bookmarked city
        // the added overlay is shown and a tap on add does nothing.
        if (!IconMapLoader.isCityBookmarked(preferences, city.getId())) {
            dialog.findViewById(R.id.btn_add).setOnClickListener(new SearchResultClickListener(this, dialog, city.getId(), member.getId()));
            addedImgView.setVisibility(View.GONE);
        } else {
            addedImgView.setVisibility(View.VISIBLE);
        }
        // The spinner stays up and the content hidden until CityPresentWeatherTask.onPostExecute
        // swaps them after its fetch.
        dialog.findViewById(R.id.loading_dialog).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.content_container).setVisibility(View.INVISIBLE);

        final TextView btnAddTxt = dialog.findViewById(R.id.txt_view_add);
        // Mode 1 labels the add button as a confirmation, matching SearchResultClickListener,
        // which replaces the whole list and closes the activity in that mode.
        if (_modeFlag == 1) {
            btnAddTxt.setText(strings.getString("intro_ok_"));
        } else {
            btnAddTxt.setText(strings.getString("search_dialog_add_"));
        }
        final TextView dialogDetailStr = dialog.findViewById(R.id.txt_view_detail);
        dialogDetailStr.setText(strings.getString("search_dialog_detail_"));

        // Mode 1 hides the detail button; every other mode leaves it visible.
        if (_modeFlag == 1) {
            btnDetail.setVisibility(View.GONE);
        } else {
            btnDetail.setVisibility(View.VISIBLE);
        }

        final View closeLayout = dialog.findViewById(R.id.dialog_close_layout);
        closeLayout.setContentDescription(strings.getString("general_close_"));
        // Both the close control and a tap on the outer container dismiss the dialog.
        closeLayout.setOnClickListener(new DialogDismissListener(dialog, 2));

        final View containerLayout = dialog.findViewById(R.id.dialog_outer_container);
        containerLayout.setOnClickListener(new DialogDismissListener(dialog, 3));

        // The task runs while the dialog is shown; it holds the fragment weakly but keeps the
        // dialog itself.
        new CityPresentWeatherTask(this, String.valueOf(city.getId()), dialog).execute();

        dialog.show();

        // Returning false leaves the map's default marker handling in place.
        return false;
    }

    @Override
    public final boolean onClusterClick(final Cluster cluster) {
        // Zoom in the cluster: build bounds holding every cluster item and its mirror point
        // about the cluster center, then animate the camera to the bounds.
        try {
            final LatLngBounds.Builder builder = LatLngBounds.builder();
            final LatLng center = cluster.getPosition();
            final Collection<SearchCityItem> items = (Collection<SearchCityItem>) cluster.getItems();
            for (final SearchCityItem item : items) {
                builder.include(item.getPosition());

                // The mirror point lies opposite the item across the center: for an item 5 km
                // north-east of the center, the heading from item to center points south-west, so
                // the offset lands 5 km south-west of the center. Including both keeps the cluster
                // center in the middle of the bounds.
                double distance = SphericalUtil.computeDistanceBetween(center, item.getPosition());
                final LatLng mirroredPosition = SphericalUtil.computeOffset(center, distance, SphericalUtil.computeHeading(item.getPosition(), center));
                builder.include(mirroredPosition);
            }
            // At a display density of 2.0 the 20dp padding below becomes 40 pixels.
            final LatLngBounds bounds = builder.build();
            // Padding of 20dp around the bounds.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            // Animate camera to the bounds.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } catch (final Exception ignore) {
        }
        // Returning true consumes the tap so the map skips its default marker handling; a failure
        // while fitting the bounds leaves the camera where it was.
        return true;
    }

    /**
     * Rebuilds every marker from members: clear the store, add one SearchCityItem per city of each
     * member, then recluster. Does nothing until onMapReady has set both the map and the
     * cluster manager; null members leave the map empty.
     */
    public final void refreshMarkers() {
        try {
            final GoogleMap googleMap = this.googleMap;
            if (googleMap != null && clusterManager != null) {
                // Clear.
                clusterManager.clearItems();
                // Add.
                final List<Member> members = this.members;
                if (members != null) {
                    for (final Member member : members) {
                        for (final City city : member.getCityList()) {
                            // One marker per city per member, so a city listed under two members
                            // gets two markers.
                            clusterManager.addItem(new SearchCityItem(city, member));
                        }
                    }
                }
                // Re-create clusters.
                clusterManager.cluster();
            }
        } catch (final Exception ignore) {
        }
    }

    @Override
    public final void onMapReady(final GoogleMap map) {
        super.onMapReady(map);

        // Zoom is limited to levels 0 through 11, so neither the user nor a cluster zoom brings
        // the camera closer than 11.
        map.setMaxZoomPreference(11.0f);
        map.setMinZoomPreference(0.0f);

        // Re-create clusterManager.
        final ClusterManager newClusterManager = new ClusterManager(context, map);
        // Each new map gets a fresh algorithm, so markers held for an earlier map are not reused.
        final PreCachingAlgorithmDecorator algorithm = new PreCachingAlgorithmDecorator(new NonHierarchicalDistanceBasedAlgorithm());
        newClusterManager.setAlgorithm(algorithm);
        newClusterManager.setOnClusterItemClickListener(this);
        newClusterManager.setOnClusterClickListener(this);

        try {
            final LayoutInflater inflater = getLayoutInflater();
            newClusterManager.getClusterMarkerCollection().setInfoWindowAdapter(new MarkerIconFactory(inflater));
            newClusterManager.getMarkerCollection().setInfoWindowAdapter(new MarkerIconFactory(inflater));
        } catch (final Exception ignore) {
        }

        map.setOnCameraMoveListener(new CameraMoveCallback(this, map, newClusterManager));

        final DefaultClusterRenderer renderer = new CityMarkerRenderer(getActivity(), map, newClusterManager);

        newClusterManager.setRenderer(renderer);
        // The field is set before refreshMarkers because that method returns early while
        // clusterManager is null.
        clusterManager = newClusterManager;

        refreshMarkers();
    }
}
