/*
 * Backs the navigation drawer list. Each row reuses the recycled view or inflates the menu-item
 * layout. It then shows the item's icon, found by looking up its icon ID as a drawable name, and
 * the item's name in the language stored in the owner activity's preferences. It also gets a click
 * listener that carries the item. The owner supplies both the resource lookup and the preferences,
 * while the activity argument is used only to build the inflater.
 */
package hko.my_world_weather;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hko.vo.AppMenuItem;

import java.util.List;

import app.di.MenuItemClickListener;
import config.AssetConfigUtils;
import app.weather2.AppPreferences;

// 清單適配器：建立每一列的畫面
public final class DrawerMenuAdapter extends BaseAdapter {
    /**
     * Untyped list, but getView casts every element to AppMenuItem, so it must hold only those.
     */
    public final List items;
    public final LayoutInflater inflater;
    // 所屬的抽屜 Activity
    public final BaseDrawerActivity owner;

    // 初始化 Adapter：保存 owner 參考與清單，並建構 inflater
    public DrawerMenuAdapter(BaseDrawerActivity owner, Activity activity, List items) {
        super();
        this.owner = owner;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    // 傳回項目數量
    @Override
    public final int getCount() {
        return items.size();
    }

    // 依索引取得項目
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    // 回傳項目 ID（使用索引）
    @Override
    public final long getItemId(int position) {
        // The row position serves as the ID.
        return position;
    }

    // 填入 resource 到畫面
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            final int menuItemLayout = R.layout.left_drawer_menu_item;
            // Inflated with a null parent, so layout params declared on the row layout's root are
            // not applied.
            view = this.inflater.inflate(menuItemLayout, null);
        }
        final AppMenuItem item = (AppMenuItem) this.items.get(position);

        // 透過 owner 進行資源名稱轉換
        ImageView iconImg = (ImageView) view.findViewById(R.id.img_menu_item_icon);
        {
            final String iconID = item.getIconID();
            final BaseDrawerActivity owner = this.owner;
            int drawableResID = AssetConfigUtils.getResourceId(owner, "drawable", iconID);
            iconImg.setImageResource(drawableResID);
        }
        final TextView nameTextView = (TextView) view.findViewById(R.id.text_menu_item_name);
        final BaseDrawerActivity owner = this.owner;
        AppPreferences pref = owner.prefs;
        // The language is read on every bind, so a changed language shows up the next time rows
        // are redrawn.
        String language = pref.getLanguage();
        nameTextView.setText(item.getName(language));

        // 設定點擊列時的處理
        view.setOnClickListener(new MenuItemClickListener(this, 0, item));

        return view;
    }
}
