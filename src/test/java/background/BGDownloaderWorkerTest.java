/*
 * Checks the background download that compares the stored data summary with the one fetched. In
 * the first test, starting MainActivity enqueues unique work named BG_DOWNLOADER_ONCE; the test
 * waits for it to succeed, then checks the stored summary and each language's list files, and a
 * second start with the same summary must fetch nothing. The second test calls
 * WeatherUtils.refreshLocalizedLinks directly while every connection is routed to a dead proxy.
 * This shows that a failed download keeps the stored list and leaves the old summary in place.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.weather2.AppPreferences;
import app.weather2.HttpFetcher;
import app.weather2.WeatherUtils;

import config.AssetConfigUtils;

import hko.my_world_weather.MainActivity;
import hko.vo.appconfig.Language;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.SyncWork;

/** Background refresh at start-up: a newer data summary refetches the lists of every language. */
@RunWith(RobolectricTestRunner.class)
public class BGDownloaderWorkerTest {

    /**
     * Polled by SyncWork.await. It is true only when the unique work has a record and the first
     * one has SUCCEEDED; an empty list or any exception while reading counts as not finished, so
     * polling continues.
     */
    private static boolean finished(Application app) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("BG_DOWNLOADER_ONCE").get();
            return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void newerSummaryRefetchesEveryLanguage() throws Exception {
        SyncWork.init();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(app);
        // An old summary is stored first so the one fetched at start-up differs from it and
        // triggers the refetch.
        prefs.putString(AppPreferences.pref_key_data_summary, "{\"update_time\":\"202001010000\"}");

        Robolectric.buildActivity(MainActivity.class).setup();
        SyncWork.await(() -> finished(app));
        // The stored summary must equal the file stubs/data/data_summary.json exactly, read as
        // UTF-8.
        String summary = new String(Files.readAllBytes(Paths.get("stubs/data/data_summary.json")), "UTF-8");
        assertEquals(summary, prefs.prefs.getString(AppPreferences.pref_key_data_summary, ""));
        for (Language lang : WeatherUtils.loadLanguages(app)) {
            // Every language that loadLanguages returns needs its icon list file. The language id
            // is the failure message, so a failure names the missing one.
            assertTrue(lang.getId(), new File(app.getFilesDir(), "wmo_wxicon_list_" + lang.getId()).exists());
        }
        // The English member list written to the files directory must match the bundled asset
        // text.
        assertEquals(AssetConfigUtils.readAssetText(app, "wmomember/country_en.txt"), AssetConfigUtils.readFile(app, "wmo_member_list_en"));

        // the same summary again: nothing is fetched
        app.deleteFile("wmo_member_list_en");
        // pruneWork drops the first run's finished record before MainActivity starts again, so the
        // record that finished() reads belongs to the second run.
        WorkManager.getInstance(app).pruneWork();
        Robolectric.buildActivity(MainActivity.class).setup();
        SyncWork.await(() -> finished(app));
        // The summary matched the stored one, so the list was not downloaded again.
        assertFalse(new File(app.getFilesDir(), "wmo_member_list_en").exists());
    }

    @Test
    public void failedListDownloadKeepsListAndRefetchesLater() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(app);
        String oldSummary = "{\"update_time\":\"202001010000\"}";
        prefs.putString(AppPreferences.pref_key_data_summary, oldSummary);
        // A minimal stored list. If it is still there afterwards, the failed download did not
        // overwrite it.
        AssetConfigUtils.writeFile(app, "wmo_member_list_en", "{\"member\":{}}");

        // the network drops: every connection goes to a closed port
        ProxySelector saved = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Each URI, whatever its host, is sent through this one HTTP proxy.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // The summary passed in differs from the stored one, so the lists are fetched, and
            // every fetch fails through the proxy.
            WeatherUtils.refreshLocalizedLinks(app, prefs, new HttpFetcher(app), "{\"update_time\":\"202406120300\"}");
        } finally {
            ProxySelector.setDefault(saved);
        }
        // The seeded list is unchanged after the failed fetch.
        assertEquals("{\"member\":{}}", AssetConfigUtils.readFile(app, "wmo_member_list_en"));
        // The old summary stays stored, so a later run still sees a difference and fetches again.
        assertEquals(oldSummary, prefs.prefs.getString(AppPreferences.pref_key_data_summary, ""));
    }
}
