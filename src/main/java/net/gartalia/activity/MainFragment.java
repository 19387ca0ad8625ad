package net.gartalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.bertsir.zbar.Qr.ScanResult;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bririvio.main.R;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.FileDownloadTask;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppContext;
import net.gartalia.Interfaces.CallBackInterface;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.InfoInterfaces;
import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.Interfaces.ScanInterface;
import net.gartalia.Interfaces.TeacherInterface;
import net.gartalia.adapter.FeaturesAdapter;
import net.gartalia.adapter.FunllyLineoutManager;
import net.gartalia.adapter.HomeAdapter;
import net.gartalia.adapter.NewsListAdapter;
import net.gartalia.bean.AdvertAndUpdateVersionBean;
import net.gartalia.bean.AnnouncementBean;
import net.gartalia.bean.CacheDataBean;
import net.gartalia.bean.EduBindInfoBean;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.NewsBean;
import net.gartalia.bean.PictureInfoBean;
import net.gartalia.bean.TvBoxBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.ModuleBeanUtils;
import net.gartalia.utils.ScanUtils;
import net.gartalia.utils.SkipUtil;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;
import net.gartalia.view.CaroulesImageCycleView;
import net.gartalia.view.ImageCycleView;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.FileUtils;
import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

public class MainFragment extends BaseFragment {
    public List<NewModuleBeanItem> arrayList;
    protected CaroulesImageCycleView icv_main;
    HomeAdapter homeAdapter;
    protected RecyclerView module_recyclerView;
    protected RecyclerView news_recyclerview;
    ImageView scanImage;
    protected ImageCycleView icv_advert_bottom;
    protected ImageCycleView icv_advert_top;
    ImageView left, right;
    boolean isrefresh = false;
    RecyclerView featur_recyclerView;
    TextSwitcher textSwitcher;
    LinearLayout announcement_layout;
    protected PullToRefreshScrollView scroll_view;
    ImageView stalview;
    LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
    GridLayoutManager gridLayoutManager = null;
    protected boolean refresh = true;
    List<NewsBean.DataBean> newslist;
    int up, bottom, carousel, feature, announ, news, module, gartalia_uc_bindList;
    NewsBean mNewsBean;
    private SharedPreferencesUtil preferencesUtil;
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.default_item).build();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refresh = true;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.fullScreen(activity);
        StatusBarUtil.setStatusBarDarkTheme(activity, true);
        icv_main = view.findViewById(R.id.icv_lunbo);
        module_recyclerView = view.findViewById(R.id.recyclerView_module);
        news_recyclerview = view.findViewById(R.id.main_recyclerview);
        icv_advert_bottom = view.findViewById(R.id.icv_advert_bottom);
        scanImage = view.findViewById(R.id.scan_title);
        icv_advert_top = view.findViewById(R.id.icv_advert_top);
        featur_recyclerView = view.findViewById(R.id.feature_recyclerview);
        textSwitcher = view.findViewById(R.id.text_switcher);
        announcement_layout = view.findViewById(R.id.announcement_layout);
        scroll_view = view.findViewById(R.id.main_scrollView);
        stalview = view.findViewById(R.id.main_title_image);
        EventBus.getDefault().register(this);
        left = view.findViewById(R.id.left_image);
        right = view.findViewById(R.id.right_image);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = icv_main.getLayoutParams();
        ViewGroup.LayoutParams param = stalview.getLayoutParams();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = StatusBarUtil.getStatusBarHeight(activity);
        stalview.setLayoutParams(param);
        ViewGroup.LayoutParams params2 = module_recyclerView.getLayoutParams();
        ViewGroup.LayoutParams params3 = announcement_layout.getLayoutParams();
        ViewGroup.LayoutParams param4 = icv_advert_bottom.getLayoutParams();
        ViewGroup.LayoutParams param5 = icv_advert_top.getLayoutParams();
        params3.width = width - CommonUtils.dpToPx(activity, 20);
        params3.height = (width - CommonUtils.dpToPx(activity, 20)) * 208 / 1358;
        params2.width = width - CommonUtils.dpToPx(activity, 20);
        param4.height = width * 200 / 1442;
        param4.width = width;
        param5.width = width;
        param5.height = width * 200 / 1442;
        params.height = width * 450 / 1442;
        params.width = width;
        module_recyclerView.setLayoutParams(params2);
        icv_advert_bottom.setLayoutParams(param4);
        icv_advert_top.setLayoutParams(param5);
        icv_main.setLayoutParams(params);
        preferencesUtil = SharedPreferencesUtil.getInstance();
        arrayList = new ArrayList<>();
        featureList = new ArrayList<>();
        newslist = new ArrayList<>();
        left.setVisibility(View.GONE);
        announcement_layout.setVisibility(View.GONE);
        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanUtils.getInstence().Scan(activity, 1, new ScanInterface() {
                    @Override
                    public void success(ScanResult scanResult) {
                        String result = scanResult.getContent();
                        setResult(result);
                    }
                });
            }
        });
        scroll_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refresh) {
                    CacheUtils.getInstence().getCacheModule(module, true, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {

                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {
                            showMoudle(list, true);
                        }
                    });
                    CacheUtils.getInstence().getCacheCarousel(carousel, true, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {
                            showCaroules(json);
                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {

                        }
                    });
                    CacheUtils.getInstence().getCacheNews(news, true, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {
                            showNewsList(json, view);
                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {

                        }
                    });
                    CacheUtils.getInstence().getCacheUpadv(up, true, icv_advert_top, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {
                            showAdverts(json, icv_advert_top);
                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {

                        }
                    });
                    CacheUtils.getInstence().getCacheBottomadv(bottom, true, icv_advert_bottom, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {
                            showAdverts(json, icv_advert_bottom);
                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {

                        }
                    });
                    CacheUtils.getInstence().getCacheFeature(feature, true, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {
                            Log.i("sssss", "-------" + json);
                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {
                            showFeature(list);
                        }
                    });
                    CacheUtils.getInstence().getCacheAnnouncement(announ, true, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {
                            showAnnouncement(json);
                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {

                        }
                    });
                    scroll_view.onRefreshComplete();
                    refresh = false;
                    handler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    scroll_view.onRefreshComplete();
                }
            }
        });
        scroll_view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scroll_view.setFocusable(true);
        scroll_view.setFocusableInTouchMode(true);
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final TextView t = new TextView(activity);
                t.setTextSize(14);
                t.setTextColor(getResources().getColor(R.color.color_black_text));
                t.setEllipsize(TextUtils.TruncateAt.END);
                t.setMaxLines(2);
                t.setGravity(Gravity.LEFT);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                t.setLayoutParams(params1);
                t.setPadding(25, 15, 25, 15);
                return t;
            }
        });
        try {
            String CacheBean = SharedPreferencesUtil.getInstance().getString("CacheBean");
            if (!"".equals(CacheBean) && CacheBean != null) {
                Gson gson = new Gson();
                CacheDataBean.DataBean.CacheBean cacheBean = gson.fromJson(CacheBean, CacheDataBean.DataBean.CacheBean.class);
                module = cacheBean.getGartalia_main_module();
                carousel = cacheBean.getGartalia_main_carousel();
                news = cacheBean.getGartalia_main_news();
                up = cacheBean.getGartalia_main_upper_adv();
                bottom = cacheBean.getGartalia_main_bottom_adv();
                feature = cacheBean.getGartalia_layout_feature();
                announ = cacheBean.getGartalia_layout_announcement();
                gartalia_uc_bindList = cacheBean.getGartalia_uc_bindList();
                getData(view, module, carousel, news, up, feature, announ, bottom);
            } else {
                getData(view, 0, 0, 0, 0, 0, 0, 0);
            }
        } catch (Exception e) {
            getData(view, 0, 0, 0, 0, 0, 0, 0);
        }
        return view;
    }

    /**
     * 获取数据并展示
     *
     * @param view 获取view
     */
    private void getData(View view, int module, int carousel, int news, int up, int feature, int announ, int bottom) {
        CacheUtils.getInstence().getCacheModule(module, false, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {

            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {
                showMoudle(list, false);
            }
        });
        CacheUtils.getInstence().getCacheCarousel(carousel, false, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showCaroules(json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {

            }
        });
        CacheUtils.getInstence().getCacheNews(news, false, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showNewsList(json, view);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {

            }
        });
        CacheUtils.getInstence().getCacheUpadv(up, false, icv_advert_top, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showAdverts(json, icv_advert_top);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {

            }
        });
        CacheUtils.getInstence().getCacheBottomadv(bottom, false, icv_advert_bottom, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showAdverts(json, icv_advert_bottom);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {

            }
        });
        CacheUtils.getInstence().getCacheFeature(feature, false, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                Log.i("sssss", "-------" + json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {
                showFeature(list);
            }
        });
        CacheUtils.getInstence().getCacheAnnouncement(announ, false, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showAnnouncement(json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {

            }
        });
    }

    public List<NewModuleBeanItem> featureList;
    int messageCount = 0;
    FeaturesAdapter featureAdapter = null;
    LinearLayoutManager linearLayoutManager = null;

    /**
     * 展示特色功能
     *
     * @param lists featureList
     */
    private void showFeature(List<NewModuleBeanItem> lists) {
        ModuleBeanUtils.IsTeacherList(activity, lists);
        try {
            if (!"".equals(lists) && lists.size() > 0) {
                if (!lists.equals(featureList)) {
                    featureList.clear();
                    featureList.addAll(lists);
                }
                if (linearLayoutManager == null) {
                    linearLayoutManager = new LinearLayoutManager(activity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                featur_recyclerView.setLayoutManager(linearLayoutManager);
                if (featureAdapter == null) {
                    featureAdapter = new FeaturesAdapter(activity, featureList);
                    featureAdapter.setHasStableIds(true);
                    featur_recyclerView.setAdapter(featureAdapter);
                } else {
                    featureAdapter.notifyDataSetChanged();
                }
                featureAdapter.setOnItemClickListener(new FeaturesAdapter.OnclickLister() {
                    @Override
                    public void onclickLister(View view, int position) {
                        if (lists.get(position).getIsLogin() == 1) {
                            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                                @Override
                                public void success(UserInfoBeanItem userInfoBeanItem) {
                                    lister(0, lists, position);
                                }

                                @Override
                                public void showLoginDialog(String show) {
                                    DialogsUtils.getInstance().showUpdateDialog(activity, show, new LoginInterfaces() {
                                        @Override
                                        public void logins(boolean click) {
                                            if (click) {
                                                Intent intent = new Intent(activity, LoginActivity.class);
                                                activity.startActivity(intent);
                                            } else {
                                                freshInfo();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void fail(String message) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            lister(0, lists, position);
                        }
                    }
                });
            } else {
                featur_recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable runnable;
    private Handler handlers = new Handler();
    private int mCount = 0;

    /**
     * 展示滚动公告
     *
     * @param json
     */
    private void showAnnouncement(String json) {
        try {
            List<AnnouncementBean.DataBean> list = new Gson().fromJson(json, new TypeToken<List<AnnouncementBean.DataBean>>() {
            }.getType());
            if (!"".equals(list) && list.size() > 0) {
                announcement_layout.setVisibility(View.VISIBLE);
                mCount = 0;
                textSwitcher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = mCount % list.size();
                        CommonUtils.onEvent(activity, "um_announcement", "code", "" + list.get(position).getId());
                        if (!"".equals(list.get(position).getContUrl()) && list.get(position).getContUrl() != null) {
                            Intent intent = new Intent(activity, WebIndexActivity.class);
                            if (list.get(position).getContUrl().contains("://")) {
                                intent.putExtra("WebHtml", list.get(position).getContUrl());
                            } else {
                                intent.putExtra("skipPluginHtml", list.get(position).getContUrl());
                            }
                            intent.putExtra("close", list.get(position).getIsClose());
                            intent.putExtra("isShare", false);
                            intent.putExtra("title", list.get(position).getTitle());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, PostDetailsActivity.class);
                            intent.putExtra("content", list.get(position).getDescribe());
                            intent.putExtra("type", 4);
                            intent.putExtra("titles", list.get(position).getTitle());
                            intent.putExtra("canComment", "0");
                            startActivity(intent);
                        }
                    }
                });
                if (list.size() == 1) {
                    textSwitcher.setCurrentText(list.get(0).getTitle());
                } else {
                    int millis = 3000;
                    textSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
                    textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up));
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            //每3s切换text
                            handlers.removeCallbacksAndMessages(null);
                            handlers.postDelayed(runnable, millis);
                            if (list.size() == 0) {
                                return;
                            }
                            mCount++;
                            int index = (mCount) % list.size();
                            textSwitcher.setText(list.get(index).getTitle());
                        }
                    };
                    handlers.removeCallbacksAndMessages(null);
                    handlers.postDelayed(runnable, 0);
                }
            } else {
                announcement_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            announcement_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示模块数据
     *
     * @param mlists list
     */
    private void showMoudle(List<NewModuleBeanItem> mlists, boolean isRefesh) {
        List<NewModuleBeanItem> lists = mlists;
        ModuleBeanUtils.IsTeacherList(activity, lists);
        List<NewModuleBeanItem> newlist = new ArrayList<>();
        if (lists.size() > 4) {
            List<NewModuleBeanItem> list = ModuleBeanUtils.replaceList(lists);
            for (NewModuleBeanItem item : list) {
                newlist.add(item);
            }
            if (!newlist.equals(arrayList)) {
                arrayList.clear();
                arrayList.addAll(newlist);
            }
            if (gridLayoutManager == null || gridLayoutManager.getSpanCount() != 2)
                gridLayoutManager = new GridLayoutManager(activity, 2);
        } else {
            List<NewModuleBeanItem> list = lists;
            for (NewModuleBeanItem item : list) {
                newlist.add(item);
            }
            if (!newlist.equals(arrayList)) {
                arrayList.clear();
                arrayList.addAll(newlist);
            }
            gridLayoutManager = new GridLayoutManager(activity, 1);
        }
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        module_recyclerView.setLayoutManager(gridLayoutManager);
        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(activity, arrayList);
            homeAdapter.setHasStableIds(true);
            module_recyclerView.setAdapter(homeAdapter);
            homeAdapter.setOnItemClickListener(new HomeAdapter.OnClickLister() {
                @Override
                public void OnItemLister(View view, int position) {
                    if (arrayList.get(position).getIsLogin() == 1) {
                        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                            @Override
                            public void success(UserInfoBeanItem userInfoBeanItem) {
                                lister(1, arrayList, position);
                            }

                            @Override
                            public void showLoginDialog(String show) {
                                DialogsUtils.getInstance().showUpdateDialog(activity, show, new LoginInterfaces() {
                                    @Override
                                    public void logins(boolean click) {
                                        if (click) {
                                            Intent intent = new Intent(activity, LoginActivity.class);
                                            activity.startActivity(intent);
                                        } else {
                                            freshInfo();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void fail(String message) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        lister(1, arrayList, position);
                    }
                }
            });
        } else {
            homeAdapter.notifyDataSetChanged();
        }
        module_recyclerView.clearOnScrollListeners();
        if (arrayList.size() > 8) {
            module_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int completelyPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                        int mCompletelyVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int mCompletelyVisibleItems = gridLayoutManager.findLastVisibleItemPosition();
                        if (completelyPosition == gridLayoutManager.getItemCount() - 1) {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.GONE);
                        } else if (mCompletelyVisibleItem == 0) {
                            left.setVisibility(View.GONE);
                            right.setVisibility(View.VISIBLE);
                        } else {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                CacheUtils.getInstence().getCacheBindList(gartalia_uc_bindList, isRefesh, activity, new CacheUtils.Callback() {
                    @Override
                    public void success(String json) {
                        showeduBindInfo(json);
                    }

                    @Override
                    public void successModule(List<NewModuleBeanItem> list) {

                    }
                });
            }

            @Override
            public void showLoginDialog(String show) {
                DialogsUtils.getInstance().showUpdateDialog(activity, show, new LoginInterfaces() {
                    @Override
                    public void logins(boolean click) {
                        if (click) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        } else {
                            freshInfo();
                        }
                    }
                });
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    protected void lister(int type, List<NewModuleBeanItem> lists, int position) {
        boolean reg = SharedPreferencesUtil.getInstance().getBooleanType("teacherFlag");
        String mUid = SharedPreferencesUtil.getInstance().getString("80014");
        if (lists.get(position).getCode().startsWith("view_native_edu_teacher")) {
            if (!"".equals(mUid) && mUid != null) {
                DialogsUtils.getInstance().showDialog(activity, mUid);
            } else {
                if (!reg) {
                    DialogsUtils.getInstance().showTeacherDialog(activity, new TeacherInterface() {
                        @Override
                        public void teacherBack(boolean flag) {
                            listers(type, lists, position);
                        }
                    });
                } else {
                    listers(type, lists, position);
                }
            }
        } else {
            listers(type, lists, position);
        }
    }

    protected void listers(int type, List<NewModuleBeanItem> lists, int position) {
        CommonUtils.onEvent(activity, "um_module_sum", "name", lists.get(position).getName());
        if (type == 0) {
            CommonUtils.onEvent(activity, "um_feature", "code", lists.get(position).getCode());
        } else if (1 == type) {
            CommonUtils.onEvent(activity, "um_module", "code", lists.get(position).getCode());
        }
        List<NewModuleBeanItem> mList = DataSupport.where("code=?", lists.get(position).getCode()).find(NewModuleBeanItem.class);
        if (lists.get(position).getType() == 0) {
            if (!"".equals(mList) && mList.size() > 0) {
                if (lists.get(position).getVersion().equals(mList.get(0).getVersion())) {
                    Intent intent = new Intent(activity, WebIndexActivity.class);
                    intent.putExtra("html", lists.get(position).getAddress());
                    intent.putExtra("isFromMain", true);
                    startActivity(intent);
                } else {
                    downLoad(lists.get(position));
                }
            } else {
                downLoad(lists.get(position));
            }
        } else if (lists.get(position).getType() == 1) {
            Intent intent1 = new Intent(activity, WebIndexActivity.class);
            intent1.putExtra("isFromMain", true);
            intent1.putExtra("url", lists.get(position).getAddress());
            startActivity(intent1);
        } else if (lists.get(position).getType() == 2) {
            SkipUtil mSkipUtil = new SkipUtil();
            mSkipUtil.startActivities(lists.get(position).getCode(), null, activity);
        }
    }

    /**
     * 展示广告
     *
     * @param json 广告数据
     */
    private void showAdverts(String json, ImageCycleView icv) {
        Gson gson = new Gson();
        AdvertAndUpdateVersionBean bean = gson.fromJson(json, AdvertAndUpdateVersionBean.class);
        List<AdvertAndUpdateVersionBean.DataBean.AdvertsBean> beans = bean.getData().getAdverts();
        if (!"".equals(beans) && beans.size() > 0) {
            icv.setImageResources(beans, mAdCycleViewListener);
        } else {
            icv.setVisibility(View.GONE);
        }
    }

    /**
     * 获取最新新闻列表展示
     */
    protected void getnewsInfo(final View view) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "0");
        utils.send(HttpRequest.HttpMethod.POST, "https://api.portal.example/news/queryHomePage.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    String mString = SharedPreferencesUtil.getInstance().getString("newsList");
                    if (mString != null) {
                        showNewsList(mString, view);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                Log.e("portal", "首页新闻列表==" + result);
                Gson gson = new Gson();
                try {
                    mNewsBean = gson.fromJson(result, NewsBean.class);
                    if ("0".equals(mNewsBean.getCode()) && mNewsBean.getData().size() > 0) {
                        SharedPreferencesUtil.getInstance().setString("newsList", result);
                        showNewsList(result, view);
                    } else {
                        view.findViewById(R.id.rl_more_news).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    NewsListAdapter newsAdapter;

    /**
     * 展示新闻
     */
    private void showNewsList(String json, View view) {
        view.findViewById(R.id.rl_more_news).setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        if (!"".equals(json) && json != null) {
            mNewsBean = gson.fromJson(json, NewsBean.class);
            FunllyLineoutManager linearLayoutManager = new FunllyLineoutManager(activity, FunllyLineoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            newslist.clear();
            newslist.addAll(mNewsBean.getData());
            newsAdapter = new NewsListAdapter(activity, newslist);
            news_recyclerview.setLayoutManager(linearLayoutManager);
            news_recyclerview.setAdapter(newsAdapter);
            view.findViewById(R.id.rl_more_news).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new NewMainActivity.Skip());
                }
            });
            newsAdapter.setOnItemClickListener(new NewsListAdapter.NewsOnClickLister() {
                @Override
                public void OnTitleLister(View view, int position) {
                    Intent intent = new Intent(activity, WebIndexActivity.class);
                    intent.putExtra("WebHtml", newslist.get(position).getSublink());
                    intent.putExtra("title", newslist.get(position).getSubtitle());
                    intent.putExtra("close", 1);
                    activity.startActivity(intent);
                }

                @Override
                public void OnItemLister(View view, int position) {
                    getOnclickNum(String.valueOf(newslist.get(position).getId()));
                    isrefresh = true;
                    if (newslist.get(position).getType() == 2) {
                        if (newslist.get(position).getAddr() != null && !"".equals(newslist.get(position).getAddr())) {
                            Intent intent = new Intent(activity, WebIndexActivity.class);
                            if (newslist.get(position).getShareUrl() != null && !"".equals(newslist.get(position).getShareUrl())) {
                                intent.putExtra("shareUrl", newslist.get(position).getShareUrl());
                            } else {
                                intent.putExtra("shareUrl", newslist.get(position).getAddr());
                            }
                            intent.putExtra("isShare", true);
                            intent.putExtra("WebHtml", newslist.get(position).getAddr());
                            intent.putExtra("title", newslist.get(position).getHomeTitle());
                            intent.putExtra("close", 1);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, PostDetailsActivity.class);
                            if (newslist.get(position).getIconUrl() != null && !"".equals(newslist.get(position).getIconUrl())) {
                                intent.putExtra("iconUrl", newslist.get(position).getIconUrl());
                            }
                            if (newslist.get(position).getDescribe() != null && !"".equals(newslist.get(position).getDescribe())) {
                                intent.putExtra("describe", newslist.get(position).getDescribe());
                            } else {
                                intent.putExtra("describe", newslist.get(position).getHomeTitle());
                            }
                            if (newslist.get(position).getShareUrl() != null && !"".equals(newslist.get(position).getShareUrl())) {
                                intent.putExtra("shareUrl", newslist.get(position).getShareUrl());
                            } else {
                                intent.putExtra("shareUrl", newslist.get(position).getAddr());
                            }
                            intent.putExtra("titles", newslist.get(position).getHomeTitle());
                            intent.putExtra("type", newslist.get(position).getType());
                            intent.putExtra("newsId", String.valueOf(newslist.get(position).getId()));
                            intent.putExtra("canComment", String.valueOf(newslist.get(position).getCanComment()));
                            activity.startActivity(intent);
                        }
                    } else if (newslist.get(position).getType() == 1) {
                        Intent intent = new Intent(activity, PostDetailsActivity.class);
                        intent.putExtra("titles", newslist.get(position).getHomeTitle());
                        intent.putExtra("newsId", String.valueOf(newslist.get(position).getId()));
                        intent.putExtra("type", newslist.get(position).getType());
                        if (newslist.get(position).getIconUrl() != null && !"".equals(newslist.get(position).getIconUrl())) {
                            intent.putExtra("iconUrl", newslist.get(position).getIconUrl());
                        }
                        if (newslist.get(position).getDescribe() != null && !"".equals(newslist.get(position).getDescribe())) {
                            intent.putExtra("describe", newslist.get(position).getDescribe());
                        }
                        if (newslist.get(position).getShareUrl() != null && !"".equals(newslist.get(position).getShareUrl())) {
                            intent.putExtra("shareUrl", newslist.get(position).getShareUrl());
                        }
                        intent.putExtra("newsTag", String.valueOf(newslist.get(position).getNewsTag()));
                        intent.putExtra("canComment", String.valueOf(newslist.get(position).getCanComment()));
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 上传点击数量
     */
    protected void getOnclickNum(String id) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("newsId", id);
        utils.send(HttpRequest.HttpMethod.POST, "https://api.portal.example/news/doClickNum.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {

            }
        });
    }

    /**
     * 展示轮播图
     *
     * @param json 轮播图数据
     */
    private void showCaroules(String json) {
        Gson gson = new Gson();
        PictureInfoBean carouselBeanList = gson.fromJson(json, PictureInfoBean.class);
        List<PictureInfoBean.DataBean> lists = new ArrayList<>();
        if (!"".equals(carouselBeanList) && carouselBeanList != null) {
            List<PictureInfoBean.DataBean> list = carouselBeanList.getData();
            if ("0".equals(carouselBeanList.getCode()) && list.size() > 0) {
                icv_main.setImageResources(list, caroulesAdCycleViewListener);
            }
        }
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(final AdvertAndUpdateVersionBean.DataBean.AdvertsBean beans,
                                 int position, View imageView) {
            if (beans.getAdvertUrl() != null && !"".equals(beans.getAdvertUrl())) {
                CommonUtils.onEvent(activity, "um_top_advertisement", "aid", "" + beans.getId());
                Intent intent = new Intent(activity, WebIndexActivity.class);
                getAdvertNum(beans.getId());
                if (beans.getIconUrl() != null && !"".equals(beans.getIconUrl())) {
                    intent.putExtra("iconUrl", beans.getIconUrl());
                } else {
                    intent.putExtra("iconUrl", beans.getContUrl());
                }
                if (beans.getDescribe() != null && !"".equals(beans.getDescribe())) {
                    intent.putExtra("describe", beans.getDescribe());
                } else {
                    intent.putExtra("describe", beans.getTitle());
                }

                if (beans.getShareUrl() != null && !"".equals(beans.getShareUrl())) {
                    intent.putExtra("shareUrl", beans.getShareUrl());
                } else {
                    intent.putExtra("shareUrl", beans.getAdvertUrl());
                }
                intent.putExtra("isShare", true);
                if (beans.getUrlType() == 1) {
                    intent.putExtra("html", beans.getAdvertUrl());
                    intent.putExtra("close", beans.getIsClose());
                    startActivity(intent);
                } else if (beans.getUrlType() == 0) {
                    intent.putExtra("WebHtml", beans.getAdvertUrl());
                    intent.putExtra("title", beans.getTitle());
                    intent.putExtra("close", beans.getIsClose());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Glide.with(activity).load(imageURL).into(imageView);
        }
    };
    private CaroulesImageCycleView.CaroulesImageCycleViewListener caroulesAdCycleViewListener = new CaroulesImageCycleView.CaroulesImageCycleViewListener() {
        @Override
        public void onImageClick(final PictureInfoBean.DataBean beans, int position,
                                 View imageView) {
            CommonUtils.onEvent(activity, "um_carousel", "cid", "" + beans.getId());
            if (beans.getContUrl() != null && !"".equals(beans.getContUrl())) {
                Intent intent = new Intent(activity, WebIndexActivity.class);
                if (beans.getContUrl().contains("://")) {
                    intent.putExtra("WebHtml", beans.getContUrl());
                } else {
                    intent.putExtra("skipPluginHtml", beans.getContUrl());
                }
                if (beans.getIconUrl() != null && !"".equals(beans.getIconUrl())) {
                    intent.putExtra("iconUrl", beans.getIconUrl());
                } else {
                    intent.putExtra("iconUrl", beans.getPicUrl());
                }
                if (beans.getDescribe() != null && !"".equals(beans.getDescribe())) {
                    intent.putExtra("describe", beans.getDescribe());
                } else {
                    intent.putExtra("describe", beans.getTitle());
                }
                if (beans.getShareUrl() != null && !"".equals(beans.getShareUrl())) {
                    intent.putExtra("shareUrl", beans.getShareUrl());
                } else {
                    intent.putExtra("shareUrl", beans.getContUrl());
                }
                intent.putExtra("close", beans.getIsClose());
                intent.putExtra("isShare", true);
                intent.putExtra("title", beans.getTitle());
                intent.putExtra("picId", String.valueOf(beans.getId()));
                intent.putExtra("newTitle", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activity, PostDetailsActivity.class);
                intent.putExtra("picId", String.valueOf(beans.getId()));
                intent.putExtra("type", 3);
                intent.putExtra("readCount", beans.getHomeClickNum());
                intent.putExtra("titles", beans.getTitle());
                intent.putExtra("canComment", "0");
                intent.putExtra("newTitle", true);
                if (beans.getIconUrl() != null && !"".equals(beans.getIconUrl())) {
                    intent.putExtra("iconUrl", beans.getIconUrl());
                } else {
                    intent.putExtra("iconUrl", beans.getPicUrl());
                }
                if (beans.getDescribe() != null && !"".equals(beans.getDescribe())) {
                    intent.putExtra("describe", beans.getDescribe());
                } else {
                    intent.putExtra("describe", beans.getTitle());
                }
                if (beans.getShareUrl() != null && !"".equals(beans.getShareUrl())) {
                    intent.putExtra("shareUrl", beans.getShareUrl());
                } else {
                    intent.putExtra("shareUrl", beans.getContUrl());
                }
                startActivity(intent);
            }

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Glide.with(activity).load(imageURL).into(imageView);
        }
    };

    @Override
    public void onDestroy() {
        icv_advert_top.pushImageCycle();
        icv_advert_bottom.pushImageCycle();
        if (null != runnable) {
            handlers.removeCallbacks(runnable);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        icv_advert_top.pushImageCycle();
        icv_advert_bottom.pushImageCycle();
        icv_main.pushImageCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        icv_advert_top.startImageCycle();
        icv_advert_bottom.startImageCycle();
        icv_main.startImageCycle();
        if (isrefresh) {
            getnewsInfo(getView());
            isrefresh = false;
        }
        super.onResume();
    }

    private void downLoad(final NewModuleBeanItem newitem) {
        DialogManager.getInstance().createLoadingDialog(activity, "正在下载解压").show();
        FileUtil.downloadFile(newitem.getFilePath(), new FileDownloadTask.DownloadCompleteCallBack() {
            @Override
            public void onAudioFileDownloadComplete(String filePath, int code) {
                if (code == 200) {
                    FileUtils.unZip(filePath, AppContext.htmlCachePath);
                    newitem.saveOrUpdateAsync("code=?", "" + newitem.getCode()).listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    });
                    DialogManager.getInstance().cancelDialog();
                    Intent intent = new Intent(activity, WebIndexActivity.class);
                    intent.putExtra("html", newitem.getAddress());
                    intent.putExtra("isFromMain", true);
                    startActivity(intent);
                } else if (code == 300) {
                    newitem.delete();
                    DialogManager.getInstance().cancelDialog();
                }
            }
        });
    }

    getmessageTask task;

    /**
     * 获取广告上传数量
     *
     * @param id
     */
    public void getAdvertNum(int id) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", String.valueOf(id));
        utils.send(HttpRequest.HttpMethod.POST, "https://api.portal.example/home/getAdvertNum.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("www", "返回信息:" + responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 获取返回绑定的用户信息
     *
     * @param json
     */
    private void showeduBindInfo(String json) {
        if (json == null) {
            return;
        }
        try {
            List<EduBindInfoBean.DataBean> list = (List<EduBindInfoBean.DataBean>) JsonUtils.readString(json, new TypeToken<List<EduBindInfoBean.DataBean>>() {
            }.getType());
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    messageCount = 0;
                    if ("JY".equals(list.get(i).getType())) {
                        final int finalI = i;
                        CacheUtils.getInstence().getCacheEduToken(false, activity, new InfoInterfaces() {
                            @Override
                            public void success(String token) {
                                task = new getmessageTask(list.get(finalI).getUid(), token);
                                task.execute();
                            }

                            @Override
                            public void fail(String msg) {

                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fragment展示隐藏执行事件
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            CacheUtils.getInstence().getCacheModule(module, false, activity, new CacheUtils.Callback() {
                @Override
                public void success(String json) {

                }

                @Override
                public void successModule(List<NewModuleBeanItem> list) {
                    showMoudle(list, false);
                }
            });
            UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userInfoBeanItem) {
                    CacheUtils.getInstence().getCacheBindList(gartalia_uc_bindList, false, activity, new CacheUtils.Callback() {
                        @Override
                        public void success(String json) {
                            showeduBindInfo(json);
                        }

                        @Override
                        public void successModule(List<NewModuleBeanItem> list) {

                        }
                    });
                }

                @Override
                public void showLoginDialog(String show) {
                    if (homeAdapter != null) {
                        homeAdapter.notifyDataSetChanged();
                    }
                    DialogsUtils.getInstance().showUpdateDialog(activity, show, new LoginInterfaces() {
                        @Override
                        public void logins(boolean click) {
                            if (click) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            } else {
                                freshInfo();
                            }
                        }
                    });
                }

                @Override
                public void fail(String message) {
                    if (homeAdapter != null) {
                        homeAdapter.notifyDataSetChanged();
                    }
                }
            });
            getnewsInfo(getView());

            CacheUtils.getInstence().getCacheFeature(feature, false, activity, new CacheUtils.Callback() {
                @Override
                public void success(String json) {
                    Log.i("sssss", "-------" + json);
                }

                @Override
                public void successModule(List<NewModuleBeanItem> list) {
                    showFeature(list);
                }
            });
        } else {
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
    }

    /**
     * 刷新事件
     *
     * @param event
     */
    public void onEventMainThread(ReFresh event) {
        freshInfo();
    }

    public static class ReFresh {

    }

    /**
     * 刷新行为
     */
    private void freshInfo() {
        CacheUtils.getInstence().getCacheFeature(feature, false, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                Log.i("sssss", "-------" + json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {
                showFeature(list);
            }
        });
        CacheUtils.getInstence().getCacheModule(module, false, activity, new CacheUtils.Callback() {
            @Override
            public void success(String json) {

            }

            @Override
            public void successModule(List<NewModuleBeanItem> list) {
                showMoudle(list, false);
            }
        });
    }

    /**
     * 获取未读消息数量
     */
    class getmessageTask extends AsyncTask {
        String uid, accessToken;

        public getmessageTask(String uid, String accessToken) {
            this.uid = uid;
            this.accessToken = accessToken;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String result = "";
            Map<String, String> map = new HashMap<>();
            map.put("eduloginid", uid);
            map.put("AccessToken", accessToken);
            try {
                if (isCancelled()) {
                    return "";
                }
                result = OkHttpUtils.post("https://edu.school.example/appapi/api/APPThirdAPI/GetUnreadMessageCountNew", map);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = (String) o;
            if (result != null) {
                try {
                    JSONObject js = new JSONObject(result);
                    int code = js.optInt("Code");
                    int count = js.optInt("Data");
                    Log.i("edu", "错误码--" + code + "--消息数量--" + count);
                    if (code == 0) {
                        if (count > 0)
                            messageCount += count;
                    }
                    if (null != homeAdapter)
                        homeAdapter.setData(messageCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setResult(String result) {
        if (!"".equals(result) && result != null) {
            try {
                String[] str_array = result.split("@");
                if (str_array.length > 2 && str_array[1].length() > 0 && str_array[1].length() > 5) {
                    cacard = str_array[1].substring(0, str_array[1].length() - 5);
                    if (!"".equals(cacard) && cacard != null) {
                        searchTvBoxList(cacard);
                    } else {
                        ToastUtils.showMyToast(activity, "卡号不能为空");
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    String RuleId = jsonObject.optString("RuleId");
                    String Time = jsonObject.optString("Time");
                    if (!"".equals(RuleId) && RuleId != null && !"".equals(Time) && Time != null) {
                        Intent intent = new Intent(activity, ScanActivity.class);
                        intent.putExtra("result", result);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.showMyToast(activity, result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof JSONException) {
                    ToastUtils.showMyToast(activity, result);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    searchTvBoxList(cacard);
                    break;
                default:
                    break;
            }
        }
    }

    String cacard;

    /**
     * 查询机顶盒同步码
     *
     * @param cacard
     */
    private void searchTvBoxList(final String cacard) {
        final Map<String, String> map = new TreeMap<>();
        UserIdUtils.getInstence().checkLogin(activity, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                map.put("infoFrom", "5");
                String card = "[" + new Gson().toJson(cacard) + "]";// 获取CA卡号字符串
                map.put("no", card);
                String inputJson = new Gson().toJson(map);
                DialogManager.getInstance().createLoadingDialog(activity, "").show();
                GartaliaHttpUtils.post(activity, "https://tvbox.portal.example/mt/searchTvBoxList", map, UserIdUtils.getInstence().getAccessToken(), inputJson, new HttpInterface() {
                    @Override
                    public void success(final String json) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DialogManager.getInstance().cancelDialog();
                                    if (!"".equals(json) && json != null) {
                                        Gson gson = new Gson();
                                        TvBoxBean tvBoxBeans = gson.fromJson(json, TvBoxBean.class);
                                        if ("0".equals(tvBoxBeans.getCode()) && tvBoxBeans.getData().size() > 0) {
                                            DialogsUtils.getInstance().showTvBoxListDialog(activity, "5", tvBoxBeans.getData(), 1, true, new CallBackInterface() {
                                                @Override
                                                public void callback(String type) {

                                                }
                                            });
                                        } else {
                                            DialogsUtils.getInstance().showDialog(activity, "未查询到机顶盒终端，请更换手机号或使用其他方式添加");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogsUtils.getInstance().showDialog(activity, "未查询到机顶盒终端，请更换手机号或使用其他方式添加");
                                }
                            }
                        });
                    }

                    @Override
                    public void fail(final String msg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.getInstance().cancelDialog();
                                ToastUtils.showMyToast(activity, msg);
                            }
                        });
                    }
                });
            }

            @Override
            public void showLoginDialog(String show) {
                DialogsUtils.getInstance().showUpdateDialog(activity, show, new LoginInterfaces() {
                    @Override
                    public void logins(boolean click) {

                    }
                });
            }

            @Override
            public void fail(String message) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivityForResult(intent, 10001);
            }
        });
    }
}
