/*
 * Shows up to six recommended galleries in a two-column grid on the extra page of the picture
 * pager. newInstance stores the recommendation JSON and the channel as arguments, and onCreate
 * reads them back and parses the JSON with GsonUtil. onCreateView inflates the grid, then initdata
 * binds MyAdapter and a click listener. Tapping an item starts a new PicActivity for that gallery
 * in the same channel, which can show its own recommendations in turn.
 */
package com.alroza.hlj.vTwo3.activity.pic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alroza.hlj.vTwo3.entity.PicTuiJianEntity;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.config.GsonUtil;
import com.alroza.hlj.xw.config.new_config;
import com.alroza.hlj.xw.entity.PiCchuli;

import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class PicTuiJianFragment extends Fragment {
    private String tuij;
    private String channelid;
    private GridView gv_pictj;
    private PicTuiJianEntity picTuiJianEntity;
    MyAdapter adapter;
    List<PicTuiJianEntity.NewsListBean> tuijianList;
    /**
     * Static, so all instances share it; it is only used here to read the screen size.
     */
    private static ZhangZhen_ httpHelper = new ZhangZhen_Impl();

    /**
     * Values go into the arguments Bundle, not fields, so the fragment still has them when the
     * system re-creates it.
     */
    public static PicTuiJianFragment newInstance(String tuij, String channelid) {
        PicTuiJianFragment fragment = new PicTuiJianFragment();
        Bundle args = new Bundle();
        args.putString("tuij", tuij);
        args.putString("channelid", channelid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was made through newInstance; a bare
        // constructor would throw here.
        tuij = getArguments().getString("tuij");
        channelid = getArguments().getString("channelid");
        // 解析图片推荐
        picTuiJianEntity = GsonUtil.parseJsonWithGson(tuij, PicTuiJianEntity.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vtwo3_pictuijian, container, false);
        gv_pictj = (GridView) view.findViewById(R.id.gv_pictj);
        initdata();
        return view;
    }

    private void initdata() {
        // getNews_list may be null, and getCount then reports 0, so the grid shows nothing instead
        // of crashing.
        tuijianList = picTuiJianEntity.getNews_list();
        adapter = new MyAdapter();
        gv_pictj.setAdapter(adapter);
        gv_pictj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // numid is turned into a String by joining it to "", because PicActivity reads
                // "_id" with getStringExtra.
                String numid = "" + tuijianList.get(position).getNumid();

                Intent intent = new Intent();
                intent.setClass(getActivity(), PicActivity.class);
                intent.putExtra("_id", numid);
                intent.putExtra("name", tuijianList.get(position).getTitle());
                // The title also goes in as the summary, so PicActivity only falls back to its
                // default summary when the title is null.
                intent.putExtra("summary", tuijianList.get(position).getTitle());
                intent.putExtra("channelid", channelid);
                startActivity(intent);
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        /**
         * Caps the grid at six cells: 10 recommendations show 6 and 4 show 4. getView therefore
         * only sees positions 0 to 5.
         */
        @Override
        public int getCount() {
            // 最多显示6条推荐
            return tuijianList == null ? 0 : Math.min(6, tuijianList.size());
        }

        @Override
        public Object getItem(int position) {
            return tuijianList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reassigned on every getView call and only used within that call.
         */
        ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicTuiJianEntity.NewsListBean bean = tuijianList.get(position);
            //重用View
            if (convertView == null) {
                holder = new ViewHolder();
                // 加载View
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vtwo3_pictjitem, null);
                holder.tv_tuijian = (TextView) convertView.findViewById(R.id.tv_tuijian);
                holder.iv_tuijian = (ImageView) convertView.findViewById(R.id.iv_tuijian);

                // 设置宽和高
                LinearLayout.LayoutParams layoutParams = PiCchuli.changKuan(getActivity(), 2, 60, 153, 100);
                // The image size comes from PiCchuli.changKuan with fixed arguments and is set
                // once, when the cell is first inflated.
                holder.iv_tuijian.setLayoutParams(layoutParams);

                // 设置每一个的宽
                int za_kuan = (httpHelper.sugar_get_width_height(getActivity())[0] - 60) / 2;
                // Each caption is half of the array's element 0 minus 60 px, so 1080 gives (1080 −
                // 60) / 2 = 510 px, with 10 px side margins.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(za_kuan, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(10, 0, 10, 0);
                holder.tv_tuijian.setLayoutParams(layoutParams2);
                // A fixed two lines keeps cells the same height whether a title is short or long.
                holder.tv_tuijian.setLines(2);
                convertView.setTag(holder);
            } else {
                //此时应该使用缓存
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_tuijian.setText(bean.getTitle());//标题内容
            // Runs for new and recycled cells alike, so a reused cell always loads the current
            // bean's image URL (pic_url + guideimage + picwhxiao).
            Picasso.with(getActivity()).load(new_config.pic_url + bean.getGuideimage() + new_config.picwhxiao).into(holder.iv_tuijian);
            return convertView;
        }

        private class ViewHolder {
            public ImageView iv_tuijian;
            public TextView tv_tuijian;
        }
    }
}
