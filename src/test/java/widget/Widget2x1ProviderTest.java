package widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.settings.AppSettingFragment;

import hko.my_world_weather.MainActivity;
import hko.my_world_weather.R;
import hko.my_world_weather.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.SyncWork;

/**
 * Widgets: adding one schedules its update, which fetches the forecast and shows it; the date row
 * toggles long and short dates, the rest opens the app; the background setting redraws them (in
 * Arabic right to left); removing the last one stops its update.
 */
@RunWith(RobolectricTestRunner.class)
public class Widget2x1ProviderTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int imageOf(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetShowsTheForecastAndFollowsTheSettings() throws Exception {
        SyncWork.init();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);

        // the home screen adds a widget: the update is scheduled and runs against the data server
        int widgetId = shadowOf(manager).createWidget(Widget2x1Provider.class, R.layout.widget_2x1);
        SyncWork.await(() -> text(shadowOf(manager).getViewFor(widgetId), R.id.txtViewLocation).equals("London"));
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals(" 12 June(Wednesday) ", text(widget, R.id.dayTxt1));
        assertEquals("17℃", text(widget, R.id.dayMaxTemp1));
        assertEquals("11℃", text(widget, R.id.dayMinTemp2));
        assertEquals(R.drawable.i26, imageOf(widget, R.id.dayImg1));
        assertEquals(R.drawable.widget_bg_2x1, imageOf(widget, R.id.backgroundImage));

        widget.findViewById(R.id.linearLayoutForecastInfoRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" 12 June", text(shadowOf(manager).getViewFor(widgetId), R.id.dayTxt1));

        widget.findViewById(R.id.clickableAreaForInApp).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // settings: Arabic, then the transparent background, which redraws the widgets
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppSettingFragment fragment = (AppSettingFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ListPreference language = fragment.findPreference("pref_lang");
        if (language.callChangeListener("ar")) {
            language.setValue("ar");
        }
        fragment.findPreference("pref_widget_bg").performClick();
        widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals(R.drawable.widget_tran_bg_2x1, imageOf(widget, R.id.backgroundImage));
        widget.measure(0, 0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, widget.getLayoutDirection());
        assertEquals(" 12 يونيو", text(widget, R.id.dayTxt1));

        // the last widget is removed
        new Widget2x1Provider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(WorkInfo.State.CANCELLED,
                WorkManager.getInstance(app).getWorkInfosForUniqueWork("WIDGET_2x1_AUTO_UPDATE").get().get(0).getState());
    }
}
