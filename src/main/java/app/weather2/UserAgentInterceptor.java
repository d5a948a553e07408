package app.weather2;

import android.os.Build;

import l8.b0_2;
import l8.u_2;
import l8.v_2;

import utils.StringUtils;

/**
 * Upgrades http URLs to https and sets a User-Agent on each request it handles.
 */
public final class UserAgentInterceptor implements v_2 {
    @Override
    public b0_2 a(q8.g_2 chain) {
        f0.d_2 originalRequest = chain.e;

        String url = StringUtils.toSafeString(((u_2) originalRequest.c).h);
        if (url.toLowerCase().startsWith("http://")) {
            // Rewrite to format: https://
            url = url.replaceFirst("(?i)(http://)", "https://");
        }

        b2.i_2 newRequest = originalRequest.a();
        newRequest.h(url);

        String urlToAgentString = null;
        try {
            // Assigned before the device details are read, so a failure below still sends this
            // plain agent.
            urlToAgentString = "okhttp/4.12.0";
            // Substring match anywhere in the URL, including path and query.
            if (url.contains("worldweather.org")) {
                final String release = Build.VERSION.RELEASE;
                final String manufacturer = Build.MANUFACTURER;
                final String model = Build.MODEL;
                String deviceModel = model;
                // Avoids doubling the maker when the model already begins with it. Example:
                // "Google" + "Pixel 7" → "Google Pixel 7".
                if (!deviceModel.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                    deviceModel = manufacturer + " " + model;
                }

                urlToAgentString += " (Android " + release + "; " + deviceModel + ") MyWorldWeather/2.0.7";
            }
        } catch (Exception ignored) {
            // do nothing
        }

        // Device-specific User-Agent for worldweather.org, plain OkHttp one otherwise
        newRequest.e("User-Agent", urlToAgentString);

        return chain.b(newRequest.a());
    }
}
