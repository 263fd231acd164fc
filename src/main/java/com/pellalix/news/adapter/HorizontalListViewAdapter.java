/*
 * Supplies a horizontal list with one row per string in the Times array; each row shows the string
 * and a view rotated by 20 degrees.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;

public class HorizontalListViewAdapter extends BaseAdapter{
	 private LayoutInflater mInflater;
	 private String[] Times;
	 private Context context;
	 public HorizontalListViewAdapter(Context context, String[] Times){
		 this.context = context;
	   this.Times = Times;
	   mInflater=LayoutInflater.from(context);
	 }
	 public int getCount(){
	   // A null array yields no rows.
	   return  (Times!=null)?Times.length:0;
	 }
	 public Object getItem(int position){
		 return Times[position];
	 }
	 public long getItemId(int position){
	   return position;
	 }
	 public View getView(int position, View convertView, ViewGroup parent) {
		  final ViewHolder vh;
		  if (convertView == null) {
		   convertView = mInflater.inflate(R.layout.horizontallistview_item, null);
		   vh = new ViewHolder();
		   vh.time = (TextView) convertView.findViewById(R.id.tv_time);     
		   vh.myview = convertView.findViewById(R.id.myview);     
		   convertView.setTag(vh);
		  } else {
		   vh = (ViewHolder) convertView.getTag();
		  }
		   vh.time.setText(Times[position]);
		   // Reapplied on every bind; the rotation is about the view's pivot, which defaults to
		   // its center.
		   vh.myview.setRotation(20.0F);
		   
		  return convertView;
		 }
		 /**
		  * Static, so holders keep no reference to the adapter.
		  */
		 static class ViewHolder {
		  private TextView time; 
		  private View myview;
		 } 

	
}
