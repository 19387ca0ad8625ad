/*
 * Binds message rows of two kinds, chosen by each bean's numeric notification type. Type 0 uses
 * the system-message layout, and any other number uses the reply layout, which adds original text,
 * a sender name and a link area. Each row is wrapped in a SlideView whose view with id holder acts
 * as a delete control. A click passes the row position to the deleOrderInfo listener, so
 * setDeleOrder must be called before any row can be deleted. A red point marks rows whose read
 * flag is not "1".
 */
package com.bririvio.main.personalcenter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.bean.MessageBean;
import com.bririvio.main.traffic.view.SlideView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<MessageBean> list;
    private Activity context;
    private final int FIRST = 0;
    private final int SECOND = 1;
    private deleOrderInfo deleOrder;

    public MessageAdapter(Activity ctx, List<MessageBean> list) {
	context = ctx;
	this.list = list;
    }

    @Override
    public int getCount() {
	return list.size();
    }

    @Override
    public Object getItem(int position) {
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    /**
     * Two view types give the list separate recycle pools, and by position only row 0 is FIRST.
     * getView also calls this with the parsed notification type, where 0 maps to FIRST and
     * anything else to SECOND.
     */
    @Override
    public int getItemViewType(int position) {
	if (position == 0) {
	    return FIRST;
	}
	return SECOND;
    }

    @Override
    public int getViewTypeCount() {
	return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	MessageBean manageBean = list.get(position);
	final String massageType = manageBean.getNotiType();
	ViewHodle hodle = new ViewHodle();
	SlideView slideView = (SlideView) convertView;
	// The notification type must be a decimal integer string, and null or text such as "a" throws
	// NumberFormatException. Value 0 takes the system layout; "2", for example, falls to default.
	int sysMess = Integer.parseInt(massageType);
	switch (sysMess) {
	case 0:
	    View view = View.inflate(context, R.layout.item_message, null);
	    slideView = new SlideView(context);
	    slideView.setContentView(view);
	    hodle.delete = (ViewGroup) slideView.findViewById(R.id.holder);
	    hodle.message_title = (TextView) slideView
		    .findViewById(R.id.tv_message_title);
	    hodle.message_data = (TextView) slideView
		    .findViewById(R.id.tv_messag_data);
	    hodle.message_content = (TextView) slideView
		    .findViewById(R.id.tv_message_content);
	    hodle.redPoint = (ImageView) slideView
		    .findViewById(R.id.iv_sys_red_point);
	    break;
	default:
	    View view2 = View.inflate(context, R.layout.item_message_reply, null);
	    slideView = new SlideView(context);
	    slideView.setContentView(view2);
	    hodle.delete = (ViewGroup) slideView.findViewById(R.id.holder);
	    hodle.message_title = (TextView) view2
		    .findViewById(R.id.tv_message_title_reply);
	    hodle.message_content = (TextView) view2
		    .findViewById(R.id.tv_reply_content);
	    hodle.message_data = (TextView) view2
		    .findViewById(R.id.tv_reply_data);
	    hodle.message_original = (TextView) view2
		    .findViewById(R.id.tv_mess_original);
	    hodle.replyName = (TextView) view2.findViewById(R.id.tv_reply_name);
	    hodle.messageLink = (LinearLayout) view2
		    .findViewById(R.id.ll_message_link);
	    hodle.redPoint = (ImageView) view2.findViewById(R.id.iv_red_point);
	    break;
	}
	// getIsRead must be non-null. "1" hides the red point, and any other value shows it.
	if (manageBean.getIsRead().equals("1")) {
	    hodle.redPoint.setVisibility(View.GONE);
	} else {
	    hodle.redPoint.setVisibility(View.VISIBLE);
	}
	manageBean.getPush_time();
	// Passing sysMess keeps this split equal to the layout choice above. Type 0 binds only title,
	// date and content. Other types also bind original text, sender name and a link that shows a
	// short toast. Those views exist only in the reply layout, so both switches must split the
	// same way.
	switch (getItemViewType(sysMess)) {
	case FIRST:
	    hodle.message_title.setText(manageBean.getTitle());// 系统消息
	    hodle.message_data.setText(manageBean.getPush_time());
	    hodle.message_content.setText(manageBean.getContent());
	    break;

	case SECOND:
	    hodle.message_title.setText(manageBean.getTitle());// 评论回复
	    hodle.message_content.setText(manageBean.getContent());
	    hodle.message_data.setText(manageBean.getPush_time());
	    hodle.message_original.setText(manageBean.getReply());
	    hodle.replyName.setText(manageBean.getName());
	    hodle.messageLink.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    Toast.makeText(context, "链接", Toast.LENGTH_SHORT).show();
		}
	    });
	    break;
	}

	// The listener captures this row's position and hands it to the listener from setDeleOrder.
	hodle.delete.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		deleOrder.deleOrder(position);
	    }

	});

	return slideView;
    }

    class ViewHodle {
	private TextView message_title;
	private TextView message_data;
	private TextView message_content;
	private TextView message_original;
	private LinearLayout messageLink;
	public ViewGroup delete;
	private ImageView redPoint;
	private TextView replyName;
    }

    public void setDeleOrder(deleOrderInfo deleOrder) {
	this.deleOrder = deleOrder;
    }

    /**
     * Receives the adapter position of the row whose delete control was tapped. The adapter itself
     * removes nothing, so updating the list and refreshing falls to the implementer.
     */
    public interface deleOrderInfo {
	public void deleOrder(int position);
    }
}
