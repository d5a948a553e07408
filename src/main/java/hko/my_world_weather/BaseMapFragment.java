package hko.my_world_weather;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.x_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.di.InjectableFragment;
import app.weather2.AppPreferences;
import util.MapSupport;

import mapui.CallbackHolder;
import common.GoogleMapWrapper;
import localization.LocalStrings;
import data.IconMapLoader;
import maps.MapReadyCallback;
import mapdelegate.MapDelegateProxy;
import mapdelegate.UiSettingsDelegateProxy;
import binder.BinderProxy;
import parcels.ParcelHelper;
import mapstyle.MapStyle;

/**
 * Subclasses get a prepared map: onMapReady applies two UI settings, the raw style resource and
 * the saved map type.
 */
public abstract class BaseMapFragment extends InjectableFragment implements MapReadyCallback {
    public Context context;
    public AppPreferences preferences;
    public LocalStrings mapHelper;
    public GoogleMapWrapper googleMap;
    public MapSupport mapSupport;
    public boolean isNightMode;

    @Override
    public void B(Context context) {
        // 依附時取得上下文，並初始化地圖與偏好設定工具
        super.B(context);
        // C reads this context for isNightMode, so B must have run first or a null context is
        // passed.
        this.context = context;
        this.preferences = new AppPreferences(context);
        this.mapHelper = new LocalStrings(context, this.preferences, 15, false);
    }

    @Override
    public void C(Bundle savedInstanceState) {
        // 依目前環境判斷是否為夜間模式
        super.C(savedInstanceState);
        isNightMode = IconMapLoader.isPlayServicesAvailable(context);
    }

    public final void setMapType(int mode) {
        // 設定地圖顯示類型
        GoogleMapWrapper map = googleMap;
        try {
            // Until onMapReady assigns googleMap, this call does nothing. Any failure here is
            // swallowed.
            if (map != null) {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    BinderProxy mapDelegate = (MapDelegateProxy) map.delegate;
                    Parcel parcel = mapDelegate.obtainData();
                    parcel.writeInt(mode);
                    mapDelegate.transactOneway(parcel, 16);
                } catch (RemoteException e) {
                    throw new x_2(e);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMapReady(GoogleMapWrapper googleMap) {
        // 設定地圖介面選項與樣式，並套用已儲存的地圖類型
        this.googleMap = googleMap;

        // googleMap is assigned before anything else, so setMapType at the end of this method can
        // reach it.
        CallbackHolder uiSettings = googleMap.getUiSettings();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            BinderProxy uiDelegate = (UiSettingsDelegateProxy) uiSettings.delegate;
            Parcel parcel = uiDelegate.obtainData();
            int marker = ParcelHelper.marker;
            // Each UI setting is one int sent in a one-way transaction, so no reply is read.
            parcel.writeInt(1);
            uiDelegate.transactOneway(parcel, 3);
        } catch (RemoteException e) {
            throw new x_2(e);
        }

        uiSettings = this.googleMap.getUiSettings();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            BinderProxy uiDelegate = (UiSettingsDelegateProxy) uiSettings.delegate;
            Parcel parcel = uiDelegate.obtainData();
            parcel.writeInt(0);
            uiDelegate.transactOneway(parcel, 18);
        } catch (RemoteException e) {
            throw new x_2(e);
        }

        GoogleMapWrapper googleMap2 = this.googleMap;

        Context context = this.context;
        int i = R.raw.google_map_style;
        Resources res = context.getResources();
        InputStream inputStream = null;
        MapStyle styleOption = null;
        try {
            inputStream = res.openRawResource(i);
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            // The resource is read in 1024-byte chunks and decoded as UTF-8. Both streams close in
            // finally, even if a read fails.
            byte[] buffer = new byte[1024];
            try {
                int read;
                while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    byteArrayOS.write(buffer, 0, read);
                }
            } finally {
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
            styleOption = new MapStyle(new String(byteArrayOS.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            // An IOException is rethrown as Resources.NotFoundException carrying the resource ID.
            throw new Resources.NotFoundException("Failed to read resource " + i + ": " + e.toString());
        }
        try {
            BinderProxy mapDelegate = (MapDelegateProxy) googleMap2.delegate;
            Parcel parcel = mapDelegate.obtainData();
            ParcelHelper.writeParcelable(parcel, styleOption);
            // Unlike the UI settings, this call waits for a reply. Its int is read and discarded,
            // then the reply parcel is recycled.
            Parcel reply = mapDelegate.transact(parcel, 91);
            reply.readInt();
            reply.recycle();
        } catch (RemoteException e) {
            throw new x_2(e);
        }

        // With no saved value, the map type is 1.
        int maptype = this.preferences.prefs.getInt("hko.my_world_weather.mapinfo.maptype", 1);
        setMapType(maptype);
    }
}
