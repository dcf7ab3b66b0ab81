/*
 * Supplies banner pages to a ViewPager from a list of rotation-graph items. Each page inflates a
 * layout, shows the item's title, loads its image with Picasso from a URL built around head_image,
 * and opens a detail screen when the image is tapped. setMyInfoLists1 must be called before the
 * pager asks for a count or a page, because the list starts null. Item indices are taken modulo
 * the list size, which maps any position onto an existing item.
 */
package com.alroza.hlj.vTwo3.hualanglunbo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alroza.hlj.vTwo3.activity.pic.PicActivity;
import com.alroza.hlj.vTwo3.entity.ListOtherEntity;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.html.Html_Activity;
import com.alroza.hlj.xw.config.new_config;

import java.util.List;

public class MyViewpagerAdapter extends PagerAdapter {

    private Context context;
    private List<ListOtherEntity.RotationGraphListBean> myInfoLists;
    private int xinWidth, xinHeight;
    private boolean zhuangmohan = false;

    public MyViewpagerAdapter(Context context) {
        this.context = context;
    }

    public MyViewpagerAdapter(Context context, boolean zhuangmohan) {
        this.context = context;
        this.zhuangmohan = zhuangmohan;
    }

    /**
     * Accepts a list but stores nothing; pages come only from the list given to setMyInfoLists1.
     */
    public void setMyInfoLists(List<String> myInfoLists) {

    }

    public void setMyInfoLists1(List<ListOtherEntity.RotationGraphListBean> myInfoLists) {
        this.myInfoLists = myInfoLists;
    }


    @Override
    public int getCount() {
        // Throws NullPointerException if no list has been set; an empty list gives zero pages.
        return myInfoLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the inflated view itself
        // as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.vtwo3_newlb_item, null);


        TextView tv_wuli = (TextView) view.findViewById(R.id.tv_wuli);

        TextView tv_title = (TextView) view.findViewById(R.id.titlelb);

        if (zhuangmohan) {
            tv_wuli.setVisibility(View.GONE);
        } else {
            tv_wuli.setVisibility(View.GONE);
        }

        // With 5 items, position 7 shows item 2.
        tv_title.setText(myInfoLists.get(position % myInfoLists.size()).getTitle());
        ImageView imageView = (ImageView) view.findViewById(R.id.lbitems);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);


       // The URL is new_config.pic_url, then the item's head_image, then the
       // new_config.piclunhuantu suffix.
       String url= new_config.pic_url + myInfoLists.get(position % myInfoLists.size()).getHead_image() + new_config.piclunhuantu;

        // The jaz_lht placeholder is shown while the image loads.
        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.jaz_lht)
                .into(imageView);

        // The page has to be attached to the container here, since the pager does not add it
        // itself.
        container.addView(view);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is recomputed at tap time from the captured position, so it reads
                // whatever list is set at that moment.
                int pos = position % myInfoLists.size();
                String newsId = myInfoLists.get(pos).get_id();
                int news_type=myInfoLists.get(pos).getNews_type();
                Intent intent = new Intent();
                // news_type 1 opens Html_Activity; any other value opens PicActivity.
                if (news_type==1) {
                    intent.setClass(context, Html_Activity.class);
                } else {
                    intent.setClass(context, PicActivity.class);
                }
                // Both target screens receive the same extras: _id, name (the title), a fixed
                // summary text and channelid.
                intent.putExtra("_id", newsId);
                intent.putExtra("name", myInfoLists.get(pos).getTitle());
                intent.putExtra("summary", "示例资讯");
                intent.putExtra("channelid", myInfoLists.get(pos).getChannel_id());
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }


}
