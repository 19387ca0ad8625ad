/*
 * Binds activity posts to rows showing author, click count, title, content, category, date, a
 * status badge and the first picture. Pictures load through Universal Image Loader with disk and
 * memory caching and a default image for an empty URI. Dates are formatted by getTimehmd. Taps on
 * a row's layout are forwarded through OnclickLister with the current layout position.
 */
package net.gartalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.gartalia.bean.ActivitiesInffoBean;

public class MyActivitiesAdapter extends RecyclerView.Adapter<MyActivitiesAdapter.MyHolder> {
    protected Context context;
    protected MyActivitiesAdapter.OnclickLister onclickLister;
    protected List<ActivitiesInffoBean.DataBean> list;
    protected LayoutInflater layoutInflater;
    /**
     * Shared by every bind; an empty URI shows default_detial instead of a blank image.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.default_detial)
            .build();//显示图片的设置
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MyActivitiesAdapter(Context context, List<ActivitiesInffoBean.DataBean> list) {
        super();
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = layoutInflater.inflate(R.layout.item_myactivities, parent, false);
        return new MyActivitiesAdapter.MyHolder(view);
    }

    public void setOnItemClickListener(MyActivitiesAdapter.OnclickLister onclickLister) {
        this.onclickLister = onclickLister;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int i) {
        holder.nickName.setText(list.get(i).getUserName());
        // The click count is shown with a unit suffix appended.
        holder.readCount.setText(list.get(i).getClickCount() + "次");
        holder.title.setText(list.get(i).getTitle());
        holder.content.setText(list.get(i).getContent());
        holder.type.setText(list.get(i).getCategory());
        // The creation time is treated as epoch seconds and shown as a date only.
        holder.time.setText(getTimehmd(Integer.valueOf(list.get(i).getCreateTime())));

        // Flow "1" and "2" select the two status images. Null, the text "null" and any other value
        // hide the badge with INVISIBLE, which keeps its space in the layout.
        if (list.get(i).getFlow() != null && !list.get(i).getFlow().equals("null")) {
            if (list.get(i).getFlow().equals("1")) {
                holder.isAccept.setVisibility(View.VISIBLE);
                holder.isAccept.setImageResource(R.drawable.accept);
            } else if (list.get(i).getFlow().equals("2")) {
                holder.isAccept.setVisibility(View.VISIBLE);
                holder.isAccept.setImageResource(R.drawable.jiean);
            } else {
                holder.isAccept.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.isAccept.setVisibility(View.INVISIBLE);
        }
        // pic holds comma-separated URLs and only the first is shown. An empty string splits into
        // one empty element, which the options turn into the default image.
        String[] ss = list.get(i).getPic().split(",");
        imageLoader.displayImage(ss[0], holder.imageView, options);
        // The tap handler is attached only if a listener was set before this bind.
        if (onclickLister != null) {
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickLister.OnItemLister(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnclickLister {
        void OnItemLister(View view, int pos);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected ImageView isAccept;
        protected TextView title;
        protected TextView type;
        protected TextView nickName;
        protected TextView readCount;
        protected TextView content;
        protected TextView time;
        protected RelativeLayout relativeLayout;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.activitise_image);
            title = (TextView) itemView.findViewById(R.id.activities_title);
            type = (TextView) itemView.findViewById(R.id.activities_type);
            content = (TextView) itemView.findViewById(R.id.activities_content);
            nickName = (TextView) itemView.findViewById(R.id.activities_user_name);
            readCount = (TextView) itemView.findViewById(R.id.activities_readcount);
            time = (TextView) itemView.findViewById(R.id.activities_time);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.activities_item_layout);
            isAccept = (ImageView) itemView.findViewById(R.id.activities_isaccept);
        }
    }
    /**
     * Converts epoch seconds to a date in the default time zone. The multiplication by 1000L is
     * done in long, so large second counts do not overflow int. Example: 86400 becomes 86400000
     * ms, shown as "1970-01-02 " in UTC, with the trailing space kept from the pattern.
     */
    public String getTimehmd(int i){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
        String time = null;
        // seconds to milliseconds
        Long l = Long.valueOf(i * 1000L);

        time = formatter.format(new Date(l));
        return time;
    }
}
