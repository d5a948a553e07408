package app.weather2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import o2.l_2;

import v2.p_2;

/**
 * Glide RequestBuilder whose chained calls keep the AppRequestBuilder type. Each override casts,
 * so a superclass result of another type throws ClassCastException.
 */
public final class AppRequestBuilder extends RequestBuilder {
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class responseType, Context context) {
        super(glide, requestManager, responseType, context);
    }

    // Overrides cast their results to AppRequestBuilder
    @Override public final RequestBuilder C(k2.d_2 request) { return (AppRequestBuilder) D(request); }
    /**
     * Same as a, but typed, so callers need no cast.
     */
    public final AppRequestBuilder applyRequestOptions(d3.a_2 options) { return (AppRequestBuilder) super.x_4(options); }
    @Override public final d3.a_2 a(d3.a_2 requestOptions) { return (AppRequestBuilder) super.x_4(requestOptions); }
    /**
     * c_4 and clone both return z_4's result.
     */
    @Override public final d3.a_2 c_4() { return (AppRequestBuilder) super.z_4(); }
    @Override public final Object clone() { return (AppRequestBuilder) super.z_4(); }
    @Override public final d3.a_2 d(Class downsample) { return (AppRequestBuilder) super.d(downsample); }
    @Override public final d3.a_2 e(l_2 diskCacheStrategy) { return (AppRequestBuilder) super.e(diskCacheStrategy); }
    /**
     * Routes through this class's q, keeping the result typed.
     */
    @Override public final d3.a_2 f(p_2 downsample) { return (AppRequestBuilder) q(p_2.g, downsample); }
    /**
     * Sets the flag on this builder and returns it without calling the superclass.
     */
    @Override public final d3.a_2 i() { C = true; return this; }
    @Override public final d3.a_2 j() { return (AppRequestBuilder) super.j(); }
    @Override public final d3.a_2 k() { return (AppRequestBuilder) super.k(); }
    @Override public final d3.a_2 l() { return (AppRequestBuilder) super.l(); }
    @Override public final d3.a_2 n(int width, int height) { return (AppRequestBuilder) super.n(width, height); }
    @Override public final d3.a_2 o() { return (AppRequestBuilder) super.o(); }
    @Override public final d3.a_2 q(m2.h_2 option, Object value) { return (AppRequestBuilder) super.q(option, value); }
    @Override public final d3.a_2 r(m2.f_2 transformation) { return (AppRequestBuilder) super.r(transformation); }
    /**
     * The argument is ignored. true is always passed on.
     */
    @Override public final d3.a_2 s(boolean isMemoryCacheable) { return (AppRequestBuilder) super.s(true); }
    @Override public final d3.a_2 v() { return (AppRequestBuilder) super.v(); }
    @Override public final RequestBuilder w() { return (AppRequestBuilder) super.w(); }
    @Override public final RequestBuilder x_4(d3.a_2 options) { return (AppRequestBuilder) super.x_4(options); }
    @Override public final RequestBuilder z_4() { return (AppRequestBuilder) super.z_4(); }
}
