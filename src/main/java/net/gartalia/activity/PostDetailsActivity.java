/*
 * Shows one detail screen in a mode chosen by the intent's type extra. Type 1 is a user post shown
 * in native views with a paged comment list and a reply bar. Carousel items, TV carousel items,
 * passed-in HTML and other news types are shown as HTML in a WebView. onCreate reads every extra
 * before initView, because initView hides the reply bar and swaps the scroll view for the WebView
 * based on type and canComment. getDetail fills preShareurl and preDescribe, which the share
 * handler falls back on. Comments load page 1 through getcommentlist and later pages through
 * getMoreComment, driven by the scroll listener and the start counter, while releaseComment posts
 * after a login check.
 */
package net.gartalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.SoftKeyBoardListener;
import net.gartalia.adapter.CommentAdapter;
import net.gartalia.adapter.FunllyLineoutManager;
import net.gartalia.bean.CarselDetailBean;
import net.gartalia.bean.CommentInfoBean;
import net.gartalia.bean.NewsDetailsBean;
import net.gartalia.bean.TVCarserBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.ShareUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;
import net.gartalia.view.MyScorllView;
import net.gartalia.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.utils.DatetimeUtils;

/**
 * 动态详情页
 */
public class PostDetailsActivity extends BaseActivity implements View.OnClickListener {
    protected TextView title;
    protected TextView nickName;
    protected TextView time;
    protected RoundImageView headImage;
    protected TextView addr;
    protected TextView content;
    protected TextView advest;
    protected ImageView image_one;
    protected ImageView image_two;
    protected ImageView image_three;
    protected RecyclerView mRecyclerView;
    protected RelativeLayout more_comment;
    protected TextView tv_more_comment;
    protected ImageView mBack;
    protected ImageView mShare;
    /**
     * User name of the comment being replied to, set by a comment row tap and placed after "@" at
     * the start of the reply text.
     */
    protected String name;
    /**
     * Id of the comment being replied to. It is sent as parentId while flag is true, and is reset
     * to an empty string on cancel, after a successful send and after a failed request.
     */
    protected String id;
    /**
     * Intent extras identifying the post. Every comment query and every comment send passes both,
     * and the type 1 share link embeds them.
     */
    String newsTag;
    String newsId;
    /**
     * Singleton assigned in initView; every image load on this screen, including the comment
     * picture popup, goes through it.
     */
    protected ImageLoader imageLoader;
    /**
     * Each instance of this activity holds its own list; each getcommentlist call replaces
     * it, and getMoreComment appends to whichever list the adapter was built with.
     */
    protected List<CommentInfoBean.DataBean> list;
    /**
     * Rebuilt by each successful first-page load. getMoreComment only notifies it, which works
     * because the scroll listener that calls getMoreComment is installed in the same block that
     * creates the adapter.
     */
    protected CommentAdapter mCommentAdapter;
    protected TextView tv_postdetails_title;
    protected EditText et_write_content;
    protected RelativeLayout rl_detail_replay;
    FunllyLineoutManager manager;
    /**
     * WebView used by every mode except type 1; initView makes it visible and hides the native
     * scroll view for those modes.
     */
    protected WebView news_content;
    protected TextView cancle;
    protected Button release;
    /**
     * Set to true when a comment row is tapped, so the next release is sent as a reply to id and
     * name; cleared after the send succeeds or fails, or when cancel is tapped.
     */
    protected Boolean flag = false;
    /**
     * Fetched in onCreate before initView. The click handlers, the comment row tap and the send
     * callbacks use it to show or hide the keyboard.
     */
    protected InputMethodManager mInputMethodManager;
    /**
     * The value "0" hides the reply bar. The value is also handed to CommentAdapter and copied
     * into the type 1 share link.
     */
    protected String canComment;
    /**
     * Screen density, read again on every keyboard change to turn dp heights into pixels.
     */
    private float mScale;
    //1-发帖详情，3-轮播，4-传入内容，5-电视轮播
    int type;
    int readCount;
    /**
     * Opening HTML wrapped around every fragment loaded into the WebView. It fixes the viewport to
     * the device width with zoom disabled and draws images at 90% width; footer closes the same
     * document.
     */
    String header =
            "<!DOCTYPE html><html><head><meta charset='UTF-8'><meta name='msapplication-tap-highlight' content='no'><meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1.0, minimum-scale=1.0, user-scalable=0'><meta name='apple-mobile-web-app-capable'content='yes' /><style>img { width: 90%; height: 90%;align-self: center;}</style>" +
                    "</head>" +
                    "<body>";
    String footer = "</body></html>";
    /**
     * Carousel id from the intent. getCarselDetail and getTvCarseDetail send it, and the type 3
     * share link carries it.
     */
    String picId;
    /**
     * Share fields taken from the intent. The share handler overwrites iconUrl and describe with
     * preShareurl and preDescribe when they are empty.
     */
    protected String iconUrl;
    protected String shareUrl;
    protected String describe;
    protected String titles;
    /**
     * When true, both carousel loaders show one fixed heading instead of the title returned by the
     * server.
     */
    boolean newTitle;
    /**
     * First picture URL of the post, set by getDetail for type 1 only and used as the share icon
     * fallback.
     */
    String preShareurl;
    /**
     * Post text, set by getDetail only when non-empty, and used as the share description fallback.
     */
    String preDescribe;
    /**
     * Scroll container for type 1. Its bottom-reached listener drives comment paging.
     */
    MyScorllView myScorllView;
    /**
     * Image options shared by every image load here: cached in memory and on disk, stretched to
     * fill the view, with a default drawable when the URL is empty.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showImageForEmptyUri(R.drawable.default_detial).build();
    /**
     * Most recent comment picture popup. Each tap on a comment picture replaces it with a new
     * window.
     */
    protected PopupWindow popupWindow;
    /**
     * Next page number for getMoreComment. Page 1 comes from getcommentlist, so the counter begins
     * at 2. The scroll listener passes the current value and then increments it, giving 2, 3, 4
     * and so on, and a successful comment send resets it to 2.
     */
    int start = 2;

