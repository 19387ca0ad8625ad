/*
 * Shows a two-column grid of city services grouped by category, under a header card with the
 * current weather and air quality. getInfo asks CacheUtils for the service JSON. showInfo parses
 * it into categories and flattens them into childList: one full-width title row per category,
 * followed by that category's entries padded to an even count. The header is built once, on the
 * first successful load, and two AsyncTasks fill its views from HTTP replies. A tap on a grid cell
 * goes through an optional login check, then the teacher gate in lister, then the type switch in
 * listers. Grid positions are offset by one from childList because the header sits at position 0.
 */
package net.gartalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.Interfaces.TeacherInterface;
import net.gartalia.adapter.CityServiceAdapter;
import net.gartalia.bean.AQIInfoBean;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.ServicesInfoBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.bean.WeatherBean;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.ModuleBeanUtils;
import net.gartalia.utils.SkipUtil;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;

public class CityServiceFragment extends BaseFragment {
    ImageView wearherImage;
    RelativeLayout weatherBackground;
    TextView temperatureText, temperatureText1, weatherText, AQIText;
    CityServiceAdapter cityServiceAdapter = null;
    /**
     * Flattened rows fed to the adapter; the same instance is handed to CityServiceAdapter, so it
     * is cleared and refilled in place and then followed by notifyDataSetChanged.
     */
    List<ServicesInfoBean.DataBean.ChildInfoBean> childList = new ArrayList<>();
    SwipeRefreshLayout swiperefreshlayout;
    SwipeMenuRecyclerView swipeMenuRecyclerView;
    /**
     * Parsed categories; replaced by every parse that succeeds.
     */
    List<ServicesInfoBean.DataBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cityservice_layout, container, false);
        // The window draws under a translucent status bar, so the spacer view below is sized to
        // the status bar height to push the content beneath it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.fullScreen(activity);//全面屏显示
        StatusBarUtil.setStatusBarDarkTheme(activity, true);

        ImageView shiminView = view.findViewById(R.id.shimin_title_view);
        ViewGroup.LayoutParams lp = shiminView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(activity);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        shiminView.setLayoutParams(lp);
        swipeMenuRecyclerView = view.findViewById(R.id.recyclerview);
        swiperefreshlayout = view.findViewById(R.id.swiperefreshlayout);
        swipeMenuRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_shallow_gray_bg));
        // The 10dp side padding matches the 20dp that addHeader subtracts from the screen width
        // for the header card.
        swipeMenuRecyclerView.setPadding(CommonUtils.dpToPx(activity, 10), 0, CommonUtils.dpToPx(activity, 10), 0);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh passes true, while first load and re-show pass false.
                getInfo(true);
                // The indicator is cleared as soon as the request is issued, without waiting for
                // the callback.
                swiperefreshlayout.setRefreshing(false);
            }
        });
        list = new ArrayList<>();
        getInfo(false);
        return view;
    }

    private void getInfo(boolean isRefurbish) {
        // Only success(String) is used; the module-list callback is left empty.
        CacheUtils.getInstence().getCityModule(0, isRefurbish, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showInfo(json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> beanList) {
            }
        });
    }

    private void showInfo(String json) {
        try {
            // A parse failure leaves the current list. Exceptions are caught at the end of this
            // method and only printed.
            swipeMenuRecyclerView.setVisibility(View.VISIBLE);
            // A parse failure leaves the current list. Exceptions are caught at
            // the end of this method and only printed.
            list = (List) JsonUtils.readString(json, new TypeToken<List<ServicesInfoBean.DataBean>>() {
            }.getType());
            if (!"".equals(list) && list.size() > 0) {
                // Rebuilt from scratch on each load, so repeated loads do not pile up rows.
                childList.clear();
                for (int i = 0; i < list.size(); i++) {
                    ModuleBeanUtils.IsTeacherLists(activity, list.get(i).getChildInfo());
                    // A title row for the category is added first; the span lookup below gives
                    // both columns to rows whose type is 9999.
                    childList.add(new ServicesInfoBean.DataBean.ChildInfoBean(list.get(i).getId(), list.get(i).getName(), list.get(i).getIcon(), list.get(i).getAddress(), 9999, 1));
                    // An odd number of entries gets a blank filler appended, so each category ends
                    // on a full row. With 5 entries there are 6 cells, or 3 full rows, and the
                    // next title starts on a fresh line. This edits the parsed bean's own child
                    // list.
                    if (list.get(i).getChildInfo().size() % 2 == 1) {
                        list.get(i).getChildInfo().add(new ServicesInfoBean.DataBean.ChildInfoBean(999, "", "", "", 888, 1));
                    }
                    childList.addAll(list.get(i).getChildInfo());
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                // Grid position p maps to childList entry p-1, and position 0 is the header. When
                // the list is built here, childList[0] is always a title row, so the header spans
                // both columns; an empty list also gives it both.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (childList.isEmpty() || childList.get(position).getType() == 9999) {
                                return 2;
                            }
                            return 1;
                        } else {
                            if (childList.get(position - 1).getType() == 9999) {
                                return 2;
                            }
                            return 1;
                        }
                    }
                });
                swipeMenuRecyclerView.setLayoutManager(gridLayoutManager);
                // This must run while cityServiceAdapter is still null on the first load, because
                // that null is what makes addHeader inflate and attach the header.
                addHeader();
                if (cityServiceAdapter != null) {
                    cityServiceAdapter.notifyDataSetChanged();
                } else {
                    cityServiceAdapter = new CityServiceAdapter(childList, activity);
                    // The adapter is created once and reused; later loads only notify it of the
                    // refilled childList.
                    cityServiceAdapter.setHasStableIds(true);
                    swipeMenuRecyclerView.setAdapter(cityServiceAdapter);
                }
                // The listener is replaced on every load; its position counts the header, hence
                // the position - 1 index into childList.
                cityServiceAdapter.setOnItemClickerLister(new CityServiceAdapter.ServiceItemOnClickLister() {
                    @Override
                    public void OnItemLister(View itemView, int position) {
                        CommonUtils.onEvent(activity, "um_service", "code", childList.get(position - 1).getCode());
                        // Entries flagged 1 need a signed-in user: a user_id of 0, or a failed
                        // check, opens LoginActivity instead of the entry.
                        if (childList.get(position - 1).getIsLogin() == 1) {
                            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                                @Override
                                public void success(UserInfoBeanItem newsListDate) {
                                    if (newsListDate.getUser_id() != 0) {
                                        lister(childList, position);
                                    } else {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }

                                @Override
                                public void showLoginDialog(String dialogMessage) {
                                    DialogsUtils.getInstance().showUpdateDialog(activity, dialogMessage, new LoginInterfaces() {
                                        @Override
                                        public void logins(boolean isLogin) {
                                            // Declining the dialog reloads the grid from the cache
                                            // rather than opening the entry.
                                            if (isLogin) {
                                                Intent intents = new Intent(activity, LoginActivity.class);
                                                activity.startActivity(intents);
                                            } else {
                                                getInfo(false);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void fail(String failInfo) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            lister(childList, position);
                        }
                    }
                });
            } else {
                if (cityServiceAdapter != null) {
                    childList.clear();
                    cityServiceAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gates entries whose code starts with "view_native_edu_teacher". If a message is stored under
     * "80014", only that dialog is shown and the entry does not open. Otherwise, when teacherFlag
     * is false, a teacher dialog is shown first.
     */
    protected void lister(final List<ServicesInfoBean.DataBean.ChildInfoBean> childList, final int position) {
        boolean teacherResult = SharedPreferencesUtil.getInstance().getBooleanType("teacherFlag");
        String dialogMessage = SharedPreferencesUtil.getInstance().getString("80014");
        if (childList.get(position - 1).getCode() != null && !"".equals(childList.get(position - 1).getCode()) && childList.get(position - 1).getCode().startsWith("view_native_edu_teacher")) {
            if (!"".equals(dialogMessage) && dialogMessage != null) {
                DialogsUtils.getInstance().showDialog(activity, dialogMessage);
            } else if (!teacherResult) {
                DialogsUtils.getInstance().showTeacherDialog(activity, new TeacherInterface() {
                    @Override
                    public void teacherBack(boolean isOK) {
                        // The entry opens once the dialog returns, whatever isOK holds.
                        listers(childList, position);
                    }
                });
            } else {
                listers(childList, position);
            }
        } else {
            listers(childList, position);
        }
    }

    /**
     * Logs the tap by name, then dispatches on type. Type 0 sends the address as "skipPluginHtml"
     * and type 1 sends it as "WebHtml" to WebIndexActivity, while type 2 passes code and address
     * to SkipUtil. Any other type, such as the 9999 title and 888 filler rows, opens nothing.
     */
    private void listers(List<ServicesInfoBean.DataBean.ChildInfoBean> childList, int position) {
        CommonUtils.onEvent(activity, "um_module_sum", "name", childList.get(position - 1).getName());
        switch (childList.get(position - 1).getType()) {
            case 0:
                Intent intent = new Intent(activity, WebIndexActivity.class);
                intent.putExtra("skipPluginHtml", childList.get(position - 1).getAddress());
                activity.startActivity(intent);
                break;
            case 1:
                Intent intentWeb = new Intent(activity, WebIndexActivity.class);
                intentWeb.putExtra("WebHtml", childList.get(position - 1).getAddress());
                activity.startActivity(intentWeb);
                break;
            case 2:
                SkipUtil skipUtil = new SkipUtil();
                skipUtil.startActivities(childList.get(position - 1).getCode(), childList.get(position - 1).getAddress(), activity);
                break;
        }
    }

    private void addHeader() {
        // On reloads the header already exists, so only the two fetches are rerun.
        if (cityServiceAdapter != null) {
            new getWeatherTask().execute();
            new getAQITask().execute();
            return;
        }
        View headerView = LayoutInflater.from(activity).inflate(R.layout.weather_layout, swipeMenuRecyclerView, false);
        weatherBackground = headerView.findViewById(R.id.weather_background);
        wearherImage = headerView.findViewById(R.id.weather_image);
        temperatureText = headerView.findViewById(R.id.temperature_text);
        temperatureText1 = headerView.findViewById(R.id.temperature_text1);
        weatherText = headerView.findViewById(R.id.weather_text);
        LinearLayout header_layout = headerView.findViewById(R.id.header_layout);
        AQIText = headerView.findViewById(R.id.aqi_text);
        ViewGroup.LayoutParams params = weatherBackground.getLayoutParams();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The card is the screen width minus 20dp, with its height kept in the 1362:487 ratio. At
        // 1080px wide and density 3 that is 1080 - 60 = 1020 wide, and 1020 * 487 / 1362 = 364
        // high with integer division.
        params.width = width - CommonUtils.dpToPx(activity, 20);
        int height = (width - CommonUtils.dpToPx(activity, 20)) * 487 / 1362;
        params.height = height;
        weatherBackground.setLayoutParams(params);
        int hour = DatetimeUtils.Hour();
        // The daytime background covers 8:00 inclusive to 20:00 exclusive by the value
        // DatetimeUtils.Hour returns; every other hour uses the night image.
        if (hour >= 8 && hour < 20) {
            weatherBackground.setBackgroundResource(R.drawable.weather_daytime);
        } else {
            weatherBackground.setBackgroundResource(R.drawable.weather_night);
        }
        header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.onEvent(activity, "um_service", "code", "service_default_weather_module");
                Intent intent = new Intent(activity, WebIndexActivity.class);
                intent.putExtra("WebHtml", "https://www.city-portal.example/module/weatherNew/indexNew.html");
                activity.startActivity(intent);
            }
        });
        // The header is built and attached only on the first load (see the return above). Later
        // reloads keep it and only refresh weather and AQI.
        swipeMenuRecyclerView.addHeaderView(headerView);
        getWeatherTask getWeatherTask = new getWeatherTask();
        getWeatherTask.execute();
        getAQITask getAQITask = new getAQITask();
        getAQITask.execute();
    }

    /**
     * Maps a weather description to a local drawable by exact string match over the entries. It
     * returns 0 when nothing matches, and the caller then hides the image. A null str throws here,
     * and the caller's catch absorbs it.
     */
    private int getWeatherImage(String str) {
        Map<String, Integer> map = new TreeMap<>();
        map.put("阴", R.drawable.yin);
        map.put("小雪", R.drawable.xiaoxue);
        map.put("小雪转中雪", R.drawable.xiaoxuezhuanzhongxue);
        map.put("中雪", R.drawable.zhongxue);
        map.put("中雪转大雪", R.drawable.zhongxuezhuandaxue);
        map.put("大雪", R.drawable.daxue);
        map.put("暴雪", R.drawable.baoxue);
        map.put("大雪到暴雪", R.drawable.daxuezhuanbaoxue);
        map.put("雨夹雪", R.drawable.yujiaxue);
        map.put("阵雪", R.drawable.zhenxue);
        map.put("多云", R.drawable.duoyun);
        map.put("冻雨", R.drawable.dongyu);
        map.put("浮尘", R.drawable.fuchen);
        map.put("雷阵雨", R.drawable.leizhenyu);
        map.put("雷阵雨冰雹", R.drawable.leizhenyubingbao);
        map.put("强沙尘暴", R.drawable.qiangshachenbao);
        map.put("沙尘暴", R.drawable.shachenbao);
        map.put("雾", R.drawable.wu);
        map.put("扬沙", R.drawable.yangsha);
        map.put("小雨", R.drawable.xiaoyu);
        map.put("小雨转中雨", R.drawable.xiaoyuzhuanzhongyu);
        map.put("中雨", R.drawable.zhongyu);
        map.put("中雨转大雨", R.drawable.zhongyuzhuandayu);
        map.put("大雨", R.drawable.dayu);
        map.put("大雨转暴雨", R.drawable.dayuzhuanbaoyu);
        map.put("暴雨", R.drawable.baoyu);
        map.put("大暴雨", R.drawable.dabaoyu);
        map.put("暴雨转大暴雨", R.drawable.baoyuzhuandabaoyu);
        map.put("大暴雨转特大暴雨", R.drawable.dabaoyuzhuantedabaoyu);
        map.put("阵雨", R.drawable.zhenyu);
        map.put("特大暴雨", R.drawable.tedabaoyu);
        map.put("多云(夜间)", R.drawable.duoyunyejian);
        map.put("晴(夜间)", R.drawable.qingyejian);
        map.put("阵雪(夜间)", R.drawable.zhenxueyejian);
        map.put("阵雨(夜间)", R.drawable.zhenyuyejian);
        map.put("雷阵雨(夜间)", R.drawable.leizhenyuyejian);
        map.put("雷阵雨冰雹",R.drawable.leizhenyubingbao);
        map.put("冰雹",R.drawable.bingbao);
        map.put("雷电",R.drawable.leidian);
        map.put("风",R.drawable.feng);
        map.put("风沙",R.drawable.fengsha);
        map.put("雾霾",R.drawable.wumai);
        map.put("晴",R.drawable.qing);
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (str.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Coming back into view reloads with false, so the grid and header refresh each time the
        // fragment is shown again.
        if (!hidden) {
            getInfo(false);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Posts today's date as both startDate and endDate. doInBackground returns the raw reply, or
     * null when the post throws; onPostExecute parses it into a list and fills the header from the
     * first element only.
     */
    protected class getWeatherTask extends AsyncTask {
        String result = null;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                String todyDate = DatetimeUtils.millisecondToString(System.currentTimeMillis(), "yyyy-MM-dd");
                Map<String, String> values = new TreeMap<>();
                values.put("startDate", todyDate);
                values.put("endDate", todyDate);
                result = GartaliaHttpUtils.post("https://api.city-portal.example/bm/getWeatherInfo.do", values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (!"".equals(o) && o != null) {
                    List<WeatherBean.DataBean> weatherBean = new Gson().fromJson((String) o, new TypeToken<List<WeatherBean.DataBean>>() {
                    }.getType());
                    if (!"".equals(weatherBean) && weatherBean.size() > 0) {
                        weatherText.setText(weatherBean.get(0).getWeather());
                        // A non-empty icon URL from the reply wins; otherwise the local drawable
                        // for the description is used, and the image is hidden when there is none.
                        if (!"".equals(weatherBean.get(0).getIcon()) && weatherBean.get(0).getIcon() != null) {
                            wearherImage.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(weatherBean.get(0).getIcon()).into(wearherImage);
                        } else {
                            if (getWeatherImage(weatherBean.get(0).getWeather()) == 0) {
                                wearherImage.setVisibility(View.GONE);
                            } else {
                                wearherImage.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(getWeatherImage(weatherBean.get(0).getWeather())).into(wearherImage);
                            }
                        }
                        String temperature = weatherBean.get(0).getTemperature();
                        // The temperature must hold a comma: "12,20" becomes 12, the wendu string,
                        // a slash and 20. Without a comma, index [1] throws and the catch leaves
                        // the weather text and image set but the temperature views unchanged.
                        temperature = temperature.split(",")[0] + activity.getResources().getString(R.string.wendu) + "/" + temperature.split(",")[1];
                        String sting = activity.getResources().getString(R.string.wendu);
                        SpannableString msp = new SpannableString(temperature);
                        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                        superscriptSpan.updateMeasureState(new TextPaint());
                        superscriptSpan.updateDrawState(new TextPaint());

                        SpannableString sp = new SpannableString(sting);
                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);

                        // Only the single character just before the slash is shrunk to 0.6 and
                        // raised, which is the last character of the wendu string.
                        msp.setSpan(sizeSpan, temperature.indexOf("/") - 1, temperature.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(superscriptSpan, temperature.indexOf("/") - 1, temperature.indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        temperatureText.setText(msp);
                        // The second view shows the wendu string alone, styled the same way on its
                        // last character.
                        sp.setSpan(sizeSpan, sting.length() - 1, sting.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(superscriptSpan, sting.length() - 1, sting.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        temperatureText1.setText(sp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts fixed port, page and size values and shows the aqi and level of the first entry in the
     * reply. A null or unparsable reply leaves AQIText unchanged.
     */
    protected class getAQITask extends AsyncTask {
        String result = null;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Map<String, String> values = new TreeMap<>();
                values.put("port", "2");
                values.put("page", "1");
                values.put("size", "12");
                result = GartaliaHttpUtils.post("https://api.city-portal.example/bm/getAqiInfo.do", values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (!"".equals(o) && o != null) {
                    List<AQIInfoBean.DataBean> AQIBean = new Gson().fromJson((String) o, new TypeToken<List<AQIInfoBean.DataBean>>() {
                    }.getType());
                    if (!"".equals(AQIBean) && AQIBean.size() > 0) {
                        String AQIString = "AQI指数   " + AQIBean.get(0).getAqi() + "   空气质量  " + AQIBean.get(0).getLevel();
                        AQIText.setText(AQIString);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
