package net.gartalia.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import java.util.List;

import org.cylerex.utils.JsonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The local copies of the user and the modules, stored the way the screens store them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class UserInfoBeanItemTest {

    @Test
    public void userIsSavedAtLoginRefreshedEditedAndClearedAtLogout() throws Exception {
        // LoginActivity: the user from the answer is saved
        UserInfoBeanItem login = JsonUtils.readString("{\"user_id\":12,\"open_id\":\"o-12\",\"access_token\":\"t1\","
                + "\"telphone\":\"13800000000\",\"nick_name\":\"张三\",\"gender\":\"1\"}", UserInfoBeanItem.class);
        assertTrue(login.save());

        // SplashActivity: the refreshed user replaces the row with the same user_id
        UserInfoBeanItem refreshed = JsonUtils.readString("{\"user_id\":12,\"open_id\":\"o-12\",\"access_token\":\"t2\","
                + "\"telphone\":\"13900000000\",\"nick_name\":\"张三\",\"gender\":\"1\"}", UserInfoBeanItem.class);
        final Object[] saved = {null};
        refreshed.saveOrUpdateAsync("user_id=?", refreshed.getUser_id() + "").listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                saved[0] = success;
            }
        });
        assertEquals(true, await(saved));

        // PersonageInfoActivity: the edited profile is written to the row with the open_id
        ContentValues values = new ContentValues();
        values.put("gender", "0");
        values.put("nick_name", "李四");
        final Object[] rows = {null};
        DataSupport.updateAllAsync(UserInfoBeanItem.class, values, "open_id=?", "o-12").listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                rows[0] = rowsAffected;
            }
        });
        assertEquals(1, await(rows));

        List<UserInfoBeanItem> users = DataSupport.findAll(UserInfoBeanItem.class);
        assertEquals(1, users.size());
        assertEquals(12, users.get(0).getUser_id());
        assertEquals("t2", users.get(0).getAccess_token());
        assertEquals("13900000000", users.get(0).getTelphone());
        assertEquals("李四", users.get(0).getNick_name());
        assertEquals("0", users.get(0).getGender());

        // UserIdUtils.CleanAppInfo: every stored user is deleted
        for (UserInfoBeanItem user : users) {
            assertEquals(1, user.delete());
        }
        assertEquals(0, DataSupport.findAll(UserInfoBeanItem.class).size());
    }

    @Test
    public void moduleIsFoundByCodeAndUpdatedByItsRowId() {
        // SXViewPlugin: a module from the server is saved, found again by its code and updated
        NewModuleBeanItem module = JsonUtils.readString("{\"id\":88,\"code\":\"view_tv\",\"name\":\"有线电视\","
                + "\"version\":\"1\",\"type\":0,\"isShow\":1}", NewModuleBeanItem.class);
        assertTrue(module.save());
        JsonUtils.readString("{\"id\":89,\"code\":\"view_bus\",\"version\":\"3\"}", NewModuleBeanItem.class).save();

        List<NewModuleBeanItem> local = DataSupport.where("code=?", "view_tv").find(NewModuleBeanItem.class);
        assertEquals(1, local.size());
        assertEquals("有线电视", local.get(0).getName());
        assertEquals(module.getId(), local.get(0).getId());

        ContentValues values = new ContentValues();
        values.put("version", "2");
        assertEquals(1, DataSupport.update(NewModuleBeanItem.class, values, local.get(0).getId()));
        assertEquals("2", DataSupport.where("code=?", "view_tv").find(NewModuleBeanItem.class).get(0).getVersion());
        assertEquals("3", DataSupport.where("code=?", "view_bus").find(NewModuleBeanItem.class).get(0).getVersion());
    }

    /** Lets the background work end and its callback run on the main thread; gives what the callback got. */
    private static Object await(Object[] result) throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
