/*
 * Logs in through the login test helpers, drives the profile screen, then reads the profile back
 * from the backend to see that what was saved matches the screen. Two tests change the nickname,
 * one with the stored sex present and one with it removed beforehand; two change the avatar,
 * through the album and crop flow of the current screen and of the older personalcenter screen.
 * The helper profile posts the user-get request with the logged-in access token and returns the
 * response's data object.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.LoginActivityTest.click;
import static net.gartalia.activity.LoginActivityTest.login;
import static net.gartalia.activity.LoginActivityTest.type;
import static net.gartalia.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.bririvio.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.utils.UserIdUtils;

import org.cylerex.okhttp.OkHttpUtils;
import org.json.JSONObject;
import net.gartalia.activity.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile edit: the nickname and the avatar changed on the screen are the ones the backend gives back. */
@RunWith(RobolectricTestRunner.class)
public class PersonageInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    /**
     * A TreeMap gives the form fields in sorted key order; every call sends the same fixed project
     * and open_id and differs only in the access token of the current login.
     */
    private static JSONObject profile() throws Exception {
        Map<String, String> map = new TreeMap<>();
        map.put("project", "gartalia");
        map.put("open_id", "5f1c0d7a9e3b4c2a8d6f0b1e2c3a4d5e");
        return new JSONObject(OkHttpUtils.post("https://sso.example/v2/user/get", map, UserIdUtils.getInstence().getAccessToken())).getJSONObject("data");
    }

    @Test
    public void aNewNicknameIsSavedAndTheSexKept() throws Exception {
        login("13800000001", "123456");
        PersonageInfoActivity info = Robolectric.buildActivity(PersonageInfoActivity.class).setup().get();
        // Before any edit the nickname field shows the backend's value and the phone field shows
        // the number used to log in.
        assertEquals(profile().getString("nick_name"), String.valueOf(((TextView) info.findViewById(R.id.tv_modity_nickname)).getText()));
        assertEquals("13800000001", String.valueOf(((TextView) info.findViewById(R.id.tv_modify_phone)).getText()));

        type(info, R.id.tv_modity_nickname, "陈同学");
        // Typing into the nickname field turns the header action into the save label checked here.
        assertEquals("保存", String.valueOf(((TextView) info.findViewById(R.id.tv_collect)).getText()));
        click(info.findViewById(R.id.tv_collect));
        waitFor(info::isFinishing);
        assertTrue(info.isFinishing());
        assertEquals("陈同学", profile().getString("nick_name"));
        // Saving only the nickname leaves the stored gender at 1.
        assertEquals(1, profile().getInt("gender"));
    }

    @Test
    public void aProfileWithNoSexKeepsItWhenTheNicknameIsSaved() throws Exception {
        // The stored record for user 10002 loses its gender before login, so the screen loads a
        // profile with no sex.
        server.BackendServer.find("users", "user_id", "10002").remove("gender");
        login("13800000002", "123456");
        PersonageInfoActivity info = Robolectric.buildActivity(PersonageInfoActivity.class).setup().get();

        type(info, R.id.tv_modity_nickname, "市民小王");
        click(info.findViewById(R.id.tv_collect));
        waitFor(info::isFinishing);
        JSONObject user = server.BackendServer.find("users", "user_id", "10002");
        assertEquals("市民小王", user.getString("nick_name"));
        // The record is passed as the message so a failure shows what the save wrote; a saved
        // nickname must not bring a gender field with it.
        assertFalse(user.toString(), user.has("gender"));
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedAsTheAvatar() throws Exception {
        login("13800000001", "123456");
        // The grants are made before the activity is built, so the screen has them from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonageInfoActivity info = Robolectric.buildActivity(PersonageInfoActivity.class).setup().get();
        click(info.findViewById(R.id.iv_head_portrait));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.change_icon_photo));
        // The picker is not started at once after the dialog choice, so the test waits until a
        // for-result intent is queued.
        waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the album hands back a picture, the crop screen writes its square where it was asked to
        File picture = new File(Environment.getExternalStorageDirectory(), "album.jpg");
        // A 280 by 280 blue JPEG written to external storage plays the album's picture.
        Bitmap bitmap = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request names its own output URI; copying the picture there and returning
        // RESULT_OK with no data mimics a crop app that writes its result to that file.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        // saving the profile (with a new nickname) sends the uploaded picture's address
        waitFor(() -> false);
        type(info, R.id.tv_modity_nickname, "头像已换");
        click(info.findViewById(R.id.tv_collect));
        waitFor(info::isFinishing);
        // The avatar address is read back from the backend, not from the screen.
        String avatar = profile().getString("head_img");
        assertTrue(avatar, avatar.startsWith("https://static-cloud.app.example/upload/"));
        try (InputStream in = new URL(avatar).openStream()) {
            // A PNG file begins with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
            // show the upload was stored as PNG although the source picture was JPEG.
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
    }

    @Test
    public void theOldProfileUploadsItsAvatarAndSavesIt() throws Exception {
        // The older personalcenter login and profile screens are driven here with user
        // 13800000002, and the result is read directly from the backend's users table.
        Activity login = Robolectric.buildActivity(com.bririvio.main.personalcenter.activity.LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, "13800000002");
        type(login, R.id.et_login_password, "123456");
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        com.bririvio.main.personalcenter.activity.PersonageInfoActivity info =
                Robolectric.buildActivity(com.bririvio.main.personalcenter.activity.PersonageInfoActivity.class).setup().get();
        click(info.findViewById(R.id.iv_head_portrait));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.change_icon_photo));
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // Here the album answers with a content URI and the crop answers with a bitmap in its data
        // extra instead of writing a file.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888)));
        waitFor(() -> false);

        type(info, R.id.tv_modity_nickname, "新市民二");
        click(info.findViewById(R.id.tv_collect));
        waitFor(info::isFinishing);
        JSONObject user = server.BackendServer.find("users", "user_id", "10002");
        assertEquals("新市民二", user.getString("nick_name"));
        // The stored head_img must point into the upload area, with the address as the failure
        // message.
        assertTrue(user.getString("head_img"), user.getString("head_img").startsWith("https://static-cloud.app.example/upload/"));
    }
}
