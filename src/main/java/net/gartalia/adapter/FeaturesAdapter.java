/*
 * Shows one image per feature module, loading the remote icon through Glide or, without one, a
 * default icon resolved by DateUtils. Image taps are reported through OnclickLister. Each holder
 * sizes its image from the screen width when it is created.
 */
package net.gartalia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririvio.main.R;

import java.util.List;

import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.utils.DateUtils;

public class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.MyHolder>{
    Context  context;
    List<NewModuleBeanItem> list;
    OnclickLister onClickLister;

    public FeaturesAdapter(Context context, List<NewModuleBeanItem> list){
        super();
        this.context=context;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_image_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        // A null or empty icon URL falls back to the default icon named by getDefaultIcon, which
        // is also loaded through Glide.
        if(!"".equals(list.get(position).getIcon())&&list.get(position).getIcon()!=null){

            Glide.with(context).load(list.get(position).getIcon()).into(holder.imageView);
        }else {
            Drawable drawable= DateUtils.getDrawable(context,list.get(position).getDefaultIcon());
            Glide.with(context).load(drawable).into(holder.imageView);
        }
        // The tap handler is attached only if a listener was set before this bind.
        if (onClickLister!=null){
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLister.onclickLister(holder.itemView,holder.getLayoutPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setOnItemClickListener(OnclickLister onClickLister){
        this.onClickLister=onClickLister;
    }
    /**
     * Item ids equal adapter positions, so an item's id changes when it moves.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    protected class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public MyHolder(View itemView) {
            super(itemView);
            imageView= (ImageView) itemView.findViewById(R.id.feature_image);
            ViewGroup.LayoutParams param=imageView.getLayoutParams();
            WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
// 手机屏幕得宽度
            int width = wm1.getDefaultDisplay().getWidth();
            // The image keeps a 500:270 ratio scaled against a 1440px base. A 1440px screen gives
            // 500x270px, and a 1080px screen gives 375x202px after integer division.
            param.width = width*500/1440;
            param.height = width*270/1440;
            imageView.setLayoutParams(param);
        }
    }
    public interface OnclickLister {
        void onclickLister(View view, int pos) ;
    }

}
