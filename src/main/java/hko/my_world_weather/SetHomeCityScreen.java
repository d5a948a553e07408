/*
 * Lets the user pick a home city in two steps: first a WMO member list, then that member's cities.
 * Both lists are fetched on background threads and shown in fast-scrolling dialogs. BGTask reads
 * the shared mode field to decide which list to download, stores the result in the activity's
 * fields and posts a message. handleMessage then builds the matching dialog from those fields on
 * the UI thread. Choosing a city saves its id and a display name to preferences and returns to
 * ForecastScreen. The member list is downloaded once per activity and reused.
 */
package hko.my_world_weather;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import common.DownloadHelper;
import common.FileHelper;
import common.FormatHelper;
import common.ResourceHelper;

import data.ProcessData;
import data.WMOCity;
import data.WMOMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SetHomeCityScreen extends SherlockActivity implements Handler.Callback, AdapterView.OnItemClickListener, DialogInterface.OnCancelListener
{
    /**
     * Message codes share their values with the mode codes below (1 and 2), and handleMessage
     * depends on this: a SEARCH_CITY message is handled by the SHOW_WMO_CITY branch.
     */
    private static final int SEARCH_MEMBER = 1;
    private static final int SEARCH_CITY = 2;
    private static final int ERROR_DOWNLOAD = 3;
    private static final int ASKFOR_SET_HOME_CITY = 4;
    /**
     * Maps the stored app language code to the code the server expects in the lang post field.
     */
    private HashMap<String, String> server_lang_map;
    private HashMap<String, String> translate;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefs_editor;
    /**
     * Filled by BGTask on its own thread and read on the UI thread by the dialogs and the adapter;
     * list rows use the same indexes.
     */
    private ArrayList<WMOMember> add_wmo_member_list;
    private ArrayList<WMOCity> add_wmo_city_list;
    /**
     * Name arrays built alongside the lists. A null member array also forces the member list to be
     * fetched again.
     */
    private CharSequence[] add_wmo_member_array;
    private CharSequence[] add_wmo_city_array;
    private Dialog search_memeber_dialog;
    private Dialog search_city_dialog;
    private ListView listview_search_member;
    private ListView listview_search_city;
    /**
     * Created on the main thread in onCreate, so messages posted by BGTask run handleMessage on
     * the UI thread.
     */
    private Handler ui_handler;
    private Thread bg_task;
    private static final int SHOW_WMO_MEMBER = 1;
    private static final int SHOW_WMO_CITY = 2;
    /**
     * Written on the UI thread and read by each new BGTask when it runs; it selects which list the
     * task downloads.
     */
    private int mode;
    /**
     * Set when a member is tapped. The id is posted to the city query, and the name is used to
     * build the home city display name.
     */
    private String selected_mem_id;
    private String selected_mem_name;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sethomecity_screen);

        prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
        prefs_editor = prefs.edit();

        translate = ResourceHelper.GetText(this, "settings_screen/settings_screen", prefs.getString("lang", "en"));
        server_lang_map = ResourceHelper.GetText(this, "common/server_lang_map");

        ui_handler = new Handler(this);

        // Starts by fetching the member list; its dialog opens once the download finishes.
        mode = SHOW_WMO_MEMBER;
        bg_task = new Thread(new BGTask());
        bg_task.start();
    }

    public void onBackPressed()
    {
        // Back brings an existing ForecastScreen to the front instead of finishing this screen.
        Intent intent = new Intent(this, ForecastScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (parent == listview_search_member)
        {
            // position indexes add_wmo_member_list directly because the adapter rows follow that
            // list's order.
            WMOMember selected_member = add_wmo_member_list.get(position);
            selected_mem_id = selected_member.mem_id;
            selected_mem_name = selected_member.member_name;

            // mode must be switched before the thread starts, since the task reads it when it
            // runs.
            mode = SHOW_WMO_CITY;
            bg_task = new Thread(new BGTask());
            bg_task.start();

            search_memeber_dialog.dismiss();
        }
        else if (parent == listview_search_city)
        {
            WMOCity selected_city = add_wmo_city_list.get(position);
            // The city id is committed first; the display name is composed and committed
            // separately below.
            prefs_editor.putString("settings.home_city_id", selected_city.city_id);
            prefs_editor.commit();

            // Restarts the member task. With the list already cached it only posts
            // ASKFOR_SET_HOME_CITY, which builds the member dialog again.
            mode = SHOW_WMO_MEMBER;
            bg_task = new Thread(new BGTask());
            bg_task.start();

            search_city_dialog.dismiss();

            // If the member name already contains the city name, the member name is stored alone;
            // otherwise "city, member" is stored. For example, Lima under Peru gives "Lima, Peru",
            // and Singapore under Singapore gives "Singapore".
            if (selected_mem_name.contains(selected_city.city_name))
                prefs_editor.putString("settings.home_city_name", selected_mem_name);
            else
                prefs_editor.putString("settings.home_city_name", String.format("%s, %s", selected_city.city_name, selected_mem_name));
            prefs_editor.commit();

            Intent intent = new Intent(this, ForecastScreen.class);
            // CLEAR_TOP closes the activities above ForecastScreen, this one included, when
            // ForecastScreen is already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg.what == SHOW_WMO_CITY)
        {
            // A later task run downloads members again unless a member tap switches the mode
            // first.
            mode = SHOW_WMO_MEMBER;

            search_city_dialog = new Dialog(this);
            search_city_dialog.setContentView(R.layout.search_dialog);
            // The city dialog wraps its height to the list, while the member dialog below fills
            // the screen.
            search_city_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            search_city_dialog.setTitle(translate.get("btn_select_home_city"));
            search_city_dialog.setOnCancelListener(this);
            
            // The adapter gets a copy of the list only for its item count; row text and sections
            // are read from add_wmo_city_list itself.
            SearchArrayAdapter saa = new SearchArrayAdapter(new ArrayList<Object>(Arrays.asList(add_wmo_city_list.toArray())), SHOW_WMO_CITY);
            listview_search_city = (ListView)search_city_dialog.findViewById(R.id.list_view);
            listview_search_city.setAdapter(saa);
            listview_search_city.setFastScrollEnabled(true);
            listview_search_city.setOnItemClickListener(this);

            search_city_dialog.show();
        }
        else if (msg.what == ASKFOR_SET_HOME_CITY)
        {
            // SEARCH_MEMBER has the same value as SHOW_WMO_MEMBER, so this keeps member mode.
            mode = SEARCH_MEMBER;

            search_memeber_dialog = new Dialog(this);
            search_memeber_dialog.setContentView(R.layout.search_dialog);
            search_memeber_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            search_memeber_dialog.setTitle(translate.get("btn_select_home_city"));
            search_memeber_dialog.setOnCancelListener(this);

            SearchArrayAdapter saa = new SearchArrayAdapter(new ArrayList<Object>(Arrays.asList(add_wmo_member_list.toArray())), SHOW_WMO_MEMBER);
            listview_search_member = (ListView)search_memeber_dialog.findViewById(R.id.list_view);
            listview_search_member.setAdapter(saa);
            listview_search_member.setFastScrollEnabled(true);
            listview_search_member.setOnItemClickListener(this);

            search_memeber_dialog.show();
        }
        else if (msg.what == ERROR_DOWNLOAD)
        {
            // Any exception in BGTask ends here as a long toast, and no dialog is opened.
            Toast.makeText(this, translate.get("error_download").replace("[new_line]", FormatHelper.new_line), Toast.LENGTH_LONG).show();
        }

        // Returning false lets Handler run its own handleMessage as well, which does nothing by
        // default.
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Cancelling either dialog changes nothing: the mode and the cached lists stay as they are.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    /**
     * Runs one download pass chosen by mode; every start in this class creates a new Thread with a
     * new BGTask.
     */
    private class BGTask implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                if (mode == SHOW_WMO_MEMBER)
                {
                    // the member list is downloaded only once and reused afterwards
                    if (add_wmo_member_list == null || add_wmo_member_array == null)
                    {
                        HashMap<String, String> post_values = new HashMap<String, String>();
                        // The server lang code is looked up from the stored language; a language
                        // missing from the map puts a null value.
                        post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));

                        // The endpoint is a string resource named after the language code plus a
                        // suffix, for example "en_get_all_wmo_member". The raw response is written
                        // to a local file before it is parsed.
                        String result = DownloadHelper.UploadString(ResourceHelper.GetResString(SetHomeCityScreen.this, prefs.getString("lang", "en") + "_get_all_wmo_member"), post_values, "UTF8");
                        FileHelper.SaveAllText(SetHomeCityScreen.this, "get_all_wmo_member.txt", result);
                        add_wmo_member_list = ProcessData.ProcessWMOMember(result);

                        ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
                        for (WMOMember tmp_member : add_wmo_member_list)
                            tmp_list.add(tmp_member.member_name);
                        add_wmo_member_array = new CharSequence[tmp_list.size()];
                        add_wmo_member_array = tmp_list.toArray(add_wmo_member_array);
                    }

                    // Posted whether or not a download happened, so a cached list reopens the
                    // member dialog immediately.
                    ui_handler.sendEmptyMessage(ASKFOR_SET_HOME_CITY);
                }
                else if (mode == SHOW_WMO_CITY)
                {
                    HashMap<String, String> post_values = new HashMap<String, String>();
                    // memID comes from the member tapped last, and the city list is fetched again
                    // on every member selection.
                    post_values.put("memID", selected_mem_id);
                    post_values.put("lang", server_lang_map.get(prefs.getString("lang", "en")));

                    String result = DownloadHelper.UploadString(ResourceHelper.GetResString(SetHomeCityScreen.this, prefs.getString("lang", "en") + "_get_all_city_by_wmo_member_id"), post_values, "UTF8");
                    FileHelper.SaveAllText(SetHomeCityScreen.this, "get_all_city_by_wmo_member_id.txt", result);
                    add_wmo_city_list = ProcessData.ProcessWMOCityNameOnly(result);

                    ArrayList<CharSequence> tmp_list = new ArrayList<CharSequence>();
                    for (WMOCity tmp_city: add_wmo_city_list)
                        tmp_list.add(tmp_city.city_name);
                    add_wmo_city_array = new CharSequence[tmp_list.size()];
                    add_wmo_city_array = tmp_list.toArray(add_wmo_city_array);

                    ui_handler.sendEmptyMessage(SEARCH_CITY);
                }
            }
            catch (Exception ex)
            {
                // Any exception from the download, the file save or the parsing is reported by
                // message; fields not yet reassigned keep their earlier contents.
                ui_handler.sendEmptyMessage(ERROR_DOWNLOAD);
            }

            // Cleared at the end of every run, including after an error.
            bg_task = null;
        }
    }

    /**
     * Builds a first-character section index for fast scrolling over the member or city list,
     * chosen by type. Sections keep the order in which they are first seen, and each one maps to
     * the index of the first name that starts with that character. For example, Argentina,
     * Australia and Brazil give sections A and B, mapped to 0 and 2.
     */
    private class SearchArrayAdapter extends ArrayAdapter<Object> implements SectionIndexer
    {
        private LayoutInflater layout_inflator;
        private int type;
        private ArrayList<String> section_list;
        private HashMap<String, Integer> position_list;

        public SearchArrayAdapter(ArrayList<Object> count_list, int type)
        {
            super(SetHomeCityScreen.this, -1, count_list);
            layout_inflator = SetHomeCityScreen.this.getLayoutInflater();
            section_list = new ArrayList<String>();
            position_list = new HashMap<String, Integer>();

            this.type = type;
            if (type == SHOW_WMO_MEMBER)
            {
                for (WMOMember member : add_wmo_member_list)
                {
                    // A name with no characters would make charAt(0) throw here.
                    String first_char = member.member_name.charAt(0) + "";
                    if (!section_list.contains(first_char))
                    {
                        section_list.add(first_char);
                        position_list.put(first_char, add_wmo_member_list.indexOf(member));
                    }
                }
            }
            else if (type == SHOW_WMO_CITY)
            {
                for (WMOCity city : add_wmo_city_list)
                {
                    String first_char = city.city_name.charAt(0) + "";
                    if (!section_list.contains(first_char))
                    {
                        section_list.add(first_char);
                        position_list.put(first_char, add_wmo_city_list.indexOf(city));
                    }
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is not reused; the text comes
            // from the outer list at the same position.
            View view = layout_inflator.inflate(android.R.layout.simple_list_item_1, null);

            String txt = "";
            if (type == SHOW_WMO_MEMBER)
            {
                WMOMember wmo_member = add_wmo_member_list.get(position);
                txt = wmo_member.member_name;
            }
            else if (type == SHOW_WMO_CITY)
            {
                WMOCity wmo_city = add_wmo_city_list.get(position);
                txt = wmo_city.city_name;
            }

            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            tv.setText(txt);

            return view;
        }

        @Override
        public int getPositionForSection(int section)
        {
            // section must fall within the array returned by getSections.
            String key = section_list.get(section);
            return position_list.get(key);
        }

        @Override
        public int getSectionForPosition(int position)
        {
            // Only the section-to-position direction is mapped; every position reports section 0.
            return 0;
        }

        @Override
        public Object[] getSections()
        {
            String[] section_array = new String[section_list.size()];
            return section_list.toArray(section_array);
        }
    }
}
