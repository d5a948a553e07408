package app.weather2;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import util.StringUtils;

/**
 * A thin synchronous HTTP-GET wrapper around OkHttp.
 *
 * Response bodies are loaded into memory. The client keeps an HTTP cache in the
 * app's cache directory.
 *
 * Threading: {@link #fetchBody} blocks the calling thread and must be called from a
 * background thread.
 */
public final class HttpFetcher {
    public final OkHttpClient client;

    public HttpFetcher(Context context) {
        long cacheSizeMb;
        // Disk cache size scales with SDK level, from 40 MB to 120 MB.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cacheSizeMb = 120L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cacheSizeMb = 100L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cacheSizeMb = 80L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cacheSizeMb = 60L;
        } else {
            cacheSizeMb = 40L;
        }

        // Example: on API 30+, 120 × 1024 × 1024 = 125,829,120 bytes under "http_cache" in the
        // cache directory.
        final Cache cache = new Cache(new File(context.getCacheDir(), "http_cache"), cacheSizeMb * 1024L * 1024L);

        Dispatcher dispatcher = new Dispatcher();
        // The field is written while holding the dispatcher's monitor.
        dispatcher.setMaxRequests(64);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dispatcher(dispatcher);
        List<ConnectionSpec> connectionSpecs = Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS);
        builder.connectionSpecs(connectionSpecs);
        builder.cache(cache);

        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.retryOnConnectionFailure(true);

        // Two separate instances go into two lists. Each applies the same https rewrite and
        // User-Agent on its own.
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();
        builder.addInterceptor(userAgentInterceptor);
        UserAgentInterceptor userAgentNetworkInterceptor = new UserAgentInterceptor();
        builder.addNetworkInterceptor(userAgentNetworkInterceptor);

        // One timeout for all three; its value did not survive in this code, 30 s is chosen.
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(30, unit);
        builder.writeTimeout(30, unit);
        builder.readTimeout(30, unit);

        builder.connectionPool(new ConnectionPool(10, 10000L, TimeUnit.MILLISECONDS));

        client = builder.build();
    }

    /**
     * Performs a blocking HTTP GET and returns body, or empty if invalid.
     */
    public String fetchBody(String url) {
        // Stays null on any failure, which the end of the method turns into "".
        String outputBody = null;
        try {
            // Request with a no-cache Cache-Control header
            Request.Builder request_builder = new Request.Builder();

            request_builder.url(url);
            CacheControl cacheControl = new CacheControl.Builder()
                    .noCache()   // noCache = true
                    .build();

            request_builder.cacheControl(cacheControl);

            Request request = request_builder.build();

            // try-with-resources closes the response even when reading the body throws.
            try (Response e_response = client.newCall(request).execute()) {
                ResponseBody responseBody = e_response.body();
                if (responseBody != null) {
                    outputBody = responseBody.string();
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        // Exceptions, a null body and an empty body all return "". Callers cannot tell a failed
        // fetch from an empty reply.
        if (StringUtils.isEmpty(outputBody)) {
            outputBody = "";
        }
        return outputBody;
    }
}
