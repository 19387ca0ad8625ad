/*
 * Builds a sectioned list of city services from one flat list, where an entry of type 9999 is a
 * section header and every other entry is a service item. getItemViewType turns that type into an
 * ITEM_TYPE ordinal, and onCreateViewHolder uses the ordinal to inflate a header or item layout.
 * When it binds an item, onBindViewHolder sets the name and icon. It then looks at the types of
 * nearby entries to decide on the bririvioImage, the city_view and a background with rounded
 * corners. Clicks carry the holder's layout position to the listener set through
 * setOnItemClickerLister. Only rows bound after that listener is set get a click handler.
 */
package net.gartalia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririvio.main.R;

import java.util.List;

import net.gartalia.bean.ServicesInfoBean;
import net.gartalia.utils.DateUtils;

public class CityServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type 9999 marks a header and type 888 an item whose icon is hidden. Every visual decision
     * reads neighbouring entries, so the order of entries matters.
     */
    private List<ServicesInfoBean.DataBean.ChildInfoBean> list;
    private Context context;

    LayoutInflater layoutInflater;


    public CityServiceAdapter(List<ServicesInfoBean.DataBean.ChildInfoBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only the ordinals are used: 0 for a header and 1 for a service item.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_NAME,
        ITEM_TYPE_ITEM,
    }


    @Override
    public int getItemViewType(int position) {
        // Any type other than 9999, including 888, is drawn with the item layout.
        if(list.get(position).getType () == 9999 ){
            return ITEM_TYPE.ITEM_TYPE_NAME.ordinal();
        }else{
            return ITEM_TYPE.ITEM_TYPE_ITEM.ordinal();
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE.ITEM_TYPE_ITEM.ordinal()){
            return new ItemHolder(layoutInflater.inflate(R.layout.layout_cityserviceitem, parent, false));
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_NAME.ordinal()){
            return new CategoryHolder(layoutInflater.inflate(R.layout.layout_categoryitem,parent,false));
        }
        // Only reached for a view type that getItemViewType does not produce.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Three white drawables are created on every bind. This one has square corners and is the
        // background for items with no header one or two places after them, other than the last
        // two entries.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(context.getResources ().getColor (R.color.white));
        GradientDrawable shape_type = new GradientDrawable();
        shape_type.setColor(context.getResources ().getColor (R.color.white));
        // setCornerRadii takes x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the bottom-left corner is rounded, by 18 px. It is used when the
        // entry two places on is a header or when this is the second-to-last entry; those rows
        // also hide bririvioImage.
        shape_type.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 18, 18 });

        GradientDrawable shape_logo = new GradientDrawable();
        shape_logo.setColor(context.getResources ().getColor (R.color.white));
        // Only the bottom-right corner is rounded. It is used when the next entry is a header or
        // this is the last entry. Example: with headers at 0 and 5, entry 4 gets this shape and
        // entry 3 gets shape_type.
        shape_logo.setCornerRadii(new float[] { 0, 0, 0, 0, 18, 18, 0, 0 });

        // Headers only show their name; none of the icon, image or background rules below apply to
        // them.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).category.setText(list.get(position).getName());
        }else if(holder instanceof ItemHolder){
            ((ItemHolder) holder).name.setText(list.get(position).getName());
            // A null or empty icon URL falls back to the bundled default icon named by
            // getDefaultIcon.
            if (!"".equals(list.get(position).getIcon()) && list.get(position).getIcon() != null) {
                Glide.with(context).load(list.get(position).getIcon()).into(((ItemHolder) holder).imageView);
            } else {
                // The default icon is resolved through DateUtils.getDrawable from the entry's
                // getDefaultIcon value.
                Drawable icon = DateUtils.getDrawable(context,  list.get(position).getDefaultIcon());
                ((ItemHolder) holder).imageView.setImageDrawable(icon);
            }
            // Type 888 removes the icon from layout but keeps the name. The else branch is needed
            // because a recycled holder may still have the icon hidden.
            if (list.get (position).getType () == 888){
                ((ItemHolder) holder).imageView.setVisibility (View.GONE);
            }else {
                ((ItemHolder) holder).imageView.setVisibility (View.VISIBLE);
            }
            // The first matching branch decides bririvioImage. Rows 1, 3, 5, 7 or 9 places after a
            // header hide it. If a header also sits 2 or 4 places back, the row belongs to a later
            // section and it shows. For example, with headers at 0 and 3, row 5 has a header 5
            // back and 2 back, so it shows. Rows more than 9 after a header show it. The
            // background step below runs afterwards and can hide it again.
            if(position-1 >= 0 && list.get(position-1).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
            }else if(list.size()==position+2) {
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
            }else if(position-3 >=0  && list.get(position-3).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
            }else if(position-5 >=0  && list.get(position-5).getType ()  == 9999 && list.get(position-2).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.VISIBLE);
            }else if(position-5 >=0  && list.get(position-5).getType ()  == 9999 && list.get(position-4).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.VISIBLE);
            }else if(position-5 >=0  && list.get(position-5).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
            }else if(position-7 >=0  && list.get(position-7).getType ()  == 9999 && list.get(position-2).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.VISIBLE);
            }else if(position-7 >=0  && list.get(position-7).getType ()  == 9999 && list.get(position-4).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.VISIBLE);
            }else if(position-7 >=0  && list.get(position-7).getType ()  == 9999 ){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
            }else if(position-9 >=0  && list.get(position-9).getType ()  == 9999 && list.get(position-2).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.VISIBLE);
            }else if(position-9 >=0  && list.get(position-9).getType ()  == 9999 && list.get(position-4).getType ()  == 9999){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.VISIBLE);
            }else if(position-9 >=0  && list.get(position-9).getType ()  == 9999 ){
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
            }else {
                ((ItemHolder) holder).bririvioImage.setVisibility(View.VISIBLE);
            }
            ((ItemHolder) holder).view.setVisibility(View.GONE);
            //背景圆角
            if(list.size()>position+1 && list.get(position + 1).getType() == 9999){
                ((ItemHolder) holder).relativeLayout.setBackground(shape_logo);
            }else if(list.size()>position+2 && list.get(position + 2).getType() == 9999){
                ((ItemHolder) holder).relativeLayout.setBackground(shape_type);
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
            }else if(list.size()==position+1){
                ((ItemHolder) holder).relativeLayout.setBackground(shape_logo);
                ((ItemHolder) holder).view.setVisibility(View.VISIBLE);
            }else if(list.size()==position+2){
                ((ItemHolder) holder).relativeLayout.setBackground(shape_type);
                ((ItemHolder) holder).bririvioImage.setVisibility(View.GONE);
                ((ItemHolder) holder).view.setVisibility(View.VISIBLE);
            }else{
                ((ItemHolder) holder).relativeLayout.setBackground(shape);
            }
        }
        // A new listener is attached on every bind, but only while one is registered. A row bound
        // before registration stays without a handler until it is bound again.
        if(serviceItemOnClickLister!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, so it reflects moves since the
                    // bind rather than the captured position.
                    serviceItemOnClickLister.OnItemLister (holder.itemView,holder.getLayoutPosition ());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the item views; city_view is shown only on the last two entries of the list.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView imageView,bririvioImage;
        RelativeLayout relativeLayout;
        View view;

        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name);
            imageView = (ImageView) itemView.findViewById(R.id.service_item);
            bririvioImage = (ImageView)itemView.findViewById(R.id.bririvio_image);
            relativeLayout = (RelativeLayout) itemView.findViewById ( R.id.rl_city_service);
            view = itemView.findViewById (R.id.city_view);
        }
    }

    /**
     * Holder for a section header row.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        private TextView category;
        public CategoryHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.category);
        }
    }

    /**
     * Null until setOnItemClickerLister is called; checked on each bind.
     */
    ServiceItemOnClickLister serviceItemOnClickLister;

    public interface ServiceItemOnClickLister{
        void OnItemLister(View view,int position);
    }

    public void setOnItemClickerLister(ServiceItemOnClickLister serviceItemOnClickLister){
        this.serviceItemOnClickLister = serviceItemOnClickLister;
    }

    /**
     * IDs equal positions, so an entry's ID changes when entries before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
