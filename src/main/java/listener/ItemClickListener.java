package listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hko.my_world_weather.mapinfo.MapInfoActivity;
import hko.vo.mapinfo.MapDisplayOption;

/**
 * Map-option list clicks (id 2, MapInfoActivity): each option's layer flag follows its row's checked
 * state, then the map and the satellite time label are redrawn.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int id;
    public final Object target;

    public ItemClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        MapInfoActivity activity = (MapInfoActivity) target;
        for (int i = 0; i < activity.mapOptions.size(); i++) {
            String layer = ((MapDisplayOption) activity.mapOptions.get(i)).getId();
            activity.mapFragment.layerFlags.put(layer, ((ListView) parent).isItemChecked(i));
        }
        activity.mapFragment.refreshMap();
        activity.showUpdateTime();
    }
}
