/*
 * Binds message records to rows showing a title, a formatted creation time, the content and a
 * marker for unread messages. The adapter only displays the list it was given and has no click
 * handling.
 */
package net.gartalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;

import java.util.List;

import net.gartalia.bean.MessagsBean;

import org.cylerex.utils.DatetimeUtils;

public class MessagesListAdapter extends RecyclerView.Adapter<MessagesListAdapter.MyHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount reads its size on each call, so changes to the list need a
     * notify call before they show.
     */
    List<MessagsBean.DataBean> list;

    public MessagesListAdapter(Context context, List<MessagsBean.DataBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public MessagesListAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessagesListAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.item_messages, parent, false));
    }

    @Override
    public void onBindViewHolder(MessagesListAdapter.MyHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.time.setText(DatetimeUtils.toString(list.get(position).getCreateTime()));
        holder.content.setText(list.get(position).getContent());
        // A read value of 0 shows the unread marker; any other value hides it, which also clears a
        // marker left by a recycled row.
        if (list.get(position).getRead() == 0) {
            holder.isRead.setVisibility(View.VISIBLE);
        } else {
            holder.isRead.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView isRead;
        TextView title;
        TextView time;
        TextView content;

        public MyHolder(View itemView) {
            super(itemView);
            isRead = (ImageView) itemView.findViewById(R.id.messages_isread);
            title = (TextView) itemView.findViewById(R.id.messages_title);
            time = (TextView) itemView.findViewById(R.id.messages_time);
            content = (TextView) itemView.findViewById(R.id.messages_content);
        }
    }
}
