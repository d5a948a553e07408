/*
 * Glide RequestOptions subclass whose overrides delegate to the superclass and cast the result
 * back, so chained calls keep the AppRequestOptions type. AppRequestManager.setRequestOptions
 * wraps any other options in an instance made by the no-argument constructor plus applyOptions.
 * apply and applyOptions perform the same merge and differ only in declared return type.
 */
package app.weather2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options used by {@link AppRequestManager}.
 */
public final class AppRequestOptions extends RequestOptions {
    @Override
    public final RequestOptions downsample(DownsampleStrategy downsample) {
        // Goes through this class's set, so the result keeps the AppRequestOptions type.
        return (AppRequestOptions) set(DownsampleStrategy.OPTION, downsample);
    }

    @Override
    public final RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * lock returns this same instance, so the cast holds. Glide rejects changes to a locked
     * options object, so callers adjust a clone rather than shared locked defaults.
     */
    @Override
    public final RequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final RequestOptions apply(BaseRequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final RequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * The copy keeps the runtime class, so casting it to AppRequestOptions succeeds and it keeps
     * these overrides.
     */
    @Override
    public final RequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final RequestOptions decode(Class resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final RequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final RequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final RequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final RequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final RequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * Every keyed option passes through here, including the strategy from downsample. The cast
     * succeeds because the superclass returns this instance or a copy of the same class.
     */
    @Override
    public final RequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final RequestOptions signature(Key transformation) {
        return (AppRequestOptions) super.signature(transformation);
    }

    @Override
    public final RequestOptions skipMemoryCache(boolean isMemoryCacheable) {
        return (AppRequestOptions) super.skipMemoryCache(true);
    }

    @Override
    public final RequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    /**
     * Typed entry point for apply, so callers get AppRequestOptions without casting.
     */
    public final AppRequestOptions applyOptions(BaseRequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * Used by AppRequestManager when it wraps other options. The instance starts from Glide's
     * defaults before applyOptions merges the passed options in.
     */
    public AppRequestOptions() {
        super();
    }
}
