/*
 * Spinner adapter and selection listener for the intro screen's language choice. getView draws the
 * closed spinner as white text on a rounded blue background, and getDropDownView draws list rows
 * with a selector background and state-dependent text colour, both from the same row layout.
 * Choosing a language saves its id, reloads the city list for that language, and refreshes the
 * intro screen's labels, layout and location-permission request.
 */
package hko.my_world_weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import data.IconMapLoader;

import hko.vo.appconfig.Language;

import java.util.List;

import androidx.core.content.ContextCompat;

public final class LanguageSpinnerAdapter extends ArrayAdapter implements AdapterView.OnItemSelectedListener {
    public final IntroActivity activity;
    public final List items;

    public LanguageSpinnerAdapter(IntroActivity introActivity, Context context, List list) {
        super(context, android.R.layout.simple_spinner_item, list);
        this.activity = introActivity;
        this.items = list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused when one is given; the background and colour are set on every
        // call so a reused row always gets the closed-spinner style.
        Activity activity = this.activity;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.intro_drop_down_item, null);
        }
        view.setBackgroundResource(R.drawable.blue2_rounded_bg);
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        textView.setText(((Language) this.items.get(i)).getFullName());
        textView.setTextColor(Color.WHITE);
        return view;
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Activity activity = this.activity;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.intro_drop_down_item, null);
        }
        view.setBackgroundResource(R.drawable.intro_listitem_selector);
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        textView.setText(((Language) this.items.get(i)).getFullName());
        textView.setTextColor(ContextCompat.getColorStateList(activity, R.color.intro_listitem_font_selector));
        return view;
    }

    /**
     * A Spinner also reports its initial selection here, so these steps run once when the screen
     * is shown, not only when the user picks a language.
     */
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        IntroActivity introActivity = this.activity;
        // The language is saved first because loadCityList and refreshLayout both read it back
        // through prefs.getLanguage().
        introActivity.prefs.putString("hko.my_world_weather.language", ((Language) this.items.get(i)).getId());
        introActivity.cityList = IconMapLoader.loadCityList(introActivity, introActivity.prefs.getLanguage(), false);
        introActivity.bindLabels();
        introActivity.refreshLayout();
        introActivity.requestLocationPermission(false);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
