package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeEntitlementServices;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.DataSourceManager;
import com.adobe.creativesdk.foundation.internal.storage.PhotoSelectionRegistry;
import com.adobe.creativesdk.foundation.internal.storage.SelectedAssetRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar.AdobeUxActionBarDropDownController;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetDetailCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetPathCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetTransferCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetTypeCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.CommandListener;
import com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration.CollaborationActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.AdobeAssetEditActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditBatch;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.ErrorDetailsFragment;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.CreateFolderDialogFactory;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.UploadSessionManager;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageAssetFileInfo;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.Collection2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * The asset browser: a toolbar with the My Assets / My Libraries switcher and a stack of browser
 * screens, starting with the data-source tabs (My Assets) or the library collections (My Libraries). It carries out the screens' commands (open a folder, a photo
 * collection or a package, go back, new folder, edit, show edit errors) and returns the chosen
 * files or photos as its result.
 */
public class AdobeUxAssetBrowserV2Activity extends AppCompatActivity {
    static final int PICK_FILES_TO_UPLOAD = 31;
    static final int TAKE_PHOTO_TO_UPLOAD = 32;
    private android.net.Uri photoToUpload;
    /** The folder files are being picked for. */
    private Collection2 uploadFolder;
    private final BrowserCommands commandListener = new BrowserCommands(this);
    private AdobeUxActionBarDropDownController dropDownController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String folderHref = savedInstanceState.getString("uploadFolder");
            this.uploadFolder = folderHref != null ? AssetViewUtils.getCollectionFromHref(folderHref, false) : null;
            this.photoToUpload = savedInstanceState.getParcelable("photoToUpload");
        }
        setContentView(R.layout.adobe_assetbrowser_v2_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.adobe_actionbar_toolbar);
        setSupportActionBar(toolbar);
        this.dropDownController = new AdobeUxActionBarDropDownController();
        AdobeUxActionBarDropDownController.setInstance(this.dropDownController);
        boolean libraries = AdobeEntitlementServices.getInstance().isEntitledToService("libraries", getCloud());
        this.dropDownController.attach(this, toolbar, AdobeUxActionBarDropDownController.filterSections(
                        (EnumSet<AdobeAssetDataSourceType>) getIntent().getSerializableExtra(CommentArgs.EXTRA_DATA_SOURCE_FILTER), libraries),
                AdobeUxActionBarDropDownController.CCSection.myAssets, getCloud());
        if (savedInstanceState == null) {
            // the mobile-creation sources load now; each joins the tabs once it reports ready
            DataSourceManager.getInstance().setCloud(getCloud());
            DataSourceManager.getInstance().reset(true);
            showRootScreen();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (AdobeAssetViewBrowserCommandName name : BrowserCommands.NAMES) {
            BrowserCommandDispatcher.getInstance().registerListener(name, this.commandListener);
        }
    }

    @Override
    protected void onStop() {
        for (AdobeAssetViewBrowserCommandName name : BrowserCommands.NAMES) {
            BrowserCommandDispatcher.getInstance().unregisterListener(name, this.commandListener);
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.uploadFolder != null) {
            outState.putString("uploadFolder", this.uploadFolder.getHref().toString());
        }
        outState.putParcelable("photoToUpload", this.photoToUpload);
    }

    @Override
    protected void onDestroy() {
        AdobeUxActionBarDropDownController.releaseIfCurrent(this.dropDownController);
        super.onDestroy();
    }

    /**
     * The cloud the caller named, else the default one.
     */
    AdobeCloud getCloud() {
        AdobeCloud cloud = (AdobeCloud) getIntent().getSerializableExtra(CommentArgs.EXTRA_CLOUD);
        return cloud != null ? cloud : CloudManager.getSharedInstance().getDefaultCloud();
    }

    /**
     * The launch extras, as arguments of a new screen.
     */
    private Bundle screenArguments() {
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putSerializable(CommentArgs.EXTRA_CLOUD, getCloud());
        return args;
    }

    private void showRootScreen() {
        getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment tabs = new AssetDataSourceTabsFragment();
        tabs.setArguments(screenArguments());
        getSupportFragmentManager().beginTransaction().replace(R.id.assetbrowser_v2_frame, tabs).commit();
    }

    /**
     * My Libraries in place of My Assets.
     */
    private void showLibraries() {
        getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment libraries = new LibrariesBrowserFragment();
        libraries.setArguments(screenArguments());
        getSupportFragmentManager().beginTransaction().replace(R.id.assetbrowser_v2_frame, libraries).commit();
    }

    /**
     * A library collection's items, from its href and its parent's.
     */
    void openLibrary(AssetDetailCommand command) {
        Bundle args = screenArguments();
        args.putString(LibraryCollectionConfig.ARG_ASSET_HREF, command.assetHref);
        args.putString(LibraryCollectionConfig.ARG_CONTENT_HREF, String.valueOf(command.asset.getParentHref()));
        pushScreen(new LibraryCollectionFragment(), args);
    }

    private void pushScreen(Fragment screen, Bundle args) {
        screen.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.assetbrowser_v2_frame, screen).addToBackStack(null).commit();
    }

    void openFolder(AssetTypeCommand command) {
        Bundle args = screenArguments();
        args.putString(AccountConfig.ARG_COLLECTION_HREF, command.assetId);
        args.putSerializable(AccountConfig.ARG_DATA_SOURCE_TYPE, command.dataSourceType);
        pushScreen(new AssetViewEditFragment(), args);
    }

    void openPhotoCollection(AssetPathCommand command) {
        Bundle args = screenArguments();
        args.putString(CollectionBrowserModel.ARG_COLLECTION_ID, command.assetId);
        args.putString(CollectionBrowserModel.ARG_COLLECTION_NAME, command.assetName);
        args.putString(CollectionBrowserModel.ARG_CATALOG_ID, command.assetHref);
        args.putString(CollectionBrowserModel.ARG_CATALOG_NAME, command.assetPath);
        pushScreen(new PhotoCollectionFragment(), args);
    }

    /**
     * A mobile creation opens in the package viewer, at its first page.
     */
    void openPackage(AssetTransferCommand command) {
        PackageState.create(command.transfer.getPages(), 0);
        startActivityForResult(new Intent(this, AdobeUXMobilePackageItemOneUpViewerActivity.class), CollectionLoader.ONE_UP_REQUEST_CODE);
    }

    void navigateBack() {
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }

    void createFolder(Collection2 parent) {
        CreateFolderDialogFactory.newInstance(parent).show(getSupportFragmentManager(), "CreateFolder");
    }

    void openEditor(Intent intent) {
        intent.setClass(this, AdobeAssetEditActivity.class);
        intent.putExtras(screenArguments());
        startActivity(intent);
    }

    /** The user picks files, which are then uploaded into the folder. */
    void pickFilesToUpload(Collection2 folder) {
        this.uploadFolder = folder;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_FILES_TO_UPLOAD);
    }

    /** The camera writes a photo, through the file provider, which is then uploaded into the folder. */
    void takePhotoToUpload(Collection2 folder) {
        this.uploadFolder = folder;
        java.io.File photo = new java.io.File(new java.io.File(getCacheDir(), "camera"),
                "Photo_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date()) + ".jpg");
        photo.getParentFile().mkdirs();
        this.photoToUpload = android.support.v4.content.FileProvider.getUriForFile(this, AssetViewerLauncher.getFileProviderAuthority(), photo);
        startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).putExtra(android.provider.MediaStore.EXTRA_OUTPUT, this.photoToUpload)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), TAKE_PHOTO_TO_UPLOAD);
    }

    /** The files an upload could not put into the cloud. */
    void showUploadErrors(com.adobe.creativesdk.foundation.internal.storage.controllers.upload.UploadStats stats) {
        ArrayList<com.adobe.creativesdk.foundation.internal.storage.controllers.edit.AdobeCCFilesEditAssetData> failed = new ArrayList<>();
        for (Object item : stats.errors) {
            failed.add(new com.adobe.creativesdk.foundation.internal.storage.controllers.edit.AdobeCCFilesEditAssetData(
                    ((com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AdobeCCFilesUploadAssetData) item).assetName,
                    com.adobe.creativesdk.foundation.internal.storage.controllers.edit.AdobeCCFilesEditAssetData.EditStatus.Error));
        }
        ErrorDetailsFragment details = new ErrorDetailsFragment();
        details.setErrors(failed);
        details.show(getSupportFragmentManager(), "UploadErrors");
    }

    /** The members of the folder shown, in their own screen. */
    void openCollaboration(Collection2 folder) {
        startActivity(new Intent(this, CollaborationActivity.class).putExtra(CollaborationActivity.EXTRA_FOLDER_HREF, folder.getHref().toString()));
    }

    void showEditErrors(EditBatch batch) {
        ErrorDetailsFragment details = new ErrorDetailsFragment();
        details.setErrors(batch.failedAssets);
        details.show(getSupportFragmentManager(), "EditErrors");
    }

    /**
     * The file info the result carries for a chosen file; AdobeMultiPageAsset.fromFileInfo reads
     * it back.
     */
    static AdobeStorageAssetFileInfo toFileInfo(AdobeMultiPageAsset asset) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", asset.getFileName());
            json.put("path", asset.getPath());
            json.put("id", asset.getResourceId());
            json.put("etag", asset.getEtag());
            json.put("mime", asset.getType());
            if (asset.getModificationDate() != null) {
                json.put("modified", asset.getModificationDate().getTime());
            }
            if (asset.getCreationDate() != null) {
                json.put("created", asset.getCreationDate().getTime());
            }
        } catch (JSONException e) {
            // put only fails for non-finite numbers, which none of these are
        }
        AdobeStorageAssetFileInfo info = new AdobeStorageAssetFileInfo();
        info.json = json.toString();
        info.page = asset.getPage();
        info.cloud = asset.getCloud();
        return info;
    }

    void finishWithFiles() {
        ArrayList<AdobeStorageAssetFileInfo> infos = new ArrayList<AdobeStorageAssetFileInfo>();
        for (Object asset : SelectedAssetRegistry.getSelectedList()) {
            infos.add(toFileInfo((AdobeMultiPageAsset) asset));
        }
        Intent result = new Intent();
        result.putExtra(AssetBrowserResultKeys.EXTRA_ASSET_FILE_INFOS, infos);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    void finishWithPhotos() {
        Intent result = new Intent();
        result.putExtra(AssetBrowserResultKeys.EXTRA_PHOTO_ASSETS, new ArrayList(PhotoSelectionRegistry.getSelectedList()));
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * A viewer that returns a choice ends the browser with that choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_FILES_TO_UPLOAD && data != null) {
            ArrayList<android.net.Uri> files = new ArrayList<android.net.Uri>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    files.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                files.add(data.getData());
            }
            UploadSessionManager.getInstance().upload(this.uploadFolder, files, getContentResolver());
        }
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO_TO_UPLOAD && this.photoToUpload != null) {
            UploadSessionManager.getInstance().upload(this.uploadFolder, java.util.Collections.singletonList(this.photoToUpload), getContentResolver());
        }
        if (resultCode == Activity.RESULT_OK && (requestCode == CollectionLoader.REQUEST_CODE
                || requestCode == CollectionLoader.ONE_UP_REQUEST_CODE || requestCode == CollectionLoader.oneUpViewerRequestCode)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    static class BrowserCommands implements CommandListener {
        static final AdobeAssetViewBrowserCommandName[] NAMES = {
                AdobeAssetViewBrowserCommandName.NAVIGATE_BACK,
                AdobeAssetViewBrowserCommandName.NAVIGATE_TO_COLLECTION,
                AdobeAssetViewBrowserCommandName.NAVIGATE_TO_PHOTO_COLLECTION,
                AdobeAssetViewBrowserCommandName.NAVIGATE_TO_MOBILECREATION_COLLECTION,
                AdobeAssetViewBrowserCommandName.ACTION_SHOW_CC_DATASOURCE_MYASSETS,
                AdobeAssetViewBrowserCommandName.ACTION_SHOW_CC_DATASOURCE_MYLIBRARIES,
                AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_OPEN_SELECTED_FILES,
                AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_OPEN_SELECTED_PHOTOS,
                AdobeAssetViewBrowserCommandName.ACTION_MENU_CREATE_NEWFOLDER,
                AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_OPEN_MULTI_SELECT_EDIT_WINDOW,
                AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_OPEN_MOVE_CCFILES_BROWSER,
                AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_SHOW_ERROR_DETAILS,
                AdobeAssetViewBrowserCommandName.ACTION_MENU_COLLABORATION,
                AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_UPLOAD_FILES,
                AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_UPLOAD_PHOTO_FROM_CAMERA,
                AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_UPLOAD_SHOW_ERROR_DETAILS};
        final AdobeUxAssetBrowserV2Activity activity;

        BrowserCommands(AdobeUxAssetBrowserV2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCommand(AdobeAssetViewBrowserCommandName name, Object data) {
            switch (name) {
                case NAVIGATE_BACK:
                    this.activity.navigateBack();
                    break;
                case NAVIGATE_TO_COLLECTION:
                    this.activity.openFolder((AssetTypeCommand) data);
                    break;
                case NAVIGATE_TO_PHOTO_COLLECTION:
                    this.activity.openPhotoCollection((AssetPathCommand) data);
                    break;
                case NAVIGATE_TO_MOBILECREATION_COLLECTION:
                    this.activity.openPackage((AssetTransferCommand) data);
                    break;
                case ACTION_SHOW_CC_DATASOURCE_MYASSETS:
                    this.activity.showRootScreen();
                    break;
                case ACTION_SHOW_CC_DATASOURCE_MYLIBRARIES:
                    this.activity.showLibraries();
                    break;
                case ACTION_ASSETVIEW_OPEN_SELECTED_FILES:
                    this.activity.finishWithFiles();
                    break;
                case ACTION_ASSETVIEW_OPEN_SELECTED_PHOTOS:
                    this.activity.finishWithPhotos();
                    break;
                case ACTION_MENU_CREATE_NEWFOLDER:
                    this.activity.createFolder((Collection2) data);
                    break;
                case ACTION_ASSET_EDIT_OPEN_MULTI_SELECT_EDIT_WINDOW:
                    this.activity.openEditor(new Intent().putExtra(AdobeAssetEditActivity.EXTRA_TARGET_HREF, (String) data));
                    break;
                case ACTION_ASSET_EDIT_OPEN_MOVE_CCFILES_BROWSER:
                    this.activity.openEditor(new Intent().putExtra(AdobeAssetEditActivity.EXTRA_MOVE_MODE, true));
                    break;
                case ACTION_ASSETVIEW_EDIT_SHOW_ERROR_DETAILS:
                    this.activity.showEditErrors((EditBatch) data);
                    break;
                case ACTION_ASSETVIEW_UPLOAD_FILES:
                    this.activity.pickFilesToUpload((Collection2) data);
                    break;
                case ACTION_ASSETVIEW_UPLOAD_PHOTO_FROM_CAMERA:
                    this.activity.takePhotoToUpload((Collection2) data);
                    break;
                case ACTION_ASSETVIEW_UPLOAD_SHOW_ERROR_DETAILS:
                    this.activity.showUploadErrors((com.adobe.creativesdk.foundation.internal.storage.controllers.upload.UploadStats) data);
                    break;
                case ACTION_MENU_COLLABORATION:
                    this.activity.openCollaboration((Collection2) data);
                    break;
                default:
                    break;
            }
        }
    }
}