    /**
     * Reads every extra before calling initView, since initView branches on type and canComment.
     * type defaults to 1 when absent, so a launch without it opens a post.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        ButterKnife.bind(this);
        CommonUtils.setStatusBar(this);

        newsId = getIntent().getStringExtra("newsId");
        newsTag = getIntent().getStringExtra("newsTag");
        type = getIntent().getIntExtra("type", 1);
        readCount = getIntent().getIntExtra("readCount", 0);
        canComment = getIntent().getStringExtra("canComment");
        picId = getIntent().getStringExtra("picId");
        iconUrl = getIntent().getStringExtra("iconUrl");
        shareUrl = getIntent().getStringExtra("shareUrl");
        describe = getIntent().getStringExtra("describe");
        titles = getIntent().getStringExtra("titles");
        newTitle = getIntent().getBooleanExtra("newTitle", false);
        String content = getIntent().getStringExtra("content");
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        // Type 3 shows the read count row at once; getCarselDetail later hides the row again when
        // the returned count is zero or less.
        if (type == 3) {
            getCarselDetail(picId);
            findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);
        } else if (type == 4) {
            // Type 4 sends no request: the HTML fragment arrives in the content extra, and sharing
            // is hidden.
            mShare.setVisibility(View.GONE);
            tv_postdetails_title.setText(titles);
            news_content.loadDataWithBaseURL(null, header + content + footer, "text/html", "utf-8", null);
        } else if (type == 5) {
            //电视轮播详情
            getTvCarseDetail(picId);
            mShare.setVisibility(View.GONE);
        } else {
            // Any other type, including the default 1, loads the post and its first comment page.
            // These two requests are independent and may answer in either order.
            tv_postdetails_title.setText("发帖详情");
            getDetail(newsId);
            getcommentlist(newsId, newsTag);
        }
    }

    /**
     * Fetches a TV carousel item through GartaliaHttpUtils, with the user's access token and the
     * id under carouselId, and shows the first returned item in the WebView. The view work is
     * posted with runOnUiThread so it runs on the main thread whichever thread calls success. An
     * empty data list leaves the screen unchanged. A null content throws after the title is set
     * and is only logged, and fail does nothing.
     */
    private void getTvCarseDetail(String s) {
        Map<String, String> pp = new TreeMap<>();
        pp.put("carouselId", s);
        GartaliaHttpUtils.post(this, "https://vc.app.example/home/getCarouselDetail", pp,
                UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
                    @Override
                    public void success(String s) {
                        runOnUiThread(() -> {
                            TVCarserBean carserBean = null;
                            try {
                                Gson gson = new Gson();
                                carserBean = gson.fromJson(s, TVCarserBean.class);
                                List<TVCarserBean.DataBean> data = carserBean.getData();
                                if (data != null && data.size() > 0) {
                                    // Only the first item is used; any further items are ignored.
                                    TVCarserBean.DataBean bean = data.get(0);
                                    if(newTitle) {
                                        tv_postdetails_title.setText("智慧昆山");
                                    } else {
                                        tv_postdetails_title.setText(bean.getTitle());
                                    }
                                    String content = bean.getContent();
                                    // Removes every "px" substring from the HTML, so "width:300px"
                                    // becomes "width:300". The text is not parsed, so "px" inside
                                    // ordinary words is removed as well.
                                    content = content.replaceAll("px","");
                                    news_content.loadDataWithBaseURL(null,
                                            header + content + footer, "text/html", "utf-8", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                    }

                    @Override
                    public void fail(String s) {

                    }
                });
    }


    /**
     * Binds the views, adjusts them for type and canComment, and registers the keyboard listener.
     * It reads type and canComment, so it must run after onCreate has read the extras.
     */
    public void initView() {
        news_content = findViewById(R.id.news_content);
        tv_postdetails_title = findViewById(R.id.tv_postdetails_title);
        title = findViewById(R.id.tv_detail_title);
        nickName = findViewById(R.id.tv_detail_nickname);
        time = findViewById(R.id.tv_edit_time);
        headImage = findViewById(R.id.iv_detail_headimg);
        addr = findViewById(R.id.tv_detail_addr);
        content = findViewById(R.id.tv_detail_content);
        mBack = findViewById(R.id.iv_details_back);
        mShare = findViewById(R.id.iv_details_share);
        image_one = findViewById(R.id.iv_detail_img_one);
        image_two = findViewById(R.id.iv_detail_img_two);
        image_three = findViewById(R.id.iv_detail_img_three);
        mRecyclerView = findViewById(R.id.comment_recyclerView);
        more_comment = findViewById(R.id.rl_details_comment);
        // The comment footer stays hidden until the first comment page answers or the list is
        // scrolled to its end.
        more_comment.setVisibility(View.INVISIBLE);
        et_write_content = findViewById(R.id.et_write_content);
        rl_detail_replay = findViewById(R.id.rl_detail_replay);
        myScorllView = findViewById(R.id.myscrollView1);

        // Only type 1 uses the native post views and the reply bar; every other type shows the
        // WebView alone.
        if (type != 1) {
            rl_detail_replay.setVisibility(View.GONE);
            findViewById(R.id.myscrollView1).setVisibility(View.GONE);
            news_content.setVisibility(View.VISIBLE);
        }
        if ("0".equals(canComment)) {
            //不可评论
            rl_detail_replay.setVisibility(View.GONE);
        }
        advest = findViewById(R.id.tv_detail_advise);
        cancle = findViewById(R.id.tv_cancle);
        release = findViewById(R.id.btn_release);
        tv_more_comment = findViewById(R.id.iv_more_comment);
        // Release and cancel get no listeners here; they are registered in keyBoardShow, so they
        // respond only once the keyboard has appeared.
        et_write_content.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        imageLoader = ImageLoader.getInstance();
        // Resizes the reply bar with the keyboard. While the keyboard is up the bar is 110dp tall
        // with cancel and release buttons; when it goes down the bar is 60dp tall without them.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mScale = PostDetailsActivity.this.getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_detail_replay.getLayoutParams();
                // Converts dp to pixels, rounded to the nearest pixel. At density 2.625, 110 *
                // 2.625 + 0.5 = 289.25, which casts to 289.
                layoutParams.height = (int) ((110 * mScale) + 0.5f);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rl_detail_replay.setLayoutParams(layoutParams);
                et_write_content.setHint("说点什么吧");
                cancle.setVisibility(View.VISIBLE);
                release.setVisibility(View.VISIBLE);
                cancle.setOnClickListener(PostDetailsActivity.this);
                release.setOnClickListener(PostDetailsActivity.this);

            }

            @Override
            public void keyBoardHide(int height) {
                mScale = PostDetailsActivity.this.getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_detail_replay.getLayoutParams();
                layoutParams.height = (int) ((60 * mScale) + 0.5f);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rl_detail_replay.setLayoutParams(layoutParams);
                et_write_content.setHint("写评论");
                // Every keyBoardHide call discards the typed text, so a draft does not survive the
                // keyboard closing.
                et_write_content.getText().clear();
                cancle.setVisibility(View.GONE);
                release.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     *获取轮播详情
     */
    public void getCarselDetail(String adsurl) {
        // Posts the carousel id as picId and shows the first returned item: its title, unless
        // newTitle is set, and its HTML in the WebView. xUtils delivers RequestCallBack results on
        // the main thread, so views are updated directly here, unlike in getTvCarseDetail.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("picId", adsurl);
        http.send(HttpMethod.POST, "https://api.app.example/home/getCarouselDetail.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("carsel", "carsel--" + result);
                Gson gson = new Gson();
                try {
                    CarselDetailBean carselDetailBean = gson.fromJson(result, CarselDetailBean.class);
                    List<CarselDetailBean.DataBean> list = carselDetailBean.getData();
                    // A missing or empty data list leaves the page as created, with the read count
                    // row still visible.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    CarselDetailBean.DataBean dataBean = list.get(0);
                    if(newTitle) {
                        tv_postdetails_title.setText("智慧昆山");
                    } else {
                        tv_postdetails_title.setText(dataBean.getTitle());
                    }

                    news_content.loadDataWithBaseURL(null, header + dataBean.getContent() + footer, "text/html", "utf-8", null);
                    // Counts of 10000 or more are shown in units of ten thousand with two
                    // decimals: 12345 / 10000 = 1.2345, which ".00" formats as "1.23", shown as
                    // "1.23w". Smaller positive counts are shown as they are, and zero or less
                    // hides the row.
                    if (dataBean.getHomeClickNum() / 10000 >= 1) {
                        findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);
                        DecimalFormat df = new DecimalFormat(".00");
                        ((TextView) findViewById(R.id.carsel_read_count)).setText(df.format((float) list.get(0).getHomeClickNum() / 10000) + "w");
                    } else {
                        if (dataBean.getHomeClickNum() <= 0) {
                            findViewById(R.id.read_count_layout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.carsel_read_count)).setText(String.valueOf(dataBean.getHomeClickNum()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /*
     *获取动态详情
     */
    public void getDetail(String newsId) {
        // Loads the post by newsId. For type 1 it fills the native header, text, advice row and up
        // to three pictures, and records preShareurl and preDescribe for sharing. For other types
        // it puts the title and HTML into the WebView. An empty data list throws inside the try
        // and is only logged, leaving the views empty.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("newsId", newsId);
        http.send(HttpMethod.POST, "https://api.app.example/news/queryDetail.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("appLog", "详情：" + result);
                Gson gson = new Gson();
                try {
                    NewsDetailsBean newsDetailsBean = gson.fromJson(result, NewsDetailsBean.class);
                    NewsDetailsBean.DataBean dataBean = newsDetailsBean.getData().get(0);
                    if (type == 1) {
                        title.setText(dataBean.getTitle());
                        nickName.setText(dataBean.getUserName());
                        time.setText(DatetimeUtils.toString(dataBean.getTime(), "yyyy-MM-dd HH:mm"));
                        addr.setText(dataBean.getAddr());
                        content.setText(dataBean.getContent());
                        // preDescribe is set only for non-empty text, so an empty post leaves it
                        // null and the share description may stay unset.
                        if (dataBean.getContent() != null && !"".equals(dataBean.getContent())) {
                            preDescribe = dataBean.getContent();
                        }
                        // A missing or empty advice hides the whole advice row rather than showing
                        // a blank one.
                        if (dataBean.getAdvise() != null && !dataBean.getAdvise().equals("")) {
                            advest.setText(dataBean.getAdvise());
                        } else {
                            findViewById(R.id.rl_advse).setVisibility(View.GONE);
                        }

                        imageLoader.displayImage(dataBean.getUserHeadImg(), headImage, options);
                        // Pictures arrive as one comma-separated string. An empty string splits
                        // into one empty entry, which the image options show as the default
                        // drawable, and a null string throws and is only logged.
                        String[] pic = dataBean.getPic().split(",");
                        // The first picture becomes the fallback share icon.
                        preShareurl = pic[0];
                        switch (pic.length) {
                            case 1:
                                imageLoader.displayImage(pic[0], image_one, options);
                                image_two.setVisibility(View.GONE);
                                image_three.setVisibility(View.GONE);
                                break;
                            case 2:
                                imageLoader.displayImage(pic[0], image_one, options);
                                imageLoader.displayImage(pic[1], image_two, options);
                                image_three.setVisibility(View.GONE);
                                break;
                            case 3:
                                imageLoader.displayImage(pic[0], image_one, options);
                                imageLoader.displayImage(pic[1], image_two, options);
                                imageLoader.displayImage(pic[2], image_three, options);
                                break;
                            // Four or more pictures show the first three; the extras are not
                            // shown.
                            default:
                                imageLoader.displayImage(pic[0], image_one, options);
                                imageLoader.displayImage(pic[1], image_two, options);
                                imageLoader.displayImage(pic[2], image_three, options);
                                break;
                        }

                    } else {
                        tv_postdetails_title.setText(dataBean.getTitle());
                        news_content.loadDataWithBaseURL(null, header + dataBean.getContent() + footer, "text/html", "utf-8", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /*
     *获取评论信息
     */
    public void getcommentlist(final String newId, final String newsTag) {
        // Loads comment page 1 (start 1, 10 per page) and builds a new layout manager and adapter
        // over the returned list. It also installs the scroll pager and the row click handlers,
        // which read the list field. It runs on create for types other than 3, 4 and 5, and again
        // after each successful send.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("newsId", newId);
        params.addBodyParameter("newsTag", newsTag);
        params.addBodyParameter("start", "1");
        params.addBodyParameter("page", "10");
        Log.e("www", "newsId-" + newId + "--" + newsTag);
        http.send(HttpMethod.POST, "https://api.app.example/news/queryCommentDetail.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("appLog", "评论信息" + responseInfo.result);
                String result = responseInfo.result;
                Gson gson = new Gson();
                try {
                    CommentInfoBean commentInfoBean = gson.fromJson(result, CommentInfoBean.class);
                    // The field is reassigned before the code is checked. A null data list with
                    // code "0" throws at size() and is only logged.
                    list = commentInfoBean.getData();
                    if (commentInfoBean.getCode().equals("0")) {
                        if (list.size() > 0) {
                            manager = new FunllyLineoutManager(PostDetailsActivity.this);
                            mCommentAdapter = new CommentAdapter(PostDetailsActivity.this, list, canComment);
                            mRecyclerView.setLayoutManager(manager);
                            mRecyclerView.setAdapter(mCommentAdapter);
                            // Each bottom hit while isTop is true shows the footer, requests page
                            // start and then increments start.
                            myScorllView.setOnScrollToBottomLintener(new MyScorllView.OnScrollToBottomListener() {
                                @Override
                                public void onScrollBottomListener(boolean isBottom) {
                                    if (isBottom && myScorllView.isTop()) {
                                        more_comment.setVisibility(View.VISIBLE);
                                        getMoreComment(newId, newsTag, start++);
                                    }
                                }
                            });
                            mCommentAdapter.setOnItemClickListener(new CommentAdapter.OnClickLister() {
                                @Override
                                public void OnItemLister(View v, int postion) {
                                    // Tapping a row turns the next send into a reply: flag, id and
                                    // name are taken from the tapped row, and the keyboard is
                                    // forced up on the editor.
                                    flag = true;
                                    id = String.valueOf(list.get(postion).getId());
                                    name = list.get(postion).getUserName();
                                    et_write_content.setFocusable(true);
                                    et_write_content.setFocusableInTouchMode(true);
                                    et_write_content.requestFocus();
                                    et_write_content.findFocus();
                                    mInputMethodManager.showSoftInput(et_write_content, InputMethodManager.SHOW_FORCED);
                                }

                                @Override
                                public void OnLister(View v, int pos) {
                                    // Shows the row's picture in a centred popup and dims the
                                    // window to half opacity; the dismiss listener restores full
                                    // opacity.
                                    View popupWindow_view = LayoutInflater.from(PostDetailsActivity.this).inflate(R.layout.popupwindow_layout, null);
                                    ImageView mBigImage = popupWindow_view.findViewById(R.id.big_image);
                                    ImageView mImageCancle = popupWindow_view.findViewById(R.id.window_cancle);
                                    imageLoader.displayImage(list.get(pos).getFilePath(), mBigImage, options);
                                    popupWindow = new PopupWindow();
                                    // The close button dismisses this captured window, so a later
                                    // picture tap that reassigns popupWindow cannot redirect an
                                    // earlier close button.
                                    final PopupWindow shownWindow = popupWindow;
                                    popupWindow.setContentView(popupWindow_view);
                                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setAnimationStyle(R.style.popuStyle);
                                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                    // Not focusable and not dismissed by outside touches, so the
                                    // close button is the intended way to close it, and the window
                                    // stays dimmed until then.
                                    popupWindow.setFocusable(false);
                                    popupWindow.setTouchable(true);
                                    popupWindow.setOutsideTouchable(false);
                                    setBackgroundAlpha(0.5f);
                                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            setBackgroundAlpha(1f);
                                        }
                                    });
                                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                    mImageCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            shownWindow.dismiss();
                                        }
                                    });
                                }
                            });
                            // Fewer than 10 rows on page 1 means there is no second page, so with
                            // 7 rows, for example, the footer shows the end text at once.
                            if (list.size() < 10) {
                                more_comment.setVisibility(View.VISIBLE);
                                tv_more_comment.setText("已无更多评论");
                                tv_more_comment.setTextColor(getResources().getColor(R.color.black_more_half));
                            }
                        } else {
                            more_comment.setVisibility(View.VISIBLE);
                            tv_more_comment.setText("暂无评论");
                            tv_more_comment.setTextColor(getResources().getColor(R.color.black_more_half));
                        }
                    } else {
                        more_comment.setVisibility(View.VISIBLE);
                        tv_more_comment.setText("暂无评论");
                        tv_more_comment.setTextColor(getResources().getColor(R.color.black_more_half));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("www", "获取评论信息失败--" + s);
            }
        });
    }

    /*
    修改窗口的透明度
     */

    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, so 0.5 dims everything behind the popup and
        // 1 restores it. The attributes must be written back with setAttributes for the change to
        // take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 值 0 - 1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Fetches page start, 10 comments per page, appends them to list and refreshes the adapter
     * built in getcommentlist. The parameter start shadows the field, so this method uses the
     * value passed by the scroll listener and never changes the counter. A page shorter than 10,
     * an empty page or a non-zero code switches the footer to the end text, and failures are only
     * logged.
     */
    public void getMoreComment(String newId, String newsTag, int start) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("newsId", newId);
        params.addBodyParameter("newsTag", newsTag);
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("page", "10");
        http.send(HttpMethod.POST, "https://api.app.example/news/queryCommentDetail.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("www", "评论信息" + responseInfo.result);
                String result = responseInfo.result;
                Gson gson = new Gson();
                try {
                    CommentInfoBean commentInfoBean = gson.fromJson(result, CommentInfoBean.class);
                    if (commentInfoBean.getCode().equals("0")) {
                        if (commentInfoBean.getData().size() > 0) {
                            for (int i = 0; i < commentInfoBean.getData().size(); i++) {
                                list.add(commentInfoBean.getData().get(i));
                            }
                            mCommentAdapter.notifyDataSetChanged();
                            if (commentInfoBean.getData().size() < 10) {
                                tv_more_comment.setText("已无更多评论");
                            }
                        } else {
                            tv_more_comment.setText("已无更多评论");
                        }
                    } else {
                        tv_more_comment.setText("已无更多评论");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("www", "获取评论信息失败--" + s);
            }
        });
    }

    /**
     * Handles taps on the editor, release, cancel, back and share. Release and cancel reach this
     * method only after keyBoardShow has registered them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_write_content:
                et_write_content.setFocusable(true);
                et_write_content.setFocusableInTouchMode(true);
                et_write_content.requestFocus();
                et_write_content.findFocus();
                mInputMethodManager.showSoftInput(et_write_content, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.btn_release:
                releaseComment();
                break;
            case R.id.tv_cancle:
                // Cancel drops the reply target, so the next send is a plain comment. Once the
                // keyboard listener reports the hide, keyBoardHide also clears the typed text.
                id = "";
                flag = false;
                mInputMethodManager.hideSoftInputFromWindow(et_write_content.getWindowToken(), 0);
                break;
            case R.id.iv_details_back:
                // finish only schedules the activity to close, so the keyboard can still be hidden
                // after the call.
                finish();
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(et_write_content.getWindowToken(), 0);     //隐藏键盘
                }
                break;
            case R.id.iv_details_share:
                // Records a share event with the analytics library before building the link.
                MobclickAgent.onEvent(this, "recommendFriend");
                try {
                    // Each field is Base64 encoded and then URL encoded. A field that stays empty
                    // remains null and appears as the text null in the link.
                    String encodeTitles = null;
                    String encodeicon = null;
                    String encodeUrl = null;
                    String encodeDresc = null;
                    if (titles != null && !"".equals(titles)) {
                        // Each value is Base64 encoded on one line with NO_WRAP, for example "abc"
                        // becomes "YWJj", then URL-encoded so "+", "/" and "=" reach the page intact.
                        encodeTitles = Uri.encode(android.util.Base64.encodeToString(titles.getBytes(), android.util.Base64.NO_WRAP));
                    }
                    if (iconUrl != null && !"".equals(iconUrl)) {
                        encodeicon = Uri.encode(android.util.Base64.encodeToString(iconUrl.getBytes(), android.util.Base64.NO_WRAP));
                    } else if (preShareurl != null && !"".equals(preShareurl)) {
                        // With no icon from the intent, the first picture of a type 1 post, once
                        // loaded, is used and also copied into iconUrl for the share call.
                        iconUrl = preShareurl;
                        encodeicon = Uri.encode(android.util.Base64.encodeToString(iconUrl.getBytes(), android.util.Base64.NO_WRAP));
                    }
                    if (shareUrl != null && !"".equals(shareUrl)) {
                        encodeUrl = Uri.encode(android.util.Base64.encodeToString(shareUrl.getBytes(), android.util.Base64.NO_WRAP));
                    }
                    if (describe != null && !"".equals(describe)) {
                        encodeDresc = Uri.encode(android.util.Base64.encodeToString(describe.getBytes(), android.util.Base64.NO_WRAP));
                    } else if (preDescribe != null && !"".equals(preDescribe)) {
                        // Likewise, the post text replaces an empty describe, so the shared
                        // description matches the post.
                        describe = preDescribe;
                        encodeDresc = Uri.encode(android.util.Base64.encodeToString(describe.getBytes(), android.util.Base64.NO_WRAP));
                    }
                    // Type 3 links by picId, and type 1 links by newsId with canComment and
                    // newsTag. Every other type uses the third form, with typeId 4 and newsId as
                    // nId.
                    String postUrl = 3 == type ?
                            "http://www.app.example:2280/module/SharePage/index.html?typeId=3&lbId=" + picId + "&title=" + encodeTitles + "&shareIcon="
                                    + encodeicon + "&shareUrl=" + encodeUrl + "&shareDescrib=" + encodeDresc
                            : (1 == type ?
                            "http://www.app.example:2280/module/SharePage/index.html?typeId=1&newsId=" + newsId + "&canComment=" + canComment + "&newsTag=" + newsTag + "&shareIcon="
                                    + encodeicon + "&shareUrl=" + encodeUrl + "&shareDescrib=" + encodeDresc :
                            "http://www.app.example:2280/module/SharePage/index.html?typeId=4&nId=" + newsId + "&title=" + encodeTitles + "&shareIcon="
                                    + encodeicon + "&shareUrl=" + encodeUrl + "&shareDescrib=" + encodeDresc);
                    ShareUtils.shareQQAndWX(titles, describe, iconUrl, postUrl, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Passes every activity result to UMShareAPI so the sharing library receives results from the
     * screens it opened during a share.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void releaseComment() {

        HttpUtils http = new HttpUtils();
        final RequestParams params = new RequestParams();
        final String content = et_write_content.getText().toString();
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem datainfo) {
        params.addBodyParameter("newsId", newsId);
        params.addBodyParameter("userType", "1");
        params.addBodyParameter("uid", "" + datainfo.getUser_id());
        params.addBodyParameter("name", datainfo.getNick_name());
        params.addBodyParameter("headImg", datainfo.getHead_img());
        if (flag) {
            params.addBodyParameter("parentId", id);
            Log.e("appLog", "id:" + id);
            // Empty text shows a toast and sends nothing; the reply target stays set.
            if (content == null || content.equals("")) {
                Toast.makeText(PostDetailsActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // For name "Ann" and text "hi", the sent content is "@Ann hi".
            params.addBodyParameter("content", "@" + name + " " + content);
        } else {
            if (content == null || content.equals("")) {
                Toast.makeText(PostDetailsActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            params.addBodyParameter("content", content);
        }
        params.addBodyParameter("newsTag", newsTag);
        http.send(HttpMethod.POST, "https://api.app.example/news/toComment.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object = null;
                try {
                    object = new JSONObject(responseInfo.result);
                    String code = object.optString("code");
                    // On code "0" the reply state is cleared, start goes back to 2 and page 1
                    // reloads, so the new comment appears and paging restarts. Any other code
                    // keeps flag and id, so a retry is still a reply.
                    if (code.equals("0")){
                        id = "";
                        flag = false;
                        mInputMethodManager.hideSoftInputFromWindow(et_write_content.getWindowToken(), 0);     //隐藏键盘
                        start = 2;
                        getcommentlist(newsId, newsTag);
                    } else {
                        Toast.makeText(PostDetailsActivity.this,"回复失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A request failure clears the reply target, so a retry after this is sent as a
                // plain comment.
                id = "";
                flag = false;
                mInputMethodManager.hideSoftInputFromWindow(et_write_content.getWindowToken(), 0);     //隐藏键盘
            }
        });
            }

            @Override
            public void showLoginDialog(String msg) {


            }

            // The login check failed, so the login screen is opened and no comment is sent.
            @Override
            public void fail(String msg) {
                Intent intent = new Intent(PostDetailsActivity.this, LoginActivity.class);
                PostDetailsActivity.this.startActivity(intent);
            }
        });
    }
}
