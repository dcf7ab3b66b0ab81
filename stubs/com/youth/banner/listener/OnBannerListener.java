/*
 * Stand-in for com.youth.banner.listener.OnBannerListener (banner library, not served by any registry).
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position：被点击图片在 setImages 列表中的下标 */
    void OnBannerClick(int position);
}
