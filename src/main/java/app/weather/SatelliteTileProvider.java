package app.weather;

import com.google.android.gms.maps.model.UrlTileProvider;

import config.AssetConfigUtils;

import java.net.MalformedURLException;
import java.net.URL;

import util.StringUtils;

/**
 * Satellite tiles of the time in updateString ("yyyyMMdd,HHmm") from the satellite_tile_layer_link
 * template. Only zoom 3 (rows 1 to 6) and zoom 4 (rows 3 to 12) have tiles; other tiles are blank.
 */
public final class SatelliteTileProvider extends UrlTileProvider {
    public final WeatherMapFragment fragment;
    public final String updateString;

    public SatelliteTileProvider(WeatherMapFragment fragment, String updateString) {
        super(256, 256);
        this.fragment = fragment;
        this.updateString = updateString;
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {
        if (z < 3 || z > 4 || z == 3 && (y < 1 || y > 6) || z == 4 && (y < 3 || y > 12)) {
            return null;
        }
        String s = null;
        if (!StringUtils.isEmpty(updateString)) {
            String[] updateStringSplitted = updateString.split(",");
            // Rows are rebased to start at 0 and columns to start at 1, e.g. zoom 4, x 0, y 3
            // requests [x]=1, [y]=0.
            int yToSubtract = z == 4 ? 3 : 1;
            s = AssetConfigUtils.getConfigString(fragment.getActivity(), "satellite_tile_layer_link").replace(
                    "[date]", updateStringSplitted[0]).replace("[time]", updateStringSplitted[1]).replace(
                    "[z]", String.valueOf(z)).replace("[x]", String.valueOf(x + 1)).replace("[y]", String.valueOf(y - yToSubtract));
        }
        try {
            return s == null ? null : new URL(s);
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
    }
}
