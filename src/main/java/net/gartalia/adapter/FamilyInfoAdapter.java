/*
 * Binds family member records to RecyclerView rows. Each row shows a name and a coloured
 * background with a relation badge, plus either a review status panel (type 2) or a card or social
 * number panel (type 1). The constructor's flag fixes one display mode for the whole adapter: it
 * changes where the pending review text goes, shows a masked card number instead of a social
 * number, and hides the badge for relation id 1. onBindViewHolder chooses the panels for each row
 * and calls showBackground, which picks images by relation id and can shrink the background.
 * Clicks are forwarded through OnClickLister with the holder's current layout position.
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

import butterknife.ButterKnife;

import com.bririvio.main.R;

import java.util.List;

import net.gartalia.bean.FamilyInfoBean;
import net.gartalia.utils.CommonUtils;

public class FamilyInfoAdapter extends RecyclerView.Adapter<FamilyInfoAdapter.MyHoder> {
    private Context context;
    /**
     * Read only while a row is bound, so it must be set before rows bind or those rows get no
     * click handlers.
     */
    OnClickLister onClickLister;
    List<FamilyInfoBean.DataBean> list;
    /**
     * Adapter-wide mode fixed at construction; showBackground's own flag parameter shadows it and
     * does not read it.
     */
    boolean flag;

    public FamilyInfoAdapter(Context context, List<FamilyInfoBean.DataBean> list, boolean flag) {
        super();
        this.context = context;
        this.list = list;
        this.flag=flag;
    }
    public void setOnItemClickListener(OnClickLister onClickLister){

        this.onClickLister=onClickLister;
    }

    @Override
    public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHoder(LayoutInflater.from(context).inflate(R.layout.item_my_family_layout,parent,false));
    }


    @Override
    public void onBindViewHolder(final MyHoder holder, final int position) {
        holder.name.setText(list.get(position).getName());

        // Restores the layout params captured when the holder was created. This undoes the
        // full-width 62dp resize that showBackground(..., true) may have applied when this holder
        // last showed a type 1 row without a social number.
        holder.image_background.setLayoutParams(holder.background_params);
        // Draws the big background and badge first; the type 1 branch without a social number
        // redraws them in the short form.
        showBackground(list.get(position).getRelationId(),holder.image_background,holder.relation_image,false);
        // Type 2 rows show the review panel and the relation badge and hide the number panel and
        // its icon.
        if (2==list.get(position).getType()){
            holder.rl_family_social.setVisibility(View.GONE);
            holder.rl_family_auth.setVisibility(View.VISIBLE);
            holder.relation_image.setVisibility(View.VISIBLE);
            holder.is_relation_image.setVisibility(View.GONE);
            // Status 1 is pending review. With flag set the waiting message goes into
            // no_auth_text, otherwise the separate authing_text view is shown; in both cases the
            // re-apply button is hidden.
            if (1==list.get(position).getStatus()){
                //正在审核
                if (flag){

                    holder.authing_text.setVisibility(View.GONE);
                    holder.no_auth_text.setVisibility(View.VISIBLE);
                    holder.no_auth_text.setText("审核中，请耐心等待......");
                }else {
                    holder.authing_text.setVisibility(View.VISIBLE);
                    holder.no_auth_text.setVisibility(View.GONE);


                }
                holder.auth_again_image.setVisibility(View.GONE);
            }else if (2==list.get(position).getStatus()){

                // Status 2 is rejected: the record's reason is appended after a fixed prefix, and
                // the re-apply button is shown and wired to OnAuthingItemLister.
                holder.authing_text.setVisibility(View.GONE);
                holder.no_auth_text.setVisibility(View.VISIBLE);
                holder.no_auth_text.setText("未审核通过:"+list.get(position).getReason());
                holder.auth_again_image.setVisibility(View.VISIBLE);

                if (onClickLister != null) {
                    holder.auth_again_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The position is read when the click happens, so it follows inserts
                            // or removals made after binding.
                            onClickLister.OnAuthingItemLister(holder.itemView, holder.getLayoutPosition());
                        }
                    });
                }
            }
            // In flag mode a relation id of 1 hides the badge that was made visible above.
            if (flag&&1==list.get(position).getRelationId()){
                holder.relation_image.setVisibility(View.GONE );
            }
        }else if (1==list.get(position).getType()){

            holder.rl_family_auth.setVisibility(View.GONE);

            // Type 1 in flag mode shows an ID card icon at 20dp, replacing the 15dp social icon
            // set in the holder constructor, and a masked card number.
            if(flag){
                holder.rl_family_social.setVisibility(View.VISIBLE);
                holder.text_image.setText("身份证");
                holder.is_relation_image.setVisibility(View.VISIBLE);
                holder.relation_image.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.white_idcard_image);
                drawable.setBounds(0, 0,  CommonUtils.dpToPx(context,20), CommonUtils.dpToPx(context,20));
                holder.text_image.setCompoundDrawables(drawable, null, null, null);
                // Masking keeps only the first and last characters around a fixed run of 16
                // asterisks, whatever the length: "12345678" becomes "1****************8", and "7"
                // becomes "7****************7". Null or empty numbers are set unchanged.
                if (!"".equals(list.get(position).getCardNo())&&list.get(position).getCardNo()!=null){
                    char first=list.get(position).getCardNo().charAt(0);
                    char last=list.get(position).getCardNo().charAt(list.get(position).getCardNo().length()-1);
                    holder.family_number.setText(first+"****************"+last);
                }else {
                    holder.family_number.setText(list.get(position).getCardNo());
                }

                // The detail button is hidden, so OnItemLister cannot fire in flag mode.
                holder.family_social_number_detail.setVisibility(View.GONE);
            }else {
                // Without flag, a non-empty social number shows the number panel and wires its
                // detail button to OnItemLister. Otherwise the panel is hidden and the background
                // is redrawn short and full width.
                if (!"".equals(list.get(position).getSocialNum())&&list.get(position).getSocialNum()!=null){
                    holder.rl_family_social.setVisibility(View.VISIBLE);
                    holder.family_number.setText(list.get(position).getSocialNum());
                    if (onClickLister != null) {
                        holder.family_social_number_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                onClickLister.OnItemLister(holder.itemView, holder.getLayoutPosition());
                            }
                        });
                    }
                }else {
                    holder.rl_family_social.setVisibility(View.GONE);
                    showBackground(list.get(position).getRelationId(),holder.image_background,holder.relation_image,true);
                }
            }


        }

    }
    /**
     * Looks up every row view once. background_params keeps the background's inflated layout
     * params so each bind can restore them.
     */
    protected class MyHoder extends RecyclerView.ViewHolder {
        TextView name;
        TextView family_number;
        TextView no_auth_text;
        TextView authing_text;
        ImageView relation_image;
        ImageView image_background;
        ImageView is_relation_image;
        TextView text_image;
        RelativeLayout rl_name;
        RelativeLayout rl_family_social;
        RelativeLayout rl_family_auth;
        ImageView auth_again_image;
        ImageView family_social_number_detail;
        ViewGroup.LayoutParams background_params;
        public MyHoder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            name= (TextView) itemView.findViewById(R.id.family_name);
            family_number= (TextView) itemView.findViewById(R.id.family_number);
            text_image= (TextView) itemView.findViewById(R.id.text_image);
            no_auth_text= (TextView) itemView.findViewById(R.id.no_auth_text);
            authing_text= (TextView) itemView.findViewById(R.id.authing_text);
            is_relation_image= (ImageView) itemView.findViewById(R.id.is_relation_image);
            relation_image= (ImageView) itemView.findViewById(R.id.relation_image);
            image_background= (ImageView) itemView.findViewById(R.id.image_background);
            rl_name= (RelativeLayout) itemView.findViewById(R.id.rl_name);
            rl_family_social= (RelativeLayout) itemView.findViewById(R.id.rl_family_social);
            rl_family_auth= (RelativeLayout) itemView.findViewById(R.id.rl_family_auth);
            auth_again_image= (ImageView) itemView.findViewById(R.id.auth_again_image);
            family_social_number_detail= (ImageView) itemView.findViewById(R.id.family_social_number_detail);
            background_params = image_background.getLayoutParams();
            // The default icon on text_image is the social icon at 15dp; only the flag-mode type 1
            // branch swaps it out.
            Drawable drawable = context.getResources().getDrawable(R.drawable.white_social_image);
            drawable.setBounds(0, 0,  CommonUtils.dpToPx(context,15), CommonUtils.dpToPx(context,15));
            text_image.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Sets the badge and background images for relation ids 1 to 5; any other id leaves both
     * images unchanged. With flag true it first sizes the background to the screen width minus
     * 20dp by 62dp with 10dp side margins and uses the small images. For example, on a 1080px
     * screen where 10dp is 30px, the background is 1020 by 186px. With flag false it keeps the
     * current size and uses the big_ images.
     */
    private void showBackground(int type,ImageView image,ImageView text_image,boolean flag){
        if (flag){
            WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
// 手机屏幕得宽度
            int width = wm1.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width-CommonUtils.dpToPx(context,20),CommonUtils.dpToPx(context,62));
            relativeParams.setMargins(CommonUtils.dpToPx(context,10),0,CommonUtils.dpToPx(context,10),0);
            image.setLayoutParams(relativeParams);
        }

        switch (type) {
            case 1://本人蓝色
                  text_image.setImageResource(R.drawable.myself_image);
                  if (flag){
                      image.setImageResource(R.drawable.blue_image);
                  }else {
                      image.setImageResource(R.drawable.big_blue_image);
                  }

                break;
            case 2://其他紫色
                text_image.setImageResource(R.drawable.other_image);
                if (flag){
                    image.setImageResource(R.drawable.purple_image);
                }else {
                    image.setImageResource(R.drawable.big_purple_image);
                }

                break;
            case 3://家人绿色
                     text_image.setImageResource(R.drawable.familes_image);
                    if (flag){
                        image.setImageResource(R.drawable.green_image);
                    }else {
                        image.setImageResource(R.drawable.big_green_image);
                    }

                break;
            case 4://朋友黄色
                text_image.setImageResource(R.drawable.friend_image);
                if (flag){
                    image.setImageResource(R.drawable.yellow_image);
                }else {
                    image.setImageResource(R.drawable.big_yellow_image);
                }

                break;
            case 5://同事红色
                text_image.setImageResource(R.drawable.workmate_image);
                if (flag){
                    image.setImageResource(R.drawable.red_image);
                }else {
                    image.setImageResource(R.drawable.big_red_image);
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * OnItemLister reports the social number detail button and OnAuthingItemLister the re-apply
     * button on rejected rows; both get the row's root view and layout position.
     */
    public interface OnClickLister {
        void OnItemLister(View view, int pos) ;
        void OnAuthingItemLister(View view, int pos) ;
    }
}
