/*
 * Glide RequestManager whose request builders are all AppRequestBuilder instances and whose
 * default options are kept as AppRequestOptions. Builders are created in as, which
 * newDrawableRequest calls directly. The cast in asDrawable relies on Glide's asDrawable going
 * through as.
 */
package app.weather2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request manager that creates {@link AppRequestBuilder} requests.
 */
public final class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public final RequestBuilder as(Class type) {
        return new AppRequestBuilder(glide, this, type, context);
    }

    @Override
    public final RequestBuilder asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    // Wraps options that are not AppRequestOptions
    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Plain RequestOptions are merged into a fresh AppRequestOptions through applyOptions. The
        // stored defaults therefore always carry the subclass overrides, whatever type the caller
        // passed.
        if (options instanceof AppRequestOptions)
            super.setRequestOptions(options);
        else super.setRequestOptions(new AppRequestOptions().applyOptions(options));
    }

    public final RequestBuilder newDrawableRequest() {
        // The cast holds because as always builds AppRequestBuilder.
        return (AppRequestBuilder) as(Drawable.class);
    }
}
