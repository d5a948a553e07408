/*
 * Subclasses Glide's RequestBuilder so that every chained option call returns an
 * AppRequestBuilder. Each override delegates to the superclass and casts its result. The cast
 * holds only while the superclass returns this builder or a copy of the same runtime class.
 * AppRequestManager creates these builders in its as method, so requests started there chain
 * through these overrides.
 */
package app.weather2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class AppRequestBuilder extends RequestBuilder {
    /**
     * Arguments pass straight to Glide's constructor. responseType sets the resource class the
     * request produces, such as Drawable when AppRequestManager.newDrawableRequest builds it.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class responseType, Context context) {
        super(glide, requestManager, responseType, context);
    }

    // Overrides cast their results to AppRequestBuilder
    @Override public final RequestBuilder addListener(RequestListener request) { return (AppRequestBuilder) super.addListener(request); }
    /**
     * Same as apply, but typed, so callers need no cast.
     */
    public final AppRequestBuilder applyRequestOptions(BaseRequestOptions options) { return (AppRequestBuilder) super.apply(options); }
    @Override public final RequestBuilder decode(Class downsample) { return (AppRequestBuilder) super.decode(downsample); }
    @Override public final RequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) { return (AppRequestBuilder) super.diskCacheStrategy(diskCacheStrategy); }
    /**
     * Routes through this class's set, keeping the result typed.
     */
    @Override public final RequestBuilder downsample(DownsampleStrategy downsample) { return (AppRequestBuilder) set(DownsampleStrategy.OPTION, downsample); }
    @Override public final RequestBuilder lock() { return (AppRequestBuilder) super.lock(); }
    @Override public final RequestBuilder optionalCenterCrop() { return (AppRequestBuilder) super.optionalCenterCrop(); }
    @Override public final RequestBuilder optionalCenterInside() { return (AppRequestBuilder) super.optionalCenterInside(); }
    @Override public final RequestBuilder optionalFitCenter() { return (AppRequestBuilder) super.optionalFitCenter(); }
    @Override public final RequestBuilder override(int width, int height) { return (AppRequestBuilder) super.override(width, height); }
    /**
     * autoClone makes later changes apply to a copy. That copy comes from clone, which keeps the
     * runtime class, so the cast on each later call still succeeds.
     */
    @Override public final RequestBuilder autoClone() { return (AppRequestBuilder) super.autoClone(); }
    /**
     * downsample calls this override instead of super.set, so the DownsampleStrategy.OPTION entry
     * goes through the same cast as every other keyed option.
     */
    @Override public final RequestBuilder set(Option option, Object value) { return (AppRequestBuilder) super.set(option, value); }
    @Override public final RequestBuilder signature(Key transformation) { return (AppRequestBuilder) super.signature(transformation); }
    @Override public final RequestBuilder skipMemoryCache(boolean isMemoryCacheable) { return (AppRequestBuilder) super.skipMemoryCache(true); }
    @Override public final RequestBuilder dontTransform() { return (AppRequestBuilder) super.dontTransform(); }
    @Override public final RequestBuilder getDownloadOnlyRequest() { return (AppRequestBuilder) super.getDownloadOnlyRequest(); }
    @Override public final RequestBuilder apply(BaseRequestOptions options) { return (AppRequestBuilder) super.apply(options); }
    /**
     * super.clone copies the builder with its runtime class intact, so casting the copy to
     * AppRequestBuilder succeeds and the copy keeps these overrides.
     */
    @Override public final RequestBuilder clone() { return (AppRequestBuilder) super.clone(); }
}
