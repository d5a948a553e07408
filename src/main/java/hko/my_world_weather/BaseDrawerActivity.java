package hko.my_world_weather;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import localization.LocalStrings;

import d.g0_2;
import d.p0_2;
import d.u0_2;

import app.weather2.AppPreferences;
import app.weather2.HttpFetcher;

import data.IconMapLoader;

import hko.vo.AppMenuItem;

import java.util.ArrayList;
import java.util.List;

import lifecycle.DisposableGroup;

import timing.UpdateTime;

import app.di.DrawerToggleHelper;
import app.di.InjectableActivity;
import app.di.MenuUpdateTask;

/**
 * Base for the app's screens: wraps them in the toolbar and drawer layout, and adds subclass
 * content inside main_content_container.
 */
public abstract class BaseDrawerActivity extends InjectableActivity {

    public DrawerLayout drawerLayout;
    public Toolbar mToolbar;

    public HttpFetcher httpFetcher;
    public LocalStrings strings;
    public boolean isTablet = false;
    public AppPreferences preferences;
    public List menuItems;

    public DisposableGroup destroyTasks;
    public DisposableGroup stopTasks;
    public DisposableGroup pauseTasks;

    public UpdateTime lastUpdateTime;

    public MenuItem refreshItem;

    public String refreshMode;

    public Boolean showRefresh;

    /**
     * The drawer is enabled on every screen except DisclaimerAgreementActivity.
     */
    public boolean isDrawerEnabled() {
        return !(this instanceof DisclaimerAgreementActivity);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly so the base layout becomes the window content; the overridden
        // setContentView would look for main_content_container, which is not inflated yet.
        super.setContentView(LayoutInflater.from(this).inflate(R.layout.toolbar_base_layout, null));

        // Emptied in onDestroy, onStop and onPause respectively; work registered here is disposed
        // at that lifecycle step.
        destroyTasks = new DisposableGroup(0);
        stopTasks = new DisposableGroup(0);
        pauseTasks = new DisposableGroup(0);

        lastUpdateTime = new UpdateTime(System.currentTimeMillis());

        preferences = new AppPreferences(this);
        strings = new LocalStrings(this, preferences, 15, false);

        isTablet = IconMapLoader.isTablet(this);

        // Tablets follow the user's rotation; all other devices are locked to portrait.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTitle(strings.getString("my_world_weather_"));
        drawerLayout = (DrawerLayout) findViewById(R.id.my_drawer_layout);
        // Passes 1 when the drawer is disabled and 0 when enabled, the same mapping refreshLayout
        // uses, so both calls must change together.
        drawerLayout.r(!isDrawerEnabled() ? 1 : 0, GravityCompat.START);

        drawerLayout.setStatusBarBackgroundColor(0x66FFFFFF);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar
        g0_2 supportActionBar = (g0_2) v();
        Class cls = Activity.class;
        // The toolbar swap runs only when s is an Activity; the toolbar then takes that Activity's
        // title.
        if (cls.isInstance(supportActionBar.s)) {
            supportActionBar.A();
            u8.d_2 appCompatHelper = supportActionBar.x;
            if (appCompatHelper instanceof u0_2) {
                // A window-decor action bar and a Toolbar cannot coexist, so the theme must turn
                // off the window action bar.
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            supportActionBar.y = null;
            if (appCompatHelper != null) {
                appCompatHelper.z();
            }
            supportActionBar.x = null;
            if (mToolbar != null) {
                Object obj = supportActionBar.s;
                p0_2 p0Var = new p0_2(mToolbar, cls.isInstance(obj) ? ((Activity) obj).getTitle() : supportActionBar.z, supportActionBar.v);
                supportActionBar.x = p0Var;
                supportActionBar.v.k = p0Var.n;
                mToolbar.setBackInvokedCallbackEnabled(true);
            } else {
                supportActionBar.v.k = null;
            }
            supportActionBar.a();
        }

        u8.d_2 supportActionBar2 = w();
        if (supportActionBar2 != null) {
            supportActionBar2.M();
            supportActionBar2.J(isDrawerEnabled());
            DrawerToggleHelper gVar = new DrawerToggleHelper(this, this, drawerLayout);
            // The indicator changes only when the wanted drawer state differs from the toggle's
            // flag; the flag is then synced to match.
            if (isDrawerEnabled() != gVar.open) {
                if (isDrawerEnabled()) {
                    View childAt = gVar.drawer.e(GravityCompat.START);
                    if (childAt != null) {
                        DrawerLayout.n(childAt);
                    }
                    gVar.setIndicator(gVar.drawerArrow, 0);
                } else {
                    gVar.setIndicator(gVar.homeIcon, 0);
                }
                gVar.open = isDrawerEnabled();
            }

            // Register the toggle as a drawer listener
            if (drawerLayout.C == null) {
                drawerLayout.C = new ArrayList<>();
            }
            drawerLayout.C.add(gVar);

            View childAt2 = gVar.drawer.e(GravityCompat.START);
            // A missing start drawer counts as closed, so the offset starts at 0.
            if (childAt2 != null ? DrawerLayout.n(childAt2) : false) {
                gVar.setSlideOffset(1.0f);
            } else {
                gVar.setSlideOffset(0.0f);
            }
            if (gVar.open) {
                View childAt3 = gVar.drawer.e(GravityCompat.START);
                if (childAt3 != null) {
                    DrawerLayout.n(childAt3);
                }
                gVar.setIndicator(gVar.drawerArrow, 0);
            }
        }

        // Runs last because it needs mToolbar, drawerLayout, strings and preferences set above.
        refreshLayout();
    }

    /**
     * Reapplies title, text direction, drawer lock and drawer menu from the current preferences,
     * so it can run again after the language preference changes.
     */
    public final void refreshLayout() {
        mToolbar.setTitle(strings.getString("my_world_weather_"));
        // Arabic is laid out right-to-left
        if ("ar".equals(preferences.getLanguage())) {
            mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mToolbar.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            drawerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            drawerLayout.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        } else {
            mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mToolbar.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            drawerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            drawerLayout.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        }

        drawerLayout.invalidate();

        if (drawerLayout != null) {
            drawerLayout.r(isDrawerEnabled() ? 0 : 1, GravityCompat.START);
        }
        u8.d_2 supportActionBar = w();
        if (supportActionBar != null) {
            supportActionBar.M();
            supportActionBar.J(isDrawerEnabled());
        }

        // Rebuilt on each call so the menu labels follow the current language.
        menuItems = AppMenuItem.createList(this);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.left_drawer_view);
        ListView listView = (ListView) frameLayout.findViewById(R.id.left_drawer_listview);
        listView.setAdapter(new DrawerMenuAdapter(this, this, menuItems));
    }

