/*
 * Builds a cable TV screen with a carousel banner, a three-column grid of service modules and a
 * horizontal strip of customer cards with dot indicators. Data arrive as JSON through CacheUtils
 * callbacks: getData loads the carousel and modules at creation and on pull-to-refresh, and
 * onResume loads the cards. showCardList rebuilds the dots and a new card adapter each time, and
 * each bound card asks getBalance for its balance, guarded by the TextView tag. Card slots with
 * custType 0 and the no-card image lead to searchTvBoxList, whose picker callback reloads the
 * cards. Module taps go through lister, which opens web pages, native screens or packages fetched
 * by downLoad.
 */
package net.gartalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bririvio.main.R;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.FileDownloadTask;
import com.bririvio.main.tools.FileUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.AppContext;
import net.gartalia.BaseActivity;
import net.gartalia.Interfaces.CallBackInterface;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.Interfaces.LoginInterfaces;
import net.gartalia.bean.BalanceBean;
import net.gartalia.bean.NewModuleBean;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.PictureInfoBean;
import net.gartalia.bean.TvBoxBean;
import net.gartalia.bean.TvCardBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.BitmapUtils;
import net.gartalia.utils.CacheUtils;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.DialogsUtils;
import net.gartalia.utils.SkipUtil;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpUtils;
import net.gartalia.view.CaroulesImageCycleView;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.cylerex.utils.FileUtils;
import org.cylerex.utils.ToastUtils;

/**
 * 有线电视
 */
public class CableTvActivity extends BaseActivity {

    /**
     * Title bar views; onCreate sets the title text and hides the left image, right image and
     * right text.
     */
    @BindView(R.id.person_title)
    TextView personTitle;
    @BindView(R.id.person_image)
    ImageView personImage;
    @BindView(R.id.person_text)
    TextView personText;
    @BindView(R.id.person_right_image)
    ImageView personRightImage;
    /**
     * Header background, resized in onCreate to the full screen width at a 1440:684 aspect ratio.
     */
    @BindView(R.id.cable_bg_image)
    ImageView cableBgImage;
    /**
     * Image shown in place of cards; onCreate gives it the same 1369:551 ratio that the card
     * background gets in onBindViewHolder, and tapping it starts searchTvBoxList.
     */
    @BindView(R.id.no_card_image)
    ImageView noCardImage;
    @BindView(R.id.cable_tv_recyclerview)
    RecyclerView cableTvRecyclerview;
    /**
     * Only used in onCreate to read the display width.
     */
    WindowManager wm;
    @BindView(R.id.cable_tv_lunbo)
    CaroulesImageCycleView cableTvLunbo;
    @BindView(R.id.cable_tv_refresh)
    PullToRefreshScrollView cableTvRefresh;
    @BindView(R.id.cable_card_recyclerview)
    RecyclerView cableCardRecyclerview;
    /**
     * Container for the card page dots; the same view is also looked up into viewGroup.
     */
    @BindView(R.id.cable_view)
    LinearLayout cableView;
    /**
     * Same view as cableView, found again by id; showCardList clears it and fills it with one dot
     * per card entry.
     */
    protected ViewGroup viewGroup;
    /**
     * Screen width in pixels, read once in onCreate and reused by the card adapter to size every
     * card background.
     */
    int width;
    /**
     * Module grid adapter, created on the first showTvMoKuai call and only notified on later
     * calls, so it must keep pointing at the same list object.
     */
    CommonAdapter<NewModuleBeanItem> commonAdapter = null;

