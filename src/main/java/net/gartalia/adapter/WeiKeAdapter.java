/*
 * Shows a list of course resource items as cards in a RecyclerView with a single row layout. Each
 * bind fills the title, school and view count, optional subject and grade tags tinted with the
 * item's colour, a background picture and a hot badge. The type passed to the constructor controls
 * the heart icon. Type 0 hides it; any other type asks UserIdUtils for the login state, and the
 * callback shows a red heart only for a logged-in user with a collected item. Clicks on the card
 * body and on the heart are sent to the listener as separate calls.
 */
package net.gartalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;

import java.text.DecimalFormat;
import java.util.List;

import net.gartalia.bean.ClassResourceItemBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.DateUtils;
import net.gartalia.utils.UserIdUtils;

public class WeiKeAdapter extends RecyclerView.Adapter<WeiKeAdapter.Hodler> {
    Context context;
    List<ClassResourceItemBean> list;
    /**
     * 0 hides the heart on every row, and any other value shows the collect state. The value is
     * fixed for the adapter's lifetime.
     */
    int type;
    OnClickLister onClickLister;

    public WeiKeAdapter(Context context, List<ClassResourceItemBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setOnItemClickListener(OnClickLister onClick) {
        this.onClickLister = onClick;
    }

    @Override
    public Hodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return new Hodler(LayoutInflater.from(context).inflate(R.layout.home_weike_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final Hodler holder, int position) {
        final ClassResourceItemBean item = list.get(position);
        holder.title.setText(item.getHomeTitle());
        holder.school.setText(item.getSchoolName());
        // The comparison is strict, so 10000 shows as "10000". 12345 becomes 1.2345, which ".0"
        // formats as "1.2w".
        if (item.getHomeViewCount() > 10000) {
            holder.viewCount.setText(new DecimalFormat(".0").format(item.getHomeViewCount() / 10000f) + "w");
        } else {
            holder.viewCount.setText(item.getHomeViewCount() + "");
        }
        if (type == 0) {
            holder.heart.setVisibility(View.GONE);
        } else {
            final UserIdUtils instence = UserIdUtils.getInstence();
            // Every callback path sets a heart image, so a recycled row never keeps the previous
            // item's icon. A failure and a login prompt both show the plain heart.
            instence.checkLogin(context, new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem bean) {
                    // A user id of 0 counts as not logged in, so it gets the plain heart whatever
                    // the item's collect type.
                    if (bean.getUser_id() != 0) {
                        if (item.getCollectType() == 1) {
                            holder.heart.setImageResource(R.drawable.red_heart);
                        } else {
                            holder.heart.setImageResource(R.drawable.heart);
                        }
                    } else {
                        holder.heart.setImageResource(R.drawable.heart);
                    }
                }

                @Override
                public void showLoginDialog(String msg) {
                    holder.heart.setImageResource(R.drawable.heart);
                }

                @Override
                public void fail(String msg) {
                    holder.heart.setImageResource(R.drawable.heart);
                }
            });

        }
        // Both handlers read getLayoutPosition at click time. They are only attached while a
        // listener is set, so the listener must be registered before rows are bound.
        if (onClickLister != null) {
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLister.OnItemLister(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLister.OncollectItemLister(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        // Any exception in the badge, tag or background steps is printed and swallowed. For
        // example, a bgColor that Color.parseColor rejects throws an IllegalArgumentException,
        // which leaves the later steps in this block unapplied for that row without ending the
        // bind.
        try {
            // Only 1 shows and 0 hides the badge. Any other value leaves the visibility from the
            // row's previous bind.
            if (item.getIsHot() == 1) {
                holder.tuijian_image.setVisibility(View.VISIBLE);
            } else if (item.getIsHot() == 0) {
                holder.tuijian_image.setVisibility(View.GONE);
            }
            if ("".equals(item.getCourseName()) || item.getCourseName() == null) {
                holder.subjec_image.setVisibility(View.GONE);
            } else {
                holder.subjec_image.setVisibility(View.VISIBLE);
                holder.subjec_image.setText(item.getCourseName());
            }
            if ("".equals(item.getGradeName()) || item.getGradeName() == null) {
                holder.grade.setVisibility(View.GONE);
            } else {
                holder.grade.setVisibility(View.VISIBLE);
                holder.grade.setText(item.getGradeName());
            }

            GradientDrawable subjectFrame = new GradientDrawable();
            GradientDrawable gradeFrame = new GradientDrawable();
            // bgColor is stored without the leading '#', so "FF8800" becomes "#FF8800". The
            // subject and grade tags share that fill, and a null or empty value falls back to
            // R.color.other.
            if (!"".equals(item.getBgColor()) && item.getBgColor() != null) {
                subjectFrame.setColor(Color.parseColor("#" + item.getBgColor()));
                gradeFrame.setColor(Color.parseColor("#" + item.getBgColor()));
            } else {
                subjectFrame.setColor(context.getResources().getColor(R.color.other));
                gradeFrame.setColor(context.getResources().getColor(R.color.other));
            }
            // GradientDrawable takes eight values as x/y radius pairs for the four corners, so
            // this gives 15 px corners, in pixels not dp.
            subjectFrame.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            gradeFrame.setCornerRadii(new float[]{15, 15, 15, 15, 15, 15, 15, 15});
            holder.grade.setBackground(gradeFrame);
            holder.subjec_image.setBackground(subjectFrame);
            // wk_qita_bg is shown when bgPic is null or empty, and is also passed to
            // DateUtils.getDrawable along with the picture name.
            if (!"".equals(item.getBgPic()) && item.getBgPic() != null) {
                holder.weike_bg.setImageDrawable(DateUtils.getDrawable(context, item.getBgPic(), R.drawable.wk_qita_bg));
            } else {
                holder.weike_bg.setImageResource(R.drawable.wk_qita_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class Hodler extends RecyclerView.ViewHolder {
        TextView subjec_image, title, viewCount, school, grade;
        ImageView tuijian_image, heart, weike_bg;
        LinearLayout linearLayout;


        public Hodler(@NonNull View itemView) {
            super(itemView);
            subjec_image = (TextView) itemView.findViewById(R.id.subjec_image);
            heart = (ImageView) itemView.findViewById(R.id.heart_image);
            weike_bg = (ImageView) itemView.findViewById(R.id.weike_bg);
            tuijian_image = (ImageView) itemView.findViewById(R.id.weike_tuijian);
            title = (TextView) itemView.findViewById(R.id.home_title);
            grade = (TextView) itemView.findViewById(R.id.text_nianji);
            viewCount = (TextView) itemView.findViewById(R.id.home_view_count);
            school = (TextView) itemView.findViewById(R.id.school_text);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.home_ll);
            // The background is sized to the default display width minus 20 dp and is 120 dp high.
            // The 10 dp left and right margins add up to the 20 dp removed, so the image fits the
            // screen width exactly.
            WindowManager wm = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE));
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams wk_img = new RelativeLayout.LayoutParams(width - CommonUtils.dpToPx(context, 20), CommonUtils.dpToPx(context, 120));
            wk_img.setMargins(CommonUtils.dpToPx(context, 10), 0, CommonUtils.dpToPx(context, 10), 0);
            weike_bg.setLayoutParams(wk_img);
        }
    }

    /**
     * OnItemLister receives clicks on the card body and OncollectItemLister receives clicks on the
     * heart, both with the row's itemView and its current layout position.
     */
    public interface OnClickLister {
        void OnItemLister(View view, int position);

        void OncollectItemLister(View view, int position);
    }
}
