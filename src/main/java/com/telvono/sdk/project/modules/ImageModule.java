package com.telvono.sdk.project.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
    // Quarter turns clockwise the user has given the image.
    private int quarterTurns;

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
            bitmap = turned(BitmapFactory.decodeFile(file.getAbsolutePath(), options), quarterTurns);
        }
        return bitmap;
    }

    public File getFile() {
        return file;
    }

    public int getQuarterTurns() {
        return quarterTurns;
    }

    /**
     * Turns the image a quarter clockwise; the tile bitmap turns with it.
     */
    public void rotate() {
        quarterTurns = (quarterTurns + 1) % 4;
        if (bitmap != null) {
            bitmap = turned(bitmap, 1);
        }
    }

    /**
     * The bitmap turned the given quarters clockwise.
     */
    public static Bitmap turned(Bitmap source, int quarterTurns) {
        if (source == null || quarterTurns % 4 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90 * quarterTurns);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Loads the full image, turned as the user turned it, into the view through the image loader,
     * which calls the listener as the load goes. The loader is set up with its defaults if nothing has set it up yet.
     */
    public void displayImage(ImageView imageView, ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        final int turns = quarterTurns;
        DisplayImageOptions options = new DisplayImageOptions.Builder().preProcessor(loaded -> turned(loaded, turns)).build();
        imageLoader.displayImage("file://" + file.getAbsolutePath(), imageView, options, listener);
    }
}
