/*
 * Subclasses Glide's RequestBuilder so that each chained builder and option call returns an
 * AppGlideRequest at runtime. Every override delegates to the superclass and casts the result back
 * to AppGlideRequest, which throws ClassCastException if the superclass ever hands back another
 * type. Instances come from AppGlideRequests.as, which passes its own manager in as the
 * RequestManager. Return types stay declared as RequestBuilder or BaseRequestOptions, so callers
 * must cast to reach copy and originalSize, which exist only on this class.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

final public class AppGlideRequest extends RequestBuilder {
    /**
     * Arguments go straight to RequestBuilder; the transcode class fixes the resource type the
     * request produces, such as Drawable when built by AppGlideRequests.asDrawable.
     */
    public AppGlideRequest(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    final public RequestBuilder clone() {
        // The cast holds because clone keeps the runtime class, so a cloned builder is still an
        // AppGlideRequest.
        return (AppGlideRequest) super.clone();
    }

    @Override
    final public RequestBuilder apply(BaseRequestOptions options) {
        return (AppGlideRequest) super.apply(options);
    }

    /**
     * Both load overloads store the model the same way whatever its static type.
     */
    @Override
    final public RequestBuilder load(File file) {
        return (AppGlideRequest) super.load(file);
    }

    @Override
    final public RequestBuilder load(Object model) {
        return (AppGlideRequest) super.load(model);
    }

    @Override
    final public RequestBuilder listener(RequestListener target) {
        return (AppGlideRequest) super.listener(target);
    }

    @Override
    final public BaseRequestOptions override(int width, int height) {
        return (AppGlideRequest) super.override(width, height);
    }

    @Override
    final public BaseRequestOptions fitCenter() {
        return (AppGlideRequest) super.fitCenter();
    }

    @Override
    final public BaseRequestOptions skipMemoryCache(boolean flag) {
        return (AppGlideRequest) super.skipMemoryCache(flag);
    }

    @Override
    final public BaseRequestOptions placeholder(int value) {
        return (AppGlideRequest) super.placeholder(value);
    }

    @Override
    final public BaseRequestOptions lock() {
        // After lock, Glide rejects further option changes on this builder unless autoClone is
        // set, so call it only once configuration is finished.
        return (AppGlideRequest) super.lock();
    }

    @Override
    final public BaseRequestOptions centerCrop() {
        return (AppGlideRequest) super.centerCrop();
    }

    @Override
    final public BaseRequestOptions set(Option option, Object value) {
        return (AppGlideRequest) super.set(option, value);
    }

    /**
     * copy goes through clone.
     */
    final public BaseRequestOptions copy() {
        return (AppGlideRequest) super.clone();
    }

    final public BaseRequestOptions originalSize() {
        // Integer.MIN_VALUE for both sides is Glide's Target.SIZE_ORIGINAL value, so the image
        // loads at its source width and height instead of a target size; this calls super.override
        // directly rather than this class's override, with the same cast.
        return (AppGlideRequest) super.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    final public BaseRequestOptions decode(Class type) {
        return (AppGlideRequest) super.decode(type);
    }

    @Override
    final public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppGlideRequest) super.diskCacheStrategy(cacheStrategy);
    }

    /**
     * Goes through the overridden set, so the value lands under DownsampleStrategy.OPTION.
     */
    @Override
    final public BaseRequestOptions downsample(DownsampleStrategy transform) {
        return (AppGlideRequest) set(DownsampleStrategy.OPTION, transform);
    }

    @Override
    final public BaseRequestOptions dontAnimate() {
        return (AppGlideRequest) super.dontAnimate();
    }

    @Override
    final public BaseRequestOptions transform(Transformation transformation) {
        return (AppGlideRequest) super.transform(transformation);
    }

    @Override
    final public BaseRequestOptions centerInside() {
        return (AppGlideRequest) super.centerInside();
    }

    @Override
    final public BaseRequestOptions circleCrop() {
        return (AppGlideRequest) super.circleCrop();
    }
}
