package app.weather2;

import o2.l_2;

import v2.p_2;

/**
 * Glide request options used by {@link AppRequestManager}.
 */
public final class AppRequestOptions extends d3.e {
    @Override
    public final d3.a_2 f(p_2 downsample) {
        // Goes through this class's q, so the result keeps the AppRequestOptions type.
        return (AppRequestOptions) q(p_2.g, downsample);
    }

    @Override
    public final d3.a_2 e(l_2 diskCacheStrategy) {
        // Each override casts the superclass result. A result of another type would throw
        // ClassCastException.
        return (AppRequestOptions) super.e(diskCacheStrategy);
    }

    @Override
    public final d3.a_2 i() {
        // Sets the flag and returns this directly, without calling the superclass.
        C = true;
        return this;
    }

    @Override
    public final d3.a_2 a(d3.a_2 options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final d3.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final d3.a_2 c_4() {
        return (AppRequestOptions) super.c_4();
    }

    @Override
    public final Object clone() {
        // clone returns exactly what c_4 returns.
        return (AppRequestOptions) super.c_4();
    }

    @Override
    public final d3.a_2 d(Class resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @Override
    public final d3.a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public final d3.a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public final d3.a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public final d3.a_2 n(int width, int height) {
        return (AppRequestOptions) super.n(width, height);
    }

    @Override
    public final d3.a_2 o() {
        return (AppRequestOptions) super.o();
    }

    @Override
    public final d3.a_2 q(m2.h_2 option, Object value) {
        return (AppRequestOptions) super.q(option, value);
    }

    @Override
    public final d3.a_2 r(m2.f_2 transformation) {
        return (AppRequestOptions) super.r(transformation);
    }

    @Override
    public final d3.a_2 s(boolean isMemoryCacheable) {
        // The argument is ignored. true is always passed on.
        return (AppRequestOptions) super.s(true);
    }

    @Override
    public final d3.a_2 v() {
        return (AppRequestOptions) super.v();
    }

    /**
     * Typed entry point for a, so callers get AppRequestOptions without casting.
     */
    public final AppRequestOptions applyOptions(d3.a_2 options) {
        return (AppRequestOptions) super.a(options);
    }

    public AppRequestOptions() {
        // The superclass is built with 0.
        super(0);
    }
}
