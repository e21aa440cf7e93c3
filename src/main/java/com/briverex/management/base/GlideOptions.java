package com.briverex.management.base;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type (written by hand in place of Glide's generated class), kept by
 * GlideRequests as its default options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Narrows the return type so chained option calls keep the GlideOptions type without
        // casting at each call site.
        return (GlideOptions) super.apply(options);
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // Object cloning keeps the runtime class, so the copy is a GlideOptions and this cast
        // holds.
        return (GlideOptions) super.clone();
    }
}
