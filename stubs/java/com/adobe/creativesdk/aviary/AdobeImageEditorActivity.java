// Stand-in for the image-editor SDK's com.adobe.creativesdk.aviary.AdobeImageEditorActivity (not served
// here). It shows the image given as the Intent's data and offers one tool, Borders, which frames the
// picture in white. A tool opens with its edit shown; Apply keeps it, Back asks first (DiscardEditsDialog).
// Back or Close outside a tool leaves without a result, asking first (ExitEditorDialog) when edits are
// unsaved and the intent did not turn the question off. Save writes the edited picture, at most the asked
// megapixels, in the asked format to the Pictures folder and returns RESULT_OK with the saved file's
// absolute path as the data. An image that cannot be read shows DownloadErrorDialog; Feedback shows
// FeedbackDialog.
package com.adobe.creativesdk.aviary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adobe.creativesdk.aviary.dialog.DiscardEditsDialog;
import com.adobe.creativesdk.aviary.dialog.DownloadErrorDialog;
import com.adobe.creativesdk.aviary.dialog.ExitEditorDialog;
import com.adobe.creativesdk.aviary.dialog.FeedbackDialog;
import com.aviary.android.feather.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AdobeImageEditorActivity extends FragmentActivity {
    private static final String TAG = "AdobeImageEditor";
    private static final String KEY_BORDERS = "borders";
    private static final String KEY_TOOL_OPEN = "tool-open";

    private String mSourcePath;
    private Bitmap mPreview;
    private ImageView mImageView;
    private View mTools;
    private View mPanel;
    /** How many borders were applied; with a tool open, one more is shown but not yet applied. */
    private int mBorders;
    private boolean mToolOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        mSourcePath = data != null ? data.getPath() : null;
        int previewSize = getIntent().getIntExtra(AdobeImageIntent.EXTRA_PREVIEW_SIZE, 1024);
        mPreview = mSourcePath != null ? decode(mSourcePath, (long) previewSize * previewSize) : null;
        if (savedInstanceState != null) {
            mBorders = savedInstanceState.getInt(KEY_BORDERS);
            mToolOpen = savedInstanceState.getBoolean(KEY_TOOL_OPEN);
        }

        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout top = new LinearLayout(this);
        top.addView(button(R.string.feather_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        top.addView(button(R.string.feather_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }));
        LinearLayout tools = new LinearLayout(this);
        tools.addView(button(R.string.feather_borders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolOpen = true;
                showPreview();
            }
        }));
        tools.addView(button(R.string.feather_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new FeedbackDialog());
            }
        }));
        mTools = tools;
        mPanel = button(R.string.feather_apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTool();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(top);
        root.addView(mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(mTools);
        root.addView(mPanel);
        setContentView(root);

        if (mPreview == null) {
            Log.e(TAG, "Cannot load the image " + data);
            mTools.setVisibility(View.GONE);
            if (savedInstanceState == null) {
                show(new DownloadErrorDialog());
            }
        }
        showPreview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_BORDERS, mBorders);
        outState.putBoolean(KEY_TOOL_OPEN, mToolOpen);
    }

    @Override
    public void onBackPressed() {
        if (mToolOpen) {
            show(new DiscardEditsDialog());
        } else if (mBorders > 0 && !getIntent().getBooleanExtra(AdobeImageIntent.EXTRA_NO_EXIT_CONFIRMATION, false)) {
            show(new ExitEditorDialog());
        } else {
            discardEdits(true);
        }
    }

    /**
     * Drops the edits of the open tool, or with no tool open all unsaved edits; with leave, also
     * closes that tool, or leaves the editor without a result.
     */
    public void discardEdits(boolean leave) {
        if (mToolOpen) {
            mToolOpen = !leave;
        } else {
            mBorders = 0;
            if (leave) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        showPreview();
    }

    private void applyTool() {
        if (mToolOpen) {
            mBorders++;
            mToolOpen = false;
            showPreview();
        }
    }

    private void show(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void showPreview() {
        if (mPreview != null) {
            mImageView.setImageBitmap(edit(mPreview, mBorders + (mToolOpen ? 1 : 0)));
        }
        mPanel.setVisibility(mToolOpen ? View.VISIBLE : View.GONE);
        mTools.setVisibility(mToolOpen || mPreview == null ? View.GONE : View.VISIBLE);
    }

    private void save() {
        if (mPreview == null) {
            return;
        }
        applyTool();
        Intent request = getIntent();
        if (mBorders == 0 && !request.getBooleanExtra(AdobeImageIntent.EXTRA_SAVE_WITH_NO_CHANGES, false)) {
            discardEdits(true);
            return;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                request.hasExtra(AdobeImageIntent.EXTRA_OUTPUT_FORMAT)
                        ? request.getStringExtra(AdobeImageIntent.EXTRA_OUTPUT_FORMAT) : "JPEG");
        long maxPixels = request.getIntExtra(AdobeImageIntent.EXTRA_OUTPUT_MEGAPIXELS, 5) * 1000000L;
        Bitmap output = decode(mSourcePath, maxPixels);
        if (output == null) {
            show(new DownloadErrorDialog());
            return;
        }
        output = edit(output, mBorders);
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

    /** The picture framed by the given number of white borders, each an eighth of its shorter side. */
    private static Bitmap edit(Bitmap bitmap, int borders) {
        if (borders == 0) {
            return bitmap;
        }
        Bitmap edited = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        int width = Math.max(1, Math.min(edited.getWidth(), edited.getHeight()) / 8);
        paint.setStrokeWidth(2 * width * borders);
        new Canvas(edited).drawRect(0, 0, edited.getWidth(), edited.getHeight(), paint);
        return edited;
    }
}
