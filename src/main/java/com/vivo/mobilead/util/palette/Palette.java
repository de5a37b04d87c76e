/*
 * Wraps androidx Palette. Builder.generate computes it from a bitmap in the background and passes
 * this wrapper to the listener; its getDominantColor falls back to the given color.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;

/**
 * 图片的调色板：在后台取出图片的颜色，交给 androidx.palette 计算
 */
public class Palette {
    private final androidx.palette.graphics.Palette palette;

    private Palette(androidx.palette.graphics.Palette palette) {
        this.palette = palette;
    }

    /** 图片里像素最多的颜色；取不出时为 defaultColor */
    public int getDominantColor(int defaultColor) {
        // The androidx result can be null, and then defaultColor is returned.
        return palette == null ? defaultColor : palette.getDominantColor(defaultColor);
    }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** 在后台计算，算好后在主线程回调 listener */
        public void generate(final PaletteAsyncListener listener) {
            new androidx.palette.graphics.Palette.Builder(bitmap).generate(
                    new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(androidx.palette.graphics.Palette palette) {
                            // listener is not checked here, so it must not be null.
                            listener.onGenerated(new Palette(palette));
                        }
                    });
        }
    }
}
