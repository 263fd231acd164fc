/*
 * Turns a list of recharge records into list-view rows, each showing a type label, a change date
 * and an amount. getCount treats a null list as empty. getView inflates the row layout only when
 * no recycled view is passed in, and keeps the three text views in a ViewHolder stored as the
 * view's tag so later binds skip the lookups.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.news.R;
import com.pellalix.news.bean.PayLogBean;

import java.util.List;

public class MyPayAdapter extends BaseAdapter {
    private Context context;
    private List<PayLogBean.RechargeList> rechargeList;

    public MyPayAdapter(Context context, List<PayLogBean.RechargeList> rechargeList) {
        this.context = context;
        this.rechargeList = rechargeList;
        System.out.println("这个表有条目有：" + rechargeList.size());
    }

    @Override
    public int getCount() {
        return rechargeList != null ? rechargeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rechargeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id moves with its row when items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so the lookups run once here
        // and are later read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.center_pay_count_item, null);
            holder.paylog_type = (TextView) convertView.findViewById(R.id.paylog_type);
            holder.paylog_date = (TextView) convertView.findViewById(R.id.paylog_date);
            holder.paylog_money = (TextView) convertView.findViewById(R.id.paylog_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        System.out.println(rechargeList.get(position).getChangeDate());
        String type = rechargeList.get(position).getSourceType();
        // Only source types "2" and "3" set the type label, each to its own fixed display string.
        if(type.equals("2")){
            holder.paylog_type.setText("微信充值");
        }else if(type.equals("3")){
            holder.paylog_type.setText("支付宝充值");
        }
        holder.paylog_date.setText(rechargeList.get(position).getChangeDate());
        holder.paylog_money.setText(rechargeList.get(position).getAccountMoney());
        return convertView;
    }

    /**
     * Holds the three text views found at inflation time for reuse on every later bind of the same
     * row.
     */
    class ViewHolder {
        TextView paylog_type;
        TextView paylog_date;
        TextView paylog_money;
    }
}
