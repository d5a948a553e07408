package app.weather2;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import k.l_2;

import l8.b0_2;
import l8.d0;
import l8.n_2;
import l8.p_2;
import l8.x_2;
import l8.y_2;

import p8.j_2;

import utils.StringUtils;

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
    public final y_2 client;

    public HttpFetcher(Context context) {
        long availableMemoryMb;
        // Disk cache size scales with SDK level, from 40 MB to 120 MB.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            availableMemoryMb = 120L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            availableMemoryMb = 100L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            availableMemoryMb = 80L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            availableMemoryMb = 60L;
        } else {
            availableMemoryMb = 40L;
        }

        // Example: on API 30+, 120 × 1024 × 1024 = 125,829,120 bytes under "http_cache" in the
        // cache directory.
        final l8.h_2 cache = new l8.h_2(new File(context.getCacheDir(), "http_cache"), availableMemoryMb * 1024L * 1024L);

        p_2 dispatcher = new p_2();
        // The field is written while holding the dispatcher's monitor.
        synchronized(dispatcher) {
            dispatcher.a = 64;
        }
        dispatcher.k();
        dispatcher.n();

        x_2 builder = new x_2();
        builder.a = dispatcher;
        List connectionSpecs = Arrays.asList(n_2.e, n_2.f);
        connectionSpecs.equals(builder.o);
        builder.o = m8.b_2.w(connectionSpecs);
        builder.k = cache;

        builder.h = true;
        builder.i = true;
        builder.f = true;

        // Two separate instances go into two lists. Each applies the same https rewrite and
        // User-Agent on its own.
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();
        builder.d.add(userAgentInterceptor);
        UserAgentInterceptor userAgentNetworkInterceptor = new UserAgentInterceptor();
        builder.c.add(userAgentNetworkInterceptor);

        TimeUnit unit = TimeUnit.SECONDS;
        builder.s = m8.b_2.b(unit);
        builder.u = m8.b_2.b(unit);
        builder.t = m8.b_2.b(unit);

        builder.b = new l_2(10, 10000L, TimeUnit.MILLISECONDS);

        client = new y_2(builder);
    }

    /**
     * Performs a blocking HTTP GET and returns body, or empty if invalid.
     */
    public String fetchBody(String url) {
        // Stays null on any failure, which the end of the method turns into "".
        String outputBody = null;
        try {
            // Request with a no-cache Cache-Control header
            b2.i_2 request_builder = new b2.i_2(3);

            request_builder.h(url);
            l8.i_2 cacheControl = new l8.i_2(
                    true,   // noCache = true
                    false,  // noStore
                    -1, -1, false, false, false,
                    -1, -1,
                    false, false, false,
                    null
            );

            String cacheDirective = cacheControl.toString();
            // An empty directive removes the header instead of sending it blank.
            if (cacheDirective.length() == 0) {
                ((a3.e)request_builder.c).i("Cache-Control");
            } else {
                request_builder.e("Cache-Control", cacheDirective);
            }

            f0.d_2 request = request_builder.a();

            // try-with-resources closes the response even when reading the body throws.
            try (b0_2 e_response = new j_2(client, request).e()) {
                d0 responseBody = e_response.p;
                if (responseBody != null) {
                    outputBody = responseBody.q();
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        // Exceptions, a null body and an empty body all return "". Callers cannot tell a failed
        // fetch from an empty reply.
        if (StringUtils.isNullOrEmpty(outputBody)) {
            outputBody = "";
        }
        return outputBody;
    }
}
