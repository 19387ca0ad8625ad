/*
 * Binds feedback messages to the platform's two-line list item: the message text on top, and below
 * it the sender label and the creation time. A message counts as the user's own when its userId
 * equals the adapter's userId; then both lines align to the end side, otherwise the sender shows
 * as support and the lines align to the start. setData swaps the list and refreshes the view.
 */
package com.bririvio.main.personalcenter.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvio.main.personalcenter.bean.FeedBackMessagebean;

import java.util.List;

import net.gartalia.bean.UserInfoBeanItem;

import org.cylerex.utils.DatetimeUtils;

/**
 * 意见反馈记录：用户自己发的靠右显示，客服的回复靠左显示
 */
public class UserFeedbackAdapter extends BaseAdapter {

    private Activity activity;
    private List<? extends FeedBackMessagebean> list;
    /**
     * Stays null with the one-argument constructor until setUserId is called; while it is null,
     * every row is drawn as a support reply.
     */
    private String userId;

    public UserFeedbackAdapter(Activity activity) {
        this.activity = activity;
    }

    public UserFeedbackAdapter(Activity activity, UserInfoBeanItem user) {
        this.activity = activity;
        // Turned into its string form so it can be compared with the string userId of each
        // message.
        this.userId = String.valueOf(user.getUser_id());
    }

    public void setData(List<? extends FeedBackMessagebean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 当前用户，用来区分自己的反馈和客服回复
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int getCount() {
        // An adapter whose data has not been set yet reports zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        FeedBackMessagebean item = list.get(position);
        boolean mine = userId != null && userId.equals(item.getUserId());
        TextView content = (TextView) convertView.findViewById(android.R.id.text1);
        TextView info = (TextView) convertView.findViewById(android.R.id.text2);
        content.setText(item.getContent());
        info.setText((mine ? "我" : "客服") + "  "
                + DatetimeUtils.millisecondToString(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Gravity is set on every bind, for both cases, because a recycled row may still carry the
        // other side's alignment.
        int gravity = mine ? Gravity.END : Gravity.START;
        content.setGravity(gravity);
        info.setGravity(gravity);
        return convertView;
    }
}
