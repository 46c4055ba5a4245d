/*
 * Subclasses Glide's RequestOptions so each chained option call returns an AppRequestOptions at
 * runtime, matching the builders from AppGlideRequest. Each override delegates to the superclass
 * and casts the result back, throwing ClassCastException if another type comes back.
 * AppGlideRequests.setRequestOptions depends on this class, wrapping any other options type
 * through applyOptions.
 */
package app.glide;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

final public class AppRequestOptions extends RequestOptions {
    @Override
    final public RequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    final public RequestOptions autoClone() {
        // With autoClone, later changes on a locked instance work on a clone instead of failing,
        // so the object returned by those calls may be a new AppRequestOptions rather than this
        // one.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    final public RequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    final public RequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    final public RequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    final public RequestOptions placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    final public RequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    final public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // Same merge as apply but declared to return AppRequestOptions, so callers get the
        // subclass type without a cast.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    final public RequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    final public RequestOptions copy() {
        // Unlike clone, this is not an override and exists only on this class, so callers holding
        // a RequestOptions reference must cast to call it.
        return (AppRequestOptions) super.clone();
    }

    @Override
    final public RequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    final public RequestOptions error(int value) {
        // The int is a resource id for the image shown when loading fails, as placeholder takes
        // one for the image shown while loading runs.
        return (AppRequestOptions) super.error(value);
    }

    @Override
    final public RequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    final public RequestOptions decode(Class type) {
        return (AppRequestOptions) super.decode(type);
    }

    @Override
    final public RequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    /**
     * Routes through the overridden set, so the value is stored under DownsampleStrategy.OPTION
     * like any other option.
     */
    @Override
    final public RequestOptions downsample(DownsampleStrategy transform) {
        return (AppRequestOptions) set(DownsampleStrategy.OPTION, transform);
    }

    @Override
    final public RequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    final public RequestOptions transform(Transformation transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    final public RequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    final public RequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }
}
