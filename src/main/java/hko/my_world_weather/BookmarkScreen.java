/*
 * Shows the user's bookmarked weather cities and, when one is tapped, that city's daily forecast
 * in the same list; cities are added through a member-then-city picker and removed by ticking rows
 * in an action mode. Bookmarks persist as one comma-joined string of city ids under the "bookmark"
 * preference key. Every download runs in a BGTask thread whose branch is picked by the mode field;
 * it stores its parsed result in a field and posts a message code to ui_handler, and handleMessage
 * swaps views and refreshes the shared ListViewAdapter on the UI thread. bg_task is non-null while
 * a download is running, and click handlers test it to refuse overlapping work. The adapter draws
 * city rows or forecast rows depending on mode, so mode must already match the data before
 * notifyDataSetChanged runs.
 */
package hko.my_world_weather;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import common.DownloadHelper;
import common.FileHelper;
import common.FormatHelper;
import common.LoadingHelper;
import common.ResourceHelper;

import data.ProcessData;
import data.WMOCity;
import data.WMOForecast;
import data.WMOForecastDay;
import data.WMOMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BookmarkScreen extends SherlockActivity implements View.OnClickListener, Handler.Callback,
        MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener, CompoundButton.OnCheckedChangeListener, ActionMode.Callback
{
    /**
     * Message code posted by BGTask when any exception escapes a download, file save or parse;
     * handleMessage then replaces the list with the translated error text and shows the refresh
     * icon again.
     */
    private final static int ERROR_DOWNLOAD = 4;

    /**
     * Serves both as a mode value, telling BGTask to fetch the cities of selected_mem_id, and as
     * the message code that makes handleMessage open the city picker dialog.
     */
    private final static int QUERY_WMO_CITY = 3;

    /**
     * Type flag for SearchArrayAdapter that makes it read add_wmo_city_list. It has the same value
     * as SHOW_FORECAST, but it is only ever compared with the adapter's own type field, never with
     * mode.
     */
    private final static int SEARCH_CITY = 2;

    /**
     * Type flag for SearchArrayAdapter that makes it read add_wmo_member_list. It has the same
     * value as SHOW_BOOKMARKS, but it is only compared with the adapter's type field.
     */
    private final static int SEARCH_MEMBER = 1;

    /**
     * Mode and message code for the bookmarked city list: BGTask downloads the bookmarked cities
     * into wmo_city_list, and handleMessage sizes the list rows from it.
     */
    private final static int SHOW_BOOKMARKS = 1;

    /**
     * Mode and message code for the daily forecast of selected_city_id; while mode holds this
     * value, ListViewAdapter renders forecast rows from wmo_forecast instead of city rows.
     */
    private final static int SHOW_FORECAST = 2;

    /**
     * Preference file holding the lang and degree-mode settings, the home city keys and the
     * comma-separated bookmark list; the language is read again at each request and each row draw.
     */
    private SharedPreferences prefs;

    /**
     * One editor kept for the whole activity; each change is followed by commit, which writes
     * synchronously before the next step reads the preference back.
     */
    private SharedPreferences.Editor prefs_editor;

    /**
     * BGTask sets this back to null as its last step, success or failure, so refresh, add-bookmark
     * and list taps that test it are ignored while a download is still in flight.
     */
    private Thread bg_task; // null when idle

    /**
     * Chooses what the next BGTask downloads and what ListViewAdapter draws. It is set on the UI
     * thread just before each task starts and read by the worker thread when it runs.
     */
    private int mode;

    /**
     * Maps the app's lang preference value to the language value posted to the server with every
     * request.
     */
    private HashMap<String, String> server_lang_map;

    /**
     * Built with this activity as its callback on the UI thread, so handleMessage runs on the UI
     * thread even though BGTask posts from its worker thread.
     */
    private Handler ui_handler; // 1=show bookmarks, 2=show forecast, 3=show city list, 4=download error

    /**
     * Parent layout into which either listview_bookmark or txt_no_records is attached;
     * handleMessage adds one and removes the other so only one is shown.
     */
    private LinearLayout root_view;

    /**
     * The spinner and the refresh icon take turns: the spinner is shown while a task runs and the
     * icon returns when a result, an error or a dialog cancel arrives.
     */
    private ProgressBar progress_bar;

    private ImageView img_refresh;

    private TextView txt_title_1;

    private TextView txt_title_2;

    /**
     * Holds the translated bookmark heading on the list and the city title on a forecast; the
     * home-city dialog and its confirmation read this text back as the home city name.
     */
    private TextView txt_list_title;

    /**
     * Detached from root_view in onCreate and attached only for an empty forecast or a download
     * error.
     */
    private TextView txt_no_records;

    private Button btn_add_bookmark;

    private Button btn_set_home_city;

    private ListView listview_bookmark;

    private ListView listview_search_city;

    private ListView listview_search_member;

    private ArrayList<Integer> search_city_count;

    private ArrayList<Integer> search_member_count;

    /**
     * Single adapter shared by the bookmark and forecast views; what it draws depends on mode at
     * the moment getView runs.
     */
    private ListViewAdapter listview_bookmark_adapter;

    /**
     * Non-null while the removal action mode is open; onItemClick will not open a forecast while
     * it is set, and onDestroyActionMode sets it back to null.
     */
    private ActionMode action_mode;

    /**
     * Backing list of ListViewAdapter. Only its length matters, one zero per row, because getView
     * fetches the real data from wmo_city_list or wmo_forecast by position.
     */
    private ArrayList<Integer> listview_rows;

    /**
     * Launches ChartScreen when the device is turned sideways; it is enabled only while a forecast
     * with days is shown and disabled on pause.
     */
    private OrientationChangeHandler orient_change_handler;

    private Dialog search_city_dialog;

    private Dialog search_memeber_dialog;

    private Dialog set_home_city_dialog;

    /**
     * Latest forecast parsed by BGTask in forecast mode; the chart menu item and the orientation
     * listener pass its city_id to ChartScreen.
     */
    private WMOForecast wmo_forecast;

    /**
     * City whose forecast BGTask downloads; it is also what the home-city dialog stores as
     * settings.home_city_id when confirmed.
     */
    private String selected_city_id;

    /**
     * WMO member chosen in the member picker; BGTask posts it as memID when mode is
     * QUERY_WMO_CITY.
     */
    private String selected_mem_id;

    /**
     * Bookmarked cities in server order; list row positions index straight into it, so onItemClick
     * maps a tap to a city id through it and removals must drop entries here too.
     */
    private ArrayList<WMOCity> wmo_city_list;

    /**
     * Screen strings for the chosen language; several of them contain placeholders such as [home],
     * [num] or [new_line] that are replaced before display.
     */
    private HashMap<String, String> translate;

    /**
     * Day, month and date-name strings keyed as shown in ListViewAdapter, for the chosen language.
     */
    private HashMap<String, String> days_translate;

    /**
     * Cities of the selected member, filled by BGTask before the city picker opens; the picker's
     * rows and its section index both read this list.
     */
    private ArrayList<WMOCity> add_wmo_city_list;

    /**
     * Member list cached after the first bookmark load; BGTask skips the member request while both
     * this and add_wmo_member_array are set, and the add button needs it to be non-null.
     */
    private ArrayList<WMOMember> add_wmo_member_list;

    private CharSequence[] add_wmo_city_array;

    private CharSequence[] add_wmo_member_array;

    /**
     * City ids ticked for removal. BGTask replaces it with a new empty list on every bookmark
     * load, and onDestroyActionMode empties it.
     */
    private ArrayList<String> remove_city_id_list;

    /**
     * Menu items are kept so onMenuItemClick can compare by identity; handleMessage toggles the
     * forecast and orientation items, so they must exist before a bookmark or forecast message
     * arrives.
     */
    private MenuItem mnu_favorite;

    private MenuItem mnu_about;

    private MenuItem mnu_settings;

    private MenuItem mnu_search;

    private MenuItem mnu_forecast;

    private MenuItem mnu_orientation;

    /**
     * True while a forecast with days is on screen; onResume uses it to re-arm the orientation
     * listener instead of reloading bookmarks.
     */
    private boolean orient_check_state;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated layout is built with it.
        SetTheme();
        getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_screen);

        // Shared Preferences and Editor Settings
        prefs = getSharedPreferences("my_world_weather", 0);
        // A single editor reused by AddBookmark, the removal action and the home-city dialog.
        prefs_editor = prefs.edit();

        // Translate
        translate = ResourceHelper.GetText(this, "bookmark_screen/bookmark_screen", prefs.getString("lang", "en"));

        // Handler
        ui_handler = new Handler(this);

        // Day Name Translate
        days_translate = ResourceHelper.GetText(this, "common/day_name", prefs.getString("lang", "en"));

        // Server Language Mapping
        server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");

        // Setup Action Bar
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The "om" language gets a blank logo and its own title layout; every other language uses
        // the standard logo and title layout.
        if (prefs.getString("lang", "en").equals("om"))
        {
            getSupportActionBar().setLogo(R.drawable.blank);
            getSupportActionBar().setCustomView(R.layout.title_om);
        }
        else
        {
            getSupportActionBar().setLogo(R.drawable.wmo_logo);
            getSupportActionBar().setCustomView(R.layout.title);
        }

        // Layout Resources
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        // The refresh icon starts hidden because a BGTask is started at the end of onCreate;
        // handleMessage shows it once that task reports.
        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);
        img_refresh.setVisibility(View.INVISIBLE);

        txt_title_1 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
        txt_title_1.setText(translate.get("txt_title_1"));

        txt_title_2 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
        txt_title_2.setText(translate.get("txt_title_2"));

        root_view = (LinearLayout) findViewById(R.id.root_layout);

        txt_list_title = (TextView) findViewById(R.id.txt_list_title);
        // Left empty until the first bookmark or forecast message sets the heading.
        txt_list_title.setText("");

        btn_add_bookmark = (Button) findViewById(R.id.btn_add_bookmark);
        btn_add_bookmark.setOnClickListener(this);

        btn_set_home_city = (Button) findViewById(R.id.btn_set_home);
        btn_set_home_city.setOnClickListener(this);

        listview_bookmark = (ListView) findViewById(R.id.listview_bookmark);
        listview_bookmark.setOnItemClickListener(this);

        // Listview Adapter
        listview_rows = new ArrayList<Integer>();
        listview_bookmark_adapter = new ListViewAdapter();
        listview_bookmark.setAdapter(listview_bookmark_adapter);

        txt_no_records = (TextView) findViewById(R.id.txt_no_records);
        // The list is the only child shown at first; handleMessage swaps the no-records text in
        // when there is nothing to list.
        root_view.removeView(txt_no_records);

        // Format Layout and Resources
        FormatScreen();

        // Add City Passed by Intent
        if (getIntent().getIntExtra("add_city_id", -1) != -1)
        {
            // The extra is read as an int where -1 means absent; the id is stored as a bookmark
            // before the first load, so the downloaded list already includes it.
            String add_city_id = String.valueOf(getIntent().getIntExtra("add_city_id", -1));

            // Add City to Bookmark
            AddBookmark(add_city_id);

            // Both branches start in bookmark mode; the intent only decides whether a city is
            // added first.
            mode = SHOW_BOOKMARKS;
        }
        else
        {
            mode = SHOW_BOOKMARKS;
        }

        // The first bookmark load runs off the UI thread; onResume, which follows onCreate, also
        // starts a load while orient_check_state is false.
        bg_task = new Thread(new BGTask());
        bg_task.start();

        // Orientation Change Event Handler
        orient_change_handler = new OrientationChangeHandler();
        // Created disabled; handleMessage enables it only once a forecast with at least one day is
        // displayed.
        orient_change_handler.disable();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Returning to a forecast only re-arms the rotation listener; returning to the list
        // downloads the bookmarked cities again with the current preferences.
        if (orient_check_state == true)
        {
            orient_change_handler.enable();
        }
        else
        {
            mode = SHOW_BOOKMARKS;
            bg_task = new Thread(new BGTask());
            bg_task.start();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops orientation events while the screen is hidden, so a rotation elsewhere cannot open
        // ChartScreen from here.
        orient_change_handler.disable();
    }

    @Override
    public void onBackPressed()
    {
        // From a forecast, Back redraws the cached wmo_city_list without a new download; from the
        // list, it brings ForecastScreen to the front instead of finishing this activity.
        if (mode == SHOW_FORECAST)
        {
            mode = SHOW_BOOKMARKS;
            ui_handler.sendEmptyMessage(1);
        }
        else
        {
            Intent intent = new Intent(this, ForecastScreen.class);
            // Reorders an existing ForecastScreen instance to the front of the task rather than
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // The menu resource is shared with other screens; FormatMenu then sizes the icons and
        // hides the orientation item until a forecast is shown.
        getSupportMenuInflater().inflate(R.menu.main_menu, menu);

        mnu_forecast = menu.findItem(R.id.mnu_forecast);
        mnu_forecast.setOnMenuItemClickListener(this);

        mnu_search = menu.findItem(R.id.mnu_search);
        mnu_search.setOnMenuItemClickListener(this);

        mnu_favorite = menu.findItem(R.id.mnu_favorite);
        mnu_favorite.setOnMenuItemClickListener(this);

        mnu_settings = menu.findItem(R.id.mnu_settings);
        mnu_settings.setOnMenuItemClickListener(this);

        mnu_about = menu.findItem(R.id.mnu_about);
        mnu_about.setOnMenuItemClickListener(this);

        mnu_orientation = menu.findItem(R.id.mnu_orientation);
        mnu_orientation.setOnMenuItemClickListener(this);

        FormatMenu();

        return true;
    }

    public boolean onMenuItemClick(MenuItem item)
    {
        // Each navigation item brings its screen to the front of the task; the orientation item
        // instead opens ChartScreen for the forecast city and is visible only in forecast view.
        if (item == mnu_forecast)
        {
            Intent intent = new Intent(this, ForecastScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        else if (item == mnu_search)
        {
            Intent intent = new Intent(this, SearchScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        else if (item == mnu_favorite)
        {
            Intent intent = new Intent(this, BookmarkScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        else if (item == mnu_settings)
        {
            Intent intent = new Intent(this, SettingsScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        else if (item == mnu_about)
        {
            Intent intent = new Intent(this, AboutScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        else if (item == mnu_orientation)
        {
            Intent intent = new Intent(this, ChartScreen.class);
            // Reads wmo_forecast, which exists only after a forecast download; the item is made
            // visible only by forecast and empty-forecast messages.
            intent.putExtra("city_id", wmo_forecast.city_id);
            startActivity(intent);
        }

        // Returning false lets the menu's normal item handling continue after the listener.
        return false;
    }

    public void onClick(View v)
    {
        if (v == img_refresh)
        {
            // Refresh is ignored while a task runs; it repeats whatever mode is current, so in
            // forecast view it downloads the same city again.
            if (bg_task == null)
            {
                progress_bar.setVisibility(View.VISIBLE);
                img_refresh.setVisibility(View.INVISIBLE);

                bg_task = new Thread(new BGTask());
                bg_task.start();
            }
        }
        else if (v == btn_set_home_city)
        {
            // The dialog text takes the current title as the home city name, replacing the [home]
            // placeholder with, for example, "Lima, Peru".
            this.set_home_city_dialog = LoadingHelper.YesNoBox(this, translate.get("home_city_dialog").replace("[home]",
                    txt_list_title.getText().toString()), translate.get("ok"), translate.get("cancel"), this);
        }
        else if (v == btn_add_bookmark)
        {
            // The member picker opens only when idle and after a bookmark load has cached the
            // member list; otherwise the tap does nothing.
            if (bg_task == null && add_wmo_member_list != null)
            {
                // Create Dialog
                search_memeber_dialog = new Dialog(this);
                search_memeber_dialog.setContentView(R.layout.search_dialog);
                search_memeber_dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                        WindowManager.LayoutParams.FILL_PARENT);
                search_memeber_dialog.setTitle(translate.get("wmo_member"));
                search_memeber_dialog.setOnCancelListener(this);

                // Set Info to Dialog
                SearchArrayAdapter saa = new SearchArrayAdapter(new ArrayList<Object>(
                        Arrays.asList(add_wmo_member_list.toArray())), SEARCH_MEMBER);
                // Fast scroll uses SearchArrayAdapter's section index to jump between first
                // letters.
                listview_search_member = (ListView) search_memeber_dialog.findViewById(R.id.list_view);
                listview_search_member.setAdapter(saa);
                listview_search_member.setFastScrollEnabled(true);
                listview_search_member.setOnItemClickListener(this);

                // Show Dialog
                search_memeber_dialog.show();
            }
        }
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Only the home-city dialog has its button handled here; any other dialog passed in is
        // just dismissed.
        if (dialog == set_home_city_dialog)
        {
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
                // Stores the id and the shown title; the title text comes from handleMessage in
                // forecast view, where this button is shown.
                prefs_editor.putString("settings.home_city_id", selected_city_id);
                prefs_editor.putString("settings.home_city_name", txt_list_title.getText().toString());
                prefs_editor.commit();

                // The [home] placeholder is replaced with the same title text that was saved.
                Toast.makeText(
                        BookmarkScreen.this,
                        translate.get("home_city_confirm").replace("[home]", txt_list_title.getText().toString()),
                        Toast.LENGTH_LONG).show();
            }

            set_home_city_dialog.dismiss();
        }
        else
        {
            dialog.dismiss();
        }
    }

    public void onCancel(DialogInterface dialog)
    {
        // Cancelling either picker restores the refresh icon. The city picker opens while the
        // spinner is still visible, so backing out of it is where the spinner is hidden.
        progress_bar.setVisibility(View.INVISIBLE);
        img_refresh.setVisibility(View.VISIBLE);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each row's checkbox carries its city id as a tag, set in ListViewAdapter.getView.
        String city_id = (String) buttonView.getTag();

        if (isChecked == true)
        {
            // getView ticks a remembered box before attaching this listener, so redrawing a ticked
            // row does not call this method or add its id a second time.
            remove_city_id_list.add(city_id);
        }
        else
        {
            remove_city_id_list.remove(city_id);
        }

        // Starts Action Mode
        if (this.action_mode == null && remove_city_id_list.size() > 0)
        {
            this.action_mode = startActionMode(this);
        }

        // Update Title with Selected Items
        if (remove_city_id_list.size() > 0 && remove_city_id_list.size() == 1)
        {
            this.action_mode.setTitle(translate.get("item_selected"));
        }
        else if (remove_city_id_list.size() > 0)
        {
            this.action_mode.setTitle(translate.get("items_selected").replace("[num]",
                    String.valueOf(remove_city_id_list.size())));
        }
        else if (remove_city_id_list.size() == 0)
        {
            // Unticking the last box ends the action mode, which runs onDestroyActionMode and
            // redraws the list.
            this.action_mode.finish();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Bookmark ListView Item Click
        if (parent == listview_bookmark)
        {
            // A forecast opens only when idle, showing the list and not selecting for removal, so
            // taps during selection only reach the checkboxes.
            if (bg_task == null && mode == SHOW_BOOKMARKS && action_mode == null)
            {
                progress_bar.setVisibility(View.VISIBLE);
                img_refresh.setVisibility(View.INVISIBLE);

                mode = SHOW_FORECAST;
                // Row positions match wmo_city_list because the bookmark message sized the rows
                // from that list.
                selected_city_id = wmo_city_list.get(position).city_id;

                this.bg_task = new Thread(new BGTask());
                this.bg_task.start();
            }
        }

        // Search Member ListView Item Click
        else if (parent == listview_search_member)
        {
            // Picker rows index add_wmo_member_list directly, since SearchArrayAdapter draws from
            // that same list.
            WMOMember selected_member = add_wmo_member_list.get(position);
            selected_mem_id = selected_member.mem_id;

            progress_bar.setVisibility(View.VISIBLE);
            img_refresh.setVisibility(View.INVISIBLE);

            // Setting the mode before starting the thread makes BGTask fetch this member's cities
            // and post QUERY_WMO_CITY.
            mode = QUERY_WMO_CITY;

            bg_task = new Thread(new BGTask());
            bg_task.start();

            // Close Dialog
            search_memeber_dialog.dismiss();
        }

        // Search City ListView Item Click
        else if (parent == listview_search_city)
        {
            // Picker rows index add_wmo_city_list, the list the city picker draws from.
            WMOCity selected_city = add_wmo_city_list.get(position);

            // Add City to Bookmark
            AddBookmark(selected_city.city_id);

            progress_bar.setVisibility(View.VISIBLE);
            img_refresh.setVisibility(View.INVISIBLE);

            // After adding, bookmarks are downloaded again so the new city arrives with its
            // temperatures and picture.
            mode = SHOW_BOOKMARKS;
            bg_task = new Thread(new BGTask());
            bg_task.start();

            // Close Dialog
            search_city_dialog.dismiss();

            // Show Favorite Added Message
            Toast.makeText(this, translate.get("favorite_added"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // mode here is the ActionMode parameter, which hides the screen's mode field inside these
        // callbacks.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.remove_menu, menu);

        // The first item of the removal menu gets a remove icon sized for this screen; returning
        // true lets the action mode start.
        menu.getItem(0).setIcon(GetRemoveIcon());

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // While selecting, the add button and the refresh icon are hidden and the set-home button
        // is made visible; returning false means the menu was not changed.
        btn_add_bookmark.setVisibility(View.INVISIBLE);
        btn_set_home_city.setVisibility(View.VISIBLE);
        img_refresh.setVisibility(View.INVISIBLE);

        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        // Process SharedPreference Records
        String bookmark = prefs.getString("bookmark", "");
        ArrayList<String> bookmark_list = new ArrayList<String>();

        // An empty string means no bookmarks; splitting it would give one empty element instead of
        // an empty list.
        if (bookmark.equals(""))
        {
            bookmark_list = new ArrayList<String>();
        }
        else
        {
            bookmark_list = new ArrayList<String>(Arrays.asList(bookmark.split(",")));
        }

        // Ids that are no longer in the stored list are skipped; remove drops the first equal
        // entry.
        for (String remove_city_id : remove_city_id_list)
        {
            if (bookmark_list.contains(remove_city_id))
            {
                bookmark_list.remove(remove_city_id);
            }
        }

        // Commit to SharedPreference
        StringBuilder result = new StringBuilder();

        for (String city_id : bookmark_list)
        {
            result.append(city_id + ",");
        }

        // Drops the trailing comma left by the loop; with nothing left the stored value becomes
        // the empty string.
        if (result.length() > 0)
        {
            result.deleteCharAt(result.length() - 1);
        }

        prefs_editor.putString("bookmark", result.toString());
        prefs_editor.commit();

        // Process ListView Records
        ArrayList<WMOCity> remove_city_list = new ArrayList<WMOCity>();

        // Matching cities are collected first and removed in a second loop, because removing from
        // wmo_city_list while iterating it would throw.
        for (WMOCity remove_city : wmo_city_list)
        {
            if (remove_city_id_list.contains(remove_city.city_id))
            {
                remove_city_list.add(remove_city);
            }
        }

        // Remove Records
        for (WMOCity remove_city : remove_city_list)
        {
            // The list is trimmed locally, so the redraw in onDestroyActionMode shows the result
            // without a new download.
            wmo_city_list.remove(remove_city);
        }

        // Finish
        mode.finish();

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // Restores the list-view buttons that onPrepareActionMode changed.
        btn_add_bookmark.setVisibility(View.VISIBLE);
        btn_set_home_city.setVisibility(View.INVISIBLE);
        img_refresh.setVisibility(View.VISIBLE);

        // The list may still be null if no bookmark load has created it yet.
        if (remove_city_id_list != null)
        {
            remove_city_id_list.clear();
        }

        // Clearing it lets onItemClick open forecasts again and lets the next tick start a new
        // action mode.
        this.action_mode = null;

        // Refresh Bookmarks
        ui_handler.sendEmptyMessage(SHOW_BOOKMARKS);
    }

    /**
     * Runs on the UI thread for every code BGTask or this screen posts; each branch decides which
     * of the list and no-records text is attached and which buttons and menu items show.
     */
    public boolean handleMessage(Message msg)
    {
        if (msg.what == SHOW_FORECAST)
        {
            // A forecast with no days is treated as missing and shows the no-forecast text instead
            // of an empty list.
            if (wmo_forecast.forecast_days.size() != 0) // forecast exists
            {
                // Recreate ListView
                if (listview_bookmark.getParent() == null)
                {
                    // The list is re-attached only if an earlier message detached it, since adding
                    // a view that already has a parent throws.
                    root_view.addView(listview_bookmark);
                }
                root_view.removeView(txt_no_records);

                // Set Listview
                listview_rows.clear();
                // One placeholder per forecast day; seven days give seven zeros, so the adapter
                // asks getView for positions 0 to 6.
                for (int i = 1; i <= wmo_forecast.forecast_days.size(); i++)
                {
                    listview_rows.add(0);
                }
                listview_bookmark_adapter.notifyDataSetChanged();

                // Set WMO member + instn name
                if (wmo_forecast.member_name.contains(wmo_forecast.city_name))
                {
                    // Used when the member name already contains the city name; otherwise the
                    // title reads "city, member", e.g. "Lima, Peru".
                    txt_list_title.setText(wmo_forecast.member_name);
                }
                else
                {
                    txt_list_title.setText(String.format("%s, %s", wmo_forecast.city_name, wmo_forecast.member_name));
                }

                progress_bar.setVisibility(View.INVISIBLE);
                img_refresh.setVisibility(View.VISIBLE);

                // Format Screen Title
                ShowAddBookmark(false);
                // The set-home button becomes usable and the rotation listener is armed only when
                // real forecast days exist.
                ShowSetHomeCity(true);
                orient_check_state = true;
                orient_change_handler.enable();
                // The forecast item is hidden here and shown again on the list; the orientation
                // item is shown in both forecast branches.
                mnu_forecast.setVisible(false);
                mnu_orientation.setVisible(true);
            }
            else
            // forecast does not exists
            {
                // Recreate No Records TextView
                if (txt_no_records.getParent() == null)
                {
                    // The no-records text is attached only if it is not already, avoiding the
                    // duplicate-parent exception.
                    root_view.addView(txt_no_records);
                }
                root_view.removeView(listview_bookmark);

                // The [new_line] placeholder is replaced with FormatHelper's line break before
                // display.
                txt_no_records.setText(translate.get("no_forecast").replace("[new_line]", FormatHelper.new_line));

                progress_bar.setVisibility(View.INVISIBLE);
                img_refresh.setVisibility(View.VISIBLE);

                // Format Screen Title
                ShowAddBookmark(false);
                ShowSetHomeCity(false);
                mnu_forecast.setVisible(false);
                mnu_orientation.setVisible(true);
            }
        }
        else if (msg.what == SHOW_BOOKMARKS)
        {
            // Same swap as the forecast branch, but the row count comes from wmo_city_list.
            if (listview_bookmark.getParent() == null)
            {
                root_view.addView(listview_bookmark);
            }
            root_view.removeView(txt_no_records);

            // Set Listview
            listview_rows.clear();
            // One placeholder per bookmarked city; an empty list gives no rows.
            for (int i = 1; i <= wmo_city_list.size(); i++)
            {
                listview_rows.add(0);
            }
            listview_bookmark_adapter.notifyDataSetChanged();

            // Set Title
            txt_list_title.setText(translate.get("bookmark"));

            progress_bar.setVisibility(View.INVISIBLE);
            img_refresh.setVisibility(View.VISIBLE);

            // Format Screen Title
            ShowAddBookmark(true);
            ShowSetHomeCity(false);
            // Leaving forecast view disarms the rotation listener, so onResume reloads bookmarks
            // instead.
            orient_check_state = false;
            orient_change_handler.disable();
            mnu_forecast.setVisible(true);
            mnu_orientation.setVisible(false);
        }
        else if (msg.what == QUERY_WMO_CITY)
        {
            // Create Dialog
            mode = SHOW_BOOKMARKS;
            // mode was set back to bookmarks just above, so a refresh while the picker is open
            // reloads bookmarks rather than repeating the city query.
            search_city_dialog = new Dialog(this);
            search_city_dialog.setContentView(R.layout.search_dialog);
            search_city_dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            search_city_dialog.setTitle(translate.get("wmo_cities"));
            search_city_dialog.setOnCancelListener(this);

            // Set Info to Dialog
            SearchArrayAdapter saa = new SearchArrayAdapter(new ArrayList<Object>(Arrays.asList(add_wmo_city_list
                    .toArray())), SEARCH_CITY);
            listview_search_city = (ListView) search_city_dialog.findViewById(R.id.list_view);
            listview_search_city.setAdapter(saa);
            listview_search_city.setFastScrollEnabled(true);
            listview_search_city.setOnItemClickListener(this);

            // Show Dialog
            search_city_dialog.show();
        }
        else if (msg.what == ERROR_DOWNLOAD)
        {
            // An error keeps mode unchanged, so the refresh icon shown below retries the same
            // request.
            if (txt_no_records.getParent() == null)
            {
                root_view.addView(txt_no_records);
            }
            root_view.removeView(listview_bookmark);

            txt_no_records.setText(translate.get("error_download").replace("[new_line]", FormatHelper.new_line));

            progress_bar.setVisibility(View.INVISIBLE);
            img_refresh.setVisibility(View.VISIBLE);

            // Format Screen Title
            ShowAddBookmark(false);
            // Both buttons are collapsed to zero size; the menu items are left as they were.
            ShowSetHomeCity(false);
        }

        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    /**
     * Appends a city id to the stored comma list unless it is already present; a duplicate leaves
     * the preference untouched and nothing is committed.
     */
    private void AddBookmark(String add_city_id)
    {
        // Process SharedPreference Records
        String bookmark = prefs.getString("bookmark", "");
        ArrayList<String> bookmark_list = new ArrayList<String>();

        // An empty stored value starts a new list rather than splitting into one empty element.
        if (bookmark.equals(""))
        {
            bookmark_list = new ArrayList<String>();
        }
        else
        {
            bookmark_list = new ArrayList<String>(Arrays.asList(bookmark.split(",")));
        }

        // "12,34" plus "56" is stored as "12,34,56"; adding "34" changes nothing.
        if (bookmark_list.contains(add_city_id) == false)
        {
            bookmark_list.add(add_city_id);

            // Commit to SharedPreference
            StringBuilder result = new StringBuilder();

            for (String city_id : bookmark_list)
            {
                result.append(city_id + ",");
            }

            if (result.length() > 0)
            {
                result.deleteCharAt(result.length() - 1);
            }

            prefs_editor.putString("bookmark", result.toString());
            prefs_editor.commit();
        }
    }

    /**
     * Hiding sets the button to 0x0 instead of changing its visibility; showing restores the size
     * from the same screen-size and density cascade FormatScreen uses, e.g. size code 2 with
     * density code 6 gives 135x90. On the two excluded device names nothing is resized when
     * showing.
     */
    private void ShowSetHomeCity(boolean visible)
    {
        if (visible == true)
        {
            if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x"))
            {
                // Branch order matters: size 4 with density 5 or more is caught before plain size
                // 4, and any size of 3 or more with density 5 or more before plain size 3.
                if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 120, 80);
                }
                else if (FormatHelper.GetScreenSize(this) == 4)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 60, 40);
                }
                else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 120, 80);
                }
                else if (FormatHelper.GetScreenSize(this) == 3)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 60, 40);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 180, 120);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 135, 90);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 90, 60);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 60, 40);
                }
                else if (FormatHelper.GetScreenSize(this) == 2)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 48, 32);
                }
                else if (FormatHelper.GetScreenSize(this) == 1)
                {
                    FormatHelper.FormatViewSize(btn_set_home_city, 36, 24);
                }
            }
        }
        else
        {
            FormatHelper.FormatViewSize(btn_set_home_city, 0, 0);
        }
    }

    /**
     * Same rules as ShowSetHomeCity for the add button: 0x0 to hide, and the FormatScreen cascade
     * to show, e.g. size code 1 gives 36x24.
     */
    private void ShowAddBookmark(boolean visible)
    {
        if (visible == true)
        {
            if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x"))
            {
                if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
                }
                else if (FormatHelper.GetScreenSize(this) == 4)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
                }
                else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
                }
                else if (FormatHelper.GetScreenSize(this) == 3)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 180, 120);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 135, 90);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 90, 60);
                }
                else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
                }
                else if (FormatHelper.GetScreenSize(this) == 2)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 48, 32);
                }
                else if (FormatHelper.GetScreenSize(this) == 1)
                {
                    FormatHelper.FormatViewSize(btn_add_bookmark, 36, 24);
                }
            }
        }
        else
        {
            FormatHelper.FormatViewSize(btn_add_bookmark, 0, 0);
        }
    }

    /**
     * Picks the remove icon size from the same cascade; the 96x96 fallback covers the two excluded
     * devices and any code combination no branch matches, such as a size code of 0.
     */
    private Drawable GetRemoveIcon()
    {
        if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x"))
        {
            if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 512, 512, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 4)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 64, 64, true);
            }
            else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 512, 512, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 3)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 32, 32, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 512, 512, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 256, 256, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 164, 164, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 96, 96, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 2)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 32, 32, true);
            }
            else if (FormatHelper.GetScreenSize(this) == 1)
            {
                return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 24, 24, true);
            }
        }

        return FormatHelper.ResizeImage(this, R.drawable.mnu_remove, 96, 96, true);
    }

    /**
     * Chooses a themed style by screen-size and density codes; for the two excluded device names,
     * or codes no branch matches, setTheme is not called and the default theme stays.
     */
    private void SetTheme()
    {
        if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x"))
        {
            // Here size 4 matches regardless of density; size 3 with density 3 has its own style,
            // checked before plain size 3.
            if (FormatHelper.GetScreenSize(this) == 4)
            {
                setTheme(R.style.theme_my_world_weather_blue_xlarge);
            }
            else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
            {
                setTheme(R.style.theme_my_world_weather_blue_large_xhigh);
            }
            else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3)
            {
                setTheme(R.style.theme_my_world_weather_blue_large_tv);
            }
            else if (FormatHelper.GetScreenSize(this) == 3)
            {
                setTheme(R.style.theme_my_world_weather_blue_large);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
            {
                setTheme(R.style.theme_my_world_weather_blue_normal_xxxhigh);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
            {
                setTheme(R.style.theme_my_world_weather_blue_normal_xxhigh);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
            {
                setTheme(R.style.theme_my_world_weather_blue_normal_xhigh);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
            {
                setTheme(R.style.theme_my_world_weather_blue_normal_high);
            }
            else if (FormatHelper.GetScreenSize(this) == 2)
            {
                setTheme(R.style.theme_my_world_weather_blue_normal);
            }
            else if (FormatHelper.GetScreenSize(this) == 1)
            {
                setTheme(R.style.theme_my_world_weather_blue_small);
            }
        }
    }

    /**
     * Resizes every menu icon through FormatHelper and hides the orientation item, which only
     * forecast messages make visible.
     */
    private void FormatMenu()
    {
        mnu_orientation.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_orientation));

        mnu_forecast.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_forecast));
        mnu_search.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_search));
        mnu_favorite.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_favorite));
        mnu_settings.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_settings));
        mnu_about.setIcon(FormatHelper.ResizeMenu(this, R.drawable.mnu_about));

        mnu_orientation.setVisible(false);
    }

    /**
     * Sizes text, temperature columns and the weather picture of a forecast row after its content
     * is set; e.g. size code 2 with density code 5 gives 100-wide temperature columns and a 96x96
     * picture.
     */
    private void FormatForecastListItem(View view)
    {
        if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x"))
        {
            if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 20);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
            }
            else if (FormatHelper.GetScreenSize(this) == 4)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 20);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 70,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 70,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
            }
            else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 20);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
            }
            else if (FormatHelper.GetScreenSize(this) == 3)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 14);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 14);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 180,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 180,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 216, 216);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 14);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 14);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 100,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 100,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 12);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
            }
            else if (FormatHelper.GetScreenSize(this) == 2)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 12);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 50,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 50,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 48, 48);
            }
            else if (FormatHelper.GetScreenSize(this) == 1)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_date), 12);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 40,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 40,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 32, 32);
            }
        }
    }

    /**
     * Same cascade as FormatForecastListItem for a bookmark row, with the member name line sized
     * slightly smaller than the city name; size code 1 gives 40-wide temperatures and a 32x32
     * picture.
     */
    private void FormatCityListItem(View view)
    {
        if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x"))
        {
            // Size 4 with density 5 or more uses an 18-point title here, while plain size 4 below
            // uses 20.
            if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
            }
            else if (FormatHelper.GetScreenSize(this) == 4)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 20);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 70,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 70,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
            }
            else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 18);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
            }
            else if (FormatHelper.GetScreenSize(this) == 3)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 180,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 180,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 216, 216);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 150,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 144, 144);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 18);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 100,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 16);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 100,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 96, 96);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 14);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 60,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 64, 64);
            }
            else if (FormatHelper.GetScreenSize(this) == 2)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 14);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 50,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 50,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 48, 48);
            }
            else if (FormatHelper.GetScreenSize(this) == 1)
            {
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title), 16);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_title2), 14);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_min_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_min_degree), 40,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatTextSizeSP((TextView) view.findViewById(R.id.txt_max_degree), 14);
                FormatHelper.FormatViewSize(view.findViewById(R.id.txt_max_degree), 40,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                FormatHelper.FormatViewSize(view.findViewById(R.id.img_weather), 32, 32);
            }
        }
    }

    /**
     * Sizes the title texts, refresh icon, spinner, both buttons and the list texts; the buttons
     * are half again as wide as they are tall, e.g. 90x60 beside a 60x60 icon.
     */
    private void FormatScreen()
    {
        FormatHelper.SetMainTitle(this, txt_title_1);
        FormatHelper.SetSubTitle(this, txt_title_2);

        // Standard Layouts
        if (!FormatHelper.GetDevice(this).equals("MEIZU MXx") && !FormatHelper.GetDevice(this).equals("M032x"))
        {
            if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5)
            {
                FormatHelper.FormatViewSize(img_refresh, 80, 80);
                FormatHelper.FormatViewSize(progress_bar, 80, 80);
                FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
                FormatHelper.FormatViewSize(btn_set_home_city, 120, 80);

                FormatHelper.FormatTextSizeSP(txt_list_title, 18);
                FormatHelper.FormatTextSizeSP(txt_no_records, 18);
            }
            else if (FormatHelper.GetScreenSize(this) == 4)
            {
                FormatHelper.FormatViewSize(img_refresh, 40, 40);
                FormatHelper.FormatViewSize(progress_bar, 40, 40);
                FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
                FormatHelper.FormatViewSize(btn_set_home_city, 60, 40);

                FormatHelper.FormatTextSizeSP(txt_list_title, 20);
                FormatHelper.FormatTextSizeSP(txt_no_records, 20);
            }
            else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
            {
                FormatHelper.FormatViewSize(img_refresh, 80, 80);
                FormatHelper.FormatViewSize(progress_bar, 80, 80);
                FormatHelper.FormatViewSize(btn_add_bookmark, 120, 80);
                FormatHelper.FormatViewSize(btn_set_home_city, 120, 80);

                FormatHelper.FormatTextSizeSP(txt_list_title, 18);
                FormatHelper.FormatTextSizeSP(txt_no_records, 18);
            }
            else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3)
            {
                FormatHelper.FormatViewSize(img_refresh, 60, 60);
                FormatHelper.FormatViewSize(progress_bar, 60, 60);
                FormatHelper.FormatViewSize(btn_add_bookmark, 90, 60);
                FormatHelper.FormatViewSize(btn_set_home_city, 90, 60);

                FormatHelper.FormatTextSizeSP(txt_list_title, 18);
                FormatHelper.FormatTextSizeSP(txt_no_records, 18);
            }
            else if (FormatHelper.GetScreenSize(this) == 3)
            {
                FormatHelper.FormatViewSize(img_refresh, 40, 40);
                FormatHelper.FormatViewSize(progress_bar, 40, 40);
                FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
                FormatHelper.FormatViewSize(btn_set_home_city, 60, 40);

                FormatHelper.FormatTextSizeSP(txt_list_title, 18);
                FormatHelper.FormatTextSizeSP(txt_no_records, 18);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
            {
                FormatHelper.FormatViewSize(img_refresh, 120, 120);
                FormatHelper.FormatViewSize(progress_bar, 120, 120);
                FormatHelper.FormatViewSize(btn_add_bookmark, 180, 120);
                FormatHelper.FormatViewSize(btn_set_home_city, 180, 120);

                FormatHelper.FormatTextSizeSP(txt_list_title, 18);
                FormatHelper.FormatTextSizeSP(txt_no_records, 18);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
            {
                FormatHelper.FormatViewSize(img_refresh, 90, 90);
                FormatHelper.FormatViewSize(progress_bar, 90, 90);
                FormatHelper.FormatViewSize(btn_add_bookmark, 135, 90);
                FormatHelper.FormatViewSize(btn_set_home_city, 135, 90);

                FormatHelper.FormatTextSizeSP(txt_list_title, 18);
                FormatHelper.FormatTextSizeSP(txt_no_records, 18);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
            {
                FormatHelper.FormatViewSize(img_refresh, 60, 60);
                FormatHelper.FormatViewSize(progress_bar, 60, 60);
                FormatHelper.FormatViewSize(btn_add_bookmark, 90, 60);
                FormatHelper.FormatViewSize(btn_set_home_city, 90, 60);

                FormatHelper.FormatTextSizeSP(txt_list_title, 18);
                FormatHelper.FormatTextSizeSP(txt_no_records, 18);
            }
            else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
            {
                FormatHelper.FormatViewSize(img_refresh, 40, 40);
                FormatHelper.FormatViewSize(progress_bar, 40, 40);
                FormatHelper.FormatViewSize(btn_add_bookmark, 60, 40);
                FormatHelper.FormatViewSize(btn_set_home_city, 60, 40);

                FormatHelper.FormatTextSizeSP(txt_list_title, 16);
                FormatHelper.FormatTextSizeSP(txt_no_records, 16);
            }
            else if (FormatHelper.GetScreenSize(this) == 2)
            {
                FormatHelper.FormatViewSize(img_refresh, 32, 32);
                FormatHelper.FormatViewSize(progress_bar, 32, 32);
                FormatHelper.FormatViewSize(btn_add_bookmark, 48, 32);
                FormatHelper.FormatViewSize(btn_set_home_city, 48, 32);

                FormatHelper.FormatTextSizeSP(txt_list_title, 16);
                FormatHelper.FormatTextSizeSP(txt_no_records, 12);
            }
            else if (FormatHelper.GetScreenSize(this) == 1)
            {
                FormatHelper.FormatViewSize(img_refresh, 24, 24);
                FormatHelper.FormatViewSize(progress_bar, 24, 24);
                FormatHelper.FormatViewSize(btn_add_bookmark, 36, 24);
                FormatHelper.FormatViewSize(btn_set_home_city, 36, 24);

                FormatHelper.FormatTextSizeSP(txt_list_title, 16);
                FormatHelper.FormatTextSizeSP(txt_no_records, 12);
            }
        }
    }

    // Thread
    private class BGTask implements Runnable
    {
        /**
         * Runs the download for the current mode on a worker thread, stores the parsed result in
         * screen fields and posts the matching message; all UI updates wait for handleMessage.
         */
        public void run()
        {
            try
            {
                // Import Bookmarks When Re-Open Program
                if (mode == SHOW_BOOKMARKS)
                {
                    // Read before any request, so a bookmark change made on the UI thread after
                    // this point waits for the next load.
                    String bookmark_value = prefs.getString("bookmark", "");

                    // Import Metadata
                    if (add_wmo_member_list == null || add_wmo_member_array == null)
                    {
                        // Setup Parameters
                        HashMap<String, String> post_values = new HashMap<String, String>();
                        // The member request is made only until the member list and its name array
                        // are cached, so later bookmark loads skip it.
                        post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));

                        // Download WMO Members
                        String result = DownloadHelper.UploadString(ResourceHelper.GetResString(BookmarkScreen.this,
                                prefs.getString("lang", "en") + "_get_all_wmo_member"), post_values, "UTF8");

                        // Save Raw File
                        FileHelper.SaveAllText(BookmarkScreen.this, "get_all_wmo_member.txt", result);

                        // Process WMO Members
                        add_wmo_member_list = ProcessData.ProcessWMOMember(result);

                        // Create CharSequence Text List
                        ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();

                        // Builds a parallel array of member names in list order.
                        for (WMOMember tmp_member : add_wmo_member_list)
                        {
                            tmp_list.add(tmp_member.member_name);
                        }

                        // Convert to CharSequence Array
                        add_wmo_member_array = new CharSequence[tmp_list.size()];
                        // toArray fills the pre-sized array, so its length equals the member
                        // count.
                        add_wmo_member_array = tmp_list.toArray(add_wmo_member_array);
                    }

                    // Each load starts with no ticked cities, dropping any selection from before.
                    remove_city_id_list = new ArrayList<String>();

                    // With no bookmarks no request is sent; the city list is parsed from an empty
                    // string instead of a response.
                    if (bookmark_value.equals("")) // bookmark not exists
                    {
                        wmo_city_list = ProcessData.ProcessWMOCity("");
                        ui_handler.sendEmptyMessage(SHOW_BOOKMARKS);
                    }
                    else
                    // bookmark exists
                    {
                        // Setup Parameters
                        HashMap<String, String> post_values = new HashMap<String, String>();
                        // The server receives the raw stored string, e.g. "12,34,56", as the city
                        // id list.
                        post_values.put("cityIDList", bookmark_value);
                        post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));

                        // Download City by City ID
                        String result = DownloadHelper.UploadString(ResourceHelper.GetResString(BookmarkScreen.this,
                                prefs.getString("lang", "en") + "_get_city_inform_by_list"), post_values, "UTF8");
                        // The raw response is saved through FileHelper before parsing, so a save
                        // failure also ends in the error message.
                        FileHelper.SaveAllText(BookmarkScreen.this, "get_city_inform_by_keyword.txt", result);

                        // Process Bookmarked Cities
                        wmo_city_list = ProcessData.ProcessWMOCity(result);

                        // Set WMO City List to UI
                        ui_handler.sendEmptyMessage(SHOW_BOOKMARKS);
                    }
                }

                // Show Forecasts When User Clicks City ListView Item
                else if (mode == SHOW_FORECAST)
                {
                    // Setup Parameters
                    HashMap<String, String> post_values = new HashMap<String, String>();
                    // Only the selected city id and the mapped language are posted.
                    post_values.put("cityID", selected_city_id);
                    post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));

                    // Download City Forecast
                    String result = DownloadHelper.UploadString(ResourceHelper.GetResString(BookmarkScreen.this,
                            prefs.getString("lang", "en") + "_get_city_forecast_by_city_id_1"), post_values, "UTF8");
                    // The response is saved and then parsed; handleMessage decides between
                    // forecast rows and the no-forecast text from the day count.
                    FileHelper.SaveAllText(BookmarkScreen.this, "get_city_forecast_by_city_id_1.txt", result);

                    // Process City Forecast
                    wmo_forecast = ProcessData.ProcessWMOForecast(result);

                    // Send City Forecast Listview
                    ui_handler.sendEmptyMessage(SHOW_FORECAST);
                }

                // Get City List When User Selects a WMO Member
                else if (mode == QUERY_WMO_CITY)
                {
                    // Setup Parameters
                    HashMap<String, String> post_values = new HashMap<String, String>();
                    // Posts the member id chosen in the picker with the mapped language.
                    post_values.put("memID", selected_mem_id);
                    post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));

                    // Download WMO City
                    String result = DownloadHelper.UploadString(ResourceHelper.GetResString(BookmarkScreen.this,
                            prefs.getString("lang", "en") + "_get_all_city_by_wmo_member_id"), post_values, "UTF8");
                    FileHelper.SaveAllText(BookmarkScreen.this, "get_all_city_by_wmo_member_id.txt", result);

                    // Process WMO City
                    add_wmo_city_list = ProcessData.ProcessWMOCityNameOnly(result);

                    // Create CharSequence Text List
                    ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();

                    for (WMOCity tmp_city : add_wmo_city_list)
                    {
                        tmp_list.add(tmp_city.city_name);
                    }

                    // Convert to CharSequence Array
                    add_wmo_city_array = new CharSequence[tmp_list.size()];
                    // Builds a parallel array of city names in the same order as
                    // add_wmo_city_list.
                    add_wmo_city_array = tmp_list.toArray(add_wmo_city_array);

                    // Show City Name Listview
                    ui_handler.sendEmptyMessage(QUERY_WMO_CITY);
                }
            }
            catch (Exception ex)
            {
                // Any exception from a download, file save or parse lands here; mode is not
                // changed, so refresh retries the same request.
                ui_handler.sendEmptyMessage(ERROR_DOWNLOAD);
            }

            // Reached on success and failure alike, after the result message has been posted;
            // until this line runs, clicks that test bg_task are ignored.
            bg_task = null;
        }
    }

    // ListView
    private class ListViewAdapter extends ArrayAdapter<Integer>
    {
        /**
         * Inflater taken from the activity when the adapter is created in onCreate.
         */
        private LayoutInflater layout_inflator = getLayoutInflater();

        public ListViewAdapter()
        {
            // No resource id is given because getView inflates its own layouts; listview_rows is
            // passed so notifyDataSetChanged sees the new row count.
            super(BookmarkScreen.this, -1, listview_rows);
        }

        /**
         * Inflates a fresh row for each call, ignoring convertView, and picks a forecast or city
         * layout from mode; even positions then get the row selector background.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null; // Return View of getView Method

            // Construct Forecast ListView
            if (mode == SHOW_FORECAST)
            {
                view = layout_inflator.inflate(R.layout.forecast_list_item, null);

                // Get Forecast Day
                WMOForecastDay wmo_forecast_day = wmo_forecast.forecast_days.get(position);

                // Translate Day of Week and Month
                String day_of_week = days_translate.get(String.format("day_of_week_%ss",
                        wmo_forecast_day.date.getDay()));
                // Keys are built from the numbers the date returns, e.g. a day value of 3 looks up
                // "day_of_week_3s" and a month value of 0 looks up "month_0s".
                String month = days_translate.get(String.format("month_%ss", wmo_forecast_day.date.getMonth()));

                // Set TextView for List Item
                ((TextView) view.findViewById(R.id.txt_title)).setText(wmo_forecast_day.desc);

                // sc and tc show month, a translated date name and the weekday; kr shows month,
                // the number with a suffix and the weekday; other languages show date number,
                // month and weekday, e.g. "5 <month> (<weekday>)".
                if (prefs.getString("lang", "en").equals("sc"))
                {
                    String date_name = days_translate.get(String.format("date_%ss", wmo_forecast_day.date.getDate()));
                    ((TextView) view.findViewById(R.id.txt_date)).setText(String.format("%s%s (%s)", month, date_name,
                            day_of_week));
                }
                else if (prefs.getString("lang", "en").equals("tc"))
                {
                    String date_name = days_translate.get(String.format("date_%ss", wmo_forecast_day.date.getDate()));
                    ((TextView) view.findViewById(R.id.txt_date)).setText(String.format("%s%s (%s)", month, date_name,
                            day_of_week));
                }
                else if (prefs.getString("lang", "en").equals("kr"))
                {
                    String date_name = days_translate.get("date_name");
                    ((TextView) view.findViewById(R.id.txt_date)).setText(String.format("%s %s%s (%s)", month,
                            wmo_forecast_day.date.getDate(), date_name, day_of_week));
                }
                else
                {
                    ((TextView) view.findViewById(R.id.txt_date)).setText(String.format("%s %s (%s)",
                            wmo_forecast_day.date.getDate(), month, day_of_week));
                }

                // Degree mode defaults to "c"; a "-" value is shown bare, and any other value gets
                // the unit, e.g. "21" becomes "21°C".
                if (prefs.getString("settings.degree_mode", "c").equals("c")) // C
                {
                    if (wmo_forecast_day.min_temp_c.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_c);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(String.format("%s°C",
                                wmo_forecast_day.min_temp_c));
                    }
                    if (wmo_forecast_day.max_temp_c.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_c);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(String.format("%s°C",
                                wmo_forecast_day.max_temp_c));
                    }
                }
                else
                // F
                {
                    // Fahrenheit values follow the same rule: "-" bare, otherwise "70" becomes
                    // "70°F".
                    if (wmo_forecast_day.min_temp_f.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(wmo_forecast_day.min_temp_f);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(String.format("%s°F",
                                wmo_forecast_day.min_temp_f));
                    }
                    if (wmo_forecast_day.max_temp_f.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(wmo_forecast_day.max_temp_f);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(String.format("%s°F",
                                wmo_forecast_day.max_temp_f));
                    }
                }

                // The picture resource is named from the code, e.g. "na" gives "picna", except
                // under kr where "na" gives "picna_kr".
                if (prefs.getString("lang", "en").equals("kr") && wmo_forecast_day.pic.equals("na"))
                {
                    ((ImageView) view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(
                            BookmarkScreen.this, "drawable", String.format("pic%s_kr", wmo_forecast_day.pic)));
                }
                else
                {
                    ((ImageView) view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(
                            BookmarkScreen.this, "drawable", String.format("pic%s", wmo_forecast_day.pic)));
                }

                // Sizing runs after the content is filled in.
                FormatForecastListItem(view);
            }

            // Construct Bookmark City ListView
            else if (mode == SHOW_BOOKMARKS)
            {
                // City rows carry a checkbox for removal alongside the name, member, temperatures
                // and picture.
                view = layout_inflator.inflate(R.layout.bookmark_city_list_item, null);

                // Get Current City
                WMOCity wmo_city = wmo_city_list.get(position);

                // Set TextView for List Item
                ((TextView) view.findViewById(R.id.txt_title)).setText(wmo_city.city_name);
                ((TextView) view.findViewById(R.id.txt_title2)).setText(wmo_city.member_name);

                // Same temperature rule as forecast rows: "-" is shown without a unit.
                if (prefs.getString("settings.degree_mode", "c").equals("c")) // C
                {
                    if (wmo_city.min_temp_c.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_c);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(String.format("%s°C",
                                wmo_city.min_temp_c));
                    }

                    if (wmo_city.max_temp_c.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_c);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(String.format("%s°C",
                                wmo_city.max_temp_c));
                    }
                }
                else // F
                {
                    if (wmo_city.min_temp_f.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(wmo_city.min_temp_f);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_min_degree)).setText(String.format("%s°F",
                                wmo_city.min_temp_f));
                    }

                    if (wmo_city.max_temp_f.equals("-"))
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(wmo_city.max_temp_f);
                    }
                    else
                    {
                        ((TextView) view.findViewById(R.id.txt_max_degree)).setText(String.format("%s°F",
                                wmo_city.max_temp_f));
                    }
                }

                // Same picture naming as forecast rows, with the kr variant only for "na".
                if (prefs.getString("lang", "en").equals("kr") && wmo_city.pic.equals("na"))
                {
                    ((ImageView) view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(
                            BookmarkScreen.this, "drawable", String.format("pic%s_kr", wmo_city.pic)));
                }
                else
                {
                    ((ImageView) view.findViewById(R.id.img_weather)).setImageResource(ResourceHelper.GetResIDByName(
                            BookmarkScreen.this, "drawable", String.format("pic%s", wmo_city.pic)));
                }

                CheckBox chk_select = (CheckBox) view.findViewById(R.id.chk_select);

                // The box is ticked before the listener is attached, so restoring a ticked row on
                // redraw does not re-add its id.
                if (remove_city_id_list.contains(wmo_city.city_id))
                {
                    chk_select.setChecked(true);
                }

                // The tag carries the city id that onCheckedChanged adds to or removes from
                // remove_city_id_list.
                chk_select.setTag(wmo_city.city_id);
                chk_select.setOnCheckedChangeListener(BookmarkScreen.this);

                FormatCityListItem(view);
            }

            // Set Listview Even Item Color
            if (position % 2 == 0)
            {
                // Only even positions get the selector background; odd rows keep the layout's own.
                view.setBackgroundResource(R.drawable.blue2_row_selector);
            }

            return view; // Return View of getView Method
        }
    }

    // Change to Landscape Mode
    private class OrientationChangeHandler extends OrientationEventListener
    {
        public OrientationChangeHandler()
        {
            super(BookmarkScreen.this);
        }

        /**
         * Fires for roughly sideways holds, 65 to 115 or 245 to 295 degrees, i.e. within 25 of 90
         * or 270; e.g. 100 opens the chart and 40 does nothing.
         */
        public void onOrientationChanged(int orientation)
        {
            if (orientation >= 65 && orientation <= 115 || orientation >= 245 && orientation <= 295)
            {
                // Disabled first so one rotation opens a single chart; onResume re-enables it if
                // the forecast is still showing.
                disable();

                Intent intent = new Intent(BookmarkScreen.this, ChartScreen.class);
                // Passes the shown forecast's city id to ChartScreen.
                intent.putExtra("city_id", wmo_forecast.city_id);
                startActivity(intent);
            }
        }
    }

    // Adapter for Search Dialog
    private class SearchArrayAdapter extends ArrayAdapter<Object> implements SectionIndexer
    {
        private LayoutInflater layout_inflator = getLayoutInflater();

        private ArrayList<String> section_list;

        private HashMap<String, Integer> position_list;

        private int type; // 1=search member, 2=search city

        /**
         * The list passed in only sets the row count; rows and sections come from the member or
         * city field chosen by type.
         */
        public SearchArrayAdapter(ArrayList<Object> count_list, int type)
        {
            super(BookmarkScreen.this, -1, count_list);

            section_list = new ArrayList<String>();
            position_list = new HashMap<String, Integer>();
            this.type = type;

            // Section Index for Search Member
            if (type == SEARCH_MEMBER)
            {
                // Sections are first characters in order of first appearance, each mapped to its
                // first item's index; "Austria, Belgium, Brazil" gives A at 0 and B at 1.
                for (WMOMember member : add_wmo_member_list)
                {
                    // Each name must have at least one character, because its first character is
                    // read.
                    String first_char = new StringBuilder(String.valueOf(member.member_name.charAt(0))).toString();

                    if (section_list.contains(first_char) == false)
                    {
                        section_list.add(first_char);
                        position_list.put(first_char, add_wmo_member_list.indexOf(member));
                    }
                }
            }

            // Section Index for Search City
            else if (type == SEARCH_CITY)
            {
                for (WMOCity city : add_wmo_city_list)
                {
                    String first_char = new StringBuilder(String.valueOf(city.city_name.charAt(0))).toString();

                    if (section_list.contains(first_char) == false)
                    {
                        section_list.add(first_char);
                        // indexOf returns the first equal city, which is the current one when no
                        // earlier entry equals it.
                        position_list.put(first_char, add_wmo_city_list.indexOf(city));
                    }
                }
            }
        }

        /**
         * Inflates a plain one-line row each time and fills it with the member or city name at
         * that position.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Construct List Item
            View view = layout_inflator.inflate(android.R.layout.simple_list_item_1, null);

            // Set Plain Text
            String txt = "";

            if (type == SEARCH_MEMBER)
            {
                WMOMember wmo_member = add_wmo_member_list.get(position);
                txt = wmo_member.member_name;
            }
            else if (type == SEARCH_CITY)
            {
                WMOCity wmo_city = add_wmo_city_list.get(position);
                txt = wmo_city.city_name;
            }

            ((TextView) view.findViewById(android.R.id.text1)).setText(txt);

            return view; // Return View of getView Method
        }

        /**
         * Returns the first list index of the section's letter, e.g. section 1 for "B" gives 1 in
         * the example above.
         */
        public int getPositionForSection(int section)
        {
            String key = section_list.get(section);
            return position_list.get(key);
        }

        /**
         * Every position reports section 0.
         */
        public int getSectionForPosition(int position)
        {
            return 0;
        }

        /**
         * Copies the section letters into an array in the same order used by
         * getPositionForSection.
         */
        public Object[] getSections()
        {
            String[] section_array = new String[this.section_list.size()];
            section_array = this.section_list.toArray(section_array);
            return section_array;
        }
    }
}
