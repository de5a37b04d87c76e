/*
 * Contract for the end screen shown after a video ad finishes: callers take the root View from
 * getView and fill it with the app's icon (static bitmap or GIF bytes or file), title, rating,
 * download count, description, size, button text, click handlers, ad tag and app element block.
 * The interface itself requires no call order.
 */
package com.vivo.ad.video.video;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import java.io.File;

/**
 * 视频广告播完后的结束页：应用的图标、标题、评分、下载量、描述、大小、按钮，广告标记与五要素
 */
public interface IFullEndView {
    View getView();

    void setAdTag(String logoUrl, String adTag, String tagDesc);

    void setAppElement(ADItemData adItemData, boolean show, String extra);

    void setAppSize(long appSize);

    void setBg(Bitmap bitmap);

    void setBgClick(OnADWidgetItemClickListener listener);

    void setBtnClick(OnADWidgetItemClickListener listener);

    void setBtnText(ADItemData adItemData);

    void setCloseClick(View.OnClickListener listener);

    void setDesc(String desc);

    void setDownloadCount(String downloadCount);

    void setIcon(Bitmap bitmap);

    void setIconGif(byte[] data, File file);

    void setScore(float score);

    void setScoreState(boolean show);

    void setTitle(String title);

    void setVideoEndViewECommerce(ADItemData adItemData, String price);
}
