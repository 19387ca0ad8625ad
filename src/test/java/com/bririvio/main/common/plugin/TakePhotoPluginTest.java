/*
 * Covers both TakePhotoPlugin actions. showTakePhotoView shows a choice dialog, and tapping its
 * album entry starts ImgFileListActivity with the page's maxSelections passed on as "imgMaxNum".
 * uploadPhoto sends a local file to the running backend and answers with JSON whose "urlImagePath"
 * holds the stored file's URL.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.bririvio.main.R;
import com.bririvio.main.common.activity.ImgFileListActivity;

import net.gartalia.plugins.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoPluginTest {

    @Test
    public void pageOpensTheAlbumWithItsSelectionLimit() throws Exception {
        // The camera and storage permissions are granted before the call, so the test runs the
        // granted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PageBridge page = PageBridge.open();
        page.exec("TakePhotoPlugin", "showTakePhotoView", new JSONObject().put("isAllowMultiSelect", true).put("maxSelections", 3));
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.layout_album).performClick();
        // Draining the main looper lets any work queued by the click run before the started intent
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent album = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ImgFileListActivity.class.getName(), album.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(3, album.getIntExtra("imgMaxNum", 0));
    }

    @Test
    public void pageUploadsAPhotoAndGetsItsUrl() throws Exception {
        BackendServer.start();
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        // Only the returned URL's shape is checked, so three bytes of content are enough.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PageBridge page = PageBridge.open();
        String call = page.exec("TakePhotoPlugin", "uploadPhoto", new JSONObject().put("imageUrl", photo.getPath()));
        // substring(5) drops the five-character prefix of the answer, like "S01 s" in the other
        // answers, leaving the JSON body.
        String url = new JSONObject(page.answer(call).substring(5)).getString("urlImagePath");
        // The url is passed as the failure message so a mismatch shows it. The pattern expects a
        // numeric file name that keeps the .png extension.
        assertTrue(url, url.matches("https://file.portal.example/upload/\\d+\\.png"));
    }
}
