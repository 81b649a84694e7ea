/*
 * Binds TaskExceptionRow entries to list rows using state held by TaskExceptionListFragment: its
 * context, its fontSize and backgroundTheme strings, and a rowView field that getView writes and
 * then returns. For each row, getView reuses or inflates a view and sizes its four text lines from
 * the font setting. It then fills in the title, three detail lines and the icon, and recolors the
 * text for the H theme.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.R;

import java.util.ArrayList;

/**
 * 단일 행의 view 개체를 업데이트 합니다.
 */
final class TaskExceptionListAdapter extends ArrayAdapter{
	
	final TaskExceptionListFragment fragment;
	
	public TaskExceptionListAdapter(
			TaskExceptionListFragment fragment, Context context,
			ArrayList items) {
		// This layout is never inflated here, because getView always builds rows from the item
		// layout instead.
		super(context, R.layout.fragment_task_exception_list, items);
		this.fragment = fragment;
	
		this.items = items;
		
	}

	private ArrayList items;

	/**
	 * The row passes through the shared fragment.rowView field rather than a local, so the view
	 * returned is whatever that field holds at the end; a recycled convertView is rebound,
	 * otherwise a new item row is inflated with no parent.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// view 에서의 대퍼런스를 각 행에 저장합니다.
		fragment.rowView = convertView;

		// convert view 를 재사용 할 수 없을 때 항목 의 modifiable view 를 작성합니다.
		if (fragment.rowView == null) {
			
			// Context로부터 새로운 layout inflater 를 취득합니다.
			LayoutInflater inflater = (LayoutInflater) fragment.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// inflater를 layout resource 로부터 추출한다.
			fragment.rowView = inflater.inflate(R.layout.fragment_task_exception_list_item, null);
		}

		// 행의 view 에 현재 위치의 task 데이터를 전개한다.
		TaskExceptionRow row = (TaskExceptionRow) items.get(position);
		// A null row skips all binding, so a recycled view comes back still showing its previous
		// contents.
		if (row != null) {

			TextView textview1 = (TextView) fragment.rowView.findViewById(R.id.text11); 
			TextView textview2 = (TextView) fragment.rowView.findViewById(R.id.text12); 
			TextView textview3 = (TextView) fragment.rowView.findViewById(R.id.text13); 
			TextView textview4 = (TextView) fragment.rowView.findViewById(R.id.text14); 
			ImageView imageview = (ImageView) fragment.rowView.findViewById(R.id.task_icon); 
			
			 
			 // Any exception while sizing, for example from a null fontSize, is swallowed, and the
			 // views keep their current text sizes.
			 try {
				 Float float2 = Float.valueOf(14.0F);
				 Float float3 = Float.valueOf(10.0F);
				 Float float1;
				 Float float0;
				 // Settings 10 to 18 pick dimensions list_font_size_01 to 05, and the detail lines
				 // get that size minus 6, 7, 8, 9 or 10 px; for example, setting 14 with
				 // list_font_size_03 at 30 px gives a 30 px title and 22 px details, and unknown
				 // settings use the 14 case.
				 if (fragment.fontSize.equals("10")) {
					 float1 = Float.valueOf(fragment
							 .getResources()
							 .getDimension(R.dimen.list_font_size_01)).floatValue();
					 float0 = Float.valueOf(fragment
							 	.getResources()
							 	.getDimension(R.dimen.list_font_size_01) - 6.0F).floatValue();	
				 } else if (fragment.fontSize.equals("12")) {
					 float1 = Float.valueOf(fragment
							 .getResources()
							 .getDimension(R.dimen.list_font_size_02)).floatValue();
					 float0 = Float.valueOf(fragment
							 	.getResources()
							 	.getDimension(R.dimen.list_font_size_02) - 7.0F).floatValue();
				 } else if (fragment.fontSize.equals("14")) {
					 float1 = Float.valueOf(fragment
							 .getResources()
							 .getDimension(R.dimen.list_font_size_03)).floatValue();
					 float0 = Float.valueOf(fragment
							 	.getResources()
							 	.getDimension(R.dimen.list_font_size_03) - 8.0F).floatValue();
				 } else if (fragment.fontSize.equals("16")) {
					 float1 = Float.valueOf(fragment
							 .getResources()
							 .getDimension(R.dimen.list_font_size_04)).floatValue();
					 float0 = Float.valueOf(fragment
							 	.getResources()
							 	.getDimension(R.dimen.list_font_size_04) - 9.0F).floatValue();
				 } else if (fragment.fontSize.equals("18")) {
					 float1 = Float.valueOf(fragment
							 .getResources()
							 .getDimension(R.dimen.list_font_size_05)).floatValue();
					 float0 = Float.valueOf(fragment
							 	.getResources()
							 	.getDimension(R.dimen.list_font_size_05) - 10.0F).floatValue();
				 } else {
					 float1 = Float.valueOf(fragment.getResources().getDimension(R.dimen.list_font_size_03)).floatValue();
					 float0 = Float.valueOf(fragment.getResources().getDimension(R.dimen.list_font_size_03) - 8.0F).floatValue();
				 } 
				 // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the getDimension results, which are
				 // already in pixels, are applied unchanged.
				 textview1.setTextSize(0, float1.floatValue());
				 textview2.setTextSize(0, float0.floatValue());
				 textview3.setTextSize(0, float0.floatValue());
				 textview4.setTextSize(0, float0.floatValue());
			 } catch (Exception localException) {
			 }

	         if (textview1 != null){
	        	 // A title of the literal text NULL marks the placeholder row: the icon is set to
	        	 // visibility 8 (GONE) and the no-items string replaces the title.
	        	 if (row.getTitle().equals("NULL")) {
	        		 imageview.setVisibility(8);
	        		 textview1.setText(fragment.getString(R.string.text_no_items));
	        	 } else {	 
	        		 textview1.setText(row.getTitle());
	        	 }
	         }
	         
	      // 테마에 따른 글꼴 색상 변경
	         if (fragment.backgroundTheme.equals("H")) {
				 // Only the title, third and fourth lines are recolored; the second line keeps its
				 // layout color.
				 textview1.setTextColor(0xff00ccff);
				 
				 textview3.setTextColor(0xff00ccff);
				 textview4.setTextColor(0xff00ccff);
			 }
	         
			 if (textview2 != null) {
				 textview2.setText(row.getSecondLine());
			 } 
			 if (textview3 != null) {
				 textview3.setText(row.getThirdLine());
			 } 
			 if (textview4 != null) {
				 textview4.setText(row.getFourthLine());
			 } 
			 if (imageview != null) {
				 imageview.setImageDrawable(row.getIcon());
			 } 			
		} 

		return fragment.rowView;
	}
	

}
