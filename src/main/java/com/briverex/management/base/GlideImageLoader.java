/*
 * Adapts the image picker's ImageLoader interface to Glide, so picker images load through Glide
 * bound to the given Activity and are disk-cached both as source data and as the transformed
 * result.
 */
package com.briverex.management.base;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.briverex.management.R;

/**
 * Glide图片加载类
 *
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The grid image uses the same default drawable while loading and on failure, so a bad or
        // missing path shows that drawable and not an empty view.
        Glide.with(activity)  //传入Activity
                .load(path)      //传入图片路径
                .error(R.drawable.ic_default_image) //设置错误图片
                .placeholder(R.drawable.ic_default_image) //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // No placeholder or error drawable is set here, so the view shows nothing while the
        // preview loads or if it fails.
        Glide.with(activity)  //传入Activity
                .load(path)      //传入图片路径
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                .into(imageView);
    }


    @Override
    public void clearMemoryCache() {
    }
}
