/*
 * Wraps every item view of a MyGallery in a MyViewGroup and copies the gallery's reflection
 * settings onto it. getView reuses the wrapper from convertView and passes its previous child to
 * getCoverFlowItem so subclasses can reuse it. It then puts the returned view back as the
 * wrapper's only child.
 */
package com.bririvio.main.movie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvio.main.movie.view.MyGallery;
import com.bririvio.main.movie.view.MyViewGroup;

/**
 * 描述：封装getView方法中对MyViewGroup的操作，子类不需要再去关心对传入的convertview转型的问题，
 * 以及对于MyGallery中刷新界面是否开启倒影效果的判断的问题。<br>
 * 子类只需要去重写getCoverFlowItem方法去构造view的实例即可。<br>
 * 
 */
public abstract class AbstractRotateAdapter extends BaseAdapter
{

	/**
	 * getView方法进行的一些操作和CoverFlowItem之类的判断、初始化的工作
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// The parent must be a MyGallery, or this cast throws.
		MyGallery coverFlow = (MyGallery) parent;
		MyViewGroup coverFlowItem;
		View reflectionView = null;

		if (convertView != null)
		{
			// 如果convertView不为空获取自己VIew对象,重复利用旧的视图
			coverFlowItem = (MyViewGroup) convertView;
			// Taken before removeAllViews so the old child can still be offered for reuse.
			reflectionView = coverFlowItem.getChildAt(0);
			coverFlowItem.removeAllViews();
		} else
		{
			coverFlowItem = new MyViewGroup(parent.getContext());
		}

		// 根据指定的位置去获取具体的view
		reflectionView = getCoverFlowItem(position, reflectionView, parent);
		if (reflectionView == null)
		{
			// Subclasses must return a view; a null one fails here.
			throw new NullPointerException("view为空");
		}
		// 判断是否需要画倒影，这里和MyGallery有一定的通信。
		boolean isReflectionEnabled = coverFlow.isReflectionEnabled();
		coverFlowItem.setReflectionEnabled(isReflectionEnabled);
		if (isReflectionEnabled)
		{
			coverFlowItem.setReflectionGap(coverFlow.getReflectionGap());
			coverFlowItem.setReflectionRatio(coverFlow.getReflectionRatio());
		}
		// 将先前获取的子组件，添加刷新后界面的状态中。
		coverFlowItem.removeView(reflectionView);
		coverFlowItem.addView(reflectionView);
		// The wrapper takes the child's size, such as the 500x550 set in ImageRotateAdapter.
		coverFlowItem.setLayoutParams(reflectionView.getLayoutParams());
		return coverFlowItem;
	}

	/**
	 * Receives the previous child, or null for a new wrapper, and must return a non-null view.
	 */
	public abstract View getCoverFlowItem(int position, View convertView, ViewGroup parent);

}
