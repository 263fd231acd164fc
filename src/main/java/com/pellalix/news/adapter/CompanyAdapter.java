/*
 * Binds each RobList entry to a red-envelope row showing the name, a price, the left and total
 * counts and an avatar loaded with Picasso. getView derives one display state from grabFlg and the
 * left and total strings. That state sets the background color, the rob label, which count views
 * show and what a click on the row opens. The checks run in sequence, so later ones can overwrite
 * earlier ones. A final test of the rob label text decides whether the sold-out detail screen is
 * attached. Every launched activity receives the row's red envelope code.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.news.robdetail.RobDetailActivity;
import com.pellalix.news.DetailActivity;
import com.pellalix.news.NonLeftDetailActivity;
import com.pellalix.news.PopActivity;
import com.pellalix.news.R;
import com.pellalix.news.bean.RobList;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

public class CompanyAdapter extends BaseAdapter{

	private Context context;
	private List<RobList> list;
	private String time;

	public CompanyAdapter(Context context, List<RobList> list, String time) {
		super();
		this.context = context;
		this.list = list;
		this.time = time;
	}
	/**
	 * Opaque ARGB backgrounds: ORANGE marks a row that can be grabbed, GRAY is used for every
	 * other state.
	 */
	public  static final int ORANGE = 0xffff9f03;
	public  static final int GRAY = 0xffb5b5b5;
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows.
		return (list != null) ? list.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.company_red_item, null);
			viewholder.redphoto = (LinearLayout) convertView.findViewById(R.id.redphoto);
			viewholder.leftll = (LinearLayout) convertView.findViewById(R.id.leftll);
			viewholder.circle = (ImageView) convertView.findViewById(R.id.circle);
			viewholder.name = (TextView) convertView.findViewById(R.id.name);
			viewholder.price = (TextView) convertView.findViewById(R.id.price_);
			viewholder.leftcount = (TextView) convertView.findViewById(R.id.leftcount);
			viewholder.totalcount = (TextView) convertView.findViewById(R.id.totalcount);
			viewholder.rob = (TextView) convertView.findViewById(R.id.rob);
			viewholder.counts = (LinearLayout) convertView.findViewById(R.id.none);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Restored on every bind because the sold-out branches hide this layout and row views are
		// recycled.
		viewholder.leftll.setVisibility(View.VISIBLE);
		viewholder.name.setText(list.get(position).getName());
		// Mode "0" shows money times total as an exact BigDecimal product, e.g. money "0.5" and
		// total "10" print "5.0"; any other mode shows money unchanged.
		if(list.get(position).getRedEnveMode().equals("0")){
			Log.e("mode=", new BigDecimal(list.get(position).getMoney()).multiply(new BigDecimal(list.get(position).getTotal()))+"");
			viewholder.price.setText(new BigDecimal(list.get(position).getMoney()).multiply(new BigDecimal(list.get(position).getTotal()))+"");
		}else{
			viewholder.price.setText(list.get(position).getMoney());
		}
		viewholder.totalcount.setText( list.get(position).getTotal());
		viewholder.leftcount.setText( list.get(position).getLeft());
		String url=list.get(position).getImgUrl();
		// An empty or null URL skips Picasso entirely; otherwise head_pic1 shows while loading and
		// on error.
		if(!TextUtils.isEmpty(url)){
			Picasso.with(context).load(url)
			.placeholder(R.drawable.head_pic1)
			.error(R.drawable.head_pic1)
			.into(viewholder.circle);
		}
		// Flag "1" marks a not-yet-started envelope; the checks below can still replace its label,
		// e.g. an empty or zero left count turns it into "已抢光".
		if(list.get(position).getGrabFlg().equals("1")){
			 viewholder.redphoto.setBackgroundColor(GRAY);
			 viewholder.counts.setVisibility(View.GONE);
			 viewholder.rob.setText("即将\n开始");
			 viewholder.redphoto.setClickable(false);
		}
		// An empty left string is treated as none left and is checked first, so it never reaches
		// Integer.parseInt below.
		if(list.get(position).getLeft().equals("")){
			viewholder.leftcount.setText("0");
			 viewholder.redphoto.setBackgroundColor(GRAY);
			 viewholder.counts.setVisibility(View.GONE);
			 viewholder.rob.setText("已抢光");
		}else{
		// Needs 0 < left <= total: total 10 and left 3 enters, left 0 falls to the else-if, and
		// left 12 with total 10 matches neither, leaving only the earlier settings. Non-numeric
		// counts make parseInt throw NumberFormatException.
		if (Integer.parseInt(list.get(position).getTotal()) >= Integer.parseInt(list.get(position).getLeft()) 
				&& Integer.parseInt(list.get(position).getLeft()) > 0){
			if(list.get(position).getGrabFlg().equals("2")){
				 viewholder.redphoto.setBackgroundColor(ORANGE);
				 viewholder.rob.setText("开抢了");
				 viewholder.counts.setVisibility(View.VISIBLE);
				 viewholder.redphoto.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,PopActivity.class);
						intent.putExtra("name", list.get(position).getName());
						intent.putExtra("photo", list.get(position).getImgUrl());
						intent.putExtra("code", list.get(position).getRedEnveCode());
						// Passes how many have been grabbed, e.g. total 10 and left 3 give 7.
						intent.putExtra("num", Integer.parseInt(list.get(position).getTotal())-Integer.parseInt(list.get(position).getLeft()));
						context.startActivity(intent);
					}
				});
			}
			// Flag "3" means the user already grabbed: the row turns gray but keeps its counts and
			// opens RobDetailActivity.
			if(list.get(position).getGrabFlg().equals("3")){
				 viewholder.redphoto.setBackgroundColor(GRAY);
				 Log.e("userphoto", position+"已抢过");
				 viewholder.rob.setText("已抢过");
				 viewholder.counts.setVisibility(View.VISIBLE);
				 viewholder.redphoto.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,RobDetailActivity.class);
						intent.putExtra("code", list.get(position).getRedEnveCode());
						context.startActivity(intent);
					}
				});
			}
			
		}else if(Integer.parseInt(list.get(position).getLeft()) <= 0){
			 viewholder.redphoto.setBackgroundColor(GRAY);
			 viewholder.counts.setVisibility(View.GONE);
			 viewholder.rob.setText("已抢光");
			 viewholder.leftll.setVisibility(View.GONE);
		}
		// Flag "4" forces the sold-out look even when counts remain.
		if(list.get(position).getGrabFlg().equals("4")){
			 viewholder.redphoto.setBackgroundColor(GRAY);
			 viewholder.counts.setVisibility(View.GONE);
			 viewholder.rob.setText("已抢光");
			 viewholder.leftll.setVisibility(View.GONE);
		}
	}if(viewholder.rob.getText().toString().equals("已抢光")){
		// The price is read when the row is clicked, not when it is bound.
		viewholder.redphoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Attached only when the bound label ended as "已抢光", whichever branch above set
				// it.
				Intent intent = new Intent(context,NonLeftDetailActivity.class);
				intent.putExtra("code", list.get(position).getRedEnveCode());
				intent.putExtra("totalMoney", viewholder.price.getText()+"");
				context.startActivity(intent);
			}
		});
		}
		// The avatar opens DetailActivity in every state, independent of the row's own click
		// target.
		viewholder.circle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DetailActivity.class);
				intent.putExtra("code", list.get(position).getRedEnveCode());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views on the inflated view's tag, so findViewById runs once per
	 * inflated row.
	 */
	class ViewHolder {
		public LinearLayout redphoto;
		public ImageView whitephoto;
		public ImageView circle;
		public TextView name;
		public TextView price;
		public TextView leftcount;
		public TextView totalcount;
		public TextView rob;
		public LinearLayout leftll;
		public LinearLayout counts;
	}

}
