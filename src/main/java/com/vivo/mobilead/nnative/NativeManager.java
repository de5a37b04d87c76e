/*
 * Maps a clicked view to the numbered ad area it is tagged with, by testing which S-marker
 * interface the view implements, and turns that area into the jump parameter string. One shared
 * instance, reached through from(), holds no state, so the two methods can be called in any order.
 */
package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * 点击分析：被点击的控件属于广告的哪个区域（控件以 S&lt;区域&gt;View 标记），以及点击是否跳转
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager from() {
        return INSTANCE;
    }

    /** 控件标记的点击区域；没有标记的控件为 -1 */
    public int getArea(View view) {
        // Checks run in this order and the first match wins, so a view implementing both S1View
        // and S2View reports area 1; after 9 the only other area is 14.
        if (view instanceof S1View) return 1;
        if (view instanceof S2View) return 2;
        if (view instanceof S3View) return 3;
        if (view instanceof S4View) return 4;
        if (view instanceof S5View) return 5;
        if (view instanceof S6View) return 6;
        if (view instanceof S7View) return 7;
        if (view instanceof S8View) return 8;
        if (view instanceof S9View) return 9;
        if (view instanceof S14View) return 14;
        return -1;
    }

    /** 点击这个控件时交给跳转（应用商店）的参数：它的点击区域；没有标记区域的控件不跳转，为 "" */
    public String handlerJump(View view) {
        int area = getArea(view);
        // A tagged view gives its area as decimal text: an S14View gives "14", an S3View gives
        // "3".
        return area == -1 ? "" : String.valueOf(area);
    }
}
