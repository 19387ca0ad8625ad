/*
 * Serves home-screen, education, teacher and mobile-TV data from a time-limited cache kept in
 * SharedPreferences, and goes to the network when an entry has expired or a refresh is forced.
 * Each time-based reader compares DatetimeUtils.now() with an expiry stored as a decimal string
 * under a key starting with "gartalia_"; a missing entry counts as expired. Fetchers use xUtils
 * HttpUtils callbacks, GartaliaHttpUtils callbacks or AsyncTask subclasses. On success they store
 * the body and write a new expiry of now plus a lifetime; on failure most of them return the last
 * cached body. Results arrive only through the Callback, InfoInterfaces or TeacherInterface passed
 * in, and some failure paths call nothing at all.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppConstants;
import net.gartalia.Interfaces.HttpBackInterface;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.Interfaces.TeacherInterface;
import net.gartalia.bean.AdvertAndUpdateVersionBean;
import net.gartalia.bean.AnnouncementBean;
import net.gartalia.bean.EduTokenBean;
import net.gartalia.bean.NewModuleBean;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.NewsBean;
import net.gartalia.bean.PictureInfoBean;
import net.gartalia.bean.TeacherBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;
import net.gartalia.view.ImageCycleView;

import org.litepal.crud.DataSupport;
import org.cylerex.utils.DatetimeUtils;

/**
 * 缓存工具类
 * 1.首页功能模块列表
 * 2.用户信息
 * 3.教育绑定信息
 *
 */
public class CacheUtils {

    /**
     * Sent as the advType body parameter; getAdverts also uses it to pick the advertsTop body key
     * and the gartalia_main_upper_adv expiry key.
     */
    protected static String ADVERTS_TOP = "2";
    /**
     * Advert type for the bottom slot; in getAdverts it selects the advertsBottom body key and the
     * gartalia_main_bottom_adv expiry key.
     */
    protected static String ADVERTS_BOTTOM = "3";

    /**
     * Lazily created shared instance; the class has no instance fields, so all cached data lives
     * in SharedPreferences and not in this object.
     */
    private static CacheUtils cacheUtils = null;

    /**
     * 获取实例
     */
    public static CacheUtils getInstence() {
        // Built on the first call and reused by every later call.
        if (cacheUtils == null) {
            cacheUtils = new CacheUtils();
        }
        return cacheUtils;
    }


    //-----------------------------------------------------统一回调结果---------------------------------------

    /**
     * 接口回调接口
     */
    public interface Callback {
        /**
         * Receives a raw JSON body, either fresh from the network or read back from the cache;
         * several paths pass an empty string instead of data.
         */
        void success(String data);

        /**
         * Receives a parsed module list; getFeatureInfoTask may pass null when the reply is empty
         * or cannot be parsed.
         */
        void successModule(List<NewModuleBeanItem> data);
    }

    /**
     * 获取用户基本信息的缓存
     *
     * @return true 缓存过期
     */
    public boolean getCacheUserInfo(Context activity) {
        // Only checks the stored expiry and never fetches or writes anything, so the caller must
        // refresh the user info itself when this returns true.
        boolean refresh = false;
        Long time = DatetimeUtils.now();
        // Zero stands for no cache entry, so any current time above zero counts as expired: now =
        // 5000 with nothing stored gives 5000 > 0 and returns true.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_uc_userInfo");
        //存在则解析
        if (!"".equals(date) && date != null) {
            // The stored value must be a decimal number; anything else makes Long.parseLong throw
            // NumberFormatException out of the method, and the same holds for every reader below.
            dbTime = Long.parseLong(date);
        }
        //root判断过期
        if (time > dbTime) {
            // Equal times still count as fresh: with a stored expiry of 5000, now = 5000 returns
            // false and now = 5001 returns true.
            refresh = true;
        }
        return refresh;
    }


    /**
     * 获取绑定信息的缓存（用于教育模块进入）
     *
     * @param dateTime
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCacheBindList(int dateTime, boolean refresh, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // Same expiry scheme as the user-info check, read here from gartalia_uc_bindList, which
        // getEduBindInfo writes.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_uc_bindList");
        // The user id is read before the refresh check because both the forced path and the
        // expired path send it to queryUserBind.
        String userId = SharedPreferencesUtil.getInstance().getUserInfoId("userId");

        if (refresh) {
            // A forced refresh skips the expiry entirely; the request uses the current device
            // time, and getEduBindInfo starts again with network time if the server answers with
            // code 00104.
            new getEduBindInfo(dateTime, userId, DatetimeUtils.now(), callback).execute();
            return;
        }
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        //root判断过期
        if (time > dbTime) {
            // getEduBindInfo calls back only when the request succeeds, so after a network error
            // the caller gets no result from this path.
            new getEduBindInfo(dateTime, userId, DatetimeUtils.now(), callback).execute();
        } else {//调用成功的回调方法即可
            // Fresh cache: the body saved by getEduBindInfo under eduBindInfo is returned
            // synchronously on the caller's thread.
            String edinfo = SharedPreferencesUtil.getInstance().getString("eduBindInfo");
            callback.success(edinfo);
        }
    }

    /**
     * 获取教育token的缓存
     *
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCacheEduToken(boolean refresh, Context activity, final InfoInterfaces callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // There is no lifetime argument here; getEduToken always writes an expiry of now + 82800.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_edu_token");
        if (refresh) {
            // Forced refresh; the same time value is passed on to GartaliaHttpUtils.newPost.
            new getEduToken(time, callback).execute();
            return;
        }
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        //root判断过期
        if (time > dbTime) {
            //进行网络请求
            new getEduToken(time, callback).execute();
        } else {//调用成功的回调方法即可

            String edinfo = SharedPreferencesUtil.getInstance().getString("eduToken");
            // Returns the stored access token string itself, not a JSON body, because getEduToken
            // saves only dataBean.getAccessToken().
            callback.success(edinfo);
        }
    }


    /**
     * Decides teacher status from cached values before touching the network, in this order: the
     * isTeacher flag, a saved teacherInfo string, the isNoTeacher flag, and only then a
     * getTeacherInfo request built from the first stored UserInfoBeanItem. A signed-out user (null
     * openId) is reported as not a teacher. Every branch calls teacherBack, except that the
     * request path stays silent when IsTeacher fails to parse a successful reply.
     */
    public void getCacheTeacher(final Activity activity, final TeacherInterface callback) {
        // Both flags are written by IsTeacher: isTeacher after a successful lookup, isNoTeacher
        // after code 1000 or any other server error code.
        boolean isTeacher = SharedPreferencesUtil.getInstance().getBooleanType("isTeacher");
        boolean isNoTeacher = SharedPreferencesUtil.getInstance().getBooleanType("isNoTeacher");
        // Any non-empty saved teacher info counts as teacher even when isTeacher is false, so it
        // takes priority over isNoTeacher.
        String teacherInfo = SharedPreferencesUtil.getInstance().getString("teacherInfo");
        //登录状态才判断教师身份
        if (UserIdUtils.getInstence().getOpenId() != null) {
            //是教师
            if (isTeacher) {
                callback.teacherBack(true);
            } else if (!"".equals(teacherInfo) && teacherInfo != null) {
                callback.teacherBack(true);
            }
            //非教师
            else if (isNoTeacher) {
                callback.teacherBack(false);
            } else {
                //数据库读取信息
                List<UserInfoBeanItem> list = DataSupport.findAll(UserInfoBeanItem.class);
                if (!"".equals(list) && list.size() > 0) {
                    // Only the first row is used; its phone number and user id are the parameters
                    // of the lookup.
                    IsTeacher(activity, list.get(0), callback);
                } else {//数据库当前没有用户信息，则为非教师
                    // With no local user row no lookup is possible, so the answer is false and
                    // nothing is cached, and the next call checks again.
                    callback.teacherBack(false);
                }
            }
        } else {//没有登录，则不是教师
            callback.teacherBack(false);
        }
    }

