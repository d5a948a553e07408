/*
 * Shows a weather map screen. onCreate puts a WeatherMapFragment into the map container, fills a
 * checkable list of display options, and starts a LoadWeatherTask that reaches the activity only
 * through a weak reference. showUpdateTime reads the satelliteTime string and the fragment's
 * "satellite" layer flag, so it depends on onCreate having set mapFragment first. The overflow
 * menu has one item that flips a stored map type between 1 and 2 and passes the new value to the
 * fragment.
 */
package hko.my_world_weather.mapinfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import debug.DebugInjector;

import inject.InjectionListener;

import listener.ItemClickListener;

import app.di.ActivityInjectorBase;
import app.di.LoadWeatherTask;

import app.weather.MapDisplayOptionAdapter;
import app.weather.WeatherMapFragment;

import hko.my_world_weather.R;
import hko.vo.mapinfo.MapDisplayOption;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.StringUtils;

public final class MapInfoActivity extends ActivityInjectorBase {

    public static final int defaultIndex = 0;

    public WeatherMapFragment mapFragment;

    public MapInfoActivity(){
        super(10);
        injected = false;
        addOnContextAvailableListener(new InjectionListener(this, 13));

        mapOptions = new ArrayList();
        presentWeatherList = new ArrayList();
    }

    /**
     * The time is shown only when the string is non-empty and the fragment's "satellite" flag is
     * on; the flag is read only after the string check passes, and any other case hides the view.
     */
    public final void showUpdateTime() {
        TextView updateTime=(TextView)findViewById(R.id.update_time);
        if (!StringUtils.isEmpty(satelliteTime) &&
                (Boolean) mapFragment.layerFlags.get("satellite")){
            // The string must be eight date digits, a comma, then four time digits; the quotes
            // make the comma a literal.
            DateFormat parseFmt = new SimpleDateFormat("yyyyMMdd','HHmm");
            Date time = null;
            try {
                time = parseFmt.parse(satelliteTime);
            }catch(ParseException ex){
                return ;
            }
            // Parse and format use the same default time zone, so the digits carry over unchanged;
            // only the layout changes, to "yyyy-MM-dd HH:mm" with the UTC label on a second line.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            updateTime.setVisibility(View.VISIBLE);
            updateTime.setText(formatter.format(time)+"\n"+
                               strings.getString("utc_"));
        }else{
            updateTime.setVisibility(View.INVISIBLE);

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugEnabled) {
            synchronized (DebugInjector.class) {
                DebugInjector.inject(this);
            }
        }

        this.setContentView(R.layout.mapinfo_layout);
        mapFragment = new WeatherMapFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.map, mapFragment);
        fragmentTransaction.commit();

        // Replaces the empty list made in the constructor, and the adapter below is built on this
        // new list.
        mapOptions = MapDisplayOption.create(this);
        ListView listview=(ListView)findViewById(R.id.cb_map_options_list);

       MapDisplayOptionAdapter adapter=new MapDisplayOptionAdapter(this,this,mapOptions);
       listview.setAdapter(adapter);
        listview.setOnItemClickListener(new ItemClickListener(2, this));
        // Row 0 starts out checked.
        listview.setItemChecked(defaultIndex,true);

        LoadWeatherTask task=new LoadWeatherTask();
        // The task holds the activity weakly, so it does not keep a closed screen reachable while
        // it runs.
        task.activityRef = new WeakReference<>(this);
        task.execute();

    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu){
        // Clearing first stops the single item from being added again each time the menu is
        // prepared.
        menu.clear();
       menu.add(Menu.NONE, 1010, 100, strings.getString("map_info_change_map_type_")).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
       return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem){
        if (menuItem.getItemId() == 1010) {
            // The stored value defaults to 1, so the first tap stores 2 and each later tap
            // alternates. The city search screen uses the same key, so a choice made on either
            // screen carries over to the other.
            int maptype= prefs.prefs.getInt(
                    "hko.my_world_weather.mapinfo.maptype",
                    1);
            if (maptype==1) {
                maptype=2;
            }else {
                maptype=1;
            }
            SharedPreferences.Editor editor = prefs.editor;
            editor.putInt(
                    "hko.my_world_weather.mapinfo.maptype",
                    maptype);
            editor.apply();

            // The value is saved even when there is no fragment to update.
            if (mapFragment!=null) {
                mapFragment.setMapType(maptype);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public List mapOptions;
    public final ArrayList presentWeatherList ;

    public String satelliteTime;

}
