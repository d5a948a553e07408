/*
 * OkHttp interceptor that upgrades http URLs to https and sets a User-Agent header on each
 * request. HttpFetcher installs it as both an application and a network interceptor, so both also
 * apply to the request actually sent.
 */
package app.weather2;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.StringUtils;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String url = StringUtils.nullToEmpty(originalRequest.url().toString());
        if (url.toLowerCase().startsWith("http://")) {
            // Rewrite to format: https://
            url = url.replaceFirst("(?i)(http://)", "https://");
        }

        Request.Builder newRequest = originalRequest.newBuilder();
        newRequest.url(url);

        String userAgent = null;
        try {
            userAgent = "okhttp/4.12.0";
            if (url.contains("worldweather.org")) {
                final String release = Build.VERSION.RELEASE;
                final String manufacturer = Build.MANUFACTURER;
                final String model = Build.MODEL;
                String deviceModel = model;
                // The manufacturer is prefixed only when the model doesn't already start with it,
                // ignoring case. With manufacturer x, model X1 stays X1, while model Y2 becomes x
                // Y2.
                if (!deviceModel.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                    deviceModel = manufacturer + " " + model;
                }

                userAgent += " (Android " + release + "; " + deviceModel + ") MyWorldWeather/2.0.7";
            }
        } catch (Exception ignored) {
            // do nothing
        }

        // Device-specific User-Agent for worldweather.org, plain OkHttp one otherwise
        newRequest.header("User-Agent", userAgent);

        return chain.proceed(newRequest.build());
    }
}
