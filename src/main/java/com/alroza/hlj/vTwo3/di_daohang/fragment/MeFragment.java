/*
 * Shows a three-column grid of sub-channels fetched from the server and opens a channel's list
 * screen when an item is tapped. onCreateView runs initView, which wires the grid to an initially
 * empty pindao_list. It then runs data, which checks connectivity and either starts
 * LoadTask_subchannel or hides the loading layer with an error toast. The task fetches JSON off
 * the main thread, and onPostExecute hides the loading layer and swaps pindao_list for the parsed
 * channels, which the adapter reads on every bind and count. A click maps the view's adapter
 * position back into pindao_list and passes that channel's name to ZW_erji_List_Activity.
 */
package com.alroza.hlj.vTwo3.di_daohang.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alroza.hlj.vTwo3.activity.ZW_erji_List_Activity;
import com.alroza.hlj.vTwo3.config.Brick;
import com.alroza.hlj.vTwo3.config.Utils;
import com.alroza.hlj.vTwo3.guard.GuardServer;
import com.alroza.hlj.vTwo3.guard.GuardServerImpl;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.config.new_config;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class MeFragment extends Fragment {

    private LinearLayout ll_jiazai;

    /**
     * Network helper used for the connection checks and for the HTTP GET in the task.
     */
    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /**
     * The RecyclerView of this fragment's view. onClick looks up positions through it.
     */
    private RecyclerView recyclerview;

    private MyAdapter adapter;

    /**
     * onPostExecute replaces this list as a whole rather than filling it in place, so the adapter
     * reads this field each time instead of holding its own copy.
     */
    private List<Brick> pindao_list;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vtwo_fragment_me, container, false);

        initView(view);

        data();


        return view;
    }

    /**
     * ----------------------------------------------------------------------------------------------------------------
     *   Control
     * ----------------------------------------------------------------------------------------------------------------
     */

    private void initView(View view) {

        ll_jiazai = (LinearLayout) view.findViewById(R.id.ll_jiazai);

        // Setting a listener makes the loading layer clickable, so taps on it are consumed by the
        // empty handler rather than reaching views beneath it.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        recyclerview = (RecyclerView) view.findViewById(R.id.recycler);

        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);

        //设置为纵向滑动
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerview.setLayoutManager(gridLayoutManager);

        pindao_list = new ArrayList<>();

        adapter = new MyAdapter();

        recyclerview.setAdapter(adapter);
    }

    /**
     * ----------------------------------------------------------------------------------------------------------------
     *   数据
     * ----------------------------------------------------------------------------------------------------------------
     */
    private void data() {

        // Both sugar_getAPNType must report a connection and the Utils checks must report Wi-Fi or
        // mobile; the two failure branches show different messages.
        int network= zz_.sugar_getAPNType(getActivity());//获取网络类型，-1为无连接

        if (network != -1) {//有网络，再进行操作
            if (Utils.isWifiConnected(getActivity())||Utils.isMobileConnected(getActivity())) {//是否联网

                // Not waited for: onPostExecute hides the loading layer and fills the grid on the
                // main thread once the request is done. A request still running after 2000 ms
                // shows the timeout toast.
                final LoadTask_subchannel task = new LoadTask_subchannel();
                task.execute();
                ll_jiazai.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The task is not cancelled, so a late result still fills the grid after
                        // the toast.
                        if (task.getStatus() != AsyncTask.Status.FINISHED) {
                            zSugar.toast(ll_jiazai.getContext(), zSugar.R_String(ll_jiazai.getContext(), R.string.time_out_log));
                        }
                    }
                }, 2 * 1000);

            } else {//没网

                ll_jiazai.setVisibility(View.GONE);
                zSugar.toast(getActivity(),getResources().getString(R.string.error_network) );

            }
        } else {//没网
            ll_jiazai.setVisibility(View.GONE);
            zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));

        }

    }

    /**
     * ----------------------------------------------------------------------------------------------------------------
     *   数据适配器
     * ----------------------------------------------------------------------------------------------------------------
     */
    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sy_gridview_item, parent, false);

            MyViewHolder holder = new MyViewHolder(view);

            // Every item view shares this adapter as its click listener, and onClick tells items
            // apart by their adapter position.
            view.setOnClickListener(this);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MyViewHolder viewHolder = (MyViewHolder) holder;

            Brick brick = pindao_list.get(position);

            viewHolder.text.setText(brick.getName());

            // Items with an empty image path get no Picasso request, and a recycled view drops
            // the previous item's request and picture.
            if(!brick.getImg().equals("")) {
                // The image path is appended to new_config.ROOTURL_test, jaz_pic is shown while
                // loading and on failure, and the loaded picture is resized to 250 by 250 pixels.
                Picasso.with(getActivity())
                        .load(new_config.ROOTURL_test + brick.getImg())
                        .placeholder(R.mipmap.jaz_pic)
                        .error(R.mipmap.jaz_pic)
                        .resize(250, 250)
                        .into(viewHolder.image);
            } else {
                Picasso.with(getActivity()).cancelRequest(viewHolder.image);
                viewHolder.image.setImageDrawable(null);
            }


        }

        @Override
        public int getItemCount() {
            // Reads the current list, so the count is 0 until a load succeeds.
            return pindao_list.size();
        }

        @Override
        public void onClick(View view) {

            // Rapid repeat taps, as judged by Utils.isFastDoubleClick, are dropped before any
            // network check.
            if(Utils.isFastDoubleClick())return;

            int network= zz_.sugar_getAPNType(getActivity());//获取网络类型，-1为无连接

            if (network != -1) {//有网络，再进行操作
                if (Utils.isWifiConnected(getActivity())||Utils.isMobileConnected(getActivity())) {//是否联网

                    // The tapped view's adapter position indexes pindao_list directly, so the list
                    // must match what the adapter has displayed.
                    int itemPosition = recyclerview.getChildAdapterPosition(view);

                    Brick brick = pindao_list.get(itemPosition);

                    Intent intent = new Intent();
                    // Only the channel name goes to the next screen, under the key channel_title.
                    intent.putExtra("channel_title", brick.getName());//当前请求的Title名称
                    intent.setClass(getActivity(), ZW_erji_List_Activity.class);
                    startActivity(intent);

                } else {//没网
                    zSugar.toast(getActivity(),getResources().getString(R.string.error_network) );
                }
            } else {//没网
                // Both failure branches here show the same error_network message, unlike data().
                zSugar.toast(getActivity(),getResources().getString(R.string.error_network) );

            }


        }
    }

    /**
     * Caches the title and image views of one grid item so binding avoids repeated lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView text;
        public ImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.text);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * ----------------------------------------------------------------------------------------------------------------
     * 内部类 联网获取子频道
     * ----------------------------------------------------------------------------------------------------------------
     */
    public class LoadTask_subchannel extends AsyncTask<String, Void, Brick> {

        /**
         * Built when the task is created, from the base URL and the govchannel path.
         */
        String url = new_config.ROOTURL_test_All +new_config.govchannel;

        @Override
        protected Brick doInBackground(String... args) {

            Brick brick = null;

            try {

                GuardServer guardServer = new GuardServerImpl();

                String data = zz_.sugar_HttpGet(url);// 获取HTML地址的返回JSON

                // An empty response becomes a Brick with type 1, the marker that onPostExecute
                // treats as failure; any exception, including one from parsing, leaves brick null.
                if(data.length()==0){
                    brick = new Brick();
                    brick.setType(1);
                }else{
                    brick = guardServer.wql_json_subchannel(data);
                }

            } catch (Exception e) {

                e.printStackTrace();

            }
            return brick;
        }

        @Override
        protected void onPostExecute(Brick result) {

            super.onPostExecute(result);

            ll_jiazai.setVisibility(View.GONE);

            // Null and type 1 both mean failure: the grid keeps its previous items and a retry
            // toast is shown; otherwise the children from getB_c replace the list.
            if(result != null && result.getType() != 1){
                //刷新列表
                pindao_list = result.getB_c();

                adapter.notifyDataSetChanged();

            }else{
                zSugar.toast(getActivity(), "获取数据失败，请稍后重试");
            }

        }

    }

}
