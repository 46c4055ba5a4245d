package app.glide;

import request.BaseOptions;
import request.Options;

import cache.CacheStrategy;

import transform.OptionKeys;
import transform.Transform;

import option.Option;

import transformation.Transformation;

/**
 * Each override narrows the inherited result to AppRequestOptions, so chained calls keep the app
 * type; a superclass returning any other type fails the cast.
 */
final public class AppRequestOptions extends BaseOptions {
    @Override
    final public Options centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    final public Options autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    final public Options override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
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
    final public Options set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    final public Options placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    final public Options apply(Options options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * Same as apply, but typed as AppRequestOptions so callers such as setRequestOptions need no
     * cast.
     */
    final public AppRequestOptions applyOptions(Options options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * clone goes through copy, so both return the same kind of object.
     */
    @Override
    final public Object clone() {
        return (AppRequestOptions) super.copy();
    }

    @Override
    final public Options copy() {
        return (AppRequestOptions) super.copy();
    }

    @Override
    final public Options centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    final public Options error(int value) {
        return (AppRequestOptions) super.error(value);
    }

    @Override
    final public Options fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    final public Options decode(Class type) {
        return (AppRequestOptions) super.decode(type);
    }

    @Override
    final public Options diskCacheStrategy(CacheStrategy cacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    /**
     * Routes through the overridden set, so the value is stored under OptionKeys.key like any
     * other option.
     */
    @Override
    final public Options downsample(Transform transform) {
        return (AppRequestOptions) set(OptionKeys.key, transform);
    }

    @Override
    final public Options dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    final public Options transform(Transformation transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    final public Options skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    final public Options circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }
}