    @Override
    public void setContentView(View view) {
        ((ViewGroup) findViewById(R.id.main_content_container)).addView(view);
    }

    @Override
    public final void setContentView(int i) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are ignored and
        // the container's defaults apply.
        setContentView(LayoutInflater.from(this).inflate(i, null));
    }

    public final UpdateTime getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            // 56789001 is the refresh item added in onPrepareOptionsMenu
            if (itemId != 56789001) {
                return super.onOptionsItemSelected(menuItem);
            }
        } else if (isDrawerEnabled()) {
            drawerLayout.q();
            return true;
        }
        onRefreshRequested();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // "never_show" adds no item, "progress_bar_only" adds it hidden, and any other value,
        // including null, adds it visible.
        if (!"never_show".equals(refreshMode)) {
            // Order 50 places it in the menu; 2 is SHOW_AS_ACTION_ALWAYS, which keeps it in the
            // toolbar rather than the overflow.
            refreshItem = menu.add(0, 56789001, 50, strings.getString("homepage_refresh_"));
            refreshItem.setIcon(R.drawable.ic_menu_refresh);
            refreshItem.setShowAsAction(2);
            if ("progress_bar_only".equals(refreshMode)) {
                refreshItem.setVisible(false);
            } else {
                refreshItem.setVisible(true);
            }
            // showRefresh is a Boolean and is unboxed here, so it must be set before the menu is
            // prepared or this throws.
            if (showRefresh) {
                MenuItem menuItem = refreshItem;
                if (menuItem != null) {
                    menuItem.setVisible(true);
                    runOnUiThread(new MenuUpdateTask(this, 2));
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * No-op by default; subclasses override it to act on the refresh item.
     */
    public void onRefreshRequested() {

    }

    /**
     * Posted to the UI thread, so this can be called from background work.
     */
    public final void showLoadingOnUi() {
        runOnUiThread(new MenuUpdateTask(this, 1));
    }

    public final void hideLoadingOnUi() {
        runOnUiThread(new MenuUpdateTask(this, 0));
    }

    @Override
    public void onPause() {
        // Disposed before super, so registered work stops before the base class handles the pause.
        pauseTasks.dispose();
        super.onPause();
    }

    @Override
    public void onStop() {
        stopTasks.dispose();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        destroyTasks.dispose();
        super.onDestroy();
    }
}
