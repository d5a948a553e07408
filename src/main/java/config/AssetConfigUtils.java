package config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Static access to the app's resources by name, its assets and its internal files.
 */
public final class AssetConfigUtils {

    private AssetConfigUtils() {
    }

    /**
     * The string resource named key, e.g. a link template such as "city_forecast_link".
     */
    public static String getConfigString(Context context, String key) {
        return context.getString(getResourceId(context, "string", key));
    }

    /**
     * The id of the resource of the given type ("drawable", "id", "string", ...) and name, 0 if none.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The UTF-8 text of an asset, "" if it cannot be read.
     */
    public static String readAssetText(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readText(in);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Writes text as UTF-8 to the internal file name, replacing it.
     */
    public static void writeFile(Context context, String name, String text) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // the file keeps its old content
        }
    }

    /**
     * The UTF-8 text of the internal file name, "" if it is absent or cannot be read.
     */
    public static String readFile(Context context, String name) {
        try (InputStream in = context.openFileInput(name)) {
            return readText(in);
        } catch (Exception e) {
            return "";
        }
    }

    private static String readText(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
