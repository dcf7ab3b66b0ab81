/*
 * Drives the picture viewer's pager. Positions 0 to list.size()-1 each build a PhotoFragment that
 * loads new_config.pic_url plus that entry's url, and one extra last position builds the
 * recommendation fragment from tuijianJson and channel. Caption taps, the down button and picture
 * taps all go through PicActivity.setPdTuiJian followed by restorePictureControls, so the
 * visibility state lives in the activity, not here. setPrimaryItem applies the picture controls
 * again whenever a picture page becomes current.
 */
package com.alroza.hlj.vTwo3.activity.pic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.bean.Entity_;
import com.alroza.hlj.xw.config.new_config;

import java.util.List;

/**
 * Pages of PicActivity: one per picture, then the recommendations (PicTuiJianFragment).
 * ll_tpwenzi is the caption block and iv_down the button that brings it back once hidden;
 * both are switched through PicActivity.setPdTuiJian + restorePictureControls.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Pictures in page order; its size is also the index of the recommendation page, so changing
     * the list moves that page.
     */
    private List<Entity_> list;
    private PicActivity activity;
    private String tuijianJson;
    private String channel;

    /**
     * The two views get their listeners once here and are not kept as fields afterwards.
     */
    public PhotoPagerAdapter(FragmentManager fm, List<Entity_> list, LinearLayout ll_tpwenzi, ImageView iv_down,
                             final PicActivity activity, String tuijianJson, String channel) {
        super(fm);
        this.list = list;
        this.activity = activity;
        this.tuijianJson = tuijianJson;
        this.channel = channel;
        // 点文字收起，点向下按钮展开
        ll_tpwenzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setPdTuiJian(View.GONE);
                activity.restorePictureControls();
            }
        });
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setPdTuiJian(View.VISIBLE);
                activity.restorePictureControls();
            }
        });
    }

    @Override
    public Fragment getItem(int position) {
        // One position past the last picture, e.g. with 3 pictures positions 0 to 2 are photos and
        // position 3 is the recommendations.
        if (position == list.size()) {
            return PicTuiJianFragment.newInstance(tuijianJson, channel);
        }
        // The entry's url is appended to new_config.pic_url, and the fragment gets the full
        // address.
        return PhotoFragment.newInstance(new_config.pic_url + list.get(position).getUrl());
    }

    @Override
    public int getCount() {
        // 图片 + 最后一页推荐
        return list.size() + 1;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Back on a picture from the recommendation page: restore its controls.
        if (position < list.size()) {
            // The recommendation page fails the check above, so switching to it leaves the picture
            // controls as they are.
            activity.restorePictureControls();
        }
    }

    /**
     * One picture; a tap shows or hides the caption.
     */
    public static class PhotoFragment extends Fragment {

        /**
         * The URL goes into the arguments Bundle, so it is still there when the state adapter
         * restores the fragment.
         */
        public static PhotoFragment newInstance(String url) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The layout root is the ImageView itself and is inflated without attaching it to
            // container.
            ImageView iv = (ImageView) inflater.inflate(R.layout.pic_photo_item, container, false);
            // The same mipmap shows while loading and when loading fails.
            Picasso.with(getActivity()).load(getArguments().getString("url"))
                    .placeholder(R.mipmap.jaz_pic).error(R.mipmap.jaz_pic).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be PicActivity, or the cast fails.
                    PicActivity picActivity = (PicActivity) getActivity();
                    // Visibility is read from the activity's caption view on each tap, so the
                    // toggle follows whatever another listener set last.
                    boolean shown = picActivity.findViewById(R.id.ll_tpwenzi).getVisibility() == View.VISIBLE;
                    picActivity.setPdTuiJian(shown ? View.GONE : View.VISIBLE);
                    picActivity.restorePictureControls();
                }
            });
            return iv;
        }
    }
}
