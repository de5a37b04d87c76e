/*
 * Renders an ad's action button as a virtual-view node backed by a native InstallView. The
 * setAttribute and setRPAttribute overloads either store literal values in fields or hand
 * expression values to the view cache. onParseValueFinished then pushes the stored values, scaled
 * by mScaleFactor, onto the native view. setText(ADItemData) picks the button label from the ad's
 * button code and sets either a background color or a loaded image. Within this class, setRealText
 * is the one path by which text reaches the view, and it applies the HTML and line-height
 * handling.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

/**
 * Each instance owns one InstallView, which the base class reaches through __mNative, assigned in
 * the constructor.
 */
public class NInstall extends NativeViewBase {
    private InstallView mInstallView;
    private ADItemData mAdItemData;
    /**
     * mTextColor starts as black. The fields ending in Id hold attribute keys looked up at
     * construction and compared against incoming keys in the setters.
     */
    private int mTextSize, mTextColor = Color.BLACK, mTextStyle, mLines, mEllipsize, mState1BgImgId, mState2BgImgId,
            mState1BgId, mState2BgId, mDetailId, mOpenId, mDownloadId, mAppointmentId;
    /**
     * Background colors for the two button states; setText treats an mState1Bg of 0 as unset and
     * falls back to a parsed default color.
     */
    private int mState1Bg, mState2Bg;
    private String mText, mTypeface, mState1BgImg, mState2BgImg, mDetail, mOpen, mDownload, mAppointment;
    /**
     * Created by setRealText the first time a line height is set, then reused for later text.
     */
    public NativeText.VVLineHeightSpannableStringBuilder mSpannableStringBuilder;
    private boolean mSupportHtmlStyle = false;
    private float mLineSpaceMultipiler = 1.0f;
    private float mLineSpaceExtra = 0.0f;
    /**
     * NaN marks that no line height was given; setRealText then sets the text directly instead of
     * through the spannable builder.
     */
    private float mLineHeight = Float.NaN;
    /**
     * Integer.MAX_VALUE marks max width and max height as unset, so onParseValueFinished skips
     * them.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    /**
     * -1 marks max ems as unset; when it is set, onParseValueFinished applies it instead of max
     * width and max height.
     */
    private int mMaxEms = -1;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, read in onParseValueFinished.
     */
    public int mScaleType = 1;

