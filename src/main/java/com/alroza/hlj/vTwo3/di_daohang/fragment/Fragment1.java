/*
 * Fragment that only inflates the vtwo3_fragment1 layout into its container, without attaching it,
 * and adds no behaviour of its own.
 */
package com.alroza.hlj.vTwo3.di_daohang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alroza.hlj.xw.R;

public class Fragment1 extends Fragment {

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.vtwo3_fragment1, container, false);

        return view;
    }

}
