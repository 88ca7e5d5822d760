/*
 * Drives the app under Robolectric to set a project's background in three ways: one of the app's
 * own pictures, a gallery pick, or a camera capture. Each test opens the first project in the home
 * list through details(). Each then ends in storedAndShown(), which waits for the success toast,
 * backs out to the list and opens the details again to see the image. closeBroker closes the
 * shared MQClient instance after every test. The gallery and camera tests grant the storage
 * permissions first, and one of them also denies the camera.
 */
package com.dalranix.second.menred.ui.activity.project;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.netty.MQClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A project's background, picked among the app's pictures, from the gallery or taken with the camera: uploaded, kept by
 * the cloud and shown in the project's details, reached from "my" tab's project list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectBackgroundTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own AccountSteps, set up by
     * home(), and the driver it holds.
     */
    private final AccountSteps steps = new AccountSteps().home();
    private final AppDriver app = steps.app;

    @After
    public void closeBroker() {
        MQClient.getInstance().close2();
    }

    /**
     * Clicks go_to_home_list only when the list isn't already showing, so this works from the home
     * screen and also after storedAndShown has backed out to the list.
     */
    private ImageView details() {
        if (!(app.current() instanceof HomeListActivity)) {
            app.click("go_to_home_list");
        }
        ListView list = (ListView) app.view("home_list_view");
        // Waits for at least one row, because getView(0, ...) on an empty adapter would fail; the
        // click goes to a row view built from the adapter, not the one on screen.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(app.waitForScreen(ProjectDetailsActivity.class));
        return (ImageView) app.view("project_background");
    }

    private void storedAndShown() {
        assertTrue(app.waitFor(() -> MyApplication.context.getString(R.string.updateBackgroundImageSuccessful)
                .equals(ShadowToast.getTextOfLatestToast())));
        // The number of screens above the list differs by source (the app-picture path also opens
        // ProjectBackgroundImageActivity), so it presses back until the list shows.
        while (!(app.current() instanceof HomeListActivity)) {
            app.click("relativeLayout_back");
        }
        // The drawable is checked on a newly opened details screen, not on the one the pick
        // returned to.
        ImageView background = details();
        assertTrue(app.waitFor(() -> background.getDrawable() != null));
    }

    /** A new photo picked from the gallery as the project's background. */
    private void pickFromTheGallery() throws Exception {
        // Writes a real 40×30 PNG so that the app has an image it can decode when the gallery
        // result comes back.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        details();
        app.click("project_background");
        assertTrue(app.waitForScreen(SelectProjectBackgrounActivity.class));
        app.click("text_photo_album").click("dialog__album");
        // Answers the launched picker with RESULT_OK and the file's URI, as a gallery app returns
        // its choice.
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void oneOfTheAppsPictures() {
        // There is no background at first, so a non-null drawable at the end can only come from
        // this pick.
        assertNull(details().getDrawable());
        app.click("project_background");
        assertTrue(app.waitForScreen(SelectProjectBackgrounActivity.class));
        // Choosing a built-in picture opens a preview screen, where text_select confirms it.
        app.click("image_bg2");
        assertTrue(app.waitForScreen(ProjectBackgroundImageActivity.class));
        app.click("text_select");
        storedAndShown();
    }

    @Test
    public void aPhotoFromTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickFromTheGallery();
        storedAndShown();
    }

    @Test
    public void aPhotoTakenWithTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details();
        app.click("project_background");
        assertTrue(app.waitForScreen(SelectProjectBackgrounActivity.class));
        app.click("text_photo_album").click("capture_image");
        // The camera intent names its output URI in EXTRA_OUTPUT. The test writes the picture
        // there itself, so the result that follows carries no data, just as a camera writing to
        // EXTRA_OUTPUT returns none.
        Uri photo = app.outside().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.answer(Activity.RESULT_OK, null);
        storedAndShown();
    }

    @Test
    public void aPhotoFromTheGalleryWithoutCameraPermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the camera denied and storage granted, the gallery path must still reach the upload
        // and the toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        pickFromTheGallery();
        storedAndShown();
    }
}
