/*
 * Shows a paged list of class resources for the level passed in the Intent, filtered by a grade
 * and then a subject picked from a popup grid. onCreate loads the grade options through
 * getclassGrade(1) and page 1 through queryTask. Picking a grade loads its subjects through
 * getclassGrade(2) and reloads page 1, and picking a subject reloads page 1 with both filters. The
 * fields gradeId, courseId and start carry the current filter and the next page number between the
 * popup, pull-to-refresh and the load-more listener. queryMoreTask appends pages to
 * classResourceItemBeanList, and FavoritesTask sends favorite toggles and reverts them when the
 * request fails.
 */
package net.gartalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import androidx.recyclerview.widget.OrientationHelper;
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

/*
 课程界面
 */
public class CourseActivity extends BaseActivity {

    /**
     * Views are bound by ButterKnife.bind in onCreate and are null before that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.weike_title)
    TextView weikeTitle;
    @BindView(R.id.weike_shoucan)
    TextView weikeShoucan;
    @BindView(R.id.weike_shoucanicon)
    ImageView weikeShoucanicon;
    @BindView(R.id.search_button)
    ImageView searchButton;
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.text_course_class)
    TextView textCourseClass;//年级
    @BindView(R.id.image_course_class)
    ImageView imageCourseClass;
    @BindView(R.id.text_course_kemu)
    TextView textCourseKemu;//科目
    @BindView(R.id.image_course_kemu)
    ImageView imageCourseKemu;
    @BindView(R.id.rl_course_class)
    RelativeLayout rlCourseClass;
    @BindView(R.id.rl_course_subject)
    RelativeLayout rlCourseSubject;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView recyclerview;
    /**
     * Not bound by ButterKnife; it is reassigned each time initPopWindow inflates a fresh popup
     * layout.
     */
    RecyclerView popRecyclerview;

    /**
     * popupWindow
     */
    private View mPopView;
    /**
     * A new PopupWindow is built on every open, so this always refers to the most recent one.
     */
    private PopupWindow mPopupWindow;
    // 年级课程
    List<CommontBean> list;
    String title;//标题
    /**
     * Taken from the Intent extra "levelId" and sent with every grade, subject and resource
     * request; it also forms the cache key "levelId"+levelId that queryTask reads on error.
     */
    String levelId;//大类id

    private CommonAdapter<CommontBean> commonAdapter = null;
    /**
     * courselist holds subject options for the chosen grade (filled by getclassGrade(2));
     * gradeslist holds grade options (filled by getclassGrade(1)). Each is cleared before it is
     * refilled, and the popup only opens when the matching list is non-empty.
     */
    List<CommontBean> courselist;
    List<CommontBean> gradeslist;

    private WeiKeAdapter mWeiKeAdapter = null;
    /**
     * The rows currently shown. queryTask replaces it with the server's page-1 list, queryMoreTask
     * appends later pages to it, and FavoritesTask searches it by id to revert a failed toggle.
     */
    List<ClassResourceItemBean> classResourceItemBeanList = new ArrayList<>();

    //年级id
    String gradeId = null;
    /**
     * gradeId and courseId are the active filters; null means unfiltered, and the query tasks then
     * leave that parameter out. Choosing a grade sets courseId back to null, so a subject from the
     * previous grade stops filtering.
     */
    String courseId = null;

    int types = 2;//popwindowtype
    /**
     * Next page number for load-more. It is set back to 2 whenever page 1 is shown and is
     * incremented only when a load-more page returns items. For example, after page 1 it is 2, and
     * a non-empty page 2 makes it 3.
     */
    int start = 2;

    /**
     * Name of the last chosen grade; it is only used to build the subject analytics label.
     */
    String gradeName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        CommonUtils.setStatusBar(this);
        ButterKnife.bind(this);

