/*
 * Runs the single-image publish flow as six numbered steps. show() is the one place that switches
 * screens, and the title bar's back and forward buttons move between steps. On the way through,
 * the activity collects the turned image, the cropped cover bitmap, the details form and an
 * optional work-in-progress id, and publish() sends them all at the end. The cover and details
 * screens are retained fragments. The edit, crop, preview and work-in-progress screens are views
 * in the activity's own layout. The step order matters: back moves to step - 1 except from
 * DETAILS, and forward checks the steps in sequence.
 */
package com.telvono.sdk.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvono.sdk.R;
import com.telvono.sdk.asynctasks.BehanceSDKGetWIPsAsyncTask;
import com.telvono.sdk.asynctasks.BehanceSDKPublishWIPAsyncTask;
import com.telvono.sdk.dto.BehanceSDKWIPDTO;
import com.telvono.sdk.edmodo.cropper.CropImageView;
import com.telvono.sdk.listeners.PublishProjectCallback;
import com.telvono.sdk.project.modules.ImageModule;
import com.telvono.sdk.ui.adapters.LoadCompletionListener;
import com.telvono.sdk.ui.adapters.ModuleRemovalListener;
import com.telvono.sdk.ui.adapters.ProjectEditGridAdapter;
import com.telvono.sdk.ui.adapters.ProjectPreviewAdapter;
import com.telvono.sdk.ui.adapters.WipListAdapter;
import com.telvono.sdk.ui.fragments.BehanceSDKPublishProjectCoverFragment;
import com.telvono.sdk.ui.fragments.BehanceSDKPublishProjectDetailsFragment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The publish screens for one image, opened by the SDK's publish call: edit (turn the image),
 * cover (pick it and crop it to the cover's ratio), details (name, creative fields, licence),
 * preview, and the work in progress to add it to (none: a new one). Forward on the last step
 * uploads it and closes with RESULT_OK; back on the first closes.
 */
public class PublishWIPActivity extends FragmentActivity implements PublishProjectCallback, ModuleRemovalListener,
        LoadCompletionListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_FILE = "bsdk_publish_file";
    public static final String EXTRA_ACCESS_TOKEN = "bsdk_publish_access_token";

    /**
     * Back relies on these values being consecutive. From CROP it goes to COVER (2 - 1), from
     * PREVIEW to DETAILS (4 - 1), and from WIP to PREVIEW (5 - 1).
     */
    static final int EDIT = 0, COVER = 1, CROP = 2, DETAILS = 3, PREVIEW = 4, WIP = 5;

    /**
     * Stays -1 until onCreate calls show(EDIT), so getStep() reports -1 before the first screen is
     * up.
     */
    private int step = -1;
    private String accessToken;
    private ImageModule module;
    /**
     * The cropped cover, set when forward is pressed on CROP and uploaded by publish().
     */
    private Bitmap cover;
    private BehanceSDKPublishProjectCoverFragment coverFragment;
    private BehanceSDKPublishProjectDetailsFragment detailsFragment;
    private View titleBar;
    private TextView titleView;
    private TextView actionView;
    private GridView editGrid;
    private CropImageView cropView;
    private ListView previewList;
    private ListView wipList;
    /**
     * Null until the first list of works in progress arrives, so publish() and selection both
     * check for it.
     */
    private WipListAdapter wipAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsdk_activity_publish_wip);
        accessToken = getIntent().getStringExtra(EXTRA_ACCESS_TOKEN);
        // The ImageModule is made anew on each onCreate, so the rotations made on the edit grid do
        // not outlive the activity.
        module = new ImageModule(new File(getIntent().getStringExtra(EXTRA_FILE)));
        List<ImageModule> modules = Collections.singletonList(module);

        titleBar = findViewById(R.id.bsdkPublishWIPTitlebar);
        titleView = (TextView) findViewById(R.id.bsdkPublishProjectTitlebarTitleTxtView);
        actionView = (TextView) findViewById(R.id.bsdkPublishProjectTitlebarActionBtnTxtView);
        findViewById(R.id.bsdkPublishProjectTitlebarBackBtnLayout).setOnClickListener(v -> onPublishProjectBackClicked());
        actionView.setOnClickListener(v -> onPublishProjectForwardClicked());

        editGrid = (GridView) findViewById(R.id.bsdkPublishWIPEditGrid);
        ProjectEditGridAdapter editAdapter = new ProjectEditGridAdapter(this, 0, modules);
        editAdapter.setListener(this);
        editGrid.setAdapter(editAdapter);
        cropView = (CropImageView) findViewById(R.id.CropOverlayView);
        previewList = (ListView) findViewById(R.id.bsdkPublishWIPPreviewList);
        wipList = (ListView) findViewById(R.id.bsdkPublishWIPList);
        wipList.setOnItemClickListener(this);

        coverFragment = (BehanceSDKPublishProjectCoverFragment) getSupportFragmentManager().findFragmentByTag("bsdk_publish_cover");
        detailsFragment = (BehanceSDKPublishProjectDetailsFragment) getSupportFragmentManager().findFragmentByTag("bsdk_publish_details");
        // Both fragments are added together or not at all. commitNow() hides them at once, so
        // show() can hide and show them right away.
        if (coverFragment == null || detailsFragment == null) {
            coverFragment = new BehanceSDKPublishProjectCoverFragment();
            coverFragment.setModules(modules);
            detailsFragment = new BehanceSDKPublishProjectDetailsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bsdkPublishWIPFragmentContainer, coverFragment, "bsdk_publish_cover")
                    .add(R.id.bsdkPublishWIPFragmentContainer, detailsFragment, "bsdk_publish_details")
                    .hide(coverFragment).hide(detailsFragment).commitNow();
        } else {
            // A restored fragment starts with an empty list, and the module here is a new object,
            // so the list is handed to it again.
            coverFragment.setModules(modules);
        }
        show(EDIT);
    }

    private void show(int next) {
        step = next;
        // Only COVER and DETAILS use a fragment. Every other step is one of the activity's own
        // views, and null means none is shown.
        Fragment shown = step == COVER ? coverFragment : step == DETAILS ? detailsFragment : null;
        // Both fragments are hidden first so that at most one is visible, whatever step came
        // before.
        getSupportFragmentManager().beginTransaction()
                .hide(coverFragment).hide(detailsFragment).commitNow();
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().show(shown).commitNow();
        }
        // The activity's title bar shows only for its own four screens. While a fragment screen is
        // up, the bar and the action button are hidden.
        titleBar.setVisibility(shown == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.bsdkPublishWIPFragmentContainer).setVisibility(shown != null ? View.VISIBLE : View.GONE);
        editGrid.setVisibility(step == EDIT ? View.VISIBLE : View.GONE);
        cropView.setVisibility(step == CROP ? View.VISIBLE : View.GONE);
        previewList.setVisibility(step == PREVIEW ? View.VISIBLE : View.GONE);
        wipList.setVisibility(step == WIP ? View.VISIBLE : View.GONE);
        // On PREVIEW, forward stays disabled until onLoadComplete() reports that the preview
        // images have loaded.
        actionView.setEnabled(step != PREVIEW);
        // COVER and DETAILS also fall through to the last title, but the bar is hidden on those
        // steps.
        titleView.setText(step == EDIT ? R.string.bsdk_add_project_edit_project_fragment_title
                : step == CROP ? R.string.bsdk_addproject_project_cover_selection_right_nav_crop_txt
                : step == PREVIEW ? R.string.bsdk_add_project_preview_project_fragment_title
                : R.string.bsdk_add_wip_pick_wip_view_titlebar_title_select_wip_label);
        actionView.setText(step == WIP ? R.string.bsdk_add_content_project_publish_right_navigation
                : R.string.bsdk_addproject_custom_actionbar_forward_nav_default_txt);
    }

    public int getStep() {
        return step;
    }

    @Override
    public void onPublishProjectBackClicked() {
        if (step == EDIT) {
            finish();
        } else {
            // Back from DETAILS skips CROP and returns to COVER, so reaching DETAILS again means
            // picking and cropping the cover afresh.
            show(step == DETAILS ? COVER : step - 1);
        }
    }

    @Override
    public void onPublishProjectForwardClicked() {
        if (step == EDIT) {
            // the strip is made again, with the images as the edit left them
            getSupportFragmentManager().beginTransaction().detach(coverFragment).attach(coverFragment).commitNow();
            show(COVER);
        } else if (step == COVER && coverFragment.getModuleToCrop() != null) {
            ImageModule chosen = coverFragment.getModuleToCrop();
            Bitmap image = ImageModule.turned(BitmapFactory.decodeFile(chosen.getFile().getAbsolutePath()), chosen.getQuarterTurns());
            // The crop frame takes the on-screen cover's width over its height. For example,
            // dimensions of 400 and 300 give a ratio of about 1.33.
            float ratio = getResources().getDimension(R.dimen.bsdk_add_project_publish_fragment_cover_image_width)
                    / getResources().getDimension(R.dimen.bsdk_add_project_publish_fragment_cover_image_height);
            cropView.setImageBitmap(image, ratio);
            show(CROP);
        } else if (step == CROP) {
            cover = cropView.getCroppedImage();
            show(DETAILS);
        } else if (step == DETAILS) {
            ProjectPreviewAdapter previewAdapter = new ProjectPreviewAdapter(this, 0, Collections.singletonList(module));
            previewAdapter.setListener(this);
            // show() disables the action before the adapter is set, so the adapter's own
            // onLoadComplete() is what turns it back on.
            show(PREVIEW);
            previewList.setAdapter(previewAdapter);
        } else if (step == PREVIEW) {
            show(WIP);
            // Each arrival at WIP starts a new fetch and replaces the adapter, which drops any
            // earlier selection. If forward is pressed before the fetch ends, publish() sends 0.
            new BehanceSDKGetWIPsAsyncTask(this, accessToken) {
                @Override
                protected void onPostExecute(List<BehanceSDKWIPDTO> wips) {
                    wipAdapter = new WipListAdapter(PublishWIPActivity.this, wips, 0);
                    wipList.setAdapter(wipAdapter);
                }
            }.execute();
        } else if (step == WIP) {
            publish();
        }
    }

    private void publish() {
        // Disabled so a second press cannot start a second upload. It stays off because the
        // activity finishes when the task ends.
        actionView.setEnabled(false);
        Properties details = new Properties();
        details.setProperty("name", detailsFragment.getProjectName());
        // The creative fields are sent comma-joined with no spaces, so the fields Art and Design
        // go as "Art,Design".
        details.setProperty("creative_fields", TextUtils.join(",", detailsFragment.getSelectedCreativeFields()));
        details.setProperty("licence", detailsFragment.getSelectedCopyright().getValue());
        // 0 means no work in progress is selected. The image then goes up as a new one.
        int wipId = wipAdapter != null ? wipAdapter.getSelectedId() : 0;
        new BehanceSDKPublishWIPAsyncTask(this, accessToken, wipId, details, cover) {
            @Override
            protected void onPostExecute(BehanceSDKWIPDTO wip) {
                // A null result means the upload failed. The caller gets RESULT_CANCELED and the
                // flow closes anyway.
                setResult(wip != null ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        }.execute(module);
    }

    /**
     * The edit grid's rotate animation has ended on the tile: the image turns a quarter.
     */
    @Override
    public void onModuleRemoved(ImageModule module) {
        module.rotate();
    }

    /**
     * The preview's images are shown: it can go on.
     */
    @Override
    public void onLoadComplete() {
        actionView.setEnabled(true);
    }

    /**
     * A tap on a work in progress adds the image to it as a revision; a second tap takes that back.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows can only be tapped after the adapter is set, so wipAdapter is not null here.
        int wipId = wipAdapter.getWipAt(position).getId();
        // 0 stands for no selection. Tapping the selected row again clears it, and tapping another
        // row moves the selection there.
        wipAdapter.setSelectedId(wipAdapter.getSelectedId() == wipId ? 0 : wipId);
        wipAdapter.notifyDataSetChanged();
    }
}