    /**
     * 获取标签信息的缓存
     *
     * @param activity
     * @param callback
     */
    public void getCacheTags(final Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_um_tags");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        //root判断过期
        if (time > dbTime) {
        }

    }


    /**
     * 轮播图的缓存
     *
     * @param dateTime
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCacheCarousel(int dateTime, boolean refresh, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // The expiry key gartalia_main_carousel is written by getCarousel; the body itself lives
        // under Carousel.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_main_carousel");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        // Read up front so the fresh branch can return it; nothing is written there until
        // getCarousel has seen a reply with code 0.
        String carousels = SharedPreferencesUtil.getInstance().getString("Carousel");
        if (refresh) {
            // Forced refresh; dateTime becomes the new lifetime, and 0 selects the 1800 default
            // inside getCarousel.
            getCarousel(dateTime, callback);
            return;
        }
        //root判断过期
        if (time > dbTime) {
            getCarousel(dateTime, callback);
        } else {
            //调用成功的回调方法即可
            callback.success(carousels);
        }
    }


    /**
     * 城市热线的缓存
     *
     * @param dateTime
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCityModule(int dateTime, boolean refresh, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // dateTime plays no part on this path, since getInfoTask always sets the expiry to now +
        // 86400.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_city_module");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        if (refresh) {
            new getInfoTask(activity, callback).execute();
            return;
        }
        //root判断过期
        if (time > dbTime) {
            new getInfoTask(activity, callback).execute();
        } else {
            //调用成功的回调方法即可
            String dr = SharedPreferencesUtil.getInstance().getString("cityModule");
            // A fresh expiry with an empty or null saved body still triggers a fetch instead of
            // returning nothing.
            if (!"".equals(dr) && dr != null) {
                callback.success(dr);
            } else {
                new getInfoTask(activity, callback).execute();
            }
        }
    }

    /**
     * 功能模块的缓存
     *
     * @param dateTime
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCacheFeature(int dateTime, boolean refresh, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // Features are cached as a JSON array of NewModuleBeanItem under feature, which
        // getFeatureInfoTask writes after re-serialising the parsed list.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_main_feature");
        String feature = SharedPreferencesUtil.getInstance().getString("feature");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        if (refresh) {
            new getFeatureInfoTask(dateTime, callback, activity).execute();
            return;
        }
        //root判断过期
        if (time > dbTime) {
            new getFeatureInfoTask(dateTime, callback, activity).execute();
        } else {
            //调用成功的回调方法即可
            try {
                // Only an empty string skips the callback here; a parse failure is printed and
                // also ends without a callback.
                if (!"".equals(feature)) {
                    List<NewModuleBeanItem> activities = new Gson().fromJson(feature, new TypeToken<List<NewModuleBeanItem>>() {
                    }.getType());
                    callback.successModule(activities);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 公告缓存
     *
     * @param dateTime
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCacheAnnouncement(int dateTime, boolean refresh, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // The body is read before the refresh check and returned as-is on the fresh path, which
        // can be an empty array saved by getAnnouncementInfoTask.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_main_announcement");
        String announcement = SharedPreferencesUtil.getInstance(activity).getString("announcement");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        if (refresh) {
            new getAnnouncementInfoTask(dateTime, callback, activity).execute();
            return;
        }
        //root判断过期
        if (time > dbTime) {
            // Expired: the task returns cached data on a network error and an empty string when
            // the reply has no announcements.
            new getAnnouncementInfoTask(dateTime, callback, activity).execute();
        } else {
            //调用成功的回调方法即可
            callback.success(announcement);
        }
    }

    /*
    getModuleInfo
     */
    public void getCacheModule(int dateTime, boolean refresh, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // home_module holds the re-serialised data list from getModuleInfo rather than the whole
        // reply, so it parses straight into List<NewModuleBeanItem>.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_main_module");
        String hmodule = SharedPreferencesUtil.getInstance(activity).getString("home_module");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        if (refresh) {
            getModuleInfo(dateTime, activity, callback);
            return;
        }
        //root判断过期
        if (time > dbTime) {
            // Expired or missing: getModuleInfo falls back to home_module itself if the request
            // fails.
            getModuleInfo(dateTime, activity, callback);
        } else {
            //调用成功的回调方法即可
            try {
                // With no saved modules the fresh path calls nothing, so callers need their own
                // empty state.
                if ("".equals(hmodule) || hmodule == null) {
                    return;
                }
                List<NewModuleBeanItem> activities = new Gson().fromJson(hmodule, new TypeToken<List<NewModuleBeanItem>>() {
                }.getType());
                // An empty saved list also ends without a callback, and parse errors are swallowed
                // silently.
                if (!"".equals(activities) && activities.size() > 0) {
                    callback.successModule(activities);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 新闻缓存
     *
     * @param dateTime
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCacheNews(int dateTime, boolean refresh, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // Expiry under gartalia_main_news, body under newsList; getnewsInfo moves the expiry only
        // for code 0 with at least one item.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_main_news");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        if (refresh) {
            // The forced refresh runs before newsList is read, because getnewsInfo reads newsList
            // itself on failure.
            getnewsInfo(dateTime, callback);
            return;
        }
        String news = SharedPreferencesUtil.getInstance().getString("newsList");
        //root判断过期
        if (time > dbTime) {
            // Expired fetch. On the fresh path a null saved list ends without a callback, but an
            // empty string is still passed through.
            getnewsInfo(dateTime, callback);
        } else if (news != null) {
            //调用成功的回调方法即可
            callback.success(news);
        }
    }

    /**
     * 上广告首页缓存
     *
     * @param dateTime
     * @param refresh
     * @param cycleView
     * @param activity
     * @param callback
     */
    public void getCacheUpadv(int dateTime, boolean refresh, final ImageCycleView cycleView, Context activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // The top advert body lives under advertsTop and its expiry under gartalia_main_upper_adv,
        // both written by getAdverts with ADVERTS_TOP.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_main_upper_adv");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        String upadv = SharedPreferencesUtil.getInstance().getString("advertsTop");
        if (refresh) {
            // The cycle view is passed down so getAdverts can hide it when the reply has no
            // adverts or reading the fallback throws.
            getAdverts(dateTime, ADVERTS_TOP, cycleView, callback);
            return;
        }
        //root判断过期
        if (time > dbTime) {
            getAdverts(dateTime, ADVERTS_TOP, cycleView, callback);
        } else {
            //调用成功的回调方法即可
            if (upadv != null) {
                callback.success(upadv);
            }
        }
    }

    /**
     * 下广告首页缓存
     *
     * @param dateTime
     * @param refresh
     * @param cycleView
     * @param activity
     * @param callback
     */
    public void getCacheBottomadv(int dateTime, boolean refresh, final ImageCycleView cycleView, Context activity, final Callback callback) {

        //获取当前时间
        Long time = DatetimeUtils.now();
        // Mirror of the top-advert cache for ADVERTS_BOTTOM; unlike the top variant, the fresh
        // path passes the saved body on even when it is null.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_main_bottom_adv");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        String bottomdv = SharedPreferencesUtil.getInstance().getString("advertsBottom");

        if (refresh) {
            getAdverts(dateTime, ADVERTS_BOTTOM, cycleView, callback);
            return;
        }

        //root判断过期
        if (time > dbTime) {
            getAdverts(dateTime, ADVERTS_BOTTOM, cycleView, callback);
        } else {
            //调用成功的回调方法即可
            callback.success(bottomdv);
        }

    }


    /**
     * 家校互动首页缓存
     *
     * @param refresh
     * @param activity
     * @param callback
     */
    public void getCacheIpanel(boolean refresh, Context activity, final Callback callback) {

        //获取当前时间
        Long time = DatetimeUtils.now();
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_ipanel_bindList");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }

        //root判断过期
        if (time > dbTime) {
        }
    }

    //--------------------------------------WISEKS请求--------------------------------------------------------

    /**
     * 请求轮播图
     */
    public void getCarousel(final int dateTime, Callback callback) {
        // POST with no body parameters and a configTimeout value of 3000; the anonymous callback
        // below reads the dateTime and callback arguments.
        new HttpUtils().configTimeout(3000).send(HttpRequest.HttpMethod.POST, "https://api.service.example/home/getCarousel.do",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure falls back to the last body saved under Carousel; any
                        // exception in that fallback ends without a callback.
                        try {
                            String carousels = SharedPreferencesUtil.getInstance().getString("Carousel");
                            callback.success(carousels);
                        } catch (Exception p) {
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String results = result.result;
                        Log.i("carsel", "carsel--" + results);
                        try {
                            Gson gson = new Gson();
                            PictureInfoBean bean = gson.fromJson(results, PictureInfoBean.class);
                            // A null or malformed body makes fromJson or getCode fail, landing in
                            // the empty catch with no callback and no expiry change.
                            String code = bean.getCode();
                            // Only code 0 replaces the saved body, yet the expiry below advances
                            // and the callback gets the reply for any parsed code; after a
                            // non-zero reply the older body is served until that new expiry
                            // passes.
                            if ("0".equals(code)) {
                                SharedPreferencesUtil.getInstance().setString("Carousel", results);
                            }
                            if (dateTime != 0) {
                                // The sum is computed as a number before the empty string turns it
                                // into text: now 10000 with dateTime 600 stores "10600".
                                SharedPreferencesUtil.getInstance().setString("gartalia_main_carousel", DatetimeUtils.now() + dateTime + "");
                            } else {
                                // Zero selects the default lifetime of 1800, in the same units as
                                // DatetimeUtils.now().
                                SharedPreferencesUtil.getInstance().setString("gartalia_main_carousel", (DatetimeUtils.now() + 1800) + "");
                            }
                            callback.success(results);
                        } catch (Exception e) {
                        }
                    }
                });

    }


    /**
     * 模块列表（新）
     */
    protected void getModuleInfo(final int dateTime, Context activity, final Callback callback) {
        // Same timeout value of 3000 as getCarousel.
        HttpUtils httpUtils = new HttpUtils().configTimeout(3000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneType", "And");
        // The version sent comes from getReviseAppVersion; the log line below prints getappVersion
        // instead.
        params.addBodyParameter("appVersion", FileUtil.getReviseAppVersion(activity));
        Log.i("版本号", "版本号为:" + FileUtil.getappVersion(activity) + "：地址：https://api.service.example");
//添加一个参数  开启线程，网络请求
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/home/getModulesByTypeNew.do", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    // Failure path: the saved home_module list is returned only when it parses to
                    // at least one item, otherwise nothing is called.
                    String hmodule = SharedPreferencesUtil.getInstance().getString("home_module");
                    if (!"".equals(hmodule) && hmodule != null) {
                        List<NewModuleBeanItem> activities = new Gson().fromJson(hmodule, new TypeToken<List<NewModuleBeanItem>>() {
                        }.getType());
                        if (activities.size() > 0) {
                            callback.successModule(activities);
                        }
                    }
                } catch (Exception p) {
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String results = responseInfo.result;
                Gson gson = new Gson();
                try {
                    // A null bean or null data list throws on size(), which the empty catch
                    // swallows, so the caller gets no callback.
                    NewModuleBean bean = gson.fromJson(results, NewModuleBean.class);
                    List<NewModuleBeanItem> modules = new ArrayList<>();
                    modules = bean.getData();
                    Log.e("gartalia", "首页模块信息：" + results);
                    // Only a non-empty list is saved and extends the expiry; an empty list still
                    // reaches the callback but leaves the old cache and expiry in place.
                    if (modules.size() > 0) {
                        // Stores just the data array, the format that getCacheModule and the
                        // failure path parse back.
                        SharedPreferencesUtil.getInstance().setString("home_module", new Gson().toJson(modules));
                        if (dateTime != 0) {
                            SharedPreferencesUtil.getInstance().setString("gartalia_main_module", DatetimeUtils.now() + dateTime + "");
                        } else {
                            // Default lifetime 24 * 3600 = 86400, longer than the 1800 used for
                            // carousel, news and adverts.
                            SharedPreferencesUtil.getInstance().setString("gartalia_main_module", (DatetimeUtils.now() + 24 * 3600) + "");
                        }
                        callback.successModule(modules);
                    } else {
                        callback.successModule(modules);
                    }
                } catch (Exception p) {
                }
            }
        });

    }

