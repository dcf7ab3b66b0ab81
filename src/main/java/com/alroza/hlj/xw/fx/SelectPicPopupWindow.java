package com.alroza.hlj.xw.fx;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alroza.hlj.xw.R;

/**
 * Share popup: six targets wired to the caller's listener, plus 取消. It holds a PopupWindow
 * rather than extending it, so showAtLocation has the single (View, ...) form callers use.
 */
public class SelectPicPopupWindow {

	private PopupWindow popupWindow;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View menuView = LayoutInflater.from(context).inflate(R.layout.fx_popup, null);
		int[] ids = {R.id.fx_ll_01, R.id.fx_ll_02, R.id.fx_ll_03, R.id.fx_ll_04,
				R.id.fx_22_01, R.id.fx_22_03};
		for (int id : ids) {
			menuView.findViewById(id).setOnClickListener(itemsOnClick);
		}
		menuView.findViewById(R.id.fx_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or the back key close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
