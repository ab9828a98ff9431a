// Stand-in for the image-editor SDK's com.adobe.creativesdk.aviary.AdobeImageEditorActivity (not served
// here). It shows the image given as the Intent's data and offers one edit, a quarter turn. Done saves the
// picture, at most the asked megapixels, in the asked format to the Pictures folder and returns
// RESULT_OK with the saved file's absolute path as the data; Cancel or Back return RESULT_CANCELED.
package com.adobe.creativesdk.aviary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AdobeImageEditorActivity extends FragmentActivity {
    private static final String TAG = "AdobeImageEditor";
    private static final String KEY_ROTATION = "rotation";

    private String mSourcePath;
    private Bitmap mPreview;
    private ImageView mImageView;
    private int mRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        mSourcePath = data != null ? data.getPath() : null;
        int previewSize = getIntent().getIntExtra(AdobeImageIntent.EXTRA_PREVIEW_SIZE, 1024);
        mPreview = mSourcePath != null ? decode(mSourcePath, (long) previewSize * previewSize) : null;
        if (mPreview == null) {
            Log.e(TAG, "Cannot load the image " + data);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (savedInstanceState != null) {
            mRotation = savedInstanceState.getInt(KEY_ROTATION);
        }

        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        showPreview();

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("Rotate", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRotation = (mRotation + 90) % 360;
                showPreview();
            }
        }));
        buttons.addView(button(getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        buttons.addView(button(getString(android.R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ROTATION, mRotation);
    }

    @Override
    public void onBackPressed() {
        if (mRotation == 0 || getIntent().getBooleanExtra(AdobeImageIntent.EXTRA_NO_EXIT_CONFIRMATION, false)) {
            discardEdits(true);
            return;
        }
        new AlertDialog.Builder(this).setMessage("Discard your edits?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        discardEdits(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Drops the edits made so far; with exit, also leaves the editor without a result.
     */
    public void discardEdits(boolean exit) {
        mRotation = 0;
        if (exit) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showPreview();
        }
    }

    private Button button(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void showPreview() {
        mImageView.setImageBitmap(rotate(mPreview, mRotation));
    }

    private void save() {
        Intent request = getIntent();
        if (mRotation == 0 && !request.getBooleanExtra(AdobeImageIntent.EXTRA_SAVE_WITH_NO_CHANGES, false)) {
            discardEdits(true);
            return;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                request.hasExtra(AdobeImageIntent.EXTRA_OUTPUT_FORMAT)
                        ? request.getStringExtra(AdobeImageIntent.EXTRA_OUTPUT_FORMAT) : "JPEG");
        long maxPixels = request.getIntExtra(AdobeImageIntent.EXTRA_OUTPUT_MEGAPIXELS, 5) * 1000000L;
        Bitmap output = decode(mSourcePath, maxPixels);
        if (output == null) {
            Log.e(TAG, "Cannot load the image " + mSourcePath);
            discardEdits(true);
            return;
        }
        output = rotate(output, mRotation);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            folder = getFilesDir();
        }
        String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : "." + format.name().toLowerCase();
        File file = new File(folder, "edited_" + System.currentTimeMillis() + extension);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                output.compress(format, 95, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot save " + file, e);
            discardEdits(true);
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.parse(file.getAbsolutePath())));
        finish();
    }

    /**
     * Decodes the file with the smallest power-of-two subsampling that keeps it within maxPixels.
     */
    private static Bitmap decode(String path, long maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