    /**
     * Replaced by a new adapter on every showCardList call.
     */
    CommonAdapter<TvCardBean.DataBean> cardListAdapter = null;
    /**
     * Backing list of the module adapter; showTvMoKuai clears and refills it in place rather than
     * reassigning it, which keeps the adapter and this field on one object.
     */
    List<NewModuleBeanItem> list = null;
    /**
     * Card entries plus one trailing DataBean(0) entry; showCardList reassigns it to the parsed
     * list, so the card adapter built afterwards holds the new reference.
     */
    List<TvCardBean.DataBean> cadrList = null;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * One dot per entry in cadrList, index-aligned with the card positions used by the scroll
     * listener.
     */
    ImageView mImageViews[] = null;
    /**
     * Scratch reference to the dot being built in the showCardList loop.
     */
    ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cable_tv);
        ButterKnife.bind(this);
        personTitle.setText("有线电视");

        personImage.setVisibility(View.GONE);
        personRightImage.setVisibility(View.GONE);
        personText.setVisibility(View.GONE);
        // Looks up the same id as the bound cableView field.
        viewGroup = (ViewGroup) findViewById(R.id.cable_view);
        ViewGroup.LayoutParams layoutParams = cableBgImage.getLayoutParams();
        ViewGroup.LayoutParams noCardLayoutParams = noCardImage.getLayoutParams();
        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay().getWidth() is the older display API; the result is in pixels and
        // drives every size computed below.
        width = wm.getDefaultDisplay().getWidth();
        layoutParams.width = width;
        // Integer arithmetic keeps the 1440:684 ratio; for a width of 1080 the height is 1080 *
        // 684 / 1440 = 513.
        layoutParams.height = width * 684 / 1440;

        // The image is 20 dp narrower than the screen, with height at the 1369:551 ratio; if
        // dpToPx(this, 20) yields 60 on a 1080 wide screen, the size is 1020 by 1020 * 551 / 1369
        // = 410 after truncation.
        noCardLayoutParams.width = width - CommonUtils.dpToPx(this, 20);
        noCardLayoutParams.height = (width - CommonUtils.dpToPx(this, 20)) * 551 / 1369;
        noCardImage.setLayoutParams(noCardLayoutParams);

        cableBgImage.setLayoutParams(layoutParams);
        // Modules are laid out three per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        cableTvRecyclerview.setLayoutManager(gridLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        // Cards scroll sideways, and the dot logic in showCardList relies on this manager's
        // visible-position queries.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cableCardRecyclerview.setLayoutManager(linearLayoutManager);
        // Both lists must exist before any callback arrives, since showTvMoKuai and showCardList
        // call clear() and add() on them.
        list = new ArrayList<>();
        cadrList = new ArrayList<>();
        cableTvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling down reloads the carousel and modules with the reload flag set; cards
                // are not reloaded here, only in onResume and after a box is picked.
                getData(0, true);
                // The refresh indicator is closed right after the requests are started, not when
                // their callbacks return.
                cableTvRefresh.onRefreshComplete();
            }
        });
        // First load passes false as the reload flag to CacheUtils.
        getData(0, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cards are requested on every resume with the reload flag true, so returning from
        // CustInfoActivity, the recharge page or AddTerminalActivity shows the current card list.
        CacheUtils.getInstence().getCableTVKaPian(0, true, this, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                // The module-list callback is left empty because this request only uses the JSON
                // string path.
                showCardList(json, 0);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> newlist) {

            }
        });

    }

    /**
     * Starts two independent requests; the carousel and module grid each render from their own
     * success callback, in whatever order they return.
     */
    private void getData(int type, boolean isReload) {
        CacheUtils.getInstence().getCableTVLunBo(type, isReload, this, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showCaroules(json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> newlist) {

            }
        });

        CacheUtils.getInstence().getCableTVMoKuai(type, isReload, this, new CacheUtils.Callback() {
            @Override
            public void success(String json) {
                showTvMoKuai(json);
            }

            @Override
            public void successModule(List<NewModuleBeanItem> newlist) {

            }
        });
    }

    /**
     * The type argument is passed by both callers but not read in this body; the whole body sits
     * in a try block, so a parse or null error just prints a stack trace and leaves the previous
     * cards on screen.
     */
    private void showCardList(String json, int type) {
        try {
            // An empty or null JSON string skips all rendering, including the adapter rebuild.
            if (!"".equals(json) && json != null) {
                TvCardBean tvCardBean = new Gson().fromJson(json, TvCardBean.class);
                // A non-null bean with at least one card takes the first branch; a null bean or
                // empty data falls to the else branch, which shows only the trailing entry.
                if (!"".equals(tvCardBean) && tvCardBean != null && tvCardBean.getData().size() > 0) {
                    noCardImage.setVisibility(View.GONE);
                    // Clearing empties the previous list object before the field is pointed at the
                    // freshly parsed list.
                    cadrList.clear();
                    cadrList = tvCardBean.getData();
                    // The extra DataBean(0) goes after the real cards; in the adapter, entries
                    // whose custType is 0 render as the add-card slot whose taps start
                    // searchTvBoxList.
                    cadrList.add(new TvCardBean.DataBean(0));
                } else {
                    // Both branches hide the no-card image, so the strip is the only visible card
                    // area after a successful response.
                    noCardImage.setVisibility(View.GONE);
                    cadrList.clear();
                    cadrList.add(new TvCardBean.DataBean(0));
                }

                // Dots are built only when there is at least one real card besides the trailing
                // entry; with just the trailing entry the container and dot array are left as they
                // were.
                if (cadrList.size() > 1) {
                    viewGroup.setVisibility(View.VISIBLE);
                    viewGroup.removeAllViews();
                    // The dot array has exactly one slot per cadrList entry, so positions from the
                    // layout manager index it directly.
                    mImageViews = new ImageView[cadrList.size()];
                    for (int i = 0; i < cadrList.size(); i++) {
                        // 循环加入底部圆点
                        mImageView = new ImageView(this);
                        // Each dot is a square dp_2 dimension resource in both directions, with 5
                        // pixel side margins.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_2),
                                getResources().getDimensionPixelSize(R.dimen.dp_2));
                        params.setMargins(5, 0, 5, 0);
                        mImageView.setLayoutParams(params);
                        mImageViews[i] = mImageView;
                        // The first dot starts highlighted because the strip starts at position 0.
                        if (i == 0) {
                            mImageViews[i].setBackgroundResource(R.drawable.icon_blue);
                        } else {
                            mImageViews[i].setBackgroundResource(R.drawable.icon_point);
                        }
                        viewGroup.addView(mImageViews[i]);
                    }

                    // Listeners are added, not set, so each call of this method attaches another
                    // pair to the same RecyclerView.
                    cableCardRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Reads the top edge of the first child, using 0 when there are no
                            // children; a negative top disables the outer pull-to-refresh.
                            int topRowVerticalPosition =
                                    (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                            0 : recyclerView.getChildAt(0).getTop();
                            cableTvRefresh.setEnabled(topRowVerticalPosition >= 0);
                        }
                    });

                    cableCardRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // Dots are updated only once scrolling stops, so a fling moves the
                            // highlight just once at its end.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // 在可见item的List中找到位置值最大的那一个 为可见item的最大位置值
                                int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                                // 在可见item的List中找到位置值最小的那一个 为可见item的最小位置值
                                int firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                                // Despite its name this is the last visible position, partly
                                // visible items included; the fallback branch highlights the dot
                                // one before it.
                                int firstItem = linearLayoutManager.findLastVisibleItemPosition();
                                // Index of the final adapter item, which is the trailing add-card
                                // entry.
                                int lastItemTotal = linearLayoutManager.getItemCount() - 1;
                                // Example with three entries: resting with position 2 fully shown
                                // highlights dot 2; with position 0 fully shown, dot 0; otherwise,
                                // if position 2 is partly visible, dot 1.
                                if (lastItemPosition == lastItemTotal) {
                                    // 最后一个item的位置与所有item中的位置值比较 如果相等则到底部
                                    mImageViews[cadrList.size() - 1].setBackgroundResource(R.drawable.icon_blue);
                                    // Every other dot is reset so exactly one dot stays
                                    // highlighted.
                                    for (int i = 0; i < mImageViews.length; i++) {
                                        if (cadrList.size() - 1 != i) {
                                            mImageViews[i].setBackgroundResource(R.drawable.icon_point);
                                        }
                                    }
                                } else if (firstItemPosition == 0) {
                                    // 第一个item的位置与所有item中的位置值比较 如果相等则到顶部
                                    mImageViews[0].setBackgroundResource(R.drawable.icon_blue);
                                    // Same reset as above, keeping only dot 0 highlighted.
                                    for (int i = 0; i < mImageViews.length; i++) {
                                        if (0 != i) {
                                            mImageViews[i].setBackgroundResource(R.drawable.icon_point);
                                        }
                                    }
                                } else {
                                    // Picks the dot just before the last visible position, for the
                                    // case where neither end is fully shown.
                                    mImageViews[firstItem - 1].setBackgroundResource(R.drawable.icon_blue);
                                    for (int i = 0; i < mImageViews.length; i++) {
                                        if (firstItem - 1 != i) {
                                            mImageViews[i].setBackgroundResource(R.drawable.icon_point);
                                        }
                                    }
                                }
                            }

                            // The superclass call runs after the dots are updated.
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });

                }

                // convert fills each card's text and click handlers, and the onBindViewHolder
                // override below then sizes and skins it.
                cardListAdapter = new CommonAdapter<TvCardBean.DataBean>(this, R.layout.item_card_layout, cadrList) {
                    @Override
                    protected void convert(ViewHolder holder, TvCardBean.DataBean dataBean, int position) {
                        // The three text views are shown only for real cards, so the add-card slot
                        // shows just its background image.
                        TextView cardNum = holder.getView(R.id.cable_tv_card_num);
                        TextView cardAddr = holder.getView(R.id.cable_tv_card_addr);
                        TextView tvBalance = holder.getView(R.id.cable_tv_balance);
                        // The tag records which customer this view was last bound to; the balance
                        // callback compares against it before writing.
                        tvBalance.setTag(dataBean.getCustNo());

                        // Any custType other than 0 counts as a real card here; onBindViewHolder
                        // then chooses gold for 1, silver for 2, and the add-card background for
                        // anything else.
                        if (dataBean.getCustType() != 0) {
                            cardNum.setVisibility(View.VISIBLE);
                            cardAddr.setVisibility(View.VISIBLE);
                            tvBalance.setVisibility(View.VISIBLE);

                            cardNum.setText("客户证号:" + dataBean.getCustNo());
                            // The address passes through DateUtils.HideAddress before display,
                            // while the raw address is still used for the recharge URL.
                            cardAddr.setText("客户地址:" + DateUtils.HideAddress(dataBean.getCustAddress()));
                            // A balance request is made on every bind, so scrolling back to a card
                            // requests it again.
                            getBalance(dataBean.getCustNo(), tvBalance, position);
                        } else {
                            cardNum.setVisibility(View.GONE);
                            cardAddr.setVisibility(View.GONE);
                            tvBalance.setVisibility(View.GONE);
                        }
                        // Tapping the card background either starts the box search for the
                        // add-card slot or opens CustInfoActivity for the customer number.
                        holder.setOnClickListener(R.id.vip_bg_image, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dataBean.getCustType() == 0) {
                                    searchTvBoxList();
                                } else {
                                    Intent intent = new Intent(CableTvActivity.this, CustInfoActivity.class);
                                    intent.putExtra("custNo", dataBean.getCustNo());
                                    startActivity(intent);
                                }
                            }
                        });

                        // The recharge button follows the same custType 0 rule; for real cards it
                        // opens the recharge web page.
                        holder.setOnClickListener(R.id.cable_tv_recharge, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dataBean.getCustType() == 0) {
                                    searchTvBoxList();
                                } else {
                                    Intent intent = new Intent(CableTvActivity.this, WebIndexActivity.class);
                                    // With an empty or null address nothing is started, so the tap
                                    // has no effect.
                                    if (!"".equals(dataBean.getCustAddress()) && dataBean.getCustAddress() != null) {
                                        // The address and name are Base64 encoded with NO_WRAP so
                                        // no line breaks end up in the query string; getBytes()
                                        // uses the platform default charset, which is UTF-8 on
                                        // Android.
                                        intent.putExtra("url", "https://static.cabletv.example/mt/rechargeLB.html?" +
                                                "cusCode=" + dataBean.getCustNo() +
                                                "&address=" + (Base64.encodeToString(dataBean.getCustAddress().getBytes(), Base64.NO_WRAP)) +
                                                "&cusName=" + (Base64.encodeToString(dataBean.getCustName().getBytes(), Base64.NO_WRAP)));
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onBindViewHolder(ViewHolder holder, int position) {
                        // The superclass call runs convert first; the sizing and images set here
                        // then apply on top of it for the same holder.
                        super.onBindViewHolder(holder, position);
                        ImageView bgImage = holder.getView(R.id.vip_bg_image);
                        ImageView ivRecharge = holder.getView(R.id.cable_tv_recharge);
                        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
                        // Same 20 dp inset and 1369:551 ratio as the no-card image in onCreate,
                        // using the width read there.
                        layoutParams.width = width - CommonUtils.dpToPx(CableTvActivity.this, 20);
                        layoutParams.height = (width - CommonUtils.dpToPx(CableTvActivity.this, 20)) * 551 / 1369;
                        bgImage.setLayoutParams(layoutParams);
                        // The skin is read from cadrList by position, so the list must still match
                        // what the adapter was built with.
                        if (cadrList.get(position).getCustType() == 1) {
                            ivRecharge.setVisibility(View.VISIBLE);
                            bgImage.setImageResource(R.drawable.gold_bg_image);
                            ivRecharge.setImageResource(R.drawable.gold_recharge_image);
                        } else if (cadrList.get(position).getCustType() == 2) {
                            ivRecharge.setVisibility(View.VISIBLE);
                            bgImage.setImageResource(R.drawable.silver_bg_image);
                            ivRecharge.setImageResource(R.drawable.recharge_image);
                        } else {
                            // Entries with any other custType, including the trailing DataBean(0),
                            // hide the recharge button and use the add-card background.
                            ivRecharge.setVisibility(View.GONE);
                            bgImage.setImageResource(R.drawable.nocard_bg_image);
                        }
                    }
                };
                cableCardRecyclerview.setAdapter(cardListAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * position is passed in but not read; the result is written into textView only if that view is
     * still bound to custNo.
     */
    private void getBalance(String custNo, TextView textView, int position) {
        // A TreeMap keeps the request parameters sorted by key.
        Map<String, String> map = new TreeMap<>();
        map.put("custNo", custNo);
        String url = "https://api.cabletv.example/mt/getBalance";
        // The request carries the current access token from UserIdUtils.
        GartaliaHttpUtils.post(this, url, map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(String json) {
                // The response is handled on the UI thread because it modifies a view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view may now show another customer; if its tag no longer
                        // equals custNo, with null matching only a null tag, the late response is
                        // dropped instead of showing the wrong balance.
                        if (custNo == null ? textView.getTag() != null : !custNo.equals(textView.getTag())) {
                            return;
                        }
                        try {
                            if (!"".equals(json) && json != null) {
                                BalanceBean balanceBean = new Gson().fromJson(json, BalanceBean.class);
                                // A code of "0" shows the returned balance; any other code falls
                                // back to a fixed zero-balance text.
                                if ("0".equals(balanceBean.getCode())) {
                                    // The format string has no specifiers, so the extra argument
                                    // is ignored and the text is just the label, the balance and
                                    // the unit.
                                    String fullText = String.format("账户余额" + balanceBean.getData().getBalance() + "元", balanceBean.getData().getBalance());
                                    // Example: for a balance of 12.5 the text is "账户余额12.5元" of
                                    // length 9, index is 4, and the span covers indexes 4 to 7,
                                    // the number, leaving the final unit character at normal size.
                                    int index = fullText.lastIndexOf("" + balanceBean.getData().getBalance());
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
                                    // Only the number is enlarged to 20 dp, converted to pixels as
                                    // AbsoluteSizeSpan expects by default.
                                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(CommonUtils.dpToPx(CableTvActivity.this, 20));
                                    ssb.setSpan(span, index, fullText.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    textView.setText(ssb);
                                } else {
                                    String fullText = String.format("账户余额:00.00元", "00.00");
                                    int index = fullText.lastIndexOf("00.00");
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
                                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(CommonUtils.dpToPx(CableTvActivity.this, 18));
                                    ssb.setSpan(span, index, fullText.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    textView.setText(fullText);
                                    // The final setText call leaves plain text in the view, so
                                    // this branch shows the zero balance without the enlarged
                                    // span.
                                    textView.setText("账户余额:00.00元");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures only show a toast; the balance view keeps whatever text it had.
                        ToastUtils.showMyToast(CableTvActivity.this, msg);
                    }
                });
            }
        });
    }


    /**
     * The body is wrapped in try, so a parse error prints a stack trace and leaves the grid as it
     * was.
     */
    private void showTvMoKuai(String json) {
        try {
            NewModuleBean newModuleBean = new Gson().fromJson(json, NewModuleBean.class);
            // With a null data list the getData() call throws and is caught; with an empty list
            // the current modules stay in place.
            if (!"".equals(newModuleBean) && newModuleBean.getData().size() > 0) {
                list.clear();
                // The iterator removes hidden items in place from the parsed list, since removing
                // through the list itself while iterating would throw.
                for (Iterator<NewModuleBeanItem> it = newModuleBean.getData().iterator(); it.hasNext(); ) {
                    NewModuleBeanItem newModuleBeanItem = it.next();
                    // Only items with isShow equal to 1 are kept.
                    if (newModuleBeanItem.getIsShow() != 1) {
                        it.remove();
                    }
                }
                list.addAll(newModuleBean.getData());
            }

            // The adapter is built once over the shared list; later calls only need
            // notifyDataSetChanged because the list object is the same.
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<NewModuleBeanItem>(this, R.layout.item_cable_mokuai_layout,
                        list) {
                    @Override
                    protected void convert(ViewHolder holder, NewModuleBeanItem newModuleBeanItem, int position) {
                        ImageView imageView = holder.itemView.findViewById(R.id.cable_image);
                        // A non-empty icon URL is loaded with Glide; otherwise
                        // DateUtils.getDrawable supplies a local drawable from the item's default
                        // icon value.
                        if (!"".equals(newModuleBeanItem.getIcon()) && newModuleBeanItem.getIcon() != null) {
                            Glide.with(CableTvActivity.this)
                                    .load(list.get(position).getIcon())
                                    .into(imageView);
                        } else {
                            imageView.setImageDrawable(DateUtils.getDrawable(CableTvActivity.this, newModuleBeanItem.getDefaultIcon()));
                        }
                        holder.setOnClickListener(R.id.cable_image, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Modules with isLogin equal to 1 run lister only after checkLogin
                                // succeeds; otherwise they go straight to lister.
                                if (newModuleBeanItem.getIsLogin() == 1) {
                                    UserIdUtils.getInstence().checkLogin(CableTvActivity.this, new UserIdUtils.UserInfoBack() {
                                        @Override
                                        public void success(UserInfoBeanItem userInfoBeanItem) {
                                            lister(newModuleBeanItem);
                                        }

                                        @Override
                                        public void showLoginDialog(String msg) {
                                            // Both the login prompt and a failed check open
                                            // LoginActivity; the tap is not replayed after login.
                                            Intent intent = new Intent(CableTvActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void fail(String msg) {
                                            Intent intent = new Intent(CableTvActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    lister(newModuleBeanItem);
                                }
                            }
                        });

                    }
                };
                // Stable ids are requested for the module adapter before it is attached.
                commonAdapter.setHasStableIds(true);
                cableTvRecyclerview.setAdapter(commonAdapter);
            } else {
                commonAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike the other renderers this has no try block, so a parse exception propagates from the
     * callback.
     */
    private void showCaroules(String json) {
        PictureInfoBean pictureInfo = new Gson().fromJson(json,
                PictureInfoBean.class);
        List<PictureInfoBean.DataBean> imgUrls = new ArrayList<>();
        
        if (!"".equals(pictureInfo) && pictureInfo != null) {
            List<PictureInfoBean.DataBean> list = pictureInfo.getData();

            // The carousel is updated only for code "0" and a non-empty list; otherwise the
            // previous images remain.
            if ("0".equals(pictureInfo.getCode()) && list.size() > 0) {
                cableTvLunbo.setImageResources(list, caroulesAdCycleViewListener);
            }
        }
    }

    /**
     * Every network step runs inside the checkLogin success callback, so an unknown user never
     * triggers the box search.
     */
    private void searchTvBoxList() {
        // The map is created outside the callback and filled inside it, once the phone number is
        // known.
        Map<String, String> map = new TreeMap<String, String>();
        UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override
            public void success(UserInfoBeanItem userInfoBeanItem) {
                map.put("infoFrom", "1");
                // The logged-in user's phone number is the lookup key for the boxes.
                map.put("no", userInfoBeanItem.getTelphone());
                // The same parameters are sent both as the map and as a JSON body.
                String json = new Gson().toJson(map);
                // The loading dialog shown here is closed in the success handler, on the fail
                // path, or left open if no response arrives.
                DialogManager.getInstance().createLoadingDialog(CableTvActivity.this, "").show();
                String url = "https://api.cabletv.example/mt/searchTvBoxList";
                GartaliaHttpUtils.post(CableTvActivity.this, url, map,
                        UserIdUtils.getInstence().getAccessToken(),
                        json, 60, new HttpInterface() {
                            @Override
                            public void success(String json) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The dialog is closed first, so it goes away even if
                                            // parsing below throws.
                                            DialogManager.getInstance().cancelDialog();
                                            if (!"".equals(json) && json != null) {
                                                TvBoxBean tvBoxBean = new Gson().fromJson(json, TvBoxBean.class);
                                                // A code of "0" with at least one box shows the
                                                // picker; any other result sends the user to
                                                // AddTerminalActivity to add a terminal.
                                                if ("0".equals(tvBoxBean.getCode()) && tvBoxBean.getData().size() > 0) {
                                                    List<TvBoxBean.DataBean> list = tvBoxBean.getData();
                                                    // After the user picks in the dialog, its callback
                                                    // forces a card reload so the new card appears in
                                                    // the strip.
                                                    DialogsUtils.getInstance().showTvBoxListDialog(CableTvActivity.this, "1", list, 0, false, new CallBackInterface() {
                                                        @Override
                                                        public void callback(String s) {
                                                            CacheUtils.getInstence().getCableTVKaPian(0, true, CableTvActivity.this, new CacheUtils.Callback() {
                                                                @Override
                                                                public void success(String json) {
                                                                    // Routes the reloaded JSON through the same renderer
                                                                    // as onResume.
                                                                    showCardList(json, 1);
                                                                }

                                                                @Override
                                                                public void successModule(List<NewModuleBeanItem> newlist) {

                                                                }
                                                            });
                                                        }
                                                    });
                                                } else {
                                                    Intent intent = new Intent(CableTvActivity.this, AddTerminalActivity.class);
                                                    startActivity(intent);
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A parse failure is treated like an empty box list
                                            // and also opens AddTerminalActivity.
                                            Intent intent = new Intent(CableTvActivity.this, AddTerminalActivity.class);
                                            startActivity(intent);
                                        }

                                    }
                                });

                            }

                            @Override
                            public void fail(String msg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure path closes the dialog before showing the
                                        // message.
                                        DialogManager.getInstance().cancelDialog();
                                        ToastUtils.showMyToast(CableTvActivity.this, msg);
                                    }
                                });
                            }
                        });

            }

            @Override
            public void showLoginDialog(String msg) {
                // The login prompt opens LoginActivity only if the user confirms it.
                DialogsUtils.getInstance().showUpdateDialog(CableTvActivity.this, msg, new LoginInterfaces() {
                    @Override
                    public void logins(boolean isLogin) {
                        if (isLogin) {
                            Intent intent = new Intent(CableTvActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                // A failed login check goes straight to the login screen without a prompt.
                Intent intent = new Intent(CableTvActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Handles carousel taps and image loading for showCaroules.
     */
    private CaroulesImageCycleView.CaroulesImageCycleViewListener caroulesAdCycleViewListener = new CaroulesImageCycleView.CaroulesImageCycleViewListener() {

        @Override
        public void onImageClick(PictureInfoBean.DataBean info, int position, View imageView) {
            // Each tap is counted under "sh_carousel" with the item id before navigation.
            CommonUtils.onEvent(CableTvActivity.this, "sh_carousel", "cid", info.getId() + "");
            // Items with no content URL open PostDetailsActivity by picture id; items with one
            // open WebIndexActivity.
            if (info.getContUrl() == null || "".equals(info.getContUrl())) {
                Intent intent = new Intent(CableTvActivity.this, PostDetailsActivity.class);
                intent.putExtra("picId", String.valueOf(info.getId()));
                intent.putExtra("type", 5);
                intent.putExtra("titles", info.getTitle());
                intent.putExtra("canComment", "0");
                // The share icon falls back to the carousel picture when no icon URL is set.
                if (info.getIconUrl() == null || "".equals(info.getIconUrl())) {
                    intent.putExtra("iconUrl", info.getPicUrl()); //picUrl
                } else {
                    intent.putExtra("iconUrl", info.getIconUrl()); //icon_url
                }
                // The share description falls back to the title.
                if (info.getDescribe() == null || "".equals(info.getDescribe())) {
                    intent.putExtra("describe", info.getTitle());
                } else {
                    intent.putExtra("describe", info.getDescribe());
                }

                // The share URL falls back to the content URL.
                if (info.getShareUrl() == null || "".equals(info.getShareUrl())) {
                    intent.putExtra("shareUrl", info.getContUrl());
                } else {
                    intent.putExtra("shareUrl", info.getShareUrl());
                }

                startActivity(intent);
            } else {
                Intent intent = new Intent(CableTvActivity.this, WebIndexActivity.class);
                if (info.getContUrl().contains("://")) {
                    intent.putExtra("WebHtml", info.getContUrl());
                } else {
                    intent.putExtra("skipPluginHtml", info.getContUrl());
                }

                if (info.getIconUrl() == null || "".equals(info.getIconUrl())) {
                    intent.putExtra("iconUrl", info.getPicUrl()); //picUrl
                } else {
                    intent.putExtra("iconUrl", info.getIconUrl()); //icon_url
                }

                if (info.getDescribe() == null || "".equals(info.getDescribe())) {
                    intent.putExtra("describe", info.getTitle());
                } else {
                    intent.putExtra("describe", info.getDescribe());
                }

                if (info.getShareUrl() == null || "".equals(info.getShareUrl())) {
                    intent.putExtra("shareUrl", info.getContUrl());
                } else {
                    intent.putExtra("shareUrl", info.getShareUrl());
                }

                // Close flag and title come straight from the carousel item, and sharing is always
                // enabled in this branch.
                intent.putExtra("close", info.getIsClose());
                intent.putExtra("isShare", true);
                intent.putExtra("title", info.getTitle());
                startActivity(intent);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Carousel images are loaded through BitmapUtils.Glide.
            BitmapUtils.Glide(CableTvActivity.this, imageURL, imageView);
        }

    };

    /**
     * Handles the back button and taps on the no-card image, which starts the same box search as
     * the add-card slot.
     */
    @OnClick({R.id.person_back, R.id.no_card_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_card_image:
                searchTvBoxList();
                break;
            case R.id.person_back:
                finish();
                break;
        }
    }


    protected void lister(NewModuleBeanItem newItem) {
        // Each module tap is counted under "sh_module" with the module code.
        CommonUtils.onEvent(this, "sh_module", "code", newItem.getCode());// 统计点击量
        // Reads the locally stored copy of this module from the LitePal table by code; it is the
        // record downLoad saves after unpacking.
        List<NewModuleBeanItem> list = DataSupport.where("code=?", newItem.getCode()).find(NewModuleBeanItem.class);
        // Type 0 is a downloadable HTML package, type 1 a remote page and type 2 a native screen
        // reached through SkipUtil; other types do nothing.
        if (newItem.getType() == 0) {
            // No stored row means the package was never fetched, so it is downloaded first.
            if ("".equals(list) || list.size() <= 0) {
                downLoad(newItem);
            } else {
                // Matching versions open the unpacked local page; a different version downloads
                // and unpacks again.
                if ((newItem.getVersion()).equals(list.get(0).getVersion())) {
                    Intent intent = new Intent(this, WebIndexActivity.class);
                    intent.putExtra("html", newItem.getAddress());
                    intent.putExtra("isFromMain", true);
                    startActivity(intent);
                } else {
                    downLoad(newItem);
                }
            }
        } else if (newItem.getType() == 1) {
            // Remote modules pass the address as a URL, while local packages pass it as the html
            // extra.
            Intent mIntent = new Intent(this, WebIndexActivity.class);
            mIntent.putExtra("isFromMain", true);
            mIntent.putExtra("url", newItem.getAddress());
            startActivity(mIntent);
        } else if (newItem.getType() == 2) {
            SkipUtil skipUtil = new SkipUtil();
            // SkipUtil picks the screen from the module code.
            skipUtil.startActivities(newItem.getCode(), null, this);
        }
    }


    private void downLoad(NewModuleBeanItem newitem) {
        // The dialog stays up while the archive downloads.
        DialogManager.getInstance().createLoadingDialog(this, "正在下载解压").show();
        FileUtil.downloadFile(newitem.getFilePath(), new FileDownloadTask.DownloadCompleteCallBack() {
            @Override
            public void onAudioFileDownloadComplete(String returnedFile, int state) {
                // State 200 unzips into AppContext.htmlCachePath, records the item and opens its
                // page; state 300 deletes the stored row.
                if (state == 200) {
                    // Unpacking runs before the version record is saved, so a stored row means the
                    // new files are already in place.
                    FileUtils.unZip(returnedFile, AppContext.htmlCachePath);
                    // Save or update is keyed on code, keeping one row per module; the page opens
                    // without waiting for the save to finish.
                    newitem.saveOrUpdateAsync("code=?", newitem.getCode() + "").listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    });
                    DialogManager.getInstance().cancelDialog();
                    Intent mIntent = new Intent(CableTvActivity.this, WebIndexActivity.class);
                    mIntent.putExtra("html", newitem.getAddress());
                    mIntent.putExtra("isFromMain", true);
                    startActivity(mIntent);
                } else if (state == 300) {
                    // Deleting the row means the next tap finds no stored copy and downloads
                    // again.
                    newitem.delete();
                    DialogManager.getInstance().cancelDialog();
                }
            }

        });
    }
}