        // Read before any request because getclassGrade and every queryTask send levelId; if the
        // extras are absent, both stay null.
        title = getIntent().getStringExtra("title");
        levelId = getIntent().getStringExtra("levelId");
        weikeTitle.setText(title);
        weikeShoucan.setVisibility(View.GONE);
        weikeShoucanicon.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.searchicon);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        // This places a 40x40 px icon starting 10 px from the left edge.
        drawable.setBounds(10, 0, 50, 40);//依次为左、上、右、下边界
        searchContent.setCompoundDrawables(drawable, null, null, null);//只放左边
        // The field cannot take focus, so a tap reaches onViewClicked and opens SearchActivity
        // instead of bringing up the keyboard.
        searchContent.setCursorVisible(false);
        searchContent.setFocusable(false);
        searchContent.setFocusableInTouchMode(false);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams lp = rlCourseClass.getLayoutParams();
        ViewGroup.LayoutParams lp1 = rlCourseSubject.getLayoutParams();

        // Each selector gets half of the screen width less 45dp, with a 640:100 width-to-height
        // ratio. For example, 1080 px wide at density 3: (1080-135)/2 = 472 wide, and 472*100/640
        // = 73 high after integer division.
        lp.width = ((width - CommonUtils.dpToPx(this, 45)) / 2);
        lp.height = ((width - CommonUtils.dpToPx(this, 45)) / 2 * 100 / 640);


        lp1.width = ((width - CommonUtils.dpToPx(this, 45)) / 2);
        lp1.height = ((width - CommonUtils.dpToPx(this, 45)) / 2 * 100 / 640);

        rlCourseClass.setLayoutParams(lp);
        rlCourseSubject.setLayoutParams(lp1);


        list = new ArrayList<>();
        courselist = new ArrayList<>();
        gradeslist = new ArrayList<>();

        // Installs the library's load-more footer; the listener that actually fetches pages is
        // attached later in showclassResource.
        recyclerview.useDefaultLoadMore();

        // Grade options load without waiting for the login check; only the resource list depends
        // on it.
        getclassGrade(1, levelId);

        // Each branch starts page 1 with no course or grade filter. userId is sent only when the
        // check succeeds with a nonzero id, so the list still loads anonymously when the user is
        // not logged in or the check fails.
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack()
        {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                if(userInfoBeanItem.getUser_id()!=0){
                    new queryTask("1", levelId, null, null,userInfoBeanItem.getUser_id()+"").execute();
                }else {
                    new queryTask("1", levelId, null, null,null).execute();
                }
            }
            @Override
            public void showLoginDialog(String message) {
                new queryTask("1", levelId, null, null,null).execute();
            }

            @Override
            public void fail(String message) {
                new queryTask("1", levelId, null, null,null).execute();
            }
        });

        // A refresh reloads page 1 with whatever courseId and gradeId are currently selected.
        // setRefreshing(false) runs right after execute(), so the spinner stops before the result
        // arrives.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UserIdUtils.getInstence().checkLogin(CourseActivity.this, new UserIdUtils.UserInfoBack()
                {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        if(userInfoBeanItem.getUser_id()!=0){
                            new queryTask("1", levelId, courseId, gradeId,userInfoBeanItem.getUser_id()+"").execute();
                            swiperefreshlayout.setRefreshing(false);
                        }else {
                            new queryTask("1", levelId, courseId, gradeId,null).execute();
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }
                    @Override
                    public void showLoginDialog(String message) {
                        new queryTask("1", levelId, courseId, gradeId,null).execute();
                        swiperefreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void fail(String message) {
                        new queryTask("1", levelId, courseId, gradeId,null).execute();
                        swiperefreshlayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * 初始化条窗口
     */
    private void initPopWindow(final int type, final List<CommontBean> list) {
        // start is set back to 2 here as well as in showclassResource; type decides what a tap on
        // a cell does.
        start = 2;
        types = type;
        mPopView = getLayoutInflater().inflate(R.layout.pop_recyler_layout, null);
        popRecyclerview = (RecyclerView) mPopView
                .findViewById(R.id.pop_recyclerview);
        ViewGroup.LayoutParams lp = popRecyclerview.getLayoutParams();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // The grid is 20dp narrower than the screen, and a height of -1 is MATCH_PARENT.
        lp.width = (width - CommonUtils.dpToPx(this, 20));
        lp.height = -1;


        popRecyclerview.setLayoutParams(lp);

        // 创建PopupWindow对象
        mPopupWindow = new PopupWindow(mPopView, width - CommonUtils.dpToPx(this, 30),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity to half alpha while the popup is open. The dismiss listener set after
        // showing restores full alpha, replacing the empty listener set just below.
        CommonUtils.setBackgroundAlpha(0.5f, this);
        // 需要设置一下此参数，点击外边可消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置点击窗口外边窗口消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置popupWindow消失监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // mPopupWindow was constructed just above and not yet shown, so isShowing() is false here
        // and the popup is shown.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // 显示PopupWindow
            mPopupWindow.showAsDropDown(rlCourseClass, 0, CommonUtils.dpToPx(this, 10), Gravity.CENTER_HORIZONTAL);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommonUtils.setBackgroundAlpha(1f, CourseActivity.this);
                }
            });
            // The adapter renders the list passed in (gradeslist or courselist), and each cell's
            // click branches on the type captured from the arguments.
            commonAdapter = new CommonAdapter<CommontBean>(this, R.layout.item_dialog_class, list) {
                @Override
                protected void convert(ViewHolder viewHolder, final CommontBean item, int position) {
                    viewHolder.setText(R.id.item_dialog_class, item.getName());
                    viewHolder.setOnClickListener(R.id.item_dialog_class, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 1) {
                                // gradeId must be assigned before getclassGrade(2) below, because
                                // that call reads the field to request this grade's subjects.
                                gradeId = String.valueOf(item.getId());

                                textCourseClass.setText(item.getName());

                                imageCourseClass.setVisibility(View.VISIBLE);
                                // Only the grade arrow is shown, because the subject choice is
                                // cleared just below.
                                imageCourseKemu.setVisibility(View.GONE);

                                getclassGrade(2, levelId);
                                gradeName = item.getName();
                                courseId = null;
                                // Analytics label is title_grade; for example, a title of "Math"
                                // and grade "Grade 3" gives "Math_Grade 3".
                                CommonUtils.onEvent(CourseActivity.this, "wk_grade", "grade", title + "_" + item.getName());

                                UserIdUtils.getInstence().checkLogin(CourseActivity.this, new UserIdUtils.UserInfoBack()
                                {
                                    @Override
                                    public void success(UserInfoBeanItem userInfoBeanItem) {
                                        if(userInfoBeanItem.getUser_id()!=0){
                                            // The level sent here comes from the tapped item, not
                                            // the levelId field; refresh and load-more still use
                                            // the field.
                                            new queryTask("1", item.getLevelId() + "", null,  item.getId()+"",userInfoBeanItem.getUser_id()+"").execute();
                                        }else {
                                            new queryTask("1", item.getLevelId() + "", null,  item.getId()+"",null).execute();
                                        }
                                    }
                                    @Override
                                    public void showLoginDialog(String message) {
                                        new queryTask("1", item.getLevelId() + "", null,  item.getId()+"",null).execute();
                                    }

                                    @Override
                                    public void fail(String message) {
                                        new queryTask("1", item.getLevelId() + "", null, item.getId()+"",null).execute();
                                    }
                                });
                            } else if (type == 2) {
                                // A subject is combined with the gradeId already chosen, so page 1
                                // is requested with both filters.
                                courseId = String.valueOf(item.getId());
                                textCourseKemu.setText(item.getName());

                                imageCourseKemu.setVisibility(View.VISIBLE);

                                // Label is title_grade_subject(id); for example "Math_Grade
                                // 3_Algebra(12)".
                                CommonUtils.onEvent(CourseActivity.this, "wk_subject", "subject", title + "_" + gradeName + "_" + item.getName() + "(" + item.getId() + ")");
                                //根据科目  分页查询
                                UserIdUtils.getInstence().checkLogin(CourseActivity.this, new UserIdUtils.UserInfoBack()
                                {
                                    @Override
                                    public void success(UserInfoBeanItem userInfoBeanItem) {
                                        if(userInfoBeanItem.getUser_id()!=0){
                                            new queryTask("1", item.getLevelId() + "", item.getId() + "", gradeId,userInfoBeanItem.getUser_id()+"").execute();
                                        }else {
                                            new queryTask("1", item.getLevelId() + "", item.getId() + "", gradeId,null).execute();
                                        }
                                    }
                                    @Override
                                    public void showLoginDialog(String message) {
                                        new queryTask("1", item.getLevelId() + "", item.getId() + "", gradeId,null).execute();
                                    }

                                    @Override
                                    public void fail(String message) {
                                        new queryTask("1", item.getLevelId() + "", item.getId() + "", gradeId,null).execute();
                                    }
                                });
                            }
                            // Dismissing after any tap also fires the listener that restores full
                            // background alpha.
                            mPopupWindow.dismiss();
                        }
                    });
                }
            };
            // Options are laid out three per row.
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
            mGridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            popRecyclerview.setLayoutManager(mGridLayoutManager);
            popRecyclerview.setAdapter(commonAdapter);

        }
    }

    /**
     * types 1 requests the grade options and types 2 requests the subject options. This parameter
     * shadows the types field, and the subject request adds the current gradeId field.
     */
    private void getclassGrade(int types, String levelId) {
        String url = "";
        Map<String, String> params = new HashMap<>();

        params.put("levelId", levelId);
        if (types == 1) {
            url = "https://api.lessons.example/agent_weike/ms/getClassGrades";
        } else if (types == 2) {
            //根据年级查询科目
            url = "https://api.lessons.example/agent_weike/ms/getClassCourses";
            params.put("gradeId", gradeId);
        }
        // Both callbacks post their work to the UI thread with runOnUiThread because they update
        // views.
        GartaliaHttpUtils.post(url, params,
                new IGartaliaHttpHandle() {
                    @Override
                    public void onHttpFailure(IOException e) {
                        CourseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CourseActivity.this, "失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onHttpResponse(final String result) {
                        CourseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An empty or null body shows the "no options" text on both
                                    // selectors and leaves the option lists as they were.
                                    if ("".equals(result) || result == null) {
                                        textCourseKemu.setText("暂无学科选项");
                                        textCourseClass.setText("暂无年级选项");
                                    } else {
                                        if (types == 1) {
                                            // The list is cleared before parsing, so if parsing
                                            // throws, the list stays empty, the catch below sets
                                            // the placeholder text, and the popup will not open.
                                            gradeslist.clear();
                                            List<ClassGradesBean.DataBean> gradelists = JsonUtils.readString(result, new TypeToken<List<ClassGradesBean.DataBean>>() {
                                            }.getType());
                                            // Each DataBean becomes a CommontBean(id, levelId,
                                            // name) for the popup grid; an empty result shows the
                                            // placeholders instead.
                                            if ("".equals(gradelists) || gradelists.size() <= 0) {
                                                textCourseClass.setText("暂无年级选项");
                                                textCourseKemu.setText("暂无学科选项");
                                            } else {
                                                textCourseClass.setText("年级选择");
                                                for (int i = 0; i < gradelists.size(); i++) {
                                                    gradeslist.add(new CommontBean(gradelists.get(i).getId(), gradelists.get(i).getLevelId(), gradelists.get(i).getGradeName()));
                                                }
                                            }
                                        } else if (types == 2) {
                                            //根据年级id查询课程
                                            courselist.clear();
                                            // Subjects of the chosen grade are mapped the same way
                                            // into courselist, using the course name as the cell
                                            // text.
                                            List<ClassCoursesBean.DataBean> nianjilist = JsonUtils.readString(result, new TypeToken<List<ClassCoursesBean.DataBean>>() {
                                            }.getType());

                                            if ("".equals(nianjilist) || nianjilist.size() <= 0) {
                                                textCourseKemu.setText("暂无学科选项");
                                            } else {
                                                textCourseKemu.setText("科目选择");
                                                for (int i = 0; i < nianjilist.size(); i++) {
                                                    courselist.add(new CommontBean(nianjilist.get(i).getId(), nianjilist.get(i).getLevelId(), nianjilist.get(i).getCourseName()));
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception resets both labels to the "no options" text,
                                    // even when only the subject request failed.
                                    textCourseKemu.setText("暂无学科选项");
                                    textCourseClass.setText("暂无年级选项");
                                }
                            }
                        });
                    }
                });
    }

    @OnClick({R.id.blue_back, R.id.search_content, R.id.rl_course_class, R.id.rl_course_subject, R.id.search_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.blue_back:
                finish();
                break;
            case R.id.search_content:
                startSearch();
                break;
            // The grade popup opens only after getclassGrade(1) has filled gradeslist; before
            // that, the tap does nothing.
            case R.id.rl_course_class:
                if (!"".equals(gradeslist) && gradeslist.size() > 0) {
                    initPopWindow(1, gradeslist);
                }
                break;
            case R.id.rl_course_subject:
                //请先选择年级
                if ("".equals(gradeId) || gradeId == null) {
                    Toast.makeText(this, "请先选择年级", Toast.LENGTH_SHORT).show();
                } else {
                    if (!"".equals(courselist) && courselist.size() > 0) {
                        initPopWindow(2, courselist);
                    }
                }
                break;
            case R.id.search_button:
                startSearch();
                break;
        }
    }

    private void startSearch() {
        Intent mIntent = new Intent(this, SearchActivity.class);
        this.startActivity(mIntent);
    }

    private void showclassResource(final List<ClassResourceItemBean> list) {

        // A new adapter is built each time page 1 is shown, replacing the previous one on the
        // RecyclerView.
        mWeiKeAdapter = new WeiKeAdapter(this, list, 1);
        mWeiKeAdapter.setOnItemClickListener(new WeiKeAdapter.OnClickLister() {
            @Override
            public void OncollectItemLister(View view, int position) {
                //收藏
                UserIdUtils.getInstence().checkLogin(CourseActivity.this, new UserIdUtils.UserInfoBack()
                {
                    @Override
                    public void success(UserInfoBeanItem userInfoBeanItem) {
                        if(userInfoBeanItem.getUser_id()!=0){
                            // The favorite toggle is applied locally at once: collectType is
                            // flipped and FavoritesTask is started with the new state (0 removes,
                            // 1 adds). FavoritesTask flips it back if the request fails, and a
                            // user who is not logged in is sent to LoginActivity instead.
                            if (list.get(position).getCollectType() == 1) {
                                //当列表收藏过时  点击变未收藏
                                new FavoritesTask(list.get(position).getId() + "", list.get(position).getDataId() + "", userInfoBeanItem.getUser_id()+"", 0).execute();
                                list.get(position).setCollectType(0);
                            } else {
                                //当列表未收藏过时  点击变收藏
                                new FavoritesTask(list.get(position).getId() + "", list.get(position).getDataId() + "", userInfoBeanItem.getUser_id()+"", 1).execute();
                                list.get(position).setCollectType(1);
                            }
                            mWeiKeAdapter.notifyItemChanged(position);
                        }else {
                            Intent intent = new Intent(CourseActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void showLoginDialog(String message) {
                        Intent intent = new Intent(CourseActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void fail(String message) {
                        Intent intent = new Intent(CourseActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });


            }

            @Override
            public void OnItemLister(View view, int position) {
                //进入资源下载界面
                Intent intent = new Intent(CourseActivity.this,
                        ClassResourceDetailActivity.class);
                // The detail screen receives the ids of the tapped row, taken from the
                // classResourceItemBeanList field and passed as strings.
                intent.putExtra("resourceId", classResourceItemBeanList.get(position).getId() + "");
                intent.putExtra("dataId", classResourceItemBeanList.get(position).getDataId() + "");
                intent.putExtra("courseId", classResourceItemBeanList.get(position).getCourseId() + "");
                intent.putExtra("levelId", classResourceItemBeanList.get(position).getLevelId() + "");
                startActivity(intent);
            }
        });
        // The loadMoreFinish call marks the list as non-empty with more to come, so reaching the
        // footer can trigger loadMoreListener.
        swiperefreshlayout.setVisibility(View.VISIBLE);
        LinearLayoutManager mGridLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mGridLayoutManager);
        recyclerview.setAdapter(mWeiKeAdapter);
        recyclerview.loadMoreFinish(false, true);

        // Page 1 has just been shown, so the next load-more asks for page 2.
        start = 2;
        recyclerview.setLoadMoreListener(loadMoreListener);

    }

    /**
     * 分页加载更多的监听器
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            UserIdUtils.getInstence().checkLogin(CourseActivity.this, new UserIdUtils.UserInfoBack()
            {
                @Override
                public void success(UserInfoBeanItem userInfoBeanItem) {
                    if(userInfoBeanItem.getUser_id()!=0){
                        //进行分页查询
                        new queryMoreTask(start + "", levelId, courseId, gradeId,userInfoBeanItem.getUser_id()+"").execute();
                        recyclerview.loadMoreFinish(false, true);
                    }else {
                        //进行分页查询
                        new queryMoreTask(start + "", levelId, courseId, gradeId,null).execute();
                        recyclerview.loadMoreFinish(false, true);
                    }
                }
                @Override
                public void showLoginDialog(String message) {
                    //进行分页查询
                    new queryMoreTask(start + "", levelId, courseId, gradeId,null).execute();
                    recyclerview.loadMoreFinish(false, true);
                }

                @Override
                public void fail(String message) {
                    //进行分页查询
                    new queryMoreTask(start + "", levelId, courseId, gradeId,null).execute();
                    recyclerview.loadMoreFinish(false, true);
                }
            });
        }
    };

    /**
     * Fetches one page of resources (20 per page) in the background and shows it as the new list.
     * A TreeMap keeps parameters ordered by key, and the fields shadow the activity's filters with
     * the values captured when the task was created.
     */
    class queryTask extends AsyncTask {
        String error = null;
        String result = null;
        String pageNo = null;
        String levelId;
        String courseId = null;
        String gradeId = null;
        String userId = null;

        public queryTask(String pageNo, String levelId, String courseId, String gradeId,String userId) {
            this.pageNo = pageNo;
            this.levelId = levelId;
            this.courseId = courseId;
            this.gradeId = gradeId;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> param = new TreeMap<String, String>();
            param.put("pageNo", pageNo);
            param.put("pageSize", "20");
            param.put("levelId", levelId);
            // Null filters and a missing user id are left out of the request entirely rather than
            // sent empty.
            if (userId != null) {
                param.put("userId", userId);
            }
            if (courseId != null) {
                param.put("courseId", courseId);
            }
            if (gradeId != null) {
                param.put("gradeId", gradeId);
            }
            // A GartaliaHttpErrorException keeps its data as the message; any other exception uses
            // a generic network-error text. In both cases result stays null.
            try {
                result = GartaliaHttpUtils.post("https://api.lessons.example/agent_weike/ms/getClassResource", param);
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                error = "网络错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The empty-state image is hidden first, and each branch below shows it again when
            // there is nothing to display.
            findViewById(R.id.no_class_image).setVisibility(View.GONE);
            if (error != null) {
                ToastUtils.show(CourseActivity.this, error, Toast.LENGTH_SHORT);

                // On error, the list cached in SharedPreferences under "levelId"+levelId (e.g.
                // "levelId5") is parsed with Gson and shown; with no cache, the empty-state image
                // appears.
                String classResource = SharedPreferencesUtil.getInstance().getString("levelId"+levelId);
                if (!"".equals(classResource) && classResource != null) {
                    classResourceItemBeanList = new Gson().fromJson(classResource, new TypeToken<List<ClassResourceItemBean>>() {
                    }.getType());
                    showclassResource(classResourceItemBeanList);
                } else {
                    //展示没有数据图片
                    findViewById(R.id.no_class_image).setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    if (result != null && !"".equals(result)) {
                        ClassResourceListBean.DataBean classResourceListBean = JsonUtils.readString(((String) result), ClassResourceListBean.DataBean.class);
                        // The current rows are cleared and the adapter notified before the field
                        // may be replaced, so stale rows from earlier filters are not left on
                        // screen.
                        classResourceItemBeanList.clear();
                        if (mWeiKeAdapter != null) {
                            mWeiKeAdapter.notifyDataSetChanged();
                        }
                        List<ClassResourceItemBean> resourceList = classResourceListBean.getClassResource();
                        // When present, the field holds the server's list object, so later appends by
                        // queryMoreTask go into this list.
                        if (resourceList != null) {
                            classResourceItemBeanList = resourceList;
                        }

                        // A page with no resource list shows the empty-state image and keeps the
                        // previous adapter, which is now empty.
                        if ("".equals(resourceList) || resourceList == null) {
                            findViewById(R.id.no_class_image).setVisibility(View.VISIBLE);
                        } else {
                            // 隐藏没有数据图片
                            findViewById(R.id.no_class_image).setVisibility(View.GONE);
                            //获取收藏展示列表

                            if (!"".equals(classResourceListBean.getFavoriteIds()) && classResourceListBean.getFavoriteIds() != null) {
                                for (int i = 0; i <classResourceItemBeanList.size(); i++) {
                                    if (classResourceListBean.getFavoriteIds().contains(classResourceItemBeanList.get(i).getId() + "")) {
                                        classResourceItemBeanList.get(i).setCollectType(1);
                                    } else {
                                        classResourceItemBeanList.get(i).setCollectType(0);
                                    }
                                }
                            }

                            showclassResource(classResourceItemBeanList);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the list stays cleared and no adapter is
                    // rebuilt.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Adds (type 1) or removes (type 0) one favorite for the user. A null result means failure,
     * and onPostExecute then reverts the optimistic toggle made in showclassResource.
     */
    class FavoritesTask extends AsyncTask {

        String result = null;
        String resourceId, dataId;
        String userId;
        int type = 0;

        public FavoritesTask(String resourceId, String dataId, String userId, int type) {
            this.resourceId = resourceId;
            this.dataId = dataId;
            this.userId = userId;

            this.type = type;
        }


        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> param = new TreeMap<String, String>();
            param.put("userId", userId);
            param.put("resourceId", resourceId);

            // Exceptions are swallowed and leave result null, which onPostExecute treats as
            // failure.
            try {
                if (type == 0) {
                    //调取取消收藏接口
                    result = OkHttpUtils.post("https://api.lessons.example/agent_weike/ms/delFavoriteOne", param);

                } else if (type == 1) {
                    //收藏
                    result = OkHttpUtils.post("https://api.lessons.example/agent_weike/ms/addFavorites", param);

                }
            } catch (Exception e) {

            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // On failure, each row with this resource id is set to the opposite of the requested
            // state; a failed add (type 1) sets it back to 0. The whole list is redrawn and a
            // network-error toast is shown.
            if (this.result == null) {
                // 请求失败时恢复列表中的收藏状态
                for (int i = 0; i < classResourceItemBeanList.size(); i++) {
                    if (resourceId.equals(classResourceItemBeanList.get(i).getId() + "")) {
                        classResourceItemBeanList.get(i).setCollectType(type == 1 ? 0 : 1);
                    }
                }
                if (mWeiKeAdapter != null) {
                    mWeiKeAdapter.notifyDataSetChanged();
                }
                ToastUtils.show(CourseActivity.this, "网络错误", Toast.LENGTH_SHORT);
            }
            // A non-null response is parsed only to log success when code is "0"; any other code
            // leaves the local toggle in place.
            if (this.result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(this.result);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        Log.i("收藏", "取消或收藏成功");
                    }
                } catch (JSONException e) {
                }
            }

        }
    }

    /**
     * Requests one further page with the same parameters as queryTask, using pageNo from start,
     * and appends the results instead of replacing the list.
     */
    class queryMoreTask extends AsyncTask {
        String error = null;
        String result = null;
        String pageNo = null;
        String levelId;
        String courseId = null;
        String gradeId = null;
        String userId = null;

        public queryMoreTask(String pageNo, String levelId, String courseId, String gradeId,String userId) {
            this.pageNo = pageNo;
            this.levelId = levelId;
            this.courseId = courseId;
            this.gradeId = gradeId;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> param = new TreeMap<String, String>();
            param.put("pageNo", pageNo);
            param.put("pageSize", "20");
            param.put("levelId", levelId);
            if (userId != null) {
                param.put("userId", userId);
            }
            if (courseId != null) {
                param.put("courseId", courseId);
            }
            if (gradeId != null) {
                param.put("gradeId", gradeId);
            }
            try {
                result = GartaliaHttpUtils.post("https://api.lessons.example/agent_weike/ms/getClassResource", param);
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
            } catch (Exception e) {
                error = "网络错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // On error, only a toast is shown; start is unchanged, so the next load-more asks for
            // the same page again.
            if (error != null) {
                ToastUtils.show(CourseActivity.this, error, Toast.LENGTH_SHORT);
            } else {
                try {
                    if (result != null && !"".equals(result)) {
                        ClassResourceListBean.DataBean classResourceListBean = JsonUtils.readString(((String) result), ClassResourceListBean.DataBean.class);
                        // An empty page calls loadMoreFinish(true, false), marking no more data so
                        // the footer stops requesting. Otherwise the rows are appended, start
                        // moves to the next page and the adapter is notified.
                        if ("".equals(classResourceListBean.getClassResource()) || classResourceListBean.getClassResource().size() <= 0) {
                            recyclerview.loadMoreFinish(true, false);
                        } else {
                            classResourceItemBeanList.addAll(classResourceListBean.getClassResource());
                            start++;
                            if (mWeiKeAdapter != null) {
                                mWeiKeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
