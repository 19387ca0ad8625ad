/*
 * Renders a list of news items in a RecyclerView that mixes two row layouts. getItemViewType picks
 * the row kind from each item's show type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Each row gets an image loaded through Glide, a title, and a read
 * count shortened to units of ten thousand. News rows also get a state icon and a source label,
 * while the other kind gets an optional red subtitle. Clicks go to the single listener given to
 * setOnItemClickListener, and setData swaps the backing list and redraws every row.
 */
package net.gartalia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bririvio.main.R;

import java.text.DecimalFormat;
import java.util.List;

import net.gartalia.bean.NewsBean;
import net.gartalia.utils.CommonUtils;
import net.gartalia.view.GlideRoundTransform;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater layoutInflater;
    List<NewsBean.DataBean> list;
    protected Context context;
    NewsOnClickLister onclickLister;
    /**
     * Built once in the constructor and applied to every news image, so all news rows share the
     * same rounding and the same default_item drawable for a failed load or a null image source.
     */
    RequestOptions options;

    public NewsListAdapter(Context context, List<NewsBean.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        options = RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dpToPx(context, 5)))
                .error(R.drawable.default_item)
                .fallback(R.drawable.default_item)
                .transform(new GlideRoundTransform());
    }

    /**
     * Stores the given list reference itself, and notifyDataSetChanged rebinds every visible row
     * because there is no per-item diffing.
     */
    public void setData(List<NewsBean.DataBean> dbs) {
        this.list = dbs;
        this.notifyDataSetChanged();
    }

    /**
     * The listener is read while a row is being bound, so rows bound before it is set get no click
     * handlers until they are bound again.
     */
    public void setOnItemClickListener(NewsOnClickLister onclick) {
        this.onclickLister = onclick;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor or to setData must not be null, and the adapter
        // renders the one it was given last.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only show type 1 gives a news row, and any other value gives an advert row. The enum
        // ordinals are used as view type ids, and onCreateViewHolder compares against the same
        // ordinals, so reordering the enum constants keeps the two methods consistent.
        if (list.get(position).getShowType() == 1) {
            return ITEM_TYPE.ITEM_TYPE_NEWS.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_ADVERT.ordinal();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {
        if (viewholder instanceof newsHolder) {
            Glide.with(context).load(list.get(position).getHomePic()).apply(options).into(((newsHolder) viewholder).iv_news_image);
            ((newsHolder) viewholder).tv_news_title.setText(list.get(position).getHomeTitle());
            // The threshold is ten thousand reads: 123456 becomes 12.3456 and is formatted by
            // ".00" as "12.35万次阅读", 10000 becomes "1.00万次阅读", and 9999 stays "9999次阅读".
            if (list.get(position).getClickCount() / 10000 >= 1) {
                ((newsHolder) viewholder).tv_news_clickCount.setText(new DecimalFormat(".00").format(list.get(position).getClickCount() / 10000f) + "万次阅读");
            } else {
                ((newsHolder) viewholder).tv_news_clickCount.setText(list.get(position).getClickCount() + "次阅读");
            }

            // Flow values other than "1" and "2" clear the state icon, so a recycled row shows none.
            if ("1".equals(list.get(position).getFlow())) {
                ((newsHolder) viewholder).state_image.setImageResource(R.drawable.accept);
            } else if ("2".equals(list.get(position).getFlow())) {
                ((newsHolder) viewholder).state_image.setImageResource(R.drawable.jiean);
            } else {
                ((newsHolder) viewholder).state_image.setImageDrawable(null);
            }

            ((newsHolder) viewholder).tv_news_top.setVisibility(View.VISIBLE);
            // The label is made visible again just above because a recycled row may still be GONE
            // from an earlier item. Commit state "1" has its own label, "2" and "12" share one
            // label, and any other value hides it.
            if ("1".equals(list.get(position).getCommitState())) {
                ((newsHolder) viewholder).tv_news_top.setText("数字城管");
            } else if ("2".equals(list.get(position).getCommitState())) {
                ((newsHolder) viewholder).tv_news_top.setText("昆山12345");
            } else if ("12".equals(list.get(position).getCommitState())) {
                ((newsHolder) viewholder).tv_news_top.setText("昆山12345");
            } else {
                ((newsHolder) viewholder).tv_news_top.setVisibility(View.GONE);
            }
            // The handler is attached again on each bind. It reads getLayoutPosition when the
            // click happens, not the bound position, so the index it reports follows rows that
            // moved after binding.
            if (onclickLister != null) {
                ((newsHolder) viewholder).rl_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onclickLister.OnItemLister(viewholder.itemView, viewholder.getLayoutPosition());
                    }
                });
            }
        } else if (viewholder instanceof advertHolder) {
            // Advert images are loaded without the shared options, so they get no rounding and no
            // default_item drawable.
            Glide.with(context).load(list.get(position).getHomePic()).into((((advertHolder) viewholder).advert_image));
            ((advertHolder) viewholder).advert_title.setText(list.get(position).getHomeTitle());
            // Both an empty and a null subtitle hide the red title. "".equals(null) is false, so
            // the null check that follows still catches a null subtitle.
            if ("".equals(list.get(position).getSubtitle()) || list.get(position).getSubtitle() == null) {
                ((advertHolder) viewholder).red_advert_title.setVisibility(View.GONE);
            } else {
                ((advertHolder) viewholder).red_advert_title.setVisibility(View.VISIBLE);
                ((advertHolder) viewholder).red_advert_title.setText(list.get(position).getSubtitle());
                // The subtitle click handler is only wired when a subtitle is shown. It reports
                // through OnTitleLister, while a whole-row click reports through OnItemLister.
                if (onclickLister != null) {
                    ((advertHolder) viewholder).red_advert_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onclickLister.OnTitleLister(viewholder.itemView, viewholder.getLayoutPosition());
                        }
                    });
                }
            }
            if (list.get(position).getClickCount() / 10000 >= 1) {
                ((advertHolder) viewholder).tv_advert_clickcount.setText(new DecimalFormat(".00").format(list.get(position).getClickCount() / 10000f) + "万次阅读");
            } else {
                ((advertHolder) viewholder).tv_advert_clickcount.setText(list.get(position).getClickCount() + "次阅读");
            }
            if (onclickLister != null) {
                ((advertHolder) viewholder).rl_adverts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onclickLister.OnItemLister(viewholder.itemView, viewholder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        // getItemViewType only ever returns these two ordinals, so one of the two branches matches
        // for each row it produces.
        if (viewtype == ITEM_TYPE.ITEM_TYPE_NEWS.ordinal()) {
            return new newsHolder(layoutInflater.inflate(R.layout.item_news, viewGroup, false));
        } else if (viewtype == ITEM_TYPE.ITEM_TYPE_ADVERT.ordinal()) {
            return new advertHolder(layoutInflater.inflate(R.layout.item_adverts, viewGroup, false));
        }
        return null;
    }


    //新闻
    public class newsHolder extends RecyclerView.ViewHolder {

        protected TextView tv_news_title, tv_news_clickCount, tv_news_top;
        protected ImageView iv_news_image, state_image;
        protected RelativeLayout rl_news;


        /**
         * The child views are looked up once per holder, so each later bind only sets their
         * content.
         */
        public newsHolder(View itemView) {
            super(itemView);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_new_title);
            tv_news_clickCount = (TextView) itemView.findViewById(R.id.tv_news_clickCount);
            tv_news_top = (TextView) itemView.findViewById(R.id.tv_news_top);
            iv_news_image = (ImageView) itemView.findViewById(R.id.iv_news_image);
            state_image = (ImageView) itemView.findViewById(R.id.image_state);
            rl_news = (RelativeLayout) itemView.findViewById(R.id.rl_news);
        }
    }

    //事件监听
    public interface NewsOnClickLister {
        /**
         * Called for whole-row clicks on both news and advert rows, with the row's itemView and
         * its current layout position.
         */
        void OnItemLister(View view, int position);

        /**
         * Called only from the red subtitle of advert rows.
         */
        void OnTitleLister(View view, int position);
    }


    //广告
    public class advertHolder extends RecyclerView.ViewHolder {
        protected TextView advert_title, red_advert_title, tv_advert_clickcount;
        protected ImageView advert_image;
        protected RelativeLayout rl_adverts;

        public advertHolder(@NonNull View itemView) {
            super(itemView);
            advert_title = (TextView) itemView.findViewById(R.id.tv_advert_title);
            red_advert_title = (TextView) itemView.findViewById(R.id.tv_advert_red_title);
            advert_image = (ImageView) itemView.findViewById(R.id.iv_new_advert);
            tv_advert_clickcount = (TextView) itemView.findViewById(R.id.tv_advert_clickcount);
            rl_adverts = (RelativeLayout) itemView.findViewById(R.id.rl_adverts);
            // The advert image is stretched to the full default display width, and its height
            // keeps a 1442:300 ratio. For a width of 1080 px, the height is 1080 * 300 / 1442 =
            // 324000 / 1442, which is 224 after integer division. Multiplying before dividing
            // keeps that precision. The holder reads the enclosing adapter's context, so it can
            // only be created through an adapter instance.
            ViewGroup.LayoutParams layoutParams = advert_image.getLayoutParams();
            int width = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            layoutParams.width = width;
            layoutParams.height = width * 300 / 1442;
            advert_image.setLayoutParams(layoutParams);
        }
    }

    //列表项种类
    public enum ITEM_TYPE {
        /**
         * Ordinal 0 is used for news rows and ordinal 1 for advert rows.
         */
        ITEM_TYPE_NEWS, ITEM_TYPE_ADVERT
    }

}
