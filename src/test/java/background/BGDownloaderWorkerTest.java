package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.weather2.AppPreferences;
import app.weather2.WeatherUtils;

import config.AssetConfigUtils;

import hko.my_world_weather.MainActivity;
import hko.vo.appconfig.Language;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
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
        prefs.putString(AppPreferences.pref_key_data_summary, "{\"update_time\":\"202001010000\"}");

        Robolectric.buildActivity(MainActivity.class).setup();
        SyncWork.await(() -> finished(app));
        String summary = new String(Files.readAllBytes(Paths.get("stubs/data/data_summary.json")), "UTF-8");
        assertEquals(summary, prefs.prefs.getString(AppPreferences.pref_key_data_summary, ""));
        for (Language lang : WeatherUtils.loadLanguages(app)) {
            assertTrue(lang.getId(), new File(app.getFilesDir(), "wmo_wxicon_list_" + lang.getId()).exists());
        }
        assertEquals(AssetConfigUtils.readAssetText(app, "wmomember/country_en.txt"), AssetConfigUtils.readFile(app, "wmo_member_list_en"));

        // the same summary again: nothing is fetched
        app.deleteFile("wmo_member_list_en");
        WorkManager.getInstance(app).pruneWork();
        Robolectric.buildActivity(MainActivity.class).setup();
        SyncWork.await(() -> finished(app));
        assertFalse(new File(app.getFilesDir(), "wmo_member_list_en").exists());
    }
}
