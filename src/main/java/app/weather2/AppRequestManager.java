package app.weather2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Glide request manager that creates {@link AppRequestBuilder} requests.
 */
public final class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public final RequestBuilder l(Class type) {
        // Every typed request this manager creates is an AppRequestBuilder.
        return new AppRequestBuilder(j, this, type, k);
    }

    @Override
    public final RequestBuilder m() {
        return (AppRequestBuilder) super.m();
    }

    // Wraps options that are not AppRequestOptions
    @Override
    public final void r(d3.e options) {
        // After this, the options passed on are always AppRequestOptions, so its overrides apply.
        if (options instanceof AppRequestOptions)
            super.r(options);
        else super.r(new AppRequestOptions().applyOptions(options));
    }

    public final RequestBuilder newDrawableRequest() {
        // The cast holds because l always builds AppRequestBuilder.
        return (AppRequestBuilder) l(Drawable.class);
    }
}
