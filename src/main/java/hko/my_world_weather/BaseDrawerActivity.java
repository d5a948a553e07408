/*
 * Base activity that gives each subclass a shared toolbar, a left navigation drawer, a refresh
 * action item and RxJava subscriptions released by lifecycle callback. onCreate inflates the base
 * frame, builds preferences and localized strings, sets orientation, and wires the toolbar and
 * drawer toggle. It then calls refreshLayout, which reapplies the title, text direction, drawer
 * lock mode and drawer menu list. Subclasses supply their screen through setContentView, which
 * nests it inside the frame instead of replacing it. The refresh item is built in
 * onPrepareOptionsMenu according to refreshMode, and taps on it reach onRefreshRequested.
 */
package hko.my_world_weather;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.signature.ObjectKey;

import localization.LocalStrings;

import app.weather2.AppPreferences;
import app.weather2.HttpFetcher;

import data.IconMapLoader;

import hko.vo.AppMenuItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

import app.di.InjectableActivity;
import app.di.MenuUpdateTask;

public abstract class BaseDrawerActivity extends InjectableActivity {

    public DrawerLayout drawerLayout;
    public Toolbar mToolbar;

    public HttpFetcher apiClient;
    public LocalStrings strings;
    public boolean isTablet = false;
    public boolean debugEnabled;
    public AppPreferences prefs;
    /**
     * Rebuilt on every refreshLayout call, so the drawer entries follow the current language.
     */
    public List menuItems;

    /**
     * Subscriptions grouped by the callback that releases them: the pause and stop groups are
     * cleared, which disposes their contents but lets them accept new ones after resume or start,
     * while destroyTasks is disposed for good and disposes anything added later at once.
     */
    public CompositeDisposable destroyTasks;
    public CompositeDisposable stopTasks;
    public CompositeDisposable pauseTasks;

    /**
     * Seeded with the creation time in milliseconds; as a Glide ObjectKey it can be used as an
     * image cache signature, so loads signed with a new value are not served from the cache of an
     * old one.
     */
    public ObjectKey lastUpdateTime;

    public MenuItem refreshItem;

    /**
     * "never_show" adds no refresh item, "progress_bar_only" adds it hidden, and any other value,
     * including null, adds it visible.
     */
    public String refreshMode;

    public Boolean isLoading;

    /**
     * Returns false only for DisclaimerAgreementActivity instances, so that screen gets a
     * locked-closed drawer and no drawer indicator.
     */
    public boolean isNavigationEnabled() {
        return !(this instanceof DisclaimerAgreementActivity);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class overrides setContentView(View) to add
        // into main_content_container, which exists only after this base layout is inflated.
        super.setContentView(LayoutInflater.from(this).inflate(R.layout.toolbar_base_layout, null));

        destroyTasks = new CompositeDisposable();
        stopTasks = new CompositeDisposable();
        pauseTasks = new CompositeDisposable();

        lastUpdateTime = new ObjectKey(System.currentTimeMillis());

        prefs = new AppPreferences(this);
        strings = new LocalStrings(this, prefs, 15, false);

        isTablet = IconMapLoader.isTablet(this);

        // A tablet resource value lets the user rotate freely; every other device is fixed to
        // portrait.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTitle(strings.getString("my_world_weather_"));
        drawerLayout = (DrawerLayout) findViewById(R.id.my_drawer_layout);
        // Locks the drawer closed when navigation is disabled, the same mapping refreshLayout
        // uses, so both calls must change together.
        drawerLayout.setDrawerLockMode(!isNavigationEnabled() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);

        drawerLayout.setStatusBarBackgroundColor(0x66FFFFFF);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar. A window-decor action bar and a Toolbar
        // cannot coexist, so the theme must turn off the window action bar.
        setSupportActionBar(mToolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
            drawerToggle.setDrawerIndicatorEnabled(isNavigationEnabled());

            // Register the toggle as a drawer listener
            drawerLayout.addDrawerListener(drawerToggle);

            // syncState runs after the toggle is registered so the indicator matches the drawer's
            // current state.
            drawerToggle.syncState();
        }

        // refreshLayout repeats the lock-mode and home-button setup and is public final, so a
        // screen such as the intro screen can reapply everything after the language changes.
        refreshLayout();
    }

    /**
     * Reapplies everything that depends on the chosen language: title, right-to-left layout for
     * "ar" and left-to-right for all others, drawer lock, home button and a fresh drawer adapter
     * built from a newly created menu list.
     */
    public final void refreshLayout() {
        mToolbar.setTitle(strings.getString("my_world_weather_"));
        // Arabic is laid out right-to-left
        if ("ar".equals(prefs.getLanguage())) {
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
            drawerLayout.setDrawerLockMode(isNavigationEnabled() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }

        menuItems = AppMenuItem.createList(this);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.left_drawer_view);
        ListView listView = (ListView) frameLayout.findViewById(R.id.left_drawer_listview);
        // A new adapter replaces the old one instead of notifying it, so the list always reflects
        // the menuItems just built.
        listView.setAdapter(new DrawerMenuAdapter(this, this, menuItems));
    }

    /**
     * Subclass layouts are appended inside main_content_container, leaving the toolbar and drawer
     * from the base frame in place; each call adds another child.
     */
    @Override
    public void setContentView(View view) {
        ((ViewGroup) findViewById(R.id.main_content_container)).addView(view);
    }

    @Override
    public final void setContentView(int i) {
        // Inflated with a null parent, so the inflater does not apply the layout_* attributes of
        // the XML root.
        setContentView(LayoutInflater.from(this).inflate(i, null));
    }

    public final ObjectKey getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Home opens the drawer when navigation is enabled; when it is disabled, a home tap reaches
     * onRefreshRequested just as the refresh item does. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            // 56789001 is the refresh item added in onPrepareOptionsMenu
            if (itemId != 56789001) {
                return super.onOptionsItemSelected(menuItem);
            }
        } else if (isNavigationEnabled()) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        onRefreshRequested();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!"never_show".equals(refreshMode)) {
            // Order 50 places it in the menu; SHOW_AS_ACTION_ALWAYS keeps it in the toolbar rather
            // than the overflow.
            refreshItem = menu.add(0, 56789001, 50, strings.getString("homepage_refresh_"));
            refreshItem.setIcon(R.drawable.ic_menu_refresh);
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if ("progress_bar_only".equals(refreshMode)) {
                refreshItem.setVisible(false);
            } else {
                refreshItem.setVisible(true);
            }
            // isLoading is a Boolean and is unboxed here, so it must be set before the menu is
            // prepared or this throws.
            if (isLoading) {
                MenuItem menuItem = refreshItem;
                if (menuItem != null) {
                    menuItem.setVisible(true);
                    // Posts a MenuUpdateTask with code 2, distinct from the 1 and 0 used by
                    // showLoadingOnUi and hideLoadingOnUi.
                    runOnUiThread(new MenuUpdateTask(this, 2));
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Empty hook that subclasses override to reload their data when a refresh is requested from
     * the menu.
     */
    public void onRefreshRequested() {

    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and queues it otherwise,
     * so both methods can be called from any thread.
     */
    public final void showLoadingOnUi() {
        runOnUiThread(new MenuUpdateTask(this, 1));
    }

    public final void hideLoadingOnUi() {
        runOnUiThread(new MenuUpdateTask(this, 0));
    }

    @Override
    public void onPause() {
        pauseTasks.clear();
        super.onPause();
    }

    @Override
    public void onStop() {
        stopTasks.clear();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disposed rather than cleared because the activity will not start again.
        destroyTasks.dispose();
        super.onDestroy();
    }
}
