/*
 * Portrait variant that adds nothing: the VideoEndView constructor builds exactly the same card.
 */
package com.vivo.ad.video.video;

import android.content.Context;

/**
 * 竖屏结束页的应用卡片：与 {@link VideoEndView} 相同的排列
 */
public class VideoEndViewPortrait extends VideoEndView {

    public VideoEndViewPortrait(Context context) {
        super(context);
    }
}
