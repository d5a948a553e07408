/*
 * Base for map fragments, where the map is configured once it is ready. onAttach stores the
 * context and builds the preferences and localized-string helpers. onCreate uses that context to
 * record whether Play services are available, so the two must run in that order. onMapReady stores
 * the map, sets its UI options, applies a style read from a raw resource and restores the map type
 * saved in preferences. googleMap stays null until onMapReady runs, and setMapType does nothing
 * before then.
 */
package hko.my_world_weather;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.di.InjectableFragment;
import app.weather2.AppPreferences;
import app.weather2.HttpFetcher;

import localization.LocalStrings;
import data.IconMapLoader;

public abstract class BaseMapFragment extends InjectableFragment implements OnMapReadyCallback {
    public Context context;
    public AppPreferences preferences;
    public LocalStrings strings;
    public GoogleMap googleMap;
    public HttpFetcher httpFetcher;
    public boolean playServicesAvailable;

    @Override
    public void onAttach(Context context) {
        // 依附時取得上下文，並初始化地圖與偏好設定工具
        super.onAttach(context);
        // onCreate reads this context for playServicesAvailable, so onAttach must have run first or a
        // null context is passed.
        this.context = context;
        this.preferences = new AppPreferences(context);
        this.strings = new LocalStrings(context, this.preferences, 15, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 依目前環境判斷 Google Play 服務是否可用
        super.onCreate(savedInstanceState);
        playServicesAvailable = IconMapLoader.isPlayServicesAvailable(context);
    }

    public final void setMapType(int mode) {
        // 設定地圖顯示類型
        GoogleMap map = googleMap;
        // Any exception from the map call is swallowed, so a failure leaves the current map type
        // as it was.
        try {
            if (map != null) {
                map.setMapType(mode);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // 設定地圖介面選項與樣式，並套用已儲存的地圖類型
        this.googleMap = googleMap;

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);

        uiSettings = this.googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);

        int styleResId = R.raw.google_map_style;
        Resources res = this.context.getResources();
        InputStream inputStream = null;
        MapStyleOptions styleOption = null;
        try {
            inputStream = res.openRawResource(styleResId);
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            // Copies the raw resource into memory in 1024-byte chunks so the whole style JSON can
            // be decoded as a single UTF-8 string.
            byte[] buffer = new byte[1024];
            try {
                int read;
                while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    byteArrayOS.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even when a read fails, and close errors are ignored so
                // they cannot replace the read result.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                try {
                    byteArrayOS.close();
                } catch (IOException e) {
                }
            }
            styleOption = new MapStyleOptions(new String(byteArrayOS.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            // A read failure is rethrown as the unchecked Resources.NotFoundException naming the
            // resource ID, because onMapReady cannot declare IOException.
            throw new Resources.NotFoundException("Failed to read resource " + styleResId + ": " + e.toString());
        }
        // The boolean result of setMapStyle is discarded.
        this.googleMap.setMapStyle(styleOption);

        // Without a stored value this defaults to 1, which GoogleMap defines as MAP_TYPE_NORMAL.
        int maptype = this.preferences.prefs.getInt("hko.my_world_weather.mapinfo.maptype", 1);
        setMapType(maptype);
    }
}