    public NInstall(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // forViewConstruction supplies the Android context used to build the native view.
        mInstallView = new InstallView(context.forViewConstruction());
        __mNative = mInstallView;
        StringLoader stringLoader = context.getStringLoader();
        // These keys come from the string loader at run time rather than being compile-time
        // constants, so the setters must compare them in if-else chains, since a Java switch
        // accepts only constant case labels.
        mState1BgImgId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 64), false);
        mState2BgImgId = stringLoader.getStringId(Decrypter.decrypt2(new byte[]{}, 178), false);
        mState1BgId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 67), false);
        mState2BgId = stringLoader.getStringId(Decrypter.decrypt2(new byte[]{}, 196), false);
        mDetailId = stringLoader.getStringId(Decrypter.decrypt2(new byte[]{}, 60), false);
        mOpenId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 199), false);
        mDownloadId = stringLoader.getStringId(Decrypter.decrypt2(new byte[]{}, 149), false);
        mAppointmentId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 41), false);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        // RTL gravity is resolved before the bit tests below, so the mirrored value is the one
        // mapped to Android gravity.
        if (isRtl()) mGravity = RtlHelper.resolveRtlGravity(mGravity);
        mInstallView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(mScaleType));
        // Max ems wins over the size limits; for example, mMaxEms 10 with mMaxWidth 200 sets only
        // the ems limit.
        if (mMaxEms != -1) {
            mInstallView.setMaxEms(mMaxEms);
        } else {
            if (mMaxWidth != Integer.MAX_VALUE)
                mInstallView.setMaxWidth((int) (mMaxWidth * mScaleFactor));
            if (mMaxHeight != Integer.MAX_VALUE)
                mInstallView.setMaxHeight((int) (mMaxHeight * mScaleFactor));
        }
        // The size is passed in pixels, so the scale factor is the only conversion; mTextSize 30
        // at scale 1.5 gives 45 px.
        mInstallView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * mScaleFactor);
        mInstallView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        mInstallView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        mInstallView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        mInstallView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        mInstallView.setTextColor(mTextColor);
        // text style bits: 1 bold, 8 strike-through, 4 underline
        int style = (mTextStyle & 1) != 0 ? Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG;
        if ((mTextStyle & 8) != 0) style |= Paint.STRIKE_THRU_TEXT_FLAG;
        if ((mTextStyle & 4) != 0) style |= Paint.UNDERLINE_TEXT_FLAG;
        mInstallView.setPaintFlags(style);
        // Bit 2 switches the typeface to bold italic; when it is clear, the typeface is left
        // unchanged.
        if ((mTextStyle & 0x02) != 0) {
            mInstallView.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        // A zero or negative line count leaves the view's line setting untouched.
        if (mLines > 0) {
            mInstallView.setLines(mLines);
        }

        // mEllipsize indexes TextUtils.TruncateAt.values() in declaration order and starts at 0,
        // which selects the first constant. A negative value skips ellipsizing, and a value past
        // the last constant throws ArrayIndexOutOfBoundsException.
        if (mEllipsize >= 0) {
            mInstallView.setEllipsize(TextUtils.TruncateAt.values()[mEllipsize]);
        }

        // The style variable is reused for gravity. Horizontal bits are tested in the order 1, 2,
        // 4 and the first set bit wins, and vertical bits 8, 16, 32 work the same way below;
        // mGravity 36 (4 plus 32) gives CENTER_HORIZONTAL | CENTER_VERTICAL.
        style = (mGravity & 1) != 0 ? Gravity.LEFT :
                (mGravity & 2) != 0 ? Gravity.RIGHT :
                        (mGravity & 4) != 0 ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY;

        if ((mGravity & 8) != 0) style |= Gravity.TOP;
        else if ((mGravity & 16) != 0) style |= Gravity.BOTTOM;
        else if ((mGravity & 32) != 0) style |= Gravity.CENTER_VERTICAL;
        mInstallView.setGravity(style);
        // Android's setLineSpacing takes the extra spacing first and the multiplier second.
        mInstallView.setLineSpacing(mLineSpaceExtra, mLineSpaceMultipiler);

        // A null or empty mText is passed on as an empty string, so the view always receives text
        // here.
        if (!TextUtils.isEmpty(mText)) {
            setRealText(mText);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base class gets the first chance at each key; this override handles only keys it
        // declined and returns false for keys neither one handles.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (3556653 == key) {
                // Expression values are deferred to the view cache with a type code instead of
                // being stored, while literal text goes straight to mText.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    mText = value;
                }
            } else if (-675792745 == key) {
                mTypeface = value;
            } else if (-1003668786 == key) {
                // This key always goes through the view cache whatever form the value has; its
                // numeric forms arrive through the int, float and rp overloads.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (mState1BgImgId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mState1BgImg = value;
                }
            } else if (mState2BgImgId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mState2BgImg = value;
                }
            } else if (mState1BgId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (mState2BgId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (mDetailId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mDetail = value;
                }
            } else if (mOpenId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mOpen = value;
                }
            } else if (mDownloadId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mDownload = value;
                }
            } else if (mAppointmentId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mAppointment = value;
                }
            } else {
                return ret;
            }
            // Reached only for a matched key, because the final else returns early.
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            switch (key) {
                case -1003668786:
                    // rp2px converts rp units to pixels. The float overload below handles the text
                    // size and line height keys but not max width or max height.
                    mTextSize = rp2px(value);
                    break;
                case -515807685:
                    mLineHeight = rp2px(value);
                    break;
                case 400381634:
                    mMaxWidth = rp2px(value);
                    break;
                case -906066005:
                    mMaxHeight = rp2px(value);
                    break;
                default:
                    // Unknown keys return false without changing any field.
                    return false;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            switch (key) {
                case -1003668786:
                    mTextSize = rp2px(value);
                    break;
                case -515807685:
                    mLineHeight = rp2px(value);
                    break;
                default:
                    return false;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                // Integer sizes in this overload are treated as dp and converted with Utils.dp2px,
                // unlike the rp overloads.
                mTextSize = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                mTextColor = value;
            } else if (-1048634236 == key) {
                mTextStyle = value;
            } else if (102977279 == key) {
                mLines = value;
            } else if (1554823821 == key) {
                mEllipsize = value;
            } else if (506010071 == key) {
                // Any positive value enables HTML parsing in setRealText, and zero or a negative
                // value disables it.
                mSupportHtmlStyle = value > 0;
            } else if (-667362093 == key) {
                mLineSpaceMultipiler = value;
            } else if (-1118334530 == key) {
                mLineSpaceExtra = value;
            } else if (390232059 == key) {
                // Max lines is pushed to the view at once rather than stored, so it does not wait
                // for onParseValueFinished.
                mInstallView.setMaxLines(value);
            } else if (-515807685 == key) {
                mLineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                mMaxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                mMaxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                mMaxEms = value;
            } else if (-1877911644 == key) {
                mScaleType = value;
            } else if (mState1BgId == key) {
                // Literal state colors land here, while setAttribute(String) sends the same keys
                // to the view cache.
                mState1Bg = value;
            } else if (mState2BgId == key) {
                mState2Bg = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // ret is set to true up front and cleared only in the final else, the reverse of the
            // int overload's early return.
            ret = true;
            if (-1003668786 == key) {
                // The float size is rounded before the dp conversion, so 14.6 becomes 15 dp.
                mTextSize = Utils.dp2px(Math.round(value));
            } else if (506010071 == key) {
                mSupportHtmlStyle = value > 0;
            } else if (-667362093 == key) {
                mLineSpaceMultipiler = value;
            } else if (-1118334530 == key) {
                mLineSpaceExtra = value;
            } else if (-515807685 == key) {
                mLineHeight = Utils.dp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Called from onParseValueFinished and setText, and it scales the line height by whatever
     * mScaleFactor holds at that moment.
     */
    public void setRealText(String text) {
        CharSequence charSequence = text;
        if (mSupportHtmlStyle) {
            // Html.fromHtml turns markup into styled spans, so tags show up as formatting rather
            // than as literal text.
            charSequence = Html.fromHtml(text);
        }

        if (!Float.isNaN(mLineHeight)) {
            if (null == mSpannableStringBuilder) {
                mSpannableStringBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // A line height of 20 at scale 1.5 gives the builder 30 px per line.
            mSpannableStringBuilder.setContent(charSequence, mLineHeight * mScaleFactor);
            mInstallView.setText(mSpannableStringBuilder);
        } else {
            mInstallView.setText(charSequence);
        }
    }

    /**
     * The item is kept even when no context is available, but in that case neither the label nor
     * the background is changed.
     */
    public void setText(ADItemData itemData) {
        if (null == itemData) return;
        mAdItemData = itemData;
        if (mContext == null) return;
        Context context = mContext.forViewConstruction();
        if (context == null) return;

        String text = "";
        // Button codes 1 to 4 select the detail, open, download and appointment labels, and any
        // other code leaves the text empty.
        int code = AdItemDataUtil.getBtnCode(context, itemData);
        if (code == 1) {
            text = mDetail;
        } else if (code == 2) {
            text = mOpen;
        } else if (code == 3) {
            AdConfig config = itemData.getAdConfig();
            // For code 3, the config's install text is preferred when AdItemDataUtil.isVivo
            // accepts the config and the text is non-empty; otherwise the download label is used.
            if (AdItemDataUtil.isVivo(config) && null != config) {
                String installText = config.getInstallText();
                if (!TextUtils.isEmpty(installText)) {
                    text = installText;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = mDownload;
            }
        } else if (code == 4) {
            text = mAppointment;
        }

        // Stored so that a later onParseValueFinished re-applies this label.
        mText = text;

        String imgUrl = mState1BgImg;
        // Declared final so the load listener can capture it.
        final int fStateBg = mState1Bg != 0 ? mState1Bg : ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 34));
        if (com.vivo.advv.TextUtils.isEmpty(imgUrl)) {
            mInstallView.setTvBg(fStateBg);
        } else {
            VivoImageloader
                    .get()
                    .loadImage(imgUrl, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onFail(VivoAdError error) {
                            // A failed load falls back to the same color used when no image URL is
                            // set.
                            mInstallView.setTvBg(fStateBg);
                        }

                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            super.onSuccess(url, bitmap);
                            // Passes 0 to setTvBg before applying the bitmap, and the byte-array
                            // callback below does the same with the data and file.
                            mInstallView.setTvBg(0);
                            mInstallView.setPicBg(bitmap);
                        }

                        @Override
                        public void onSuccess(String url, byte[] data, File file) {
                            super.onSuccess(url, data, file);
                            mInstallView.setTvBg(0);
                            mInstallView.setPicBg(data, file);
                        }
                    });
        }

        setRealText(text);
    }


    /**
     * Factory for this node type, identified by VIEW_ID 8007; each build call returns a new
     * NInstall.
     */
    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8007;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NInstall(context, viewCache);
        }
    }
}
