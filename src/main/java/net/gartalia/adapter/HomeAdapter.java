/*
 * Binds home-screen modules to cells that show a name, an icon and, for two module codes, an
 * unread count badge. The count comes from setData, which stores it and redraws every row, so
 * every badged cell shows the same number. Each cell's width is fixed in the holder constructor at
 * a quarter of the screen width minus 20dp. Taps on a cell are forwarded through OnClickLister
 * with its current layout position.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririvio.main.R;

import java.util.List;

import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.UserIdUtils;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Myholder> {
    protected LayoutInflater layoutInflater;
    protected Context context;
    HomeAdapter.OnClickLister onclickLister;
    protected List<NewModuleBeanItem> list;
    /**
     * The unread count for the badge; it is 0 until setData is called.
     */
    int count;

    public HomeAdapter(Context context, List<NewModuleBeanItem> list) {
        super();
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeAdapter.Myholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_module, viewGroup, false);
        return new HomeAdapter.Myholder(view);
    }

    public void setOnItemClickListener(HomeAdapter.OnClickLister onclickLister) {
        this.onclickLister = onclickLister;
    }

    /**
     * Rebinds every row because onBindViewHolder reads count for each badged cell.
     */
    public void setData(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.Myholder holder, final int i) {
        holder.module_name.setText(list.get(i).getName());
        // The badge can appear only when UserIdUtils holds an open id and the module code is "edu"
        // or "jiazhang"; every other row hides it.
        if (UserIdUtils.getInstence().getOpenId() != null) {
            if ("edu".equals(list.get(i).getCode()) || "jiazhang".equals(list.get(i).getCode())) {
                holder.red.setVisibility(View.VISIBLE);
                // A count of 99 or more shows "99+", 1 to 98 shows the number, and 0 or below
                // hides the badge. For example, 150 gives "99+", 99 gives "99+" and 5 gives "5".
                if (count >= 99) {
                    holder.message_count.setText("99+");
                } else if (count > 0 && count < 99) {
                    holder.message_count.setText(count + "");
                } else {
                    holder.red.setVisibility(View.GONE);
                }

            } else {
                holder.red.setVisibility(View.GONE);
            }
        } else {
            holder.red.setVisibility(View.GONE);
        }
        // A module with an empty code has its cell layout hidden but still counts in getItemCount.
        if (list.get(i).getCode().isEmpty()) {
            holder.rl_module_item.setVisibility(View.GONE);
        } else {
            holder.rl_module_item.setVisibility(View.VISIBLE);

        }
        if (!"".equals(list.get(i).getIcon()) && list.get(i).getIcon() != null) {

            Glide.with(context).load(list.get(i).getIcon()).into(holder.module_image);
        } else {
            // Without an icon URL the default drawable is set directly, not through Glide.
            Drawable drawable = DateUtils.getDrawable(context, list.get(i).getDefaultIcon());
            holder.module_image.setImageDrawable(drawable);
        }
        if (onclickLister != null) {
            holder.rl_module_item.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Myholder extends RecyclerView.ViewHolder {
        TextView module_name;
        TextView message_count;
        ImageView module_image;
        RelativeLayout red;
        RelativeLayout rl_module_item;
        public Myholder(View view) {
            super(view);
            rl_module_item = (RelativeLayout) view.findViewById(R.id.rl_module_item);
            module_name = (TextView) view.findViewById(R.id.module_name);
            module_image = (ImageView) view.findViewById(R.id.module_image);
            red = (RelativeLayout) view.findViewById(R.id.red);
            message_count = (TextView) view.findViewById(R.id.message_count);

            module_image.getLayoutParams();

            //手机屏幕的宽度
            WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm1.getDefaultDisplay().getWidth();
            // For example, a 1080px screen where 20dp is 60px gives cells (1080 - 60) / 4 = 255px
            // wide; the height wraps content.
            rl_module_item.setLayoutParams(new ViewGroup.LayoutParams(
                    (width - CommonUtils.dpToPx(context, 20)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    public interface OnClickLister {
        void OnItemLister(View view, int pos);
    }

}
