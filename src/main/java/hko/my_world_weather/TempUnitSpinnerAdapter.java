/*
 * Spinner adapter and selection listener for the intro screen's temperature-unit choice, whose
 * items are plain unit strings. It styles the closed spinner and the drop-down rows the same way
 * as the language spinner, and each selection stores the chosen string under the temperature-unit
 * preference key with no further refresh.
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

import androidx.core.content.ContextCompat;

import java.util.List;

public final class TempUnitSpinnerAdapter extends ArrayAdapter implements AdapterView.OnItemSelectedListener {
    public final IntroActivity activity;
    public final List items;

    public TempUnitSpinnerAdapter(IntroActivity introActivity, Context context, List list) {
        super(context, android.R.layout.simple_spinner_item, list);
        this.activity = introActivity;
        this.items = list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Activity activity = this.activity;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.intro_drop_down_item, null);
        }
        view.setBackgroundResource(R.drawable.blue2_rounded_bg);
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        // Items must be Strings, since onItemSelected casts them to String and any other type
        // throws ClassCastException there.
        textView.setText((CharSequence) this.items.get(i));
        textView.setTextColor(Color.WHITE);
        return view;
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Activity activity = this.activity;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.intro_drop_down_item, null);
        }
        // The selector background and colour-state list let the row's look change with its pressed
        // or selected state.
        view.setBackgroundResource(R.drawable.intro_listitem_selector);
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        textView.setText((CharSequence) this.items.get(i));
        textView.setTextColor(ContextCompat.getColorStateList(activity, R.color.intro_listitem_font_selector));
        return view;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // The displayed label itself is stored, so the saved value is exactly the text the user
        // saw.
        this.activity.prefs.putString("hko.my_world_weather.temp_unit", (String) this.items.get(i));
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
