/*
 * Backs an expandable list of string groups, each with its own array of string children. Group and
 * child views are inflated anew on every call. Group rows show the name and an arrow chosen by the
 * expanded state; child rows show the child string, a digital font on the playing time and a buy
 * icon. The group count comes from father and each child count from child[i], so father[i] and
 * child[i] must line up.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.main.R;

/**
 * 描述：电影时间适配器
 * 
 */

public class ExpandableList extends BaseExpandableListAdapter
{

	// 分组数据
	private String father[];

	// 子项数据，现在这里是一个二维数组。这里也可以是一个list<list<Object>>
	private String child[][];

	private Context context;

	/**
	 * 构造器，参数是父类数据，子类数据，上下文数据
	 * 
	 * @param father
	 *            传人父类视图数据
	 * @param child
	 *            传入孩子视图数据
	 * @param context
	 *            传入上下文
	 */
	public ExpandableList(String father[], String child[][], Context context)
	{
		// Both arrays are kept by reference, not copied.
		this.father = father;
		this.child = child;
		this.context = context;
	}

	// 获取与给定组分组关联的数据
	// 参数groupPostion 组位置
	// 参数childPosition 子项位置
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Rows may differ in length; childPosition must stay below child[groupPosition].length.
		return child[groupPosition][childPosition];
	}

	// 获取给定的子级在给定的组中的ID。
	// 参数groupPostion 组位置
	// 参数childPosition 子项位置
	// 返回长型s子项id
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are positions, so they repeat across groups.
		return childPosition;
	}

	// 获取指定组中的子项数。
	// return childdrenCount 返回指定组中的子项数。
	@Override
	public int getChildrenCount(int groupPosition)
	{
		// For example, child = {{"a","b"},{"c"}} gives 2 for group 0 and 1 for group 1.
		return child[groupPosition].length;
	}

	// 生成父类视图数据的方法
	public View getGenericParentView()
	{
		return View.inflate(context, R.layout.parent_layout, null);
	}

	// 取小组查看
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{

		// 声明一个组View变量
		View v;
		// A new view is inflated on each call; convertView is not reused.
		v = getGenericParentView();
		// 获取视图中的textView
		TextView textView = (TextView) v.findViewById(R.id.tv);
		// 设置组名
		textView.setText(getGroup(groupPosition).toString());
		// 单价
		TextView move_unitcost = (TextView) v.findViewById(R.id.move_unitcost);
		// 箭头，标明展开状态
		ImageView parent_arrow = (ImageView) v.findViewById(R.id.iv_parent_arrow);
		// Expanded groups get unfold_down_arrow and collapsed ones get unfold_up_arrow.
		if (isExpanded)// isExpanded属性用来标明组视图是否已展开或折叠。
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.unfold_down_arrow);
			parent_arrow.setBackgroundDrawable(drawable);
		} else
		{
			parent_arrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unfold_up_arrow));
			
		}
		return v;

	}

	// 生成子视图数据的方法
	public View getGenericChildView()
	{
		View v;
		v = View.inflate(context, R.layout.child_item, null);
		return v;
	}

	// 得到子视图的方法
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{

		// 声明一个子项View变量
		View v;
		v = getGenericChildView();

		// 获取视图中的textView
		TextView textView = (TextView) v.findViewById(R.id.tv);
		// 设置子项的值
		textView.setText(getChild(groupPosition, childPosition).toString());
		TextView playing_time = (TextView) v.findViewById(R.id.tv_movie_playing_time);
		// The font is loaded from assets each time a child row is built, and the path must exist
		// there for createFromAsset to succeed.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/LCD_DIGITAL.ttf");
		playing_time.setTypeface(typeface);
		ImageView buy_ticket = (ImageView) v.findViewById(R.id.tv_buy_ticket);
		buy_ticket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
			}
		});
		return v;
	}

	// 返回组数据
	@Override
	public Object getGroup(int groupPosition)
	{
		return father[groupPosition];
	}

	// 返回组总数
	@Override
	public int getGroupCount()
	{
		// father's length sets the group count, so child needs at least as many rows.
		return father.length;
	}

	// 返回组id
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	// 判断一个子项是否可选
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child can be selected.
		return true;
	}

	// 判断本适配器是否有任何稳定的id
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

}
