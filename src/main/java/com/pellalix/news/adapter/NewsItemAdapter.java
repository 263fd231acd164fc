/*
 * Shows news items in a list, using one layout that holds two row styles. Style "1" fills a card
 * with title, introduction, comment count, two badges and an image, and style "2" fills a title
 * and a second image. Each row keeps its ViewHolder under tag_second and its position under
 * tag_first. Clicks branch on the promotion flag. Promoted items open HomeViewpager with the
 * item's soft push URL, and all others open NewsDetailActivity with id, title and category id.
 * setData swaps the list and triggers a rebind.
 */
package com.pellalix.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.news.NewsDetailActivity;
import com.pellalix.news.R;
import com.pellalix.news.aview.HomeViewpager;
import com.pellalix.news.news.NewsInforBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsItemAdapter extends BaseAdapter {
    private Context context;
    private List<NewsInforBean.Information> list;
    public NewsItemAdapter(Context context,List<NewsInforBean.Information> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_news_item, null);
            viewHolder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_news_1);
            viewHolder.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_news_2);
            viewHolder.title2 = (TextView) convertView.findViewById(R.id.tv_news_title2);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.iv_news_2);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_news);
            viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.news_detail);
            viewHolder.number = (TextView) convertView.findViewById(R.id.news_number);
            viewHolder.tuiguang = (TextView) convertView.findViewById(R.id.news_tuiguang);
            viewHolder.zhiding = (TextView) convertView.findViewById(R.id.news_zhiding);
            // The holder is kept under a keyed tag so the position can be stored alongside it
            // under tag_first.
            convertView.setTag(R.id.tag_second, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_second);
        }
        // Both sections are hidden on every bind because a recycled row may still show the other
        // style; a style other than "1" or "2" leaves neither visible.
        viewHolder.ll_1.setVisibility(View.GONE);
        viewHolder.ll_2.setVisibility(View.GONE);
        if(list.get(position).getStyle().equals("1")){
            viewHolder.ll_1.setVisibility(View.VISIBLE);
            // Badges are cleared before the flag checks, so a recycled row only shows the badges
            // that the current item's flags turn on.
            viewHolder.zhiding.setVisibility(View.GONE);
            viewHolder.tuiguang.setVisibility(View.GONE);
            viewHolder.title.setText(list.get(position).getTitle());
            viewHolder.detail.setText(list.get(position).getIntroduction());
            viewHolder.number.setText(list.get(position).getCommentNum());
            // Here the promotion flag is compared with "1", the same test used below to pick the
            // click target.
            if(list.get(position).getPopularize().equals("1")){
                viewHolder.tuiguang.setVisibility(View.VISIBLE);
            }
            if(list.get(position).getTop().equals("1")){
                viewHolder.zhiding.setVisibility(View.VISIBLE);
            }
            // An empty image URL falls back to the bundled default drawable; both paths resize to
            // 300 by 240 pixels.
            if(list.get(position).getImgUrl().length() == 0){
                Picasso.with(context).load(R.drawable.default1).resize(300,240).into(viewHolder.image);
            }else{
                Picasso.with(context).load(list.get(position).getImgUrl()).resize(300,240).into(viewHolder.image);
            }
        }else if(list.get(position).getStyle().equals("2")){
            viewHolder.ll_2.setVisibility(View.VISIBLE);
            viewHolder.title2.setText(list.get(position).getTitle());
            if(list.get(position).getImgUrl().length() == 0){
                Picasso.with(context).load(R.drawable.default1).resize(300,240).into(viewHolder.image2);
            }else{
                Picasso.with(context).load(list.get(position).getImgUrl()).resize(300,240).into(viewHolder.image2);
            }
        }
        // Listeners read the position from this tag when clicked rather than from the bind call,
        // so the click follows the item the row currently shows.
        convertView.setTag(R.id.tag_first, position);
        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // switches correctly between the two click targets when its promotion flag changes.
        if(list.get(position).getPopularize().equals("1")) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HomeViewpager.class);
                    // Only the soft push URL is passed, under the extra key "url".
                    intent.putExtra("url",list.get((int) v.getTag(R.id.tag_first)).getSoftPushUrl());
                    context.startActivity(intent);
                }
            });
        }else{
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The boxed Integer tag is unboxed to index the current list, and id, title
                    // and categoryId are each read from that item.
                    String id = list.get((int) v.getTag(R.id.tag_first)).getId();
                    final Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("title",list.get((int) v.getTag(R.id.tag_first)).getTitle());
                    intent.putExtra("categoryId",list.get((int) v.getTag(R.id.tag_first)).getCategoryId());
                    intent.setClass(context, NewsDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Stores the new list reference as given and asks the attached list view to rebind; a null
     * list yields zero rows.
     */
    public void setData(List<NewsInforBean.Information> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the views of both style sections, since any row may be rebound to either style.
     */
    class ViewHolder {
        LinearLayout ll_1;
        LinearLayout ll_2;
        TextView title2;
        ImageView image2;
        ImageView image;
        TextView title;
        TextView detail;
        TextView number;
        TextView tuiguang;
        TextView zhiding;
    }
}