    /**
     * 获取新闻列表
     */
    protected void getnewsInfo(final int dateTime, Callback callback) {
        // Asks for home-page news with type 0; the reply must parse as NewsBean with a code and a
        // data list.
        HttpUtils httpUtils = new HttpUtils().configTimeout(3000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "0");

        //添加一个参数  开启线程，网络请求
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/news/queryHomePage.do", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    String newsv = SharedPreferencesUtil.getInstance().getString("newsList");
                    // Unlike the carousel fallback, a null saved list is skipped, so the caller
                    // may get no result.
                    if (newsv != null) {
                        callback.success(newsv);
                    }
                } catch (Exception a) {
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String results = responseInfo.result;
                Log.e("gartalia", "首页新闻列表==" + results);
                Gson gson = new Gson();
                try {
                    NewsBean bean = gson.fromJson(results, NewsBean.class);
                    // The expiry moves forward only for code "0" with a non-empty list. Any other
                    // reply still overwrites the cached body, and the callback gets "" alone.
                    if ("0".equals(bean.getCode()) && bean.getData().size() > 0) {
                        SharedPreferencesUtil.getInstance().setString("newsList", results);
                        if (dateTime != 0) {
                            // Same expiry arithmetic as getCarousel: now + dateTime, or now + 1800
                            // when dateTime is 0.
                            SharedPreferencesUtil.getInstance().setString("gartalia_main_news", DatetimeUtils.now() + dateTime + "");
                        } else {
                            SharedPreferencesUtil.getInstance().setString("gartalia_main_news", (DatetimeUtils.now() + 1800) + "");
                        }
                        callback.success(results);
                    } else {
                        SharedPreferencesUtil.getInstance().setString("newsList", results);
                        callback.success("");
                    }
                } catch (Exception r) {
                    //展示缓存数据
                    String newsv = SharedPreferencesUtil.getInstance().getString("newsList");
                    if (newsv != null) {
                        callback.success(newsv);
                    }
                }

            }
        });
}

    /**
     * 请求滚动广告图片
     * advType	广告类型 2首页上方	 3首页下方广告

     */

    public void getAdverts(final int dateTime, final String advType, final ImageCycleView imageCycleView, final Callback callback) {
        // advType is expected to be ADVERTS_TOP or ADVERTS_BOTTOM; any other value is still sent,
        // but its reply is neither cached nor passed back.
        HttpUtils httpUtils = new HttpUtils().configTimeout(3000);

        RequestParams params = new RequestParams();
        params.addBodyParameter("advType", advType);
        //添加一个参数  开启线程，网络请求
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/home/getAdverts.do", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    // Failure falls back to the cached body of the matching slot; an unknown
                    // advType gets no callback.
                    if (advType.equals(ADVERTS_TOP)) {
                        String upadv = SharedPreferencesUtil.getInstance().getString("advertsTop");
                        callback.success(upadv);

                    } else if (advType.equals(ADVERTS_BOTTOM)) {
                        String topadv = SharedPreferencesUtil.getInstance().getString("advertsBottom");
                        callback.success(topadv);

                    }

                } catch (Exception p) {
                    // Any exception while reading the fallback hides the carousel view instead of
                    // calling back.
                    imageCycleView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String results = responseInfo.result;
                List<String> adverts = new ArrayList<>();
                Log.e("www", "results:" + results);
                Gson gson = new Gson();
                try {
                    AdvertAndUpdateVersionBean bean = gson.fromJson(results, AdvertAndUpdateVersionBean.class);
                    // A null data object or null adverts list throws here and is swallowed,
                    // leaving the view as it was and the caller without a callback.
                    List<?> advertsBean = bean.getData().getAdverts();
                    // The whole reply is cached, not just the list, so cached and fresh results
                    // reach the caller in the same shape.
                    if (advertsBean.size() > 0) {
                        if ("2".equals(advType)) {
                            SharedPreferencesUtil.getInstance().setString("advertsTop", results);
                            if (dateTime != 0) {
                                SharedPreferencesUtil.getInstance().setString("gartalia_main_upper_adv", DatetimeUtils.now() + dateTime + "");
                            } else {
                                SharedPreferencesUtil.getInstance().setString("gartalia_main_upper_adv", (DatetimeUtils.now() + 1800) + "");
                            }
                            callback.success(results);
                        } else if ("3".equals(advType)) {
                            SharedPreferencesUtil.getInstance().setString("advertsBottom", results);
                            if (dateTime != 0) {
                                SharedPreferencesUtil.getInstance().setString("gartalia_main_bottom_adv", DatetimeUtils.now() + dateTime + "");
                            } else {
                                SharedPreferencesUtil.getInstance().setString("gartalia_main_bottom_adv", (DatetimeUtils.now() + 1800) + "");
                            }
                            callback.success(results);
                        }

                    } else {
                        // An empty advert list hides the view and skips both the callback and the
                        // expiry write, so the next call fetches again.
                        imageCycleView.setVisibility(View.GONE);
                    }
                } catch (Exception r) {

                }
            }
        });
   }

    //-----------------------------------移动电视的缓存----------------------------------------
    //移动电视轮播图
    public void getCableTVLunBo(int dateTime, boolean refresh, Activity activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // Each TV entry pairs an expiry key under gartalia_mobileTV_ with a body key, here
        // TV_carousel.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_mobileTV_carousel");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        // The default is filled in before the refresh check, so the fetcher never receives 0: 1800
        // here, 86400 for modules, 600 for cards and terminals.
        if (dateTime == 0) {
            dateTime = 1800;
        }
        String str = SharedPreferencesUtil.getInstance().getString("TV_carousel");
        if (refresh) {
            getlunbo(activity, dateTime, callback);
            return;
        }
        //root判断过期
        if (time > dbTime) {
            getlunbo(activity, dateTime, callback);
        } else {

            //调用成功的回调方法即可
            callback.success(str);
        }
    }

    //移动电视模块
    public void getCableTVMoKuai(int dateTime, boolean refresh, Activity activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // Same flow as the TV carousel with module keys; getTVmokuai answers a failed request with
        // the module body it read before sending.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_mobileTV_module");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);
        }
        if (dateTime == 0) {
            dateTime = 86400;

        }
        String str = SharedPreferencesUtil.getInstance().getString("TV_module");
        if (refresh) {
            getTVmokuai(activity, dateTime, callback);
            return;
        }
        //root判断过期
        if (time > dbTime) {
            getTVmokuai(activity, dateTime, callback);
        } else {

            //调用成功的回调方法即可
            callback.success(str);
        }
    }


    //移动电视卡片信息
    public void getCableTVKaPian(int dateTime, boolean refresh, Activity activity, final Callback callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // Card cache; getkapian sends the current openId and access token from UserIdUtils with
        // the request.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_mobileTV_card");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);

        }
        if (dateTime == 0) {
            // 600 is the shortest default lifetime in this class, shared with the terminal list.
            dateTime = 600;
        }
        String s = SharedPreferencesUtil.getInstance().getString("TV_card");
        if (refresh) {
            getkapian(activity, dateTime, callback);
            return;
        }
        //root判断过期
        if (time > dbTime) {
            getkapian(activity, dateTime, callback);
        } else {

            //调用成功的回调方法即可
            callback.success(s);
        }
    }

    //移动电视终端列表信息
    public void getTerminalList(int dateTime, boolean refresh, Activity activity, final InfoInterfaces callback) {
        //获取当前时间
        Long time = DatetimeUtils.now();
        // Same flow as the card cache, but results go through InfoInterfaces instead of Callback.
        Long dbTime = 0L;
        //读取数据库
        String date = SharedPreferencesUtil.getInstance(activity).getString("gartalia_mobileTV_terminal");
        //存在则解析
        if (!"".equals(date) && date != null) {
            dbTime = Long.parseLong(date);

        }
        if (dateTime == 0) {
            dateTime = 600;
        }
        String terminal = SharedPreferencesUtil.getInstance().getString("mobileTV_terminal");
        if (refresh) {
            getTerminal(activity, dateTime, callback);
            return;
        }
        //root判断过期
        if (time > dbTime) {
            getTerminal(activity, dateTime, callback);
        } else
            //调用成功的回调方法即可
            callback.success(terminal);
    }



    //--------------------------------------移动电视请求--------------------------------------------------------
    //移动电视轮播图
    private void getlunbo(final Activity mContext, final int dateTime, final Callback callback) {
        // A synchronous exception from GartaliaHttpUtils.post is answered with the cached carousel
        // on the caller's thread, while both HttpInterface callbacks are moved to the UI thread
        // with runOnUiThread.
        try {
            GartaliaHttpUtils.post(mContext, "https://tv.service.example/home/getCarouselList", null
                    , UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                        @Override
                        public void success(final String results) {
                            mContext.runOnUiThread(() -> {
                                // The expiry always advances, for example now 10000 + 1800 stores
                                // "11800", but the body is replaced only by a non-empty reply, so
                                // after an empty reply later calls serve the older body until that
                                // expiry.
                                SharedPreferencesUtil.getInstance().setString("gartalia_mobileTV_carousel", DatetimeUtils.now() + dateTime + "");
                                if (!"".equals(results) && results != null) {
                                    SharedPreferencesUtil.getInstance().setString("TV_carousel", results);
                                }
                                callback.success(results);

                            });
                        }

                        @Override
                        public void fail(String data) {
                            // Failure returns the saved carousel body without touching the expiry.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String str = SharedPreferencesUtil.getInstance().getString("TV_carousel");
                                    callback.success(str);

                                }
                            });
                        }
                    });
        } catch (Exception e) {
            String str = SharedPreferencesUtil.getInstance().getString("TV_carousel");
            callback.success(str);

        }
    }

    //移动电视卡片信息
    private void getkapian(final Activity mContext, final int dateTime, final Callback callback) {

        try {
            // The only parameter is the openId of the current user; the access token is passed
            // separately.
            Map<String, String> map = new TreeMap<>();
            map.put("openId", UserIdUtils.getInstence().getOpenId());
            GartaliaHttpUtils.post(mContext, "https://tv.service.example/mt/getCustList", map
                    , UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                        @Override
                        public void success(final String results) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same write rule as the carousel: the expiry always moves,
                                    // the body only for a non-empty reply.
                                    SharedPreferencesUtil.getInstance().setString("gartalia_mobileTV_card", DatetimeUtils.now() + dateTime + "");
                                    if (!"".equals(results) && results != null) {
                                        SharedPreferencesUtil.getInstance().setString("TV_card", results);
                                    }
                                    callback.success(results);
                                }
                            });
                        }

                        @Override
                        public void fail(String data) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String str = SharedPreferencesUtil.getInstance().getString("TV_card");
                                    callback.success(str);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            String str = SharedPreferencesUtil.getInstance().getString("TV_card");
            callback.success(str);
        }
    }

    /**
     * Fetches the TV box list for the current openId, caching the body under mobileTV_terminal and
     * the expiry under gartalia_mobileTV_terminal. Success and failure are both posted to the UI
     * thread, and a failed request or a synchronous exception returns the saved list through
     * callback.success, so that method also carries stale or empty data.
     */
    private void getTerminal(final Activity mContext, final int dateTime, final InfoInterfaces callback) {

        try {
            Map<String, String> map = new TreeMap<>();
            map.put("openId", UserIdUtils.getInstence().getOpenId());
            GartaliaHttpUtils.post(mContext, "https://tv.service.example/mt/getCustTvBoxList", map
                    , UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                        @Override
                        public void success(final String results) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferencesUtil.getInstance().setString("gartalia_mobileTV_terminal", DatetimeUtils.now() + dateTime + "");
                                    if (!"".equals(results) && results != null) {
                                        SharedPreferencesUtil.getInstance().setString("mobileTV_terminal", results);
                                    }
                                    callback.success(results);
                                }
                            });
                        }

                        @Override
                        public void fail(String data) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    String str = SharedPreferencesUtil.getInstance().getString("mobileTV_terminal");
                                    callback.success(str);

                                }
                            });
                        }
                    });
        } catch (Exception e) {
            String str = SharedPreferencesUtil.getInstance().getString("mobileTV_terminal");
            callback.success(str);
        }
    }

    /*获取移动电视模块列表*/
    private void getTVmokuai(final Activity mContext, final int dateTime, final Callback callback) {
        // Read before the request so both failure paths can return it; it does not reflect writes
        // made while the request is in flight.
        final String mokuaistr = SharedPreferencesUtil.getInstance().getString("TV_module");
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("phoneType", "And");
            // Requested with the same phoneType and revised app version as the home-module
            // endpoints.
            map.put("appVersion", FileUtil.getReviseAppVersion(mContext));
            GartaliaHttpUtils.post(mContext, "https://tv.service.example/home/getModulesByType", map
                    , UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                        @Override
                        public void success(final String results) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Expiry always advances; TV_module is overwritten only by a
                                    // non-empty reply.
                                    SharedPreferencesUtil.getInstance().setString("gartalia_mobileTV_module", DatetimeUtils.now() + dateTime + "");
                                    if (!"".equals(results) && results != null) {
                                        SharedPreferencesUtil.getInstance().setString("TV_module", results);
                                    }
                                    callback.success(results);
                                }
                            });
                        }

                        @Override
                        public void fail(String data) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.success(mokuaistr);
                                }
                            });

                        }
                    });
        } catch (Exception e) {
            callback.success(mokuaistr);

        }
    }


    //---------------------------------------------异步请求统一处理---------------------------------------

    /**
     * 城市热线信息
     */
    class getInfoTask extends AsyncTask {

        /**
         * Used only to read the app version on the worker thread.
         */
        Context context;
        /**
         * Holds the reply; it is also returned, so onPostExecute receives the same string as o.
         */
        String result = null;
        /**
         * A non-null value makes onPostExecute skip both the callback and the cache write.
         */
        String error = null;
        Callback callback;

        public getInfoTask(Context mContext, Callback callback) {
            this.context = mContext;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {

                Map<String, String> map = new TreeMap<>();
                map.put("phoneType", "And");
                map.put("appVersion", FileUtil.getReviseAppVersion(context));
                // Runs on the AsyncTask worker thread; GartaliaHttpErrorException supplies its own
                // error text, and any other failure becomes a generic message.
                result = GartaliaHttpUtils.post("https://api.service.example/cs/getCityService.do", map);

            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                e.printStackTrace();
                error = "网络异常";
            }
            return result;

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // On error nothing is called, so callers of getCityModule get no result after a
                // failed fetch.
                if (error == null) {
                    // The callback runs before the writes, so an exception it throws skips both
                    // the cached body and the expiry.
                    callback.success((String) o);
                    SharedPreferencesUtil.getInstance().setString("cityModule", (String) o);
                    // Fixed lifetime of 86400, whatever dateTime was given to getCityModule.
                    SharedPreferencesUtil.getInstance().setString("gartalia_city_module", (DatetimeUtils.now() + 86400) + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*获取公告信息*/
    class getAnnouncementInfoTask extends AsyncTask {

        Callback callback;
        /**
         * result and error are set on the worker thread and read in onPostExecute, which AsyncTask
         * runs after doInBackground returns.
         */
        String result = null;
        String error = null;
        Context context;
        /**
         * Lifetime to store; 0 selects 1800.
         */
        int dateTime;

        public getAnnouncementInfoTask(int dateTime, Callback callback, Context context) {
            this.callback = callback;
            this.context = context;
            this.dateTime = dateTime;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Sent with null parameters; any exception is reduced to a non-null error marker,
                // and result stays null.
                result = GartaliaHttpUtils.post("https://api.service.example/layout/announcement.do", null);
            } catch (Exception e) {
                error = "失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i("sssssss", "-------" + (String) o);
            try {
                //网络异常时读取缓存
                if (error != null) {
                    // Network failure hands back the saved announcement body and leaves the expiry
                    // alone.
                    String announcement = SharedPreferencesUtil.getInstance(context).getString("announcement");
                    callback.success(announcement);
                    return;
                }
                if (!"".equals(o) && o != null) {
                    // The body must be a bare JSON array of announcement items; an object or
                    // malformed text throws, and the catch below answers with an empty string.
                    List<AnnouncementBean.DataBean> dataBeens = new Gson().fromJson((String) o, new TypeToken<List<AnnouncementBean.DataBean>>() {
                    }.getType());
                    // An empty array is still saved over the old body, but the callback gets an
                    // empty string and the expiry stays, so the next call fetches again.
                    if (!"".equals(dataBeens) && dataBeens.size() > 0) {
                        // Save and callback come before the expiry write, so if the callback
                        // throws, the old expiry stays and the catch sends a second, empty
                        // success.
                        SharedPreferencesUtil.getInstance().setString("announcement", (String) o);
                        callback.success((String) o);
                        if (dateTime != 0) {
                            SharedPreferencesUtil.getInstance().setString("gartalia_main_announcement", (DatetimeUtils.now() + dateTime) + "");
                        } else {
                            SharedPreferencesUtil.getInstance().setString("gartalia_main_announcement", (DatetimeUtils.now() + 1800) + "");
                        }
                    } else {
                        SharedPreferencesUtil.getInstance().setString("announcement", (String) o);
                        callback.success("");
                    }
                } else {
                    callback.success("");
                }
            } catch (Exception e) {
                callback.success("");
            }

        }

    }


    /**
     * 新首页模块的接口
     */
    class getFeatureInfoTask extends AsyncTask {

        String result = null;
        Callback callback;
        String error = null;
        Context context;
        /**
         * Lifetime for the feature cache; 0 selects 1800.
         */
        int dateTime;

        public getFeatureInfoTask(int dateTime, Callback callback, Context context) {

            this.callback = callback;
            this.context = context;
            this.dateTime = dateTime;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> map = new TreeMap<>();
            map.put("phoneType", "And");
            // The version is read on the worker thread, before the request is sent.
            map.put("appVersion", FileUtil.getReviseAppVersion(context));
            try {
                result = GartaliaHttpUtils.post("https://api.service.example/layout/getModulesByType.do", map);
            } catch (Exception e) {
                error = "失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                //网络异常时读取缓存
                if (error != null) {
                    // The error fallback parses the saved feature array; an empty saved string
                    // gives no callback, and a parse failure lands in the catch, which calls
                    // successModule(null).
                    String feature = SharedPreferencesUtil.getInstance().getString("feature");
                    if (!"".equals(feature)) {
                        List<NewModuleBeanItem> activities = new Gson().fromJson(feature, new TypeToken<List<NewModuleBeanItem>>() {
                        }.getType());
                        callback.successModule(activities);
                    }
                    return;
                }
                if (!"".equals(o) && o != null) {
                    List<NewModuleBeanItem> activities = new Gson().fromJson((String) o, new TypeToken<List<NewModuleBeanItem>>() {
                    }.getType());
                    List<NewModuleBeanItem> savedModules = DataSupport.findAll(NewModuleBeanItem.class);
                    // Saves the re-serialised list, not the raw body, so the cache keeps only the
                    // fields that NewModuleBeanItem maps.
                    SharedPreferencesUtil.getInstance().setString("feature", new Gson().toJson(activities));
                    // The callback runs before the expiry write: if it throws, the catch sends a
                    // second successModule(null) and the expiry does not advance.
                    callback.successModule(activities);
                    if (dateTime != 0) {
                        SharedPreferencesUtil.getInstance().setString("gartalia_main_feature", (DatetimeUtils.now() + dateTime) + "");
                    } else {
                        SharedPreferencesUtil.getInstance().setString("gartalia_main_feature", (DatetimeUtils.now() + 1800) + "");
                    }
                } else {
                    // A null or empty reply yields null rather than an empty list, so callers must
                    // handle null.
                    callback.successModule(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.successModule(null);
            }
        }
    }


    /**
     * Asks the user service whether this user is a teacher and records the answer so
     * getCacheTeacher can skip the request next time. A successful reply is parsed, saved as
     * teacherInfo and sets isTeacher on the UI thread; server error codes are mapped to flags in
     * fail; HttpFail answers false and caches nothing, so a later call asks again.
     */
    public void IsTeacher(final Activity activity, UserInfoBeanItem bean, final TeacherInterface callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", bean.getTelphone());
        // The user id is sent as its decimal text from String.valueOf.
        map.put("userId", String.valueOf(bean.getUser_id()));
        GartaliaHttpUtils.post(activity, "https://user.service.example/ucenter/getTeacherInfo.do", map, UserIdUtils.getInstence().getAccessToken(), new HttpBackInterface() {
            @Override
            public void success(final String data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A parse failure is only printed, and the callback is never called on
                        // this path.
                        try {
                            Gson gson = new Gson();
                            TeacherBean teacherBean = gson.fromJson(data, TeacherBean.class);
                            List<TeacherBean.DataBean> dataBeen = teacherBean.getData();
                            SharedPreferencesUtil.getInstance().setString("teacherInfo", gson.toJson(dataBeen));
                            SharedPreferencesUtil.getInstance().setBooleanType("isTeacher", true);
                            callback.teacherBack(true);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
            }

            // HttpFail and fail call teacherBack directly, without runOnUiThread, on whatever
            // thread GartaliaHttpUtils delivers them.
            @Override
            public void HttpFail(String data) {

                //网络异常
                callback.teacherBack(false);

            }

            @Override
            public void fail(String code, String message) {

                //非教师
                if ("1000".equals(code)) {
                    // Code 1000 sets both flags, so later checks stop at isNoTeacher without a
                    // request.
                    SharedPreferencesUtil.getInstance().setBooleanType("isTeacher", false);
                    SharedPreferencesUtil.getInstance().setBooleanType("isNoTeacher", true);
                    callback.teacherBack(false);
                }
                //教师
                else if ("80014".equals(code)) {
                    // Code 80014 saves the message under a key named after the code and answers
                    // true, but sets no flag and no teacherInfo, so the next getCacheTeacher call
                    // sends the request again.
                    SharedPreferencesUtil.getInstance().setString("80014", message);

                    callback.teacherBack(true);
                } else {//其他异常
                    // Any other code also marks the user as not a teacher; isTeacher is left
                    // unchanged.
                    SharedPreferencesUtil.getInstance().setBooleanType("isNoTeacher", true);
                    callback.teacherBack(false);
                }
            }
        });
    }

    /**
     * Fetches the user's education bindings through postSign with the given time, saves the body
     * under eduBindInfo with an expiry, resets the red key to "0" and calls back. A code 00104
     * reply starts a new task using DatetimeUtils.getNetWorkTime() instead; every other error ends
     * without a callback. Each instance runs once, since an AsyncTask cannot be executed twice.
     */
    class getEduBindInfo extends AsyncTask {

        Callback callback;
        String error = null;
        /**
         * Server error code from GartaliaHttpErrorException, checked in onPostExecute to decide on
         * the retry.
         */
        String code = null;
        /**
         * Time passed to postSign together with the parameters.
         */
        long time;
        String userId;
        int dateTime;

        public getEduBindInfo(int dateTime, String userId, long time, Callback callback) {
            this.userId = userId;
            this.callback = callback;
            this.time = time;
            this.dateTime = dateTime;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> map = new TreeMap<>();
            map.put("userId", userId);
            // Starts as an empty string, so a failed request still returns a non-null value.
            String result = "";
            try {
                result = GartaliaHttpUtils.postSign("https://user.service.example/ucenter/queryUserBind.do", map, time);
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
                code = e.getCode();
            } catch (Exception e) {
                error = "网络错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            //签名时间校验失败时使用网络时间重新请求
            if ("00104".equals(code)) {
                // Clearing the fields affects only this finished instance; the retry is a new task
                // with its own fields.
                code = null;
                error = null;
                // getNetWorkTime is called on a new thread rather than on the UI thread where
                // onPostExecute runs; each 00104 reply starts another task, with no retry count.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new getEduBindInfo(dateTime, userId, DatetimeUtils.getNetWorkTime(), callback).execute();
                    }
                }).start();
                return;
            }
            if (error != null) {
                return;
            }

            Log.i("gartalia", "获取到的绑定信息--" + o.toString());
            SharedPreferencesUtil.getInstance().setString("red", "0");
            SharedPreferencesUtil.getInstance().setString("eduBindInfo", o.toString());
            if (dateTime != 0) {
                SharedPreferencesUtil.getInstance().setString("gartalia_uc_bindList", (DatetimeUtils.now() + dateTime) + "");
            } else {
                // Default lifetime 200 * 60 * 60 = 720000, far longer than the other defaults
                // here.
                SharedPreferencesUtil.getInstance().setString("gartalia_uc_bindList", (DatetimeUtils.now() + 200 * 60 * 60) + "");
            }
            // The callback gets the same string that was just saved, and getCacheBindList will
            // serve it until the new expiry.
            callback.success((String) o);
        }
    }

    /*获取教育token：access_token*/
    class getEduToken extends AsyncTask {

        /**
         * Receives only the access token string, never the whole reply.
         */
        InfoInterfaces callback;
        long time;
        String error = null;


        public getEduToken(long time, InfoInterfaces callback) {
            this.callback = callback;
            this.time = time;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> map = new TreeMap<>();
            // Credentials come from AppConstants and are sent with Type 1 through newPost,
            // together with the time given by getCacheEduToken.
            map.put("UserName", AppConstants.EDU_USERNAME);
            map.put("Password", AppConstants.EDU_PASSWORD);
            map.put("Type", "1");
            String result = "";
            try {
                result = GartaliaHttpUtils.newPost("https://edu.service.example/appapi/api/APPToken/GetToken", map, time);
            } catch (Exception e) {
                error = "网络错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (error != null) {
                // Errors end silently, with no callback and no cache change.
                return;
            }
            try {
                if (!"".equals(o) && o != null) {
                    EduTokenBean eduTokenBean = new Gson().fromJson(o.toString(), EduTokenBean.class);
                    // Only code 0 saves the token; any other code leaves the old token and expiry
                    // and calls nothing.
                    if (eduTokenBean.getCode() == 0) {
                        EduTokenBean.DataBean dataBean = eduTokenBean.getData();
                        SharedPreferencesUtil.getInstance().setString("eduToken", dataBean.getAccessToken());
                        // Fixed lifetime of 82800, with no caller input.
                        SharedPreferencesUtil.getInstance().setString("gartalia_edu_token", (DatetimeUtils.now() + 82800) + "");
                        callback.success(dataBean.getAccessToken());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
