/*
 * Builds the legend screen, waits until its list is filled, then reads single rows through the
 * adapter's getView.
 */
package settings;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import hko.my_world_weather.R;
import hko.my_world_weather.settings.WeatherIconLegendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SyncWork;

/** Weather icon legend: every icon of the wxicon list with its descriptions. */
@RunWith(RobolectricTestRunner.class)
public class IconLegendTaskTest {

    @Test
    public void legendListsEveryIconWithItsDescription() throws Exception {
        WeatherIconLegendActivity activity = Robolectric.buildActivity(WeatherIconLegendActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_wxicon);
        // Waits until the adapter holds all 35 icons before any row is read.
        SyncWork.await(() -> list.getAdapter().getCount() == 35);

        // Rows are read by position, so this one must be the row titled Icon 21.
        View sunny = list.getAdapter().getView(20, null, list);
        assertEquals("Icon 21", ((TextView) sunny.findViewById(R.id.txt_icon_title)).getText().toString());
        // An icon with separate day and night wording shows both, joined on two lines.
        assertEquals("Daytime: Sunny\nNight-time: Clear", ((TextView) sunny.findViewById(R.id.txt_desc)).getText().toString());
        View fog = list.getAdapter().getView(15, null, list);
        // An icon with a single wording shows it alone, without the Daytime or Night-time labels.
        assertEquals("Fog", ((TextView) fog.findViewById(R.id.txt_desc)).getText().toString());
    }
}
