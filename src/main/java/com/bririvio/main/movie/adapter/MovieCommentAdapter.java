/*
 * Binds a list of comment entries to rows that show an avatar image, a name, two text fields and a
 * reply button. The caller's list is kept by reference and read on every getCount, getItem and
 * getView call, so changes to it appear only after notifyDataSetChanged. The shared image loader
 * and the display options are fetched once in the constructor and used for every row.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MoiveActionBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.List;

/**
 * 评论
 */

public class MovieCommentAdapter extends BaseAdapter{
	private List<MoiveActionBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public MovieCommentAdapter(Context context, List<MoiveActionBean> list) {

		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
		this.options = PixelSwitchUtil.setImageOption();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MoiveActionBean commentBean = list.get(position);
		ViewHold viewHold;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// five child views are looked up once and stored in the holder tag; a reused row reads
		// them back and skips findViewById.
		if (convertView == null) {
			viewHold = new ViewHold();
			// With a null parent, the root element's layout_ attributes from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_movie_comment, null, false);
			viewHold.url = (ImageView) convertView.findViewById(R.id.iv_moviebag);
			viewHold.observerName = (TextView) convertView.findViewById(R.id.tv_observer_name);
			viewHold.commentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
			viewHold.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
			viewHold.reply = (TextView) convertView.findViewById(R.id.tv_reply);
			convertView.setTag(viewHold);
		}else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Appending an empty string gives the loader a String, and a null URL becomes the text
		// "null".
		imageLoader.displayImage(commentBean.getUrl()+ "", viewHold.url, options);
		viewHold.observerName.setText(commentBean.getActionName());
		viewHold.commentTime.setText(commentBean.getPraiseCount());
		viewHold.commentContent.setText(commentBean.getSearchCount());
		// A new listener replaces the one left from the row's previous use; it only writes a line
		// to standard output.
		viewHold.reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("MovieCommentAdapter回复点击按钮");
			}
		});
		return convertView;
	}
	
	/**
	 * Child views of one inflated row, kept in that row's tag.
	 */
	class ViewHold{
		private ImageView url;
		private TextView observerName;
		private TextView commentTime;
		private TextView commentContent;
		private TextView reply;
	}

}
