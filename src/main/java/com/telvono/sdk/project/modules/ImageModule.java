package com.telvono.sdk.project.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * An image of the project, read from a local file.
 */
public class ImageModule extends ProjectModule {
    private final File file;
    // Tile-sized copy, decoded on first use and kept.
    private Bitmap bitmap;

    public ImageModule(File file) {
        this.file = file;
    }

    @Override
    public ProjectModuleTypes getType() {
        return ProjectModuleTypes.IMAGE;
    }

    /**
     * The image scaled down to about a third of the screen width, for grid tiles. Null when the
     * file cannot be decoded.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int target = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 3);
            int sampleSize = 1;
            while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= target) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        return bitmap;
    }

    /**
     * Loads the full image into the view through the image loader, which calls the listener as the
     * load goes. The loader is set up with its defaults if nothing has set it up yet.
     */
    public void displayImage(ImageView imageView, ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        imageLoader.displayImage("file://" + file.getAbsolutePath(), imageView, listener);
    }
}
