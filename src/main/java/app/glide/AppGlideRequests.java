/*
 * Subclasses Glide's RequestManager so every builder it creates is an AppGlideRequest and its
 * stored default options are always an AppRequestOptions. The as method is the single factory;
 * asDrawable calls it directly, and the casts on the other super results rely on the superclass
 * building through as.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

final public class AppGlideRequests extends RequestManager {
    public AppGlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    final public RequestBuilder asBitmap() {
        return (AppGlideRequest) super.asBitmap();
    }

    @Override
    final public RequestBuilder asGif() {
        return (AppGlideRequest) super.asGif();
    }

    @Override
    final public RequestBuilder asDrawable() {
        return (AppGlideRequest) as(Drawable.class);
    }

    @Override
    final public RequestBuilder load(Object model) {
        return (AppGlideRequest) super.load(model);
    }

    @Override
    final public RequestBuilder load(File file) {
        return (AppGlideRequest) super.load(file);
    }

    @Override
    final public void setRequestOptions(RequestOptions options) {
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // A plain RequestOptions is copied onto a fresh AppRequestOptions, so centerCrop set
            // on a RequestOptions arrives as an AppRequestOptions carrying centerCrop.
            super.setRequestOptions(new AppRequestOptions().applyOptions(options));
        }
    }

    @Override
    final public RequestBuilder as(Class type) {
        return new AppGlideRequest(glide, this, type, context);
    }
}
