package app.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.x_2;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import d.n_2;

import e4.h_2;
import e4.i_2;
import e4.l_2;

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

import o3.w_2;

import data.IconMapLoader;

import mapui.MarkerIconFactory;

/**
 * Map fragment that draws the layers switched on in layerFlags and handles taps on city markers
 * and on clusters of them.
 */
public final class WeatherMapFragment extends AbstractMapFragment implements i5.e, i5.d_2
{
    /**
     * Guards tileOverlay, so clearing the old overlay in refreshMap and creating a new one in the
     * satellite case never interleave.
     */
    public final Object overlayLock = new Object();
    public List presentWeatherList = new LinkedList();
    public HashMap layerFlags;
    public LinkedHashMap iconMap;
    public h_2 tileOverlay;
    public String tileUrl;
    public i5.f_2 clusterManager;
    public CityPresentWeather presentWeather;

    public WeatherMapFragment()
    {
        super(0);
    }

    @Override
    public final void C(Bundle bundle)
    {
        super.C(bundle);
        // Every layer starts off. "initialization" starts on, so the first refresh that finds a
        // city moves the camera there once.
        this.layerFlags = new HashMap();
        Boolean bool = Boolean.FALSE;
        this.layerFlags.put("presentweather", bool);
        this.layerFlags.put("satellite", bool);
        this.layerFlags.put("cap", bool);
        this.layerFlags.put("initialization", Boolean.TRUE);
        Context context = this.context;
        this.iconMap = IconMapLoader.loadIconMap(context, this.preferences.getLanguage());
    }

    @Override
    public final void P(View view, Bundle bundle)
    {
        // The map is loaded here only when isNightMode is set.
        if (this.isNightMode) {
            loadMap(this);
        }
    }

