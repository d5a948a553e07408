/*
 * First-run setup screen where the user picks a language, a temperature unit and a home city,
 * found either by location or by hand. onCreate loads the city list for the stored language, binds
 * labels and fills both spinners with the stored values preselected. It then forwards to the
 * homepage if the intro was already completed. requestLocationPermission locates at once if a
 * location permission is already held, or else launches one of two permission launchers whose
 * results go to IntroCallback handlers. onLocationPermissionResult starts an Rx location stream on
 * a grant, and on a denial saves a default bookmark city and shows it. onProceedClick stores the
 * chosen city ID and clears the intro flag.
 */
package hko.my_world_weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;

import inject.InjectionListener;

import app.di.ActivityInjectorBase;
import app.di.IntroCallback;
import app.di.IntroClickListener;
import app.weather2.WeatherUtils;

import config.AssetConfigUtils;
import location.LocationProvider;
import data.IconMapLoader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.StringUtils;

import hko.vo.appconfig.Language;
import hko.vo.wmomember.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class IntroActivity extends ActivityInjectorBase {
    /** 目前選中的城市 */
    public City selectedCity;
    /** 用於取得目前位置 */
    public LocationProvider locationClient;

    /** 是否已取得定位權限並正在定位 */
    public boolean locationGranted = false;

    public static final int NO_FLAGS = 0;
    /**
     * Untyped list of City loaded in onCreate; updateLocationLabel searches it by ID.
     */
    public List cityList;
    /**
     * Untyped list of Language parsed from the language asset and shown in the language spinner.
     */
    public List languageList;
    public LatLng currentLocation;
    public final ActivityResultLauncher<String[]> permissionLauncher;
    public final ActivityResultLauncher<String[]> permissionRationaleLauncher;

    @Override
    public final boolean isNavigationEnabled() {
        return false;
    }

    public IntroActivity() {
        // 註冊位置權限請求的 Activity Result Launchers
        super(5);
        injected = false;
        addOnContextAvailableListener(new InjectionListener(this, 7));
        // Registered in the constructor because the Activity Result API requires launchers to
        // exist before the activity is STARTED; the two launchers differ only in the second
        // IntroCallback argument.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new IntroCallback(this, 0));
        permissionRationaleLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new IntroCallback(this, 1));
    }

    // 處理權限請求結果
    public final void onLocationPermissionResult(Map results, boolean showRationale) {
        try {
            // Boolean.TRUE.equals treats a missing key or a null value as not granted.
            boolean fineGranted = Boolean.TRUE.equals(results.get(android.Manifest.permission.ACCESS_FINE_LOCATION));
            boolean coarseGranted = Boolean.TRUE.equals(results.get(android.Manifest.permission.ACCESS_COARSE_LOCATION));
            // Either coarse or fine location is enough to start locating.
            if (fineGranted || coarseGranted) {
                prefs.setAutoLocate(true);
                CompositeDisposable disposables = this.destroyTasks;
                LocationProvider clientRef = locationClient;
                // subscribeOn moves the stream's subscription work to the io scheduler, while
                // observeOn delivers each emission on the main thread.
                Observable obs = clientRef.createLocationStream()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io());
                IntroCallback subscriber = new IntroCallback(this, 2);
                Disposable observer = obs.subscribe(subscriber);
                // Kept in destroyTasks, the same composite that fetchLocation adds to.
                disposables.add(observer);
            } else {
                if (showRationale) {
                    WeatherUtils.createMessageDialog(this, strings.getString("ask_location_permission_")).show();
                }
                // A denial clears both flags and stores a one-element bookmark list.
                // applySavedLocation then reads that entry back, so the default city's name is
                // shown.
                this.locationGranted = false;
                this.prefs.setAutoLocate(false);
                // 未取得權限時以預設城市 ID 193 作為書籤
                ArrayList defaultCity = new ArrayList();
                defaultCity.add(String.valueOf(City.DEFAULT_CITY_ID));
                this.prefs.saveBookmarkCities(defaultCity);
                this.applySavedLocation();
            }
        } catch (Exception ignored) {
        }
    }

    // 統一入口：決定詢問權限或開始定位流程
    public final void requestLocationPermission(boolean askRationale) {
        try {
            // Permission is requested only when neither is granted. If either is, locating starts
            // at once.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // askRationale only chooses the launcher; both request the same two permissions.
                if (askRationale) {
                    permissionRationaleLauncher.launch(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION});
                } else {
                    permissionLauncher.launch(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION});
                }
                return;
            }
            prefs.setAutoLocate(true);
            locationGranted = true;
            // Passing -1 skips the city lookup. With locationGranted now true, only the visibility
            // changes: the locating message shows and the selected-city text hides.
            updateLocationLabel(-1);
            fetchLocation();
        } catch (Exception ignored) {
        }
    }

    // 取得目前定位
    public final void fetchLocation() {
        CompositeDisposable disposables = this.destroyTasks;
        LocationProvider clientRef = locationClient;
        LocationRequest request = new LocationRequest();
        // Asks for a high-accuracy fix. Unlike the stream in onLocationPermissionResult, this one
        // is both subscribed and observed on the main thread.
        request.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        Observable obs = clientRef.requestLocation(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread());
        IntroCallback subscriber = new IntroCallback(this, 3);
        Disposable observer = obs.subscribe(subscriber);
        disposables.add(observer);
    }

    // 從儲存的書籤取得第一個城市 ID，並更新顯示
    public final void applySavedLocation() {
        // Stays empty when there are no bookmarks, so the emptiness check below also covers that
        // case.
        String savedCities = "";

        java.util.ArrayList stored = prefs.getBookmarkCities();
        // Only the first bookmark is used.
        if (!stored.isEmpty()) {
            savedCities = (java.lang.String) stored.get(0);
        }
        if (StringUtils.isEmpty(savedCities)) {
            // 沒有資料就直接返回
            return;
        }
        // A non-numeric first entry makes parseInt throw NumberFormatException to the caller.
        int cityId = java.lang.Integer.parseInt(savedCities);
        updateLocationLabel(cityId);
    }

    // 更新狀態列與按鈕顯示
    public final void updateLocationLabel(int cityId) {
        // 狀態列：定位中 vs 選定位置
        findViewById(R.id.loading_msg_container).setVisibility(locationGranted ? android.view.View.VISIBLE : android.view.View.GONE);
        final android.widget.TextView selected = (android.widget.TextView) findViewById(R.id.txt_selected_location);
        selected.setVisibility(locationGranted ? android.view.View.GONE : android.view.View.VISIBLE);
        // With -1 only the visibility is refreshed, and an ID missing from cityList leaves the
        // previous text in place. For example, after a denial the saved default ID is found here
        // and its name shown, and the text is visible because locationGranted is false.
        if (cityId != -1) {
            City found = IconMapLoader.findCity(cityId, cityList);
            if (found != null) {
                selected.setText(found.getName());
            }
        }
    }

    // 設定頁面標籤與按鈕的文字及點擊事件
    public final void bindLabels() {
        ((TextView) findViewById(R.id.txt_select_lang))
                .setText(strings.getString("intro_select_lang_string_"));

        ((TextView) findViewById(R.id.txt_select_unit))
                .setText(strings.getString("intro_select_temp_unit_string_"));

        ((TextView) findViewById(R.id.txt_select_city))
                .setText(strings.getString("intro_select_city_string_"));

        // 初始化顯示的定位資訊
        applySavedLocation();

        final android.widget.Button relocateBtn = (android.widget.Button) findViewById(R.id.button_relocate);
        relocateBtn.setText(strings.getString("intro_button_relocate_"));
        relocateBtn.setOnClickListener(new IntroClickListener(this, 1));

        final android.widget.Button manualSelectBtn = (android.widget.Button) findViewById(R.id.button_manual_select);
        manualSelectBtn.setText(strings.getString("intro_button_manual_select_"));
        manualSelectBtn.setOnClickListener(new IntroClickListener(this, 2));

        ((android.widget.Button) findViewById(R.id.button_ok))
                .setText(strings.getString("intro_ok_"));
    }

    // 初始化頁面並顯示語言下拉選單
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro_layout);

        // 從之前 APP 已存的選擇語言取得內容
        String language = prefs.getLanguage();

        // Must come before bindLabels, which calls applySavedLocation and through it
        // updateLocationLabel, which looks cities up in this list.
        this.cityList = IconMapLoader.loadCityList(this, language, false);
        // 顯示精靈頁的標籤
        bindLabels();

        //=================== Set up the language spinner control ===============================//
        String langFileName = "appconfig/lang.txt";
        String jsonStr = AssetConfigUtils.readAssetText(this, langFileName);
        languageList = Language.createList(jsonStr);

        Spinner langSpinner = (Spinner) findViewById(R.id.lang_spinner);
        // The adapter serves both as the spinner's data source and as its selection listener.
        final LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(this, this, languageList);
        langSpinner.setAdapter(adapter);
        langSpinner.setOnItemSelectedListener(adapter);

        // 從之前 APP 已存的選擇語言取得內容
        language = prefs.getLanguage();
        // Selects the first entry whose ID equals the stored language; with no match the spinner
        // keeps its default position 0.
        for (int i = 0; i < languageList.size(); i++) {
            Language item = (Language) languageList.get(i);
            if ((item != null) && (item.getId().equals(language))) {
                langSpinner.setSelection(i);
                break;
            }
        }

        //=================== Set up the temperature unit control ===============================//
        List units = Arrays.asList(WeatherUtils.temperatureUnits);
        Spinner unitSpinner = (Spinner) findViewById(R.id.temp_unit_spinner);
        final TempUnitSpinnerAdapter tempUnitAdapter = new TempUnitSpinnerAdapter(this, this, units);
        unitSpinner.setAdapter(tempUnitAdapter);
        unitSpinner.setOnItemSelectedListener(tempUnitAdapter);

        // 從之前 APP 已存的選擇溫度單位取得內容
        String temperatureUnit = prefs.getTempUnit();
        // Same matching as for languages: the first unit string equal to the stored unit is
        // selected, otherwise position 0 remains.
        for (int i = 0; i < units.size(); i++) {
            String tempUnit = (String) units.get(i);
            if ((tempUnit != null) && (tempUnit.equals(temperatureUnit))) {
                unitSpinner.setSelection(i);
                break;
            }
        }

        //=================== Set up the "OK" button ===========================================//
        final AppCompatButton applyButton = (AppCompatButton) findViewById(R.id.button_ok);
        applyButton.setOnClickListener(new IntroClickListener(this, 0));

        // 已完成過 intro 則直接進入首頁
        boolean isIntroNeeded = prefs.prefs.getBoolean("hko.my_world_weather.is_intro_needed", true);
        // This check comes after all setup, so the layout and spinners are still built when the
        // activity forwards to the homepage and finishes.
        if (!isIntroNeeded) {
            Intent intent = new Intent(this, HomepageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // 按下 OK 的動作
    public void onProceedClick(View view) {
        // The located city is stored only when auto-locate is on and a city has been set;
        // otherwise the default city ID is written.
        if ((prefs.isAutoLocate()) && (selectedCity != null)) {
            java.lang.String cityIdStr = java.lang.String.valueOf(selectedCity.getId());
            prefs.putString("hko.my_world_weather.auto_locate_cid", cityIdStr);
        } else {
            Integer fallbackId = City.DEFAULT_CITY_ID; // 預設城市
            java.lang.String cityIdStr = java.lang.String.valueOf(fallbackId);
            prefs.putString("hko.my_world_weather.auto_locate_cid", cityIdStr);
        }
        // With this flag false, MainActivity, PrivacyAgreementActivity and this activity's
        // onCreate all route to the homepage on later launches.
        prefs.putBoolean("hko.my_world_weather.is_intro_needed", false);
        Intent intent = new Intent(this, HomepageActivity.class);
        startActivity(intent);
        finish();
    }

    // 在返回時刷新定位狀態顯示
    @Override
    public final void onResume() {
        super.onResume();
        applySavedLocation();
    }
}
