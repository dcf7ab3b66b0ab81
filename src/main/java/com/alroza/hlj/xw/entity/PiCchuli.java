/*
 * Computes LinearLayout.LayoutParams for image views that fill a share of the screen width while
 * keeping a fixed aspect ratio. The width comes from zz_.sugar_get_width_height(ctx)[0]. It is
 * reduced by an optional margin and divided by the number of items per row. The height is then
 * scaled from that width by a design ratio, 200/330 unless a caller supplies its own.
 */
package com.alroza.hlj.xw.entity;

import android.content.Context;
import android.widget.LinearLayout;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * 图片处理工具类
 *
 */

public class PiCchuli {



	private static int chang=330;

	private static int  kuan=200;

	private static ZhangZhen_ zz_ = new ZhangZhen_Impl();


	public static  LinearLayout.LayoutParams   changKuan(Context ctx){


		return    changKuan(ctx,1);

	}

	public static  LinearLayout.LayoutParams   changKuanPx(Context ctx,int  margin){

		return    changKuan(ctx,1,margin);

	}


	public static  LinearLayout.LayoutParams   changKuanPx(Context ctx,int  margin,int w,int  l){

		// w is passed as kuan_, the divisor, and l as chang_, the height factor.
		return    changKuan(ctx,1,margin,w,l);

	}



	public static  LinearLayout.LayoutParams   changKuan(Context ctx,int  size){

			int    width = zz_.sugar_get_width_height(ctx)[0];

			// A size of zero throws ArithmeticException, here and in each overload that divides by
			// size.
			int  itemWidth= width  /size;

			// Multiplies before dividing in int math: on a 1080-wide screen with size 1,
			// itemHeight is 200*1080/330 = 654 after truncation.
			int  itemHeight= kuan *itemWidth  /chang;

		return   new LinearLayout.LayoutParams(itemWidth, itemHeight);

	}

	public static  LinearLayout.LayoutParams   changKuanXiao(){



			// Fixed 330 by 200 pixels with no screen-width scaling.
			return   new LinearLayout.LayoutParams(chang, kuan);

		}












	public static  LinearLayout.LayoutParams   changKuan(Context ctx,int  size,int  magin){

		int    width = (zz_.sugar_get_width_height(ctx)[0]-magin);

		int  itemWidth= width  /size;

		int  itemHeight= kuan *itemWidth  /chang;

		return   new LinearLayout.LayoutParams(itemWidth, itemHeight);

	}


	/**
	 *
	 *
	 *
	 * 自定义
	 * @param ctx  上下文
	 * @param size  每行多少个
	 * @param magin 除去间隙
	 * @param kuan_  设计图宽
	 * @param chang_ 高度
	 * @return
	 */



	public static  LinearLayout.LayoutParams   changKuan(Context ctx,int  size,int  magin ,int  kuan_,int chang_){

		int    width = (zz_.sugar_get_width_height(ctx)[0]-magin);

		int  itemWidth= width  /size;

		// Height is chang_*itemWidth/kuan_, so kuan_ acts as design width and chang_ as design
		// height; kuan_ of zero throws.
		int  itemHeight= chang_ *itemWidth  /kuan_;

		return   new LinearLayout.LayoutParams(itemWidth, itemHeight);

	}



	/**
	 * 长0 宽渐变以固定大小
	 * */

	public static  LinearLayout.LayoutParams   changKuanwt(Context ctx,int  size,int  magin){

		int    width = (zz_.sugar_get_width_height(ctx)[0]-magin);

		int  itemWidth= width  /size;

		int  itemHeight= kuan *itemWidth  /chang;

		// Width is fixed at 1 pixel; only the computed height is used.
		return   new LinearLayout.LayoutParams(1, itemHeight);

	}



	/**
	 * 根据像素 自适应大小
	 * */


	public static int  px2dp(Context ctx,  float  px){

		float  scale= ctx.getResources().getDisplayMetrics().density;



		// Adding 0.5 before the int cast rounds to nearest: 100 px at density 3 gives 33.83, cast
		// to 33.
		return (int) ((px/scale)+0.5f);

	}





}
