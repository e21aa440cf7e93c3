/*
 * Gives Glide's request builder a self-typed API: each chained option or load call is forwarded
 * unchanged to RequestBuilder and its result is cast back to GlideRequest<TranscodeType>, so a
 * chain keeps this type until into or submit ends it. GlideRequests.as calls the four-argument
 * constructor, and the copy constructor retargets an existing builder to another result class. No
 * state lives in this class; every option sits in the inherited builder, so the ordering rules are
 * Glide's own, such as later single-value setters replacing earlier ones.
 */
package com.briverex.management.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A RequestBuilder whose chained calls return GlideRequest.
 *
 * @see Glide
 * @see RequestBuilder
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    // Copy constructor that takes another builder's model and options but retargets the result to
    // transcodeClass; getDownloadOnlyRequest uses it to turn a builder for any type into one that
    // yields a File.
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    // Builds a fresh request tied to one RequestManager, so the request pauses, resumes and clears
    // with that manager's lifecycle.
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Copies this request's model and options into a File builder, then layers Glide's
        // download-only options (source-data disk caching, low priority, no memory cache) on top,
        // so the result is the cached source file and not a decoded image.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    // Every override from here down only narrows the return type: it delegates to the inherited
    // method and casts, which relies on the superclass handing back an object of this same class;
    // if it did not, the cast would throw ClassCastException at the call.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float p0) {
        // p0 must lie between 0 and 1, and Glide rejects other values with
        // IllegalArgumentException; for example, 0.5 on a 400×300 target loads at 200×150.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean p0) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean p0) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean p0) {
        // With true, a result found in neither the memory nor the disk cache is not fetched, so
        // the load fails and shows the error drawable.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy p0) {
        // Replaces any earlier strategy; as with the other single-value setters, the last call in
        // a chain wins.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority p0) {
        return (GlideRequest<TranscodeType>) super.priority(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable p0) {
        // Shown while the load runs, and also after a failure when no error drawable is set.
        return (GlideRequest<TranscodeType>) super.placeholder(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.placeholder(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable p0) {
        // Used only when the model passed to load is null; without it Glide shows the error
        // drawable, then the placeholder.
        return (GlideRequest<TranscodeType>) super.fallback(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.fallback(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme p0) {
        return (GlideRequest<TranscodeType>) super.theme(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean p0) {
        // true bypasses the memory cache for both reading and writing this result, while the disk
        // cache still follows diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int p0, int p1) {
        // p0 is the width and p1 the height in pixels, used in place of the target view's measured
        // size.
        return (GlideRequest<TranscodeType>) super.override(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int p0) {
        // Uses one value for both sides: override(200) equals override(200, 200).
        return (GlideRequest<TranscodeType>) super.override(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key p0) {
        // p0 is mixed into the cache key, so changing it makes Glide load again instead of reusing
        // a cached result.
        return (GlideRequest<TranscodeType>) super.signature(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> p0, @NonNull Y p1) {
        // Stores a typed option for decoders and encoders; setting the same Option twice keeps the
        // later value.
        return (GlideRequest<TranscodeType>) super.set(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> p0) {
        return (GlideRequest<TranscodeType>) super.decode(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat p0) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int p0) {
        // p0 is the 0–100 compression quality used when transformed bitmaps are written in
        // encodeFormat's format.
        return (GlideRequest<TranscodeType>) super.encodeQuality(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> frame(long p0) {
        // p0 is the position in microseconds of the video frame to decode; for example, 1000000
        // takes the frame at one second.
        return (GlideRequest<TranscodeType>) super.frame(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat p0) {
        return (GlideRequest<TranscodeType>) super.format(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy p0) {
        return (GlideRequest<TranscodeType>) super.downsample(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> timeout(int p0) {
        // p0 is in milliseconds and applies to Glide's built-in HTTP loading.
        return (GlideRequest<TranscodeType>) super.timeout(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional forms skip a transformation Glide cannot apply to the decoded type, while
        // centerCrop, fitCenter, centerInside and circleCrop throw for such a type.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> p0) {
        // Replaces any earlier transformation with p0, which is required for the decoded type.
        return (GlideRequest<TranscodeType>) super.transform(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... p0) {
        // Several transformations run in the order given, so transform(a, b) applies a, then b to
        // a's output.
        return (GlideRequest<TranscodeType>) super.transform(p0);
    }

    @NonNull
    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... p0) {
        // Behaves like the varargs transform above.
        return (GlideRequest<TranscodeType>) super.transforms(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> p0) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> p0,
                                                                 @NonNull Transformation<Y> p1) {
        // Applies p1 only to resources decoded as p0 and leaves other types untouched; the
        // required form below does not skip them.
        return (GlideRequest<TranscodeType>) super.optionalTransform(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> p0,
                                                         @NonNull Transformation<Y> p1) {
        return (GlideRequest<TranscodeType>) super.transform(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Clears every transformation set earlier in the chain, including the crops above.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> p0) {
        // Merges p0 into the current options: values p0 sets overwrite earlier ones and the rest
        // are kept, so where apply sits in a chain changes the result.
        return (GlideRequest<TranscodeType>) super.apply(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.transition(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> p0) {
        // Replaces every listener set so far with p0 alone, and null clears them; addListener
        // below appends instead.
        return (GlideRequest<TranscodeType>) super.listener(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.addListener(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> p0) {
        // p0 is started only when this request fails, and it loads with its own model and options.
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> p0) {
        // p0 loads alongside the main request and is shown until the main result arrives.
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    @SafeVarargs
    @SuppressWarnings("varargs")
    @NonNull
    @CheckResult
    @Override
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... p0) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(float p0) {
        // Loads the same model at p0 times the target size as a preview; 0.25 on a 400-pixel-wide
        // view gives a 100-pixel thumbnail.
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object p0) {
        // load only sets the model and starts nothing until into or submit; a null model leads to
        // the fallback drawable.
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer p0) {
        // p0 is an Android raw or drawable resource id.
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(@Nullable URL p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] p0) {
        // Unless set earlier in the chain, a byte-array model turns disk caching off and skips the
        // memory cache.
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @SuppressWarnings("CheckResult")
    @Override
    @NonNull
    public GlideRequest<TranscodeType> clone() {
        // Returns a separate copy, so one configured chain can branch without the branches
        // changing each other.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
