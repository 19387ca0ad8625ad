/*
 * Feeds an expandable list from two parallel arrays: father holds the group labels and child[g]
 * holds the entries under group g. getGroupCount and getChildrenCount read the array lengths, so
 * child needs a non-null row for every group index. Group and child views are built by inflating a
 * fresh layout on each call and filling their text through toString on getGroup or getChild. Each
 * child row also gets a digital-style font on its time field and a click listener on its buy
 * button.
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

public class ScheduleExpandableList extends BaseExpandableListAdapter {

  private String[] father;
  /**
   * child[g].length is the child count for group g, so a null row throws when the list asks for
   * that group's count.
   */
  private String[][] child;
  private Context context;

  public ScheduleExpandableList(String[] father, String[][] child, Context context) {
      this.father = father;
      this.child = child;
      this.context = context;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
      return child[groupPosition][childPosition];
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
      return child[groupPosition].length;
  }

  public View getGenericParentView() {
      return View.inflate(context, R.layout.schedule_parent_layout, null);
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
          View convertView, ViewGroup parent) {
      // The passed convertView is not used; each call inflates a new parent layout.
      View view = getGenericParentView();
      TextView textView = (TextView) view.findViewById(R.id.tv);
      textView.setText(getGroup(groupPosition).toString());
      ImageView parent_arrow = (ImageView) view.findViewById(R.id.iv_parent_arrow);
      // Expanded groups get the downward arrow and collapsed ones the upward arrow, chosen again
      // every time the view is built.
      if(isExpanded){
    	  Drawable drawable = context.getResources().getDrawable(R.drawable.unfold_down_arrow);
    	  parent_arrow.setBackgroundDrawable(drawable);
      }else{
    	  parent_arrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unfold_up_arrow));
      }
      
      return view;
  }

  public View getGenericChildView() {
      return View.inflate(context, R.layout.child_item,
              null);
  }

  @Override
  public View getChildView(final int groupPosition, int childPosition,
          boolean isLastChild, View convertView, ViewGroup parent) {
      View view = getGenericChildView();
      TextView textView = (TextView) view.findViewById(R.id.tv);
      textView.setText(getChild(groupPosition, childPosition).toString());
      TextView playing_time = (TextView) view.findViewById(R.id.tv_movie_playing_time);
      // The typeface is loaded from the app's assets on each child bind, so the font file must
      // exist at that asset path or createFromAsset throws.
      Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/LCD_DIGITAL.ttf");
      playing_time.setTypeface(typeface);
      ImageView buyTicket = (ImageView) view.findViewById(R.id.tv_buy_ticket);
      buyTicket.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		  }
	  });
      return view;
  }

  @Override
  public Object getGroup(int groupPosition) {
      return father[groupPosition];
  }

  @Override
  public int getGroupCount() {
      return father.length;
  }

  @Override
  public long getGroupId(int groupPosition) {
	  return groupPosition;
  }

  @Override
  public boolean hasStableIds() {
      return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
  }
}
