package com.hikvision.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderUtils {
    public ImageLoaderUtils() {
    }

    public static DisplayImageOptions defaultDisplayOptions() {
        // Caches in memory and on disk, and honours EXIF orientation.
        return (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    public static ImageLoader getImageLoader(Context ctx) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader.init must run before the loader is used; checking isInited stops later calls
        // from re-initializing the shared instance.
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration configuration = (new ImageLoaderConfiguration.Builder(ctx)).build();
            imageLoader.init(configuration);
        }

        return imageLoader;
    }

    public static void displayImage(final Context ctx, String imgPath, final ImageView imageView, final int errorResId) {
        String drawableName = PathUtils.getDrawableName(imgPath);
        if (TextUtils2.isNotEmpty(drawableName)) {
            int drawableId = ResourceUtils.getDrawableId(ctx, drawableName);
            // getIdentifier returns 0 for an unknown name, and in that case the view keeps its
            // current image.
            if (drawableId > 0) {
                imageView.setImageResource(drawableId);
            }

        } else {
            final String url = PathUtils.normalizePath(imgPath);
            if (!TextUtils2.isNotEmpty(url)) {
                imageView.setImageResource(errorResId);
            } else if ("null".equals(url)) {
                imageView.setImageResource(errorResId);
            } else {
                ImageLoader imageLoader = getImageLoader(ctx);
                DisplayImageOptions options = defaultDisplayOptions();
                imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        imageView.setImageResource(errorResId);
                    }
                });
            }
        }
    }

    public static void displayBase64Image(Context ctx, String base64, ImageView imageView, int defaultImgId) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null for bytes that are not an image, which leaves the view with no bitmap.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        imageView.setImageBitmap(bitmap);
    }
}
