/*
 * Writes four small PNGs into a cache folder, opens AlbumDetailActivity on them with a limit of
 * three, taps all four pictures and then the done button, and collects what SXCameraPlugin's
 * static callbackContext receives. pickAndSend does all of this, so each test checks only the
 * shape of the answers. With sorting 0 that is one result listing three uploaded URLs. With
 * sorting 1 it is three results, each with its index and the count. The fourth tap must be
 * ignored, as the 3/3 label shows.
 */
package net.gartalia.activity;

import static net.gartalia.activity.MainFragmentTest.settle;
import static net.gartalia.activity.MainFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.FileTraversal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.gartalia.plugins.SXCameraPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The album picker's folder page (opened by AlbumListActivity for SXCameraPlugin's selectPhoto):
 * the page's limit on picks, and the picks uploaded and handed back to the page's callback, at once
 * (sorting "0") or each with its index and the count (sorting "1").
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /** Four pictures in a folder, all four tapped with a limit of three, and 完成 tapped: what the page's callback receives. */
    private static List<PluginResult> pickAndSend(String sorting) throws Exception {
        // Signs in first; the first test expects uploaded names to start with user id 10001.
        signIn();
        FileTraversal folder = new FileTraversal();
        folder.filename = "Camera";
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            File file = new File(dir, "IMG_" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            // Each picture gets a different red value, 0, 40, 80 and 120, so the four files
            // differ.
            bitmap.eraseColor(Color.rgb(40 * i, 90, 160));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            folder.filecontent.add(file.getPath());
        }
        List<PluginResult> results = new ArrayList<>();
        // The callback is a static field, and replacing it here collects every result in the order
        // it is sent.
        SXCameraPlugin.callbackContext = new CallbackContext("SXCameraPlugin1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("data", folder);
        intent.putExtra("imgMaxNum", 3);
        intent.putExtra("sorting", sorting);
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.albumm_RecyclerView);
        // Positions 0 to 3 are clicked through the layout manager, so the grid must already be
        // laid out after setup. The fourth click goes past the limit of three.
        for (int i = 0; i < 4; i++) {
            grid.getLayoutManager().findViewByPosition(i).performClick();
        }
        assertEquals("完成(3/3)", ((TextView) activity.findViewById(R.id.album_rightBtn)).getText().toString());
        activity.findViewById(R.id.album_rightBtn).performClick();
        settle();
        assertTrue(activity.isFinishing());
        return results;
    }

    @Test
    public void thePicksUpToTheLimitAreUploadedAndHandedToThePage() throws Exception {
        // The store's size is read first, so the later check counts only this test's three
        // uploads, even if earlier tests added files.
        int stored = server.Uploads.FILES.size();
        List<PluginResult> results = pickAndSend("0");
        assertEquals(1, results.size());
        JSONObject answer = new JSONObject(results.get(0).getMessage());
        assertEquals("0", answer.getString("code"));
        // With sorting 0, all three URLs come in one data field, joined by commas.
        assertEquals(3, answer.getString("data").split(",").length);
        assertTrue(answer.getString("data").startsWith("https://file.portal.example/upload/10001_"));
        assertEquals(stored + 3, server.Uploads.FILES.size());
    }

    @Test
    public void sortingOneHandsEachPickToThePageWithItsIndexAndTheCount() throws Exception {
        List<PluginResult> results = pickAndSend("1");
        assertEquals(3, results.size());
        // A sorted set compares the indexes whatever order the results arrive in. Each of 0, 1 and
        // 2 must appear once.
        java.util.Set<String> indexes = new java.util.TreeSet<>();
        for (PluginResult result : results) {
            JSONObject answer = new JSONObject(result.getMessage());
            assertEquals("3", answer.getString("count"));
            indexes.add(answer.getString("index"));
        }
        assertEquals("[0, 1, 2]", indexes.toString());
    }
}
