/*
 * Android screen that browses course resources through three controls: a horizontal strip of level
 * chips led by an extra id-999 entry, grade and subject filters picked from a popup grid, and a
 * vertical paged list whose rows can be marked as favorites. Each network call runs in its own
 * AsyncTask, and its onPostExecute writes the shared fields, chiefly mClassResourceBeanList, then
 * rebuilds the list adapter through showHomeClassResource. The flag field switches between the
 * unpaged home list and the paged list for one level. levelId, classGradeId, classCourseId and
 * start carry the current filter and page number into later refresh and load-more requests.
 * Successful first loads are cached in SharedPreferences and read back when a later request fails.
 */
package net.gartalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.adapter.WeiKeAdapter;
import net.gartalia.bean.ClassCoursesBean;
import net.gartalia.bean.ClassGradesBean;
import net.gartalia.bean.ClassLevelsBean;
import net.gartalia.bean.ClassResourceItemBean;
import net.gartalia.bean.ClassResourceListBean;
import net.gartalia.bean.CommontBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.IGartaliaHttpHandle;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

/**
 * Inner AsyncTask classes are non-static, so their onPostExecute methods read and write this
 * activity's fields and views directly on the UI thread.
 */
public class McovActivity extends BaseActivity {

    @BindView(R.id.all_sorting)
    ImageView allSorting;
    /**
     * Horizontal strip of level chips, filled by showClassLevels each time the level list arrives
     * from the network or the cache.
     */
    @BindView(R.id.classification)
    RecyclerView classification;
    /**
     * Resource list; its footer state is set by loadMoreFinish calls in loadMoreListener,
     * showHomeClassResource and getMoreClassResoureTask.
     */
    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView recyclerview;
    @BindView(R.id.weike_title)
    TextView weikeTitle;
    @BindView(R.id.weike_shoucan)
    TextView weikeShoucan;
    @BindView(R.id.weike_shoucanicon)
    ImageView weikeShoucanicon;
    /**
     * Acts as a button: onCreate makes it unfocusable, so a tap reaches the search_content click
     * binding and opens SearchActivity instead of the keyboard.
     */
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.search_button)
    ImageView searchButton;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    //选择年级
    @BindView(R.id.rl_class)
    RelativeLayout rlClass;
    /**
     * Grade filter label; shows a prompt, the picked grade name, or an empty-option text set by
     * getclassGrade.
     */
    @BindView(R.id.text_class)
    TextView textClass;
    /**
     * Check icon shown only after a grade is picked, hidden again whenever a level chip is chosen.
     */
    @BindView(R.id.image_class)
    ImageView imageClass;

    //选择学科
    @BindView(R.id.rl_subject)
    RelativeLayout rlSubject;
    /**
     * Subject filter label; reset to a prompt when a level or a new grade is picked.
     */
    @BindView(R.id.text_kemu)
    TextView textKemu;
    @BindView(R.id.image_kemu)
    ImageView imageKemu;
    /**
     * Grid inside the popup, looked up again from a freshly inflated view on each initPopWindow
     * call.
     */
    RecyclerView popRecyclerview;
    private View mPopView;
    /**
     * Replaced on each initPopWindow call; item clicks dismiss the instance they were created
     * with.
     */
    private PopupWindow mPopupWindow;
    /**
     * Index of the highlighted chip in the strip. Index 0 is the id-999 entry that showClassLevels
     * always inserts first, so that entry starts highlighted.
     */
    private int myPositions = 0;
    private CommonAdapter<ClassLevelsBean.DataBean> classLevelsAdapter = null;
    /**
     * Rebuilt by every showHomeClassResource call. Load-more and FavoritesTask only notify it, so
     * their changes appear only when it was built over the same list object as
     * mClassResourceBeanList.
     */
    private WeiKeAdapter classResourceAdapter = null;
    private ClassLevelsBean.DataBean bean = null;
    /**
     * Last level response, from the network or the cache; serialized into the intent by the
     * all-sorting click.
     */
    private ClassLevelsBean mClassLevelsBean = null;
    private List<ClassLevelsBean.DataBean> list = null;
    /**
     * Grade options for the current level, refilled by getclassGrade(1); the grade popup opens
     * only when this has entries.
     */
    private List<CommontBean> gradeslist = null;
    /**
     * Subject options for the current grade, refilled by getclassGrade(2).
     */
    private List<CommontBean> kemuList = null;
    /**
     * List behind the resource adapter. First-page tasks replace the reference, load-more appends
     * to it, FavoritesTask reverts rows in it and item clicks read ids from it by position.
     */
    private List<ClassResourceItemBean> mClassResourceBeanList = null;
    /**
     * True while a real level chip is selected, which means paged requests and load-more; false on
     * the id-999 entry, which shows the unpaged home list.
     */
    boolean flag = false;
    /**
     * Empty until a level chip is clicked; while it is empty onCreate keeps the filter bars
     * hidden.
     */
    private String levelId = "";
    /**
     * Next page number for load-more. It starts at 2 because the first page is always fetched with
     * pageNo 1. It is reset to 2 whenever a level or a filter option is picked.
     */
    int start = 2;
    private CommonAdapter<CommontBean> commonAdapter = null;
    /**
     * Null means no grade filter. Set by the grade popup and cleared on each level pick; the
     * subject popup needs it non-null, and getclassGrade(2) sends it as gradeId.
     */
    private String classGradeId = null;
    /**
     * Null means no course filter; set by the subject popup, cleared on a level pick or a new
     * grade pick.
     */
    private String classCourseId = null;
    /**
     * Level name, used only to build analytics labels for grade and subject picks.
     */
    private String strName = null;
    /**
     * Grade name, used only in the subject analytics label.
     */
    private String strGradeName = null;
    /**
     * Each load-more fires one page request. The page is read from start before the increment, so
     * the first scroll to the end asks for page 2 and leaves start at 3, the next asks for page 3,
     * and so on.
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            //请求加载更多数据
            UserIdUtils.getInstence().checkLogin(McovActivity.this, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userInfoBeanItem) {
                    // Only a selected level is paged; on the id-999 entry nothing is requested,
                    // even if this listener is still attached from an earlier level.
                    if (flag) {
                        new getMoreClassResoureTask(userInfoBeanItem.getUser_id() + "", levelId, start, classGradeId, classCourseId).execute();
                        start++;
                    }
                }

                @Override
                public void showLoginDialog(String msg) {
                    if (flag) {
                        // Without a known user the same page is requested with no userId
                        // parameter.
                        new getMoreClassResoureTask(null, levelId, start, classGradeId, classCourseId).execute();
                        start++;
                    }
                }

                @Override
                public void fail(String msg) {
                    if (flag) {
                        new getMoreClassResoureTask(null, levelId, start, classGradeId, classCourseId).execute();
                        start++;
                    }
                }
            });
            // Reports more data as soon as the request is started; the task's onPostExecute later
            // sets the final footer state from the size of the page it got.
            recyclerview.loadMoreFinish(false, true);
        }
    };

    /**
     * Binds views, sizes the two filter bars, hides them until a level is chosen and starts the
     * level-strip and home-list loads side by side; the refresh handler repeats both loads for the
     * current mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcov);
        // Binding must follow setContentView and come before any bound field is used below.
        ButterKnife.bind(this);
        CommonUtils.setStatusBar(this);
        Drawable drawable = getResources().getDrawable(R.drawable.searchicon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set by hand: 10
        // to 50 px across and 0 to 40 px down.
        drawable.setBounds(10, 0, 50, 40);
        searchContent.setCompoundDrawables(drawable, null, null, null);
        // With no focus and no cursor, a tap is delivered to the click binding for search_content
        // rather than starting text entry.
        searchContent.setCursorVisible(false);
        searchContent.setFocusable(false);
        searchContent.setFocusableInTouchMode(false);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams rlClassLP = rlClass.getLayoutParams();
        ViewGroup.LayoutParams rlSubjectLP = rlSubject.getLayoutParams();
        // Each bar takes half of the screen width minus 45 dp. For example, a 1080 px screen where
        // 45 dp is 135 px gives (1080 - 135) / 2 = 472 px with integer division.
        rlClassLP.width = (width - CommonUtils.dpToPx(this, 45)) / 2;
        // Height keeps a 640 to 100 ratio to that width; multiplying before dividing keeps integer
        // precision, so 472 * 100 / 640 gives 73 px.
        rlClassLP.height = ((width - CommonUtils.dpToPx(this, 45)) / 2) * 100 / 640;
        rlSubjectLP.width = (width - CommonUtils.dpToPx(this, 45)) / 2;
        rlSubjectLP.height = ((width - CommonUtils.dpToPx(this, 45)) / 2) * 100 / 640;
        rlClass.setLayoutParams(rlClassLP);
        rlSubject.setLayoutParams(rlSubjectLP);
        // levelId still holds its initial empty value here, so both filter bars start hidden until
        // a level chip shows them.
        if ("".equals(levelId)) {
            rlClass.setVisibility(View.GONE);
            rlSubject.setVisibility(View.GONE);
        }
        // These lists must exist before the tasks below finish, because their onPostExecute
        // methods clear them or add to them.
        mClassResourceBeanList = new ArrayList<>();
        list = new ArrayList<>();
        gradeslist = new ArrayList<>();
        kemuList = new ArrayList<>();
        // Level strip and home list load independently; neither waits for the other.
        new getClassLevelsTask().execute();

        // The home list is fetched with the user id only for a successful login check with a
        // nonzero id; every other outcome fetches it anonymously.
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                if (userInfoBeanItem.getUser_id() != 0) {
                    new getHomeClassResoureTask(userInfoBeanItem.getUser_id() + "").execute();
                } else {
                    new getHomeClassResoureTask(null).execute();
                }
            }

            @Override
            public void showLoginDialog(String msg) {
                new getHomeClassResoureTask(null).execute();
            }

            @Override
            public void fail(String msg) {
                new getHomeClassResoureTask(null).execute();
            }
        });

        //使用默认的加载更多视图
        recyclerview.useDefaultLoadMore();
        recyclerview.setBackgroundColor(getResources().getColor(R.color.gray_white));
        classification.setBackgroundColor(getResources().getColor(R.color.gray_white));
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UserIdUtils.getInstence().checkLogin(McovActivity.this, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        // Reloads the current mode: the first page of the selected level with its
                        // grade and course filters, or the home list, with the user id when it is
                        // nonzero.
                        if (userInfoBeanItem.getUser_id() != 0) {
                            if (flag) {
                                new getClassResoureTask(levelId, classCourseId, classGradeId, userInfoBeanItem.getUser_id() + "").execute();
                            } else {
                                new getHomeClassResoureTask(userInfoBeanItem.getUser_id() + "").execute();
                            }
                        } else {
                            if (flag) {
                                new getClassResoureTask(levelId, classCourseId, classGradeId, null).execute();
                            } else {
                                new getHomeClassResoureTask(null).execute();
                            }
                        }
                    }

                    // On this outcome no resource reload is started; only the level strip below is
                    // reloaded.
                    @Override
                    public void showLoginDialog(String msg) {

                    }

                    @Override
                    public void fail(String msg) {
                        if (flag) {
                            new getClassResoureTask(levelId, classCourseId, classGradeId, null).execute();
                        } else {
                            new getHomeClassResoureTask(null).execute();
                        }

                    }
                });
                // The strip is reloaded on every refresh; showClassLevels rebuilds its adapter,
                // and myPositions keeps the same index highlighted.
                new getClassLevelsTask().execute();
                // The spinner is stopped at once, without waiting for the tasks started above.
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    /**
     * One handler for all bound clicks; the search icon and box share one action, and so do the
     * collect icon and text.
     */
    @OnClick({R.id.blue_back, R.id.all_sorting, R.id.weike_shoucanicon, R.id.weike_shoucan, R.id.search_button, R.id.search_content, R.id.rl_class, R.id.rl_subject})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_sorting:
                //全部分类
                Intent intent = new Intent(McovActivity.this, SortingActivity.class);
                // Passes the last levels response as JSON; the field is still null if neither the
                // network nor the cache has supplied one yet.
                intent.putExtra("classlevels", JsonUtils.toString(mClassLevelsBean));
                startActivity(intent);
                break;

            case R.id.blue_back:
                //返回
                finish();
                break;
            case R.id.search_button:
                //搜索
                startSearch();
                break;
            case R.id.search_content:
                //搜索
                startSearch();
                break;
            case R.id.weike_shoucanicon:
                //收藏
                startCollect();
                break;
            case R.id.weike_shoucan:
                //收藏
                startCollect();
                break;

            case R.id.rl_class:
                //年级
                if (!"".equals(gradeslist) && gradeslist.size() > 0) {
                    initPopWindow(1, gradeslist);
                }
                break;
            case R.id.rl_subject:
                // Subjects depend on the chosen grade, so without classGradeId a prompt toast is
                // shown instead of the popup.
                if (!"".equals(classGradeId) && classGradeId != null) {
                    //科目
                    if (!"".equals(kemuList) && kemuList.size() > 0) {
                        initPopWindow(2, kemuList);
                    }
                } else {
                    Toast.makeText(this, "请先选择年级", Toast.LENGTH_SHORT).show();

                }
                break;

            default:

                break;
        }
    }

    /**
     * 显示学段分类列表
     */
    private void showClassLevels(List<ClassLevelsBean.DataBean> list_data) {
        /**
         * 在列表首位插入 id 为 999 的“精选”项
         */
        List<ClassLevelsBean.DataBean> newList = new ArrayList<>();
        newList.add(new ClassLevelsBean.DataBean(999, "精选", ""));
        newList.addAll(list_data);
        // A new adapter is built on every call over newList, so positions count the extra entry:
        // position 0 is the id-999 entry and position n is item n-1 of list_data.
        classLevelsAdapter = new CommonAdapter<ClassLevelsBean.DataBean>(this, R.layout.item_classlevels_layout, newList) {

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The background is rebuilt on every bind, so a notifyDataSetChanged after a click
                // moves the highlight to the new myPositions.
                super.onBindViewHolder(holder, position);
                TextView textView = holder.getView(R.id.item_class_levels);
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The eight values are x and y radius pairs for the four corners, starting at
                // top-left; 28 px on each rounds every corner of the chip.
                float[] arrays = new float[8];
                arrays[0] = 28;
                arrays[1] = 28;
                arrays[2] = 28;
                arrays[3] = 28;
                arrays[4] = 28;
                arrays[5] = 28;
                arrays[6] = 28;
                arrays[7] = 28;
                gradientDrawable.setCornerRadii(arrays);
                // Only the row at myPositions gets the highlight color; all others get the plain
                // color.
                if (myPositions == position) {
                    gradientDrawable.setColor(getResources().getColor(R.color.color_qing_blue));
                } else {
                    gradientDrawable.setColor(getResources().getColor(R.color.color_blue));
                }
                textView.setBackground(gradientDrawable);
            }

            @Override
            protected void convert(ViewHolder holder, ClassLevelsBean.DataBean s, int position) {
                holder.setText(R.id.item_class_levels, s.getLevelName());
                holder.setOnClickListener(R.id.item_class_levels, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extra entry is recognised by its id 999, not by its position.
                        if (newList.get(position).getId() != 999) {
                            strName = s.getLevelName();
                            CommonUtils.onEvent(McovActivity.this, "wk_segment", "segment", s.getLevelName());
                            // Highlight, paged mode, page counter and levelId are all set before
                            // any request, because later load-more and refresh calls read these
                            // fields.
                            myPositions = position;
                            classLevelsAdapter.notifyDataSetChanged();
                            flag = true;
                            start = 2;
                            levelId = "" + s.getId();
                            UserIdUtils.getInstence().checkLogin(McovActivity.this, new UserIdUtils.UserInfoBack() {
                                @Override
                                public void success(UserInfoBeanItem userInfoBeanItem) {
                                    if (userInfoBeanItem.getUser_id() != 0) {
                                        // First page for the whole level: grade and course are
                                        // passed as null, so neither parameter is sent.
                                        new getClassResoureTask(s.getId() + "", null, null, userInfoBeanItem.getUser_id() + "").execute();
                                    } else {
                                        new getClassResoureTask(s.getId() + "", null, null, null).execute();
                                    }
                                }

                                @Override
                                public void showLoginDialog(String msg) {
                                    new getClassResoureTask(s.getId() + "", null, null, null).execute();
                                }

                                @Override
                                public void fail(String msg) {
                                    new getClassResoureTask(s.getId() + "", null, null, null).execute();
                                }
                            });

                            // The filter bars appear with prompt texts and no check icons, since
                            // any earlier grade or subject belonged to another level.
                            rlClass.setVisibility(View.VISIBLE);
                            rlSubject.setVisibility(View.VISIBLE);
                            textClass.setText("年级选择");
                            textKemu.setText("科目选择");
                            imageClass.setVisibility(View.GONE);
                            imageKemu.setVisibility(View.GONE);
                            // Loads grade options for the new level into gradeslist; subject
                            // options are only loaded after a grade is picked.
                            getclassGrade(1, levelId);
                            // The request above already passed nulls. Clearing the fields makes
                            // later refreshes and load-more pages unfiltered too, and makes the
                            // subject bar ask for a grade again.
                            classCourseId = null;
                            classGradeId = null;
                        } else {
                            strName = null;
                            CommonUtils.onEvent(McovActivity.this, "wk_segment", "segment", "精选");
                            myPositions = position;
                            classLevelsAdapter.notifyDataSetChanged();
                            // With flag false, load-more stops requesting and refresh reloads the
                            // home list. levelId and the filter ids keep their old values but are
                            // not read while flag is false.
                            flag = false;
                            UserIdUtils.getInstence().checkLogin(McovActivity.this, new UserIdUtils.UserInfoBack() {
                                @Override
                                public void success(UserInfoBeanItem userInfoBeanItem) {
                                    if (userInfoBeanItem.getUser_id() != 0) {
                                        new getHomeClassResoureTask(userInfoBeanItem.getUser_id() + "").execute();
                                    } else {
                                        new getHomeClassResoureTask(null).execute();
                                    }
                                }

                                @Override
                                public void showLoginDialog(String msg) {
                                    new getHomeClassResoureTask(null).execute();
                                }

                                @Override
                                public void fail(String msg) {
                                    new getHomeClassResoureTask(null).execute();
                                }
                            });

                            // Filters apply only to a level, so the bars are hidden for the home
                            // list.
                            rlClass.setVisibility(View.GONE);
                            rlSubject.setVisibility(View.GONE);

                        }
                    }
                });
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classification.setLayoutManager(linearLayoutManager);
        classification.setAdapter(classLevelsAdapter);
    }

    /**
     * 显示课程资源列表
     */
    private void showHomeClassResource(List<ClassResourceItemBean> list) {
        // The adapter is built over the given list object. Callers pass mClassResourceBeanList, so
        // load-more appends and FavoritesTask reverts appear after a notify.
        classResourceAdapter = new WeiKeAdapter(this, list, 1);
        classResourceAdapter.setOnItemClickListener(new WeiKeAdapter.OnClickLister() {
            @Override
            public void OncollectItemLister(View view, int position) {
                // Favorites need a logged-in user; the other outcomes open LoginActivity and leave
                // the row unchanged.
                UserIdUtils.getInstence().checkLogin(McovActivity.this, new UserIdUtils.UserInfoBack() {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        // The collect flag is flipped locally at once. FavoritesTask only logs the
                        // server result, and turns the flag back when the request fails.
                        if (list.get(position).getCollectType() == 1) {
                            // The type sent is the new state: a row marked 1 sends 0, which
                            // removes the favorite, and any other value sends 1, which adds it.
                            new FavoritesTask(userInfoBeanItem.getUser_id() + "", list.get(position).getId() + "", list.get(position).getDataId() + "", 0).execute();
                            list.get(position).setCollectType(0);
                        } else {
                            new FavoritesTask(userInfoBeanItem.getUser_id() + "", list.get(position).getId() + "", list.get(position).getDataId() + "", 1).execute();
                            list.get(position).setCollectType(1);
                        }
                        // Only the toggled row is redrawn.
                        classResourceAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void showLoginDialog(String msg) {
                        Intent intent = new Intent(McovActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void fail(String msg) {
                        Intent intent = new Intent(McovActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void OnItemLister(View view, int position) {
                Intent intent = new Intent(McovActivity.this, ClassResourceDetailActivity.class);
                intent.putExtra("resourceId", mClassResourceBeanList.get(position).getId() + "");
                intent.putExtra("dataId", mClassResourceBeanList.get(position).getDataId() + "");
                intent.putExtra("courseId", mClassResourceBeanList.get(position).getCourseId() + "");
                intent.putExtra("levelId", mClassResourceBeanList.get(position).getLevelId() + "");
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(classResourceAdapter);
        // In paged mode the listener is attached and the footer expects more data. In home mode
        // the footer is closed with the no-more text; a listener left from an earlier level stays
        // attached, but its flag checks keep it from requesting.
        if (flag) {
            recyclerview.loadMoreFinish(false, true);
            recyclerview.setLoadMoreListener(loadMoreListener);
            recyclerview.loadMoreFinish(false, true);
        } else {
            recyclerview.loadMoreFinish(true, false);
            recyclerview.loadMoreError(0, "已无更多数据");
        }
    }

    /**
     * 弹出Popwindow
     */
    private void initPopWindow(final int type, List<CommontBean> mlist) {
        //定义PopWindow的布局
        mPopView = getLayoutInflater().inflate(
                R.layout.pop_recyler_layout, null);
        // The grid is looked up in the newly inflated view, so each popup gets its own grid and
        // adapter.
        popRecyclerview = (RecyclerView) mPopView.findViewById(R.id.pop_recyclerview);
        ViewGroup.LayoutParams clerviewLP = popRecyclerview.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        clerviewLP.width = width - CommonUtils.dpToPx(this, 20);
        // A height of -1 is MATCH_PARENT, so the grid fills the popup's height.
        clerviewLP.height = -1;
        popRecyclerview.setLayoutParams(clerviewLP);
        //设置PopWindow的宽和高
        mPopupWindow = new PopupWindow(mPopView,
                width - CommonUtils.dpToPx(this, 30), WindowManager.LayoutParams.WRAP_CONTENT, true);//popupwindow宽度为手机宽度减去30dp
        //将页面背景设置为半透明
        CommonUtils.setBackgroundAlpha(0.5f, McovActivity.this);
        //点击外部可关闭
        mPopupWindow.setOutsideTouchable(true);
        //设置PopWindow的背景透明
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置PopWindow消失监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复页面背景不透明
                CommonUtils.setBackgroundAlpha(1f, McovActivity.this);
            }
        });
        if (mPopupWindow.isShowing()) {
            //判断PopWindow是否显示
            mPopupWindow.dismiss();
        } else {
            // The adapter shows the names from mlist; type decides whether a click sets the grade
            // (1) or the subject (2).
            commonAdapter = new CommonAdapter<CommontBean>(McovActivity.this, R.layout.item_dialog_class, mlist) {
                @Override
                protected void convert(ViewHolder holder, CommontBean s, int position) {
                    holder.setText(R.id.item_dialog_class, s.getName());
                    holder.setOnClickListener(R.id.item_dialog_class, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking an option in either filter restarts paging, since the list
                            // will be reloaded for the new filter.
                            start = 2;
                            if (type == 1) {
                                //年级
                                classGradeId = s.getId() + "";
                                textClass.setText(s.getName());
                                strGradeName = s.getName();
                                imageClass.setVisibility(View.VISIBLE);
                                imageKemu.setVisibility(View.GONE);
                                textKemu.setText("学科选择");
                                classCourseId = null;
                                // Analytics label joins level and grade names with an underscore,
                                // for example level A and grade B give A_B.
                                CommonUtils.onEvent(McovActivity.this, "wk_grade", "grade", strName + "_" + s.getName());
                                UserIdUtils.getInstence().checkLogin(McovActivity.this, new UserIdUtils.UserInfoBack() {
                                    @Override
                                    public void success(UserInfoBeanItem userInfoBeanItem) {
                                        if (userInfoBeanItem.getUser_id() != 0) {
                                            // classGradeId was set just above; no courseId is
                                            // sent, so the first page covers every subject of that
                                            // grade.
                                            new getClassResoureTask(levelId, null, classGradeId, userInfoBeanItem.getUser_id() + "").execute();
                                        } else {
                                            new getClassResoureTask(levelId, null, classGradeId, null).execute();
                                        }
                                    }

                                    @Override
                                    public void showLoginDialog(String msg) {
                                        new getClassResoureTask(levelId, null, classGradeId, null).execute();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        new getClassResoureTask(levelId, null, classGradeId, null).execute();
                                    }
                                });
                                // Subject options depend on the grade; this call must follow the
                                // classGradeId assignment, because getclassGrade(2) reads that
                                // field.
                                getclassGrade(2, levelId);
                            } else if (type == 2) {
                                //科目
                                textKemu.setText(s.getName());
                                classCourseId = s.getId() + "";
                                imageKemu.setVisibility(View.VISIBLE);
                                // Label has the form level_grade_subject(id), which adds the
                                // subject id to the names.
                                CommonUtils.onEvent(McovActivity.this, "wk_subject", "subject", strName + "_" + strGradeName + "_" + s.getName() + "(" + s.getId() + ")");
                                UserIdUtils.getInstence().checkLogin(McovActivity.this, new UserIdUtils.UserInfoBack() {
                                    @Override
                                    public void success(UserInfoBeanItem userInfoBeanItem) {
                                        if (userInfoBeanItem.getUser_id() != 0) {
                                            // Sends both filters, read from the fields; the grade
                                            // was set by an earlier pick in this popup type.
                                            new getClassResoureTask(levelId, classCourseId, classGradeId, userInfoBeanItem.getUser_id() + "").execute();
                                        } else {
                                            new getClassResoureTask(levelId, classCourseId, classGradeId, null).execute();
                                        }
                                    }

                                    @Override
                                    public void showLoginDialog(String msg) {
                                        new getClassResoureTask(levelId, classCourseId, classGradeId, null).execute();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        new getClassResoureTask(levelId, classCourseId, classGradeId, null).execute();
                                    }
                                });
                            }
                            // Dismissing also restores the page opacity through the dismiss
                            // listener.
                            mPopupWindow.dismiss();
                        }
                    });
                }
            };
            // Options are laid out three per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(McovActivity.this, 3);
            popRecyclerview.setLayoutManager(gridLayoutManager);
            popRecyclerview.setAdapter(commonAdapter);
            //显示PopWindow
            mPopupWindow.showAsDropDown(rlClass, 0, CommonUtils.dpToPx(this, 10));
        }

    }

    /**
     * type==1 获得年级
     * type==2 获得课程
     */
    private void getclassGrade(final int types, String levelIds) {
        String url = "";
        // Both requests carry the level id; only the course request adds gradeId, read from
        // classGradeId at call time, so it must be set before this call.
        final Map<String, String> mapKV = new HashMap<>();
        mapKV.put("levelId", levelIds);
        switch (types) {
            case 1:
                url = "https://api.lessons.example/agent_weike/ms/getClassGrades";
                break;
            case 2:
                url = "https://api.lessons.example/agent_weike/ms/getClassCourses";
                mapKV.put("gradeId", classGradeId);
                break;

        }
        // Both callbacks post their work with runOnUiThread before touching views or lists.
        GartaliaHttpUtils.post(url, mapKV, new IGartaliaHttpHandle() {
            @Override
            public void onHttpFailure(final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only shows a toast; gradeslist and kemuList keep their
                        // previous contents.
                        Toast.makeText(McovActivity.this, "失败", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onHttpResponse(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reply is parsed as a bare JSON array of options, unlike the
                            // resource replies, whose lists sit inside a data object.
                            if (!"".equals(data) && data != null) {
                                if (types == 1) {
                                    // Cleared before parsing, so a reply that fails to parse
                                    // leaves no grade options and the grade popup stays closed.
                                    gradeslist.clear();
                                    List<ClassGradesBean.DataBean> listData = (List<ClassGradesBean.DataBean>) JsonUtils.readString(data, new TypeToken<List<ClassGradesBean.DataBean>>() {
                                    }.getType());
                                    if (!"".equals(listData) && listData.size() > 0) {
                                        textClass.setText("年级选择");
                                        for (int i = 0; i < listData.size(); i++) {
                                            // Each option becomes a CommontBean of id, level id
                                            // and display name, which is the shape the popup
                                            // adapter reads.
                                            CommontBean commontBean = new CommontBean(listData.get(i).getId(), listData.get(i).getLevelId(), listData.get(i).getGradeName());
                                            gradeslist.add(commontBean);
                                        }
                                    } else {
                                        // No grades means no subjects either, so both labels show
                                        // their empty-option texts.
                                        textClass.setText("暂无年级选项");
                                        textKemu.setText("暂无学科选项");
                                    }
                                } else if (types == 2) {
                                    // Cleared before parsing, so a failed parse leaves the subject
                                    // popup with nothing to show.
                                    kemuList.clear();
                                    List<ClassCoursesBean.DataBean> listData = (List<ClassCoursesBean.DataBean>) JsonUtils.readString(data, new TypeToken<List<ClassCoursesBean.DataBean>>() {
                                    }.getType());
                                    if (!"".equals(listData) && listData.size() > 0) {
                                        textKemu.setText("科目选择");
                                        for (int i = 0; i < listData.size(); i++) {
                                            CommontBean commontBean = new CommontBean(listData.get(i).getId(), listData.get(i).getLevelId(), listData.get(i).getCourseName());
                                            kemuList.add(commontBean);
                                        }
                                    } else {
                                        textKemu.setText("暂无学科选项");

                                    }
                                }
                            } else {
                                textKemu.setText("暂无学科选项");
                                textClass.setText("暂无年级选项");
                            }
                        } catch (Exception e) {
                            textKemu.setText("暂无学科选项");
                            textClass.setText("暂无年级选项");

                        }
                    }


                });
            }

        });
    }

    /**
     * 跳转收藏
     */
    private void startCollect() {
        // The favorites screen needs a login; any other outcome opens LoginActivity.
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                Intent intent = new Intent(McovActivity.this, CollectActivity.class);
                startActivity(intent);
            }

            @Override
            public void showLoginDialog(String msg) {
                Intent intent = new Intent(McovActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void fail(String msg) {
                Intent intent = new Intent(McovActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 跳转搜索
     */
    private void startSearch() {
        Intent intent = new Intent(McovActivity.this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * 分页查询课程资源
     */
    class queryTask extends AsyncTask {
        /**
         * Paged request with a string page number. Unlike the other tasks it goes through
         * GartaliaHttpUtils, takes the error text from getData, and parses the reply directly as
         * ClassResourceListBean.DataBean.
         */
        String result = null;
        String error = null;
        String pageNo = null;
        String levelId = null;
        String courseId = null;
        String gradeId = null;
        String userId = null;


        /**
         * A null userId, courseId or gradeId is left out of the request; levelId and pageNo are
         * always put.
         */
        public queryTask(String userId, String pageNo, String levelId, String courseId, String gradeId) {
            this.userId = userId;
            this.pageNo = pageNo;
            this.levelId = levelId;
            this.courseId = courseId;
            this.gradeId = gradeId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "https://api.lessons.example/agent_weike/ms/getClassResource";
            Map<String, String> map = new TreeMap<>();
            map.put("pageNo", pageNo);
            // Pages hold 20 items, the same size the other resource requests use.
            map.put("pageSize", "20");
            map.put("levelId", levelId);
            if (userId != null) {
                map.put("userId", userId);
            }
            if (courseId != null) {
                map.put("courseId", courseId);
            }
            if (gradeId != null) {
                map.put("gradeId", gradeId);
            }

            try {
                // A GartaliaHttpErrorException supplies the toast text through getData; any other
                // exception gives the generic network-error text.
                result = GartaliaHttpUtils.post(url, map);
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                error = "网络错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The empty-state image is hidden first and shown again only in the branches below
            // that have nothing to display.
            findViewById(R.id.no_class_image).setVisibility(View.GONE);
            if (error != null) {

                //有错误
                ToastUtils.show(McovActivity.this, error, Toast.LENGTH_SHORT);
                // Cache key is the prefix plus the level id, for example level 3 reads levelId3,
                // the key getClassResoureTask writes.
                String cachelevelId = SharedPreferencesUtil.getInstance().getString("levelId" + levelId);
                if (!"".equals(cachelevelId) && cachelevelId != null) {
                    List<ClassResourceItemBean> list = new Gson().fromJson(cachelevelId, new TypeToken<List<ClassResourceItemBean>>() {
                    }.getType());
                    showHomeClassResource(list);
                } else {
                    findViewById(R.id.no_class_image).setVisibility(View.VISIBLE);
                }
            } else {
                try {

                    boolean b = null != o;
                    if (b & !"".equals(o)) {
                        // The reply is read directly as the data object holding the items and
                        // favoriteIds.
                        ClassResourceListBean.DataBean bean = JsonUtils.readString((String) o, ClassResourceListBean.DataBean.class);
                        mClassResourceBeanList.clear();
                        mClassResourceBeanList = bean.getClassResource();
                        if (!"".equals(mClassResourceBeanList) && mClassResourceBeanList != null) {
                            findViewById(R.id.no_class_image).setVisibility(View.GONE);
                            // Each item whose id, as a string, is contained in favoriteIds is
                            // marked 1 and the rest 0; with no favoriteIds the items keep the
                            // values parsed from the reply.
                            if (!"".equals(bean.getFavoriteIds()) && bean.getFavoriteIds() != null) {
                                for (int i = 0; i < mClassResourceBeanList.size(); i++) {
                                    if (bean.getFavoriteIds().contains("" + mClassResourceBeanList.get(i).getId())) {
                                        mClassResourceBeanList.get(i).setCollectType(1);
                                    } else {
                                        mClassResourceBeanList.get(i).setCollectType(0);
                                    }
                                }
                            }
                            showHomeClassResource(mClassResourceBeanList);
                        } else {
                            findViewById(R.id.no_class_image).setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
    }

    /**
     * 收藏或取消
     */
    class FavoritesTask extends AsyncTask {
        /**
         * Raw reply text; it stays null when the request throws or when type is neither 0 nor 1.
         */
        String result = null;
        String userId = null;
        String resourceId = null;
        String dataId = null;
        /**
         * 1 adds the favorite, 0 removes it; the caller has already applied this state to the row.
         */
        int type;

        public FavoritesTask(String userId, String resourceId, String dataId, int type) {
            this.userId = userId;
            this.resourceId = resourceId;
            this.dataId = dataId;
            this.type = type;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "https://api.lessons.example/agent_weike/ms/addFavorites";
            Map<String, String> map = new TreeMap<>();
            // Both endpoints receive the same user and resource parameters; only the URL depends
            // on type.
            map.put("userId", userId);
            map.put("resourceId", resourceId);
            try {
                if (type == 0) {
                    //取消收藏
                    url = "https://api.lessons.example/agent_weike/ms/delFavoriteOne";
                    result = OkHttpUtils.post(url, map);
                } else if (type == 1) {
                    url = "https://api.lessons.example/agent_weike/ms/addFavorites";
                    result = OkHttpUtils.post(url, map);
                }

            } catch (Exception e) {

            }
            // Any failure above leaves result null, and onPostExecute then turns the flag back.
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A failed add (type 1) puts 0 back and a failed remove puts 1 back on every row with
            // this resource id.
            if (result == null) {
                // 请求失败时恢复列表中的收藏状态
                for (int i = 0; i < mClassResourceBeanList.size(); i++) {
                    if (resourceId.equals(mClassResourceBeanList.get(i).getId() + "")) {
                        mClassResourceBeanList.get(i).setCollectType(type == 1 ? 0 : 1);
                    }
                }
                if (classResourceAdapter != null) {
                    // A full notify is used because the reverted row's position is not kept.
                    classResourceAdapter.notifyDataSetChanged();
                }
                ToastUtils.show(McovActivity.this, "网络错误", 17);
            }
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Only code 0 is checked, and only logged; any other code or unparsable reply
                    // keeps the local change.
                    if ("0".equals(code)) {
                        //取消或收藏成功
                        Log.i("收藏", "取消或收藏成功");

                    }
                } catch (JSONException e) {

                }
            }

        }
    }

    /**
     * 查询首页课程资源
     */
    private class getHomeClassResoureTask extends AsyncTask {
        String result = null;
        String error = null;
        String userId = null;


        /**
         * A null userId makes the request anonymous.
         */
        public getHomeClassResoureTask(String userId) {
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            final String url = "https://api.lessons.example/agent_weike/ms/getHomeClassResource";
            Map<String, String> map = new TreeMap<>();

            try {
                // Anonymous requests post null parameters rather than an empty map.
                if (userId != null) {
                    map.put("userId", userId);
                    result = OkHttpUtils.post(url, map);
                } else {
                    result = OkHttpUtils.post(url, null);
                }
            } catch (GartaliaHttpErrorException e) {
                // The exception's code becomes the toast text when no cached list exists.
                error = e.getCode();
            } catch (Exception e) {
                error = "网络错误";
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (error != null) {
                    //有错误
                    String cacheStr = SharedPreferencesUtil.getInstance().getString("wk_classresource");
                    if (!"".equals(cacheStr) && cacheStr != null) {
                        mClassResourceBeanList.clear();
                        mClassResourceBeanList = new Gson().fromJson(cacheStr, new TypeToken<List<ClassResourceItemBean>>() {
                        }.getType());
                        showHomeClassResource(mClassResourceBeanList);
                    } else {
                        ToastUtils.show(McovActivity.this, error, 17);
                    }
                } else {

                    boolean b = null != o;
                    if (b & !"".equals(o)) {
                        // The home reply is wrapped, with items and favoriteIds under getData.
                        final ClassResourceListBean bean = JsonUtils.readString((String) o, ClassResourceListBean.class);
                        mClassResourceBeanList.clear();
                        mClassResourceBeanList = bean.getData().getClassResource();
                        // A null item list makes size() throw; the outer catch prints it and the
                        // screen stays as it was.
                        if (!"".equals(mClassResourceBeanList) && mClassResourceBeanList.size() > 0) {
                            if (!"".equals(bean.getData().getFavoriteIds()) && bean.getData().getFavoriteIds() != null) {
                                for (int i = 0; i < mClassResourceBeanList.size(); i++) {
                                    if (bean.getData().getFavoriteIds().contains("" + mClassResourceBeanList.get(i).getId())) {
                                        mClassResourceBeanList.get(i).setCollectType(1);
                                    } else {
                                        mClassResourceBeanList.get(i).setCollectType(0);
                                    }
                                }
                            }
                            // Only a non-empty home list is cached, under one fixed key shared by
                            // all users.
                            SharedPreferencesUtil.getInstance().setString("wk_classresource", new Gson().toJson(mClassResourceBeanList));
                            showHomeClassResource(mClassResourceBeanList);
                        } else {
                            // An empty home list rebuilds the adapter, clearing the screen, and
                            // closes load-more.
                            showHomeClassResource(mClassResourceBeanList);
                            recyclerview.loadMoreFinish(true, false);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询课程资源第一页
     */
    private class getClassResoureTask extends AsyncTask {
        String result = null;
        String error = null;
        String levelId = null;
        String courseId = null;
        String gradeId = null;
        String userId = null;


        /**
         * Argument order is levelId, courseId, gradeId, userId, which differs from the order
         * getMoreClassResoureTask takes.
         */
        public getClassResoureTask(String levelId, String courseId, String gradeId, String userId) {
            this.levelId = levelId;
            this.courseId = courseId;
            this.gradeId = gradeId;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "https://api.lessons.example/agent_weike/ms/getClassResource";
            Map<String, String> map = new TreeMap<>();
            // Null filters are left out, so a level-only request returns items across all grades
            // and courses.
            if (userId != null) {
                map.put("userId", userId);
            }
            if (courseId != null) {
                map.put("courseId", courseId);
            }
            if (gradeId != null) {
                map.put("gradeId", gradeId);
            }
            map.put("levelId", levelId);
            // Always page 1; later pages come from getMoreClassResoureTask using the start
            // counter.
            map.put("pageNo", "1");
            map.put("pageSize", "20");
            try {
                result = OkHttpUtils.post(url, map);
            } catch (GartaliaHttpErrorException e) {
                error = e.getCode();
            } catch (Exception e) {
                error = "网络错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (error != null) {
                //有错误
                String cachelevelId = SharedPreferencesUtil.getInstance().getString("levelId" + levelId);
                if (!"".equals(cachelevelId) && cachelevelId != null) {
                    mClassResourceBeanList = new Gson().fromJson(cachelevelId, new TypeToken<List<ClassResourceItemBean>>() {
                    }.getType());
                    showHomeClassResource(mClassResourceBeanList);
                } else {
                    // With no cached list the error code is shown and the current list stays on
                    // screen.
                    ToastUtils.show(McovActivity.this, error, 17);
                }
            } else {

                boolean b = null != o;
                try {
                if (b & !"".equals(o)) {
                    final ClassResourceListBean bean = JsonUtils.readString((String) o, ClassResourceListBean.class);
                    mClassResourceBeanList.clear();
                    mClassResourceBeanList = bean.getData().getClassResource();
                    if (!"".equals(mClassResourceBeanList) && mClassResourceBeanList.size() > 0) {
                        if (!"".equals(bean.getData().getFavoriteIds()) && bean.getData().getFavoriteIds() != null) {
                            for (int i = 0; i < mClassResourceBeanList.size(); i++) {
                                if (bean.getData().getFavoriteIds().contains("" + mClassResourceBeanList.get(i).getId())) {
                                    mClassResourceBeanList.get(i).setCollectType(1);
                                } else {
                                    mClassResourceBeanList.get(i).setCollectType(0);
                                }
                            }
                        }
                        // Caches the first page of this level, replacing whatever was saved for it
                        // before.
                        SharedPreferencesUtil.getInstance().setString("levelId" + levelId, new Gson().toJson(mClassResourceBeanList));
                        showHomeClassResource(mClassResourceBeanList);
                    } else {
                        // An empty reply still rebuilds the adapter, so the previous items are
                        // cleared from the screen.
                        mClassResourceBeanList.clear();
                        showHomeClassResource(mClassResourceBeanList);
                    }

                }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows a fresh empty list, which also gives later load-more
                    // appends a list to add to.
                    mClassResourceBeanList = new ArrayList<>();
                    showHomeClassResource(mClassResourceBeanList);
                }
            }
        }
    }

    /**
     * 加载更多课程资源
     */
    private class getMoreClassResoureTask extends AsyncTask {
        String result = null;
        String error = null;
        String levelId = null;
        String courseId = null;
        String gradeId = null;
        String userId = null;
        int pageNo = 1;

        /**
         * Argument order is userId, levelId, pageNo, gradeId, courseId, matching the calls in
         * loadMoreListener.
         */
        public getMoreClassResoureTask(String userId, String levelId, int pageNo, String gradeId, String courseId) {
            this.userId = userId;
            this.levelId = levelId;
            this.gradeId = gradeId;
            this.courseId = courseId;
            this.pageNo = pageNo;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "https://api.lessons.example/agent_weike/ms/getClassResource";
            Map<String, String> map = new TreeMap<>();
            if (userId != null) {
                map.put("userId", userId);
            }
            if (courseId != null) {
                map.put("courseId", courseId);
            }
            if (gradeId != null) {
                map.put("gradeId", gradeId);
            }
            map.put("levelId", levelId);
            map.put("pageNo", String.valueOf(pageNo));
            map.put("pageSize", "20");
            try {
                result = OkHttpUtils.post(url, map);
            } catch (GartaliaHttpErrorException e) {
                error = e.getCode();
            } catch (Exception e) {
                e.printStackTrace();
                error = "网络错误";
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (error != null) {
                // Any request error ends load-more for the current list, and the footer reports
                // that no more data is available.
                recyclerview.loadMoreFinish(true, false);
                //有错误
                ToastUtils.show(McovActivity.this, error, 17);
            } else {

                boolean b = null != o;
                try {
                    if (b & !"".equals(o)) {
                        ClassResourceListBean bean = JsonUtils.readString((String) o, ClassResourceListBean.class);
                        // Appends to mClassResourceBeanList, the list the adapter was built on by
                        // the last first-page load. Appended items keep the collectType from the
                        // reply; favoriteIds are not checked here.
                        mClassResourceBeanList.addAll(bean.getData().getClassResource());
                        if (classResourceAdapter != null) {
                            classResourceAdapter.notifyDataSetChanged();
                        }
                        // A full page of 20 means more may follow, so 20 items keep load-more open
                        // and 7 items close it. A last page of exactly 20 leads to one more
                        // request that returns 0 items and closes it.
                        if (bean.getData().getClassResource().size() > 19) {
                            recyclerview.loadMoreFinish(false, true);
                        } else {
                            recyclerview.loadMoreFinish(true, false);
                            recyclerview.loadMoreError(0, "已无更多数据");
                        }

                    }
                } catch (Exception e) {
                    // A parse failure also closes load-more, with the generic network-error toast.
                    recyclerview.loadMoreFinish(true, false);
                    ToastUtils.show(McovActivity.this, "网络错误", 17);
                }
            }

        }
    }

    /**
     * 获取学段分类
     */
    private class getClassLevelsTask extends AsyncTask {
        String result = null;
        String error = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "https://api.lessons.example/agent_weike/ms/getClassLevels";
            try {
                // The level list is requested without parameters.
                result = OkHttpUtils.post(url, null);
            } catch (GartaliaHttpErrorException e) {
                error = e.getCode();
            } catch (Exception e) {
                error = "网络错误";
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (error != null) {
                    //有错误
                    String cacheStr = SharedPreferencesUtil.getInstance().getString("wk_classlevel");
                    if (!"".equals(cacheStr) && cacheStr != null) {
                        mClassLevelsBean = JsonUtils.readString(cacheStr, ClassLevelsBean.class);
                        list.clear();
                        list = mClassLevelsBean.getData();
                        showClassLevels(list);
                    } else {
                        ToastUtils.show(McovActivity.this, error, 17);
                    }
                } else {
                    boolean b = null != o;
                    if (!"".equals(o) & b) {
                        ClassLevelsBean bean = JsonUtils.readString((String) o, ClassLevelsBean.class);
                        mClassLevelsBean = bean;
                        list = bean.getData();
                        // Levels are shown and cached only when the list is non-empty; an empty
                        // list leaves the strip as it was, though mClassLevelsBean and list have
                        // already been replaced.
                        if (!"".equals(list) && list.size() > 0) {
                            showClassLevels(list);
                            SharedPreferencesUtil.getInstance().setString("wk_classlevel", new Gson().toJson(bean));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
