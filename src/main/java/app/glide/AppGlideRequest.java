package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

import request.Options;
import request.Target;

import cache.CacheStrategy;

import transform.OptionKeys;
import transform.Transform;

import option.Option;

import transformation.Transformation;

/**
 * Overrides narrow every chained result to AppGlideRequest so fluent calls keep the app type; a
 * superclass result of another type fails the cast.
 */
final public class AppGlideRequest extends RequestBuilder {
    public AppGlideRequest(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    final public RequestBuilder C_2() {
        return (AppGlideRequest) super.C_2();
    }

    @Override
    final public RequestBuilder A_2(Options options) {
        return (AppGlideRequest) super.A_2(options);
    }

    /**
     * apply forwards to A_2, so both entry points share one code path.
     */
    @Override
    final public Options apply(Options options) {
        return (AppGlideRequest) super.A_2(options);
    }

    /**
     * Both load overloads go through H, so the model is stored the same way whatever its static
     * type.
     */
    @Override
    final public RequestBuilder load(File file) {
        return (AppGlideRequest) H(file);
    }

    @Override
    final public RequestBuilder load(Object model) {
        return (AppGlideRequest) H(model);
    }

    @Override
    final public RequestBuilder z(Target target) {
        return (AppGlideRequest) super.z(target);
    }

    @Override
    final public Options override(int width, int height) {
        return (AppGlideRequest) super.override(width, height);
    }

    @Override
    final public Options fitCenter() {
        return (AppGlideRequest) super.fitCenter();
    }

    @Override
    final public Options skipMemoryCache(boolean flag) {
        return (AppGlideRequest) super.skipMemoryCache(true);
    }

    @Override
    final public Options placeholder(int value) {
        return (AppGlideRequest) super.placeholder(value);
    }

    /**
     * Sets the flag directly and returns this rather than a copy.
     */
    @Override
    final public Options lock() {
        locked = true;
        return this;
    }

    @Override
    final public Options centerCrop() {
        return (AppGlideRequest) super.centerCrop();
    }

    @Override
    final public Options set(Option option, Object value) {
        return (AppGlideRequest) super.set(option, value);
    }

    /**
     * clone and copy both go through C_2.
     */
    @Override
    final public Object clone() {
        return (AppGlideRequest) super.C_2();
    }

    @Override
    final public Options copy() {
        return (AppGlideRequest) super.C_2();
    }

    /**
     * Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL value, which asks for the source's
     * own dimensions.
     */
    @Override
    final public Options originalSize() {
        return (AppGlideRequest) super.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    final public Options decode(Class type) {
        return (AppGlideRequest) super.decode(type);
    }

    @Override
    final public Options diskCacheStrategy(CacheStrategy cacheStrategy) {
        return (AppGlideRequest) super.diskCacheStrategy(cacheStrategy);
    }

    /**
     * Goes through the overridden set, so the value lands under OptionKeys.key.
     */
    @Override
    final public Options downsample(Transform transform) {
        return (AppGlideRequest) set(OptionKeys.key, transform);
    }

    @Override
    final public Options dontAnimate() {
        return (AppGlideRequest) super.dontAnimate();
    }

    @Override
    final public Options transform(Transformation transformation) {
        return (AppGlideRequest) super.transform(transformation);
    }

    @Override
    final public Options centerInside() {
        return (AppGlideRequest) super.centerInside();
    }

    @Override
    final public Options circleCrop() {
        return (AppGlideRequest) super.circleCrop();
    }
}
