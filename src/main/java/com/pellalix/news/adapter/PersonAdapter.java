/*
 * Lists RobList entries as rows showing name, amount, total and remaining counts, and an avatar.
 * The background colour, status text and click target of each row come from the remaining count
 * and the grab flag. Each bind first resets the recycled row. It then fills in the fields and runs
 * the count and flag checks, and finally picks the row's click target from the resulting status
 * text. The avatar always opens DetailActivity with the entry's code.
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

public class PersonAdapter extends BaseAdapter {
    /**
     * Opaque ARGB colours: orange is applied only to rows with remaining count in range and grab
     * flag "2", and gray to every other state.
     */
    public static final int ORANGE = 0xFFFF9F03;
    public static final int GRAY = 0xFFB5B5B5;
    private Context context;
    private List<RobList> list;

    public PersonAdapter(Context context, List<RobList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.company_red_item, null);
            viewHolder.redphoto = (LinearLayout) convertView.findViewById(R.id.redphoto);
            viewHolder.leftll = (LinearLayout) convertView.findViewById(R.id.leftll);
            viewHolder.circle = (ImageView) convertView.findViewById(R.id.circle);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price_);
            viewHolder.leftcount = (TextView) convertView.findViewById(R.id.leftcount);
            viewHolder.totalcount = (TextView) convertView.findViewById(R.id.totalcount);
            viewHolder.rob = (TextView) convertView.findViewById(R.id.rob);
            viewHolder.counts = (LinearLayout) convertView.findViewById(R.id.none);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset to the layout's state before the branches, because they change it and the row may
        // be recycled.
        viewHolder.leftll.setVisibility(View.VISIBLE);
        viewHolder.redphoto.setBackgroundColor(GRAY);
        viewHolder.rob.setText("");
        viewHolder.counts.setVisibility(View.VISIBLE);
        viewHolder.redphoto.setOnClickListener(null);
        viewHolder.name.setText(list.get(position).getName());
        // In mode "0" the shown amount is money times total in exact decimal arithmetic, for
        // example money "0.50" and total "4" give "2.00"; both strings must be valid decimals or
        // BigDecimal throws NumberFormatException. Other modes show money as received.
        if (list.get(position).getRedEnveMode().equals("0")) {//0均分
            Log.e("mode=", "" + new BigDecimal(list.get(position).getMoney()).multiply(new BigDecimal(list.get(position).getTotal())));
            viewHolder.price.setText("" + new BigDecimal(list.get(position).getMoney()).multiply(new BigDecimal(list.get(position).getTotal())));
        } else {//1：随机
            viewHolder.price.setText(list.get(position).getMoney());
        }
        viewHolder.totalcount.setText(list.get(position).getTotal());
        viewHolder.leftcount.setText(list.get(position).getLeft());
        // The default avatar is set first, so a recycled row neither keeps the previous avatar
        // while Picasso loads nor when the URL is empty.
        viewHolder.circle.setImageResource(R.drawable.head_pic1);
        String url = list.get(position).getImgUrl();
        Log.e("userphoto", url);
        System.out.println("这是红包列表头像" + url);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).placeholder(R.drawable.head_pic1)
                    .error(R.drawable.head_pic1).into(viewHolder.circle);
        }
        //抢光啦
        if (list.get(position).getLeft().equals("")) {
            // An empty remaining value is shown as 0 and gets the same look and status text as the
            // non-positive branch below, without parsing.
            viewHolder.leftcount.setText("0");
            viewHolder.redphoto.setBackgroundColor(GRAY);
            viewHolder.counts.setVisibility(View.GONE);
            viewHolder.rob.setText("已抢光");
        } else {
            // Total and left must parse as ints here. The range test needs 0 < left ≤ total: for
            // total 10 and left 3 it passes, and then the grab flag decides the look, with "2"
            // orange and "3" gray. Any other flag keeps the reset look.
            if (Integer.parseInt(list.get(position).getTotal()) >= Integer.parseInt(list.get(position).getLeft()) && Integer.parseInt(list.get(position).getLeft()) > 0) {
                if (list.get(position).getGrabFlg().equals("2")) {
                    viewHolder.redphoto.setBackgroundColor(ORANGE);
                    viewHolder.rob.setText("开抢了");
                    viewHolder.counts.setVisibility(View.VISIBLE);
                    viewHolder.redphoto.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PopActivity.class);
                            intent.putExtra("name", list.get(position).getName());
                            intent.putExtra("photo", list.get(position).getImgUrl());
                            intent.putExtra("code", list.get(position).getRedEnveCode());
                            // num is the count already taken, total minus left: total 10 and left
                            // 3 give 7.
                            intent.putExtra("num", Integer.parseInt(list.get(position).getTotal()) - Integer.parseInt(list.get(position).getLeft()));
                            context.startActivity(intent);
                        }
                    });
                }
                if (list.get(position).getGrabFlg().equals("3")) {
                    viewHolder.redphoto.setBackgroundColor(GRAY);
                    viewHolder.rob.setText("已抢过");
                    viewHolder.counts.setVisibility(View.VISIBLE);
                    viewHolder.redphoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The grab flag "3" row opens RobDetailActivity, passing only the
                            // entry's code.
                            Intent intent = new Intent(context, RobDetailActivity.class);
                            intent.putExtra("code", list.get(position).getRedEnveCode());
                            context.startActivity(intent);
                        }
                    });
                }
            } else if (Integer.parseInt(list.get(position).getLeft()) <= 0) {
                // Reached when left is zero or negative; left greater than total matches neither
                // branch and keeps the reset look.
                viewHolder.redphoto.setBackgroundColor(GRAY);
                viewHolder.counts.setVisibility(View.GONE);
                viewHolder.rob.setText("已抢光");
                viewHolder.leftll.setVisibility(View.GONE);
            }
            // Flag "4" is checked after the range tests and overrides what they set, even when the
            // counts still show entries left.
            if (list.get(position).getGrabFlg().equals("4")) {
                viewHolder.redphoto.setBackgroundColor(GRAY);
                viewHolder.counts.setVisibility(View.GONE);
                viewHolder.rob.setText("已抢光");
                viewHolder.leftll.setVisibility(View.GONE);
            }

        }
        // The status text decides here: the empty-left, non-positive and flag "4" paths all set
        // this text, so each gets a listener that opens NonLeftDetailActivity, replacing any
        // listener set above.
        if (viewHolder.rob.getText().toString().equals("已抢光")) {
            viewHolder.redphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NonLeftDetailActivity.class);
                    intent.putExtra("code", list.get(position).getRedEnveCode());
                    // The amount is read back from the displayed text, so in mode "0" it is the
                    // multiplied total rather than the raw money value.
                    intent.putExtra("totalMoney", "" + (viewHolder.price.getText()));
                    context.startActivity(intent);
                }
            });
        }

        // Set on every bind, whatever the row's state, so any row's avatar opens DetailActivity
        // with that entry's code.
        viewHolder.circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 圆图的点监听
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("code", list.get(position).getRedEnveCode());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView name, price, leftcount, totalcount, rob;
        public ImageView circle, whitephoto;
        public LinearLayout leftll;
        public LinearLayout counts;
        public LinearLayout redphoto;

    }

}