    /**
     * Shows a dialog for the tapped city and starts loading its weather. Returning true marks the
     * tap as handled.
     */
    @Override
    public final boolean d(i5.b_2 clusterItem) {
        City city = ((CityMarkerItem) clusterItem).city;
        n_2 activity = m();
        Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        if (window != null) {
            // Window features must be requested before setContentView, or Android throws. The
            // background is made fully transparent.
            window.requestFeature(1);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(R.layout.search_city_dialog);
        ((TextView) dialog.findViewById(R.id.txt_city_name)).setText(city.getName());
        View findViewById = dialog.findViewById(R.id.btn_detail);
        int id = city.getId();
        findViewById.setOnClickListener(new CityAddDialogListener(this, dialog, id));
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_darken_screen);
        imageView.setContentDescription(this.mapHelper.getString("general_added_"));
        // Only a city that is not yet added gets a listener on the add button. The detail button
        // is always wired.
        if (IconMapLoader.isCityBookmarked(this.preferences, city.getId())) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.btn_add).setOnClickListener(new CityAddDialogListener(this, dialog, city.getId()));
            imageView.setVisibility(View.GONE);
        }
        // The dialog opens with the loading view showing and the content hidden. The task below is
        // handed this dialog.
        dialog.findViewById(R.id.loading_dialog).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.content_container).setVisibility(View.INVISIBLE);
        ((TextView) dialog.findViewById(R.id.txt_view_add)).setText(this.mapHelper.getString("search_dialog_add_"));
        ((TextView) dialog.findViewById(R.id.txt_view_detail)).setText(this.mapHelper.getString("search_dialog_detail_"));
        View findViewById2 = dialog.findViewById(R.id.dialog_close_layout);
        findViewById2.setContentDescription(this.mapHelper.getString("general_close_"));
        findViewById2.setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.findViewById(R.id.dialog_outer_container).setOnClickListener(new DialogDismissListener(dialog, 1));
        String valueOf = String.valueOf(city.getId());
        CityWeatherLoadTask cityWeatherLoadTask = new CityWeatherLoadTask();
        // A weak reference, so the running task does not keep the fragment alive after it is gone.
        cityWeatherLoadTask.fragmentRef = new WeakReference<>(this);
        cityWeatherLoadTask.cityId = valueOf;
        cityWeatherLoadTask.dialog = dialog;
        cityWeatherLoadTask.execute(new Void[0]);
        dialog.show();
        return true;
    }

    /**
     * Fits the camera to the cluster's members. Any failure is dropped and leaves the camera where
     * it is.
     */
    @Override
    public final void f(i5.a_2 cluster) {
        try {
            e4.c_2 boundsBuilder = LatLngBounds.a();
            LatLng center = cluster.b();
            Iterator it = cluster.c().iterator();
            while (it.hasNext()) {
                CityMarkerItem cityMarkerItem = (CityMarkerItem) it.next();
                boundsBuilder.b(cityMarkerItem.b());
                boundsBuilder.b(com.bumptech.glide.d_2.m(center, com.bumptech.glide.d_2.k(center, cityMarkerItem.b()), com.bumptech.glide.d_2.l(cityMarkerItem.b(), center)));
            }
            LatLngBounds bounds = boundsBuilder.a();
            b2.e googleMap = this.googleMap;
            Resources resources = this.context.getResources();
            // Padding is 20 dp converted to pixels, e.g. 40 px at a density of 2.0.
            googleMap.f(com.bumptech.glide.c_2.j(bounds, (int) TypedValue.applyDimension(1, 20.0f, resources.getDisplayMetrics())));
        }
        catch (Exception ignored) {
            /* ignore */
        }
    }

    /**
     * Rebuilds the map from layerFlags: reset the view, drop the overlay and clustered items, then
     * apply every enabled layer. It does nothing until h() has set both googleMap and
     * clusterManager. Any exception ends the refresh at that point, with no rethrow.
     */
    public final void refreshMap() {
        try {
            if (this.googleMap == null || this.clusterManager == null) {
                return;
            }
            // These are the same values h() sets. The satellite case changes them to 4 and 3.
            this.googleMap.B(10.0f);
            this.googleMap.C(0.0f);
            // The old overlay is sent its delegate calls under the lock. The field keeps its
            // reference until the satellite case replaces it.
            synchronized (this.overlayLock) {
                h_2 overlay = this.tileOverlay;
                if (overlay != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        w3.a_2 delegate = (z3.d_2) overlay.a;
                        delegate.j(delegate.f(), 2);
                    }
                    catch (RemoteException e) {
                        throw new x_2(e);
                    }
                    h_2 currentOverlay = this.tileOverlay;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        w3.a_2 delegate = (z3.d_2) currentOverlay.a;
                        Parcel data = delegate.f();
                        delegate.j(data, 1);
                    }
                    catch (RemoteException e) {
                        throw new x_2(e);
                    }
                }
            }
            // h() and j() bracket every use of the algorithm. j() sits in finally, so it runs even
            // when the inner call throws.
            j5.d_2 algorithm = this.clusterManager.m;
            algorithm.h();
            try {
                algorithm.c();
            }
            finally {
                algorithm.j();
            }
            Context context2 = this.context;
            List<Member> cities = IconMapLoader.loadCityList(context2, this.preferences.getLanguage(), false);
            City city = null;
            try {
                // The home city comes first, then the first saved city. A failed parse or lookup
                // leaves city null.
                if (this.preferences.isAutoLocate()) {
                    city = IconMapLoader.findCity(Integer.parseInt(this.preferences.getAutoLocateCid()), cities);
                } else {
                    ArrayList cityId = this.preferences.getBookmarkCities();
                    if (!cityId.isEmpty()) {
                        city = IconMapLoader.findCity(Integer.parseInt((String) cityId.get(0)), cities);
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
                // Unboxing a null flag would throw. C() sets all four keys.
                if (!(Boolean) entry.getValue()) {
                    continue;
                }
                switch (key) {
                    case "initialization": {
                        // With no city the flag stays on, so a later refresh tries again.
                        if (city != null) {
                            b2.e googleMap = this.googleMap;
                            double double1 = Double.parseDouble(city.getLat());
                            double double2 = Double.parseDouble(city.getLon());
                            googleMap.f(com.bumptech.glide.c_2.k(new LatLng(double1, double2)));
                            // Putting a value for a key that already exists does not change the
                            // HashMap's structure, so the entrySet iteration goes on without
                            // ConcurrentModificationException. Clearing the flag means later
                            // refreshes leave the camera alone.
                            this.layerFlags.put("initialization", Boolean.FALSE);
                        }
                        break;
                    }
                    case "satellite": {
                        this.googleMap.B(4.0f);
                        this.googleMap.C(3.0f);
                        b2.e satelliteMap = this.googleMap;
                        u3.a_2 cameraUpdate;
                        try {
                            w3.a_2 factory = com.bumptech.glide.c_2.b;
                            // Fails with this message if the camera update factory was never
                            // initialized.
                            w_2.f(factory, "CameraUpdateFactory is not initialized");
                            Parcel data = factory.f();
                            data.writeFloat(4.0f);
                            Parcel reply = factory.d(data, 4);
                            cameraUpdate = u3.b_2.l(reply.readStrongBinder());
                            reply.recycle();
                            w_2.e(cameraUpdate);
                        }
                        catch (RemoteException e) {
                            throw new x_2(e);
                        }
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            w3.a_2 mapDelegate = (d4.f_2) satelliteMap.k;
                            Parcel data = mapDelegate.f();
                            z3.i_2.d(data, cameraUpdate);
                            mapDelegate.j(data, 5);
                        }
                        catch (RemoteException e) {
                            throw new x_2(e);
                        }
                        // The new overlay is created and stored under the same lock that guards
                        // its removal.
                        synchronized (this.overlayLock) {
                            b2.e overlayMap = this.googleMap;
                            i_2 tileOverlayOptions = new i_2();
                            tileOverlayOptions.k = true;
                            tileOverlayOptions.m = true;
                            tileOverlayOptions.n = 0.4f;
                            String url = this.tileUrl;
                            b2.e tileSource = new b2.e(this, 11, url);
                            tileOverlayOptions.j = new l_2(tileSource);
                            this.tileOverlay = overlayMap.e(tileOverlayOptions);
                        }
                        break;
                    }
                    case "presentweather": {
                        // First pass: a weather entry whose city lookup throws is skipped. The
                        // other entries keep the city the lookup returned.
                        ArrayList<CityMarkerItem> arrayList = new ArrayList<>();
                        for (Object item : this.presentWeatherList) {
                            CityPresentWeather cityPresentWeather = (CityPresentWeather) item;
                            try {
                                City city2 = IconMapLoader.findCity(cityPresentWeather.getId(), cities);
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
                                // the algorithm, each one added between h() and j().
                                if (cityMarkerItem2.city != null && cityMarkerItem2.city.getLat() != null && cityMarkerItem2.city.getLon() != null) {
                                    j5.d_2 algorithm2 = this.clusterManager.m;
                                    algorithm2.h();
                                    try {
                                        algorithm2.b.a(cityMarkerItem2);
                                    }
                                    finally {
                                        algorithm2.j();
                                    }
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
            // Called once after every enabled layer has been applied.
            this.clusterManager.b();
        }
        catch (Exception ignored) {
            /* ignore */
        }
    }

    /**
     * Called with the ready map. It sets up clustering, routes marker and cluster taps to this
     * fragment, then draws the layers.
     */
    @Override
    public final void h(final b2.e googleMap) {
        super.h(googleMap);
        googleMap.B(10.0f);
        googleMap.C(0.0f);
        a3.b_2 uiSettings = googleMap.r();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            w3.a_2 settingsDelegate = (d4.c_2) uiSettings.k;
            Parcel j = settingsDelegate.f();
            int flag = z3.i_2.a;
            j.writeInt(1);
            settingsDelegate.j(j, 2);
        }
        catch (RemoteException e4) {
            throw new x_2(e4);
        }
        i5.f_2 clusterManager = new i5.f_2(this.context, googleMap);
        clusterManager.c(new j5.d_2(new j5.b_2()));
        clusterManager.d(new CityClusterRenderer(this, this.context, googleMap, clusterManager));
        googleMap.D(clusterManager);
        clusterManager.t = this;
        ((k5.j_2) clusterManager.n).p = this;
        clusterManager.s = this;
        ((k5.j_2) clusterManager.n).q = this;
        try {
            // Uses the cached inflater U and falls back to S(). If the icon factory cannot be set,
            // the error is dropped and the manager keeps its own icon factory.
            LayoutInflater u = U;
            if (u == null) {
                u = S();
            }
            clusterManager.k.f = new MarkerIconFactory(u);
        }
        catch (Exception ignored) {
            /* ignore */
        }
        // Assigned only after setup is complete. refreshMap returns early while this field is
        // null.
        this.clusterManager = clusterManager;
        this.refreshMap();
    }
}
