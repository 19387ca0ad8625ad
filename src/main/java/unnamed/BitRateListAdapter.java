/*
 * Adapter for a player's quality list. Each row is a centred TextView with the bean's title, blue
 * at selectedIndex and white elsewhere. setData copies the given list into the adapter's own list,
 * and setSelectedIndex only stores the index. Neither refreshes the list, so the caller must
 * notify the adapter to redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinex.videolibrary.bean.BitRateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器清晰度列表，选中项用蓝色显示
 */
public class BitRateListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BitRateBean> data = new ArrayList<>();
    private int selectedIndex;

    public BitRateListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BitRateBean> list) {
        data.clear();
        data.addAll(list);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. Padding, gravity, text and colour
        // are reset on every call, so a reused row never keeps another position's selection
        // colour.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(data.get(position).getTitle());
        textView.setTextColor(position == selectedIndex ? Color.parseColor("#1E88E5") : Color.WHITE);
        return textView;
    }
}
