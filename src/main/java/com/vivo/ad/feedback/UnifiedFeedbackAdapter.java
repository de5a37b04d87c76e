/*
 * Feeds a list of feedback options to a list view, building each row in code. Each row has an
 * optional icon on the left, a title and optional description in the middle, an arrow on the right
 * when the option has children, and a divider below. showMajorFeedback replaces the items and the
 * page index, which decides whether an absent icon keeps its space. setIsFeedBack turns the last
 * row into a fixed extra entry with its own text and color. Rows are recycled through a ViewHolder
 * kept as the row's tag, and icons load asynchronously; the row's URL stays on the icon so results
 * that arrive after recycling are dropped.
 */
package com.vivo.ad.feedback;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.ArrayList;

public class UnifiedFeedbackAdapter extends BaseAdapter {

    /**
     * The adapter's own list; showMajorFeedback copies the caller's items into it rather than
     * keeping the caller's list.
     */
    private ArrayList<ADFeedback> feedbacks = new ArrayList<>();
    private Context context;
    /**
     * On page 0 a hidden icon is INVISIBLE, so titles keep the same indent; on other pages it is
     * GONE and takes no space.
     */
    private int pageIndex;
    private boolean isFeedBack;

    public UnifiedFeedbackAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public ADFeedback getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever showMajorFeedback replaces the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildGroup(position, convertView);
    }

    /**
     * Builds a new row only when no recycled view is passed; otherwise it reuses the holder saved
     * as that view's tag. Every property set after the branch is reset for each item, so values
     * left from a recycled row are overwritten.
     */
    private View buildGroup(final int position, View convertView) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            final RelativeLayout rootView = new RelativeLayout(context);
            holder.rootView = rootView;
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 67.6f)));
            ImageView next = new ImageView(context);
            holder.next = next;
            next.setId(ViewUtils.generateViewId());
            // Arrow drawable from assets, pinned to the right edge, centred vertically, with equal
            // 20.53 dp margins on both sides.
            Drawable drawable = AssetsTool.getDrawable(context, Decrypter.decode(new byte[]{}, 6));
            next.setImageDrawable(drawable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f)
                    , DensityUtils.dp2px(context, 13.27f));

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtils.dp2px(context, 20.53f);
            params.rightMargin = DensityUtils.dp2px(context, 20.53f);
            rootView.addView(next, params);

            ImageView icon = new ImageView(context);
            holder.icon = icon;
            icon.setId(ViewUtils.generateViewId());
            RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20f)
                    , DensityUtils.dp2px(context, 20f));
            paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsIcon.leftMargin = DensityUtils.dp2px(context, 19);
            // Starts INVISIBLE so it holds its place until an image has loaded.
            icon.setVisibility(View.INVISIBLE);
            rootView.addView(icon, paramsIcon);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = new TextView(context);
            holder.title = title;
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            linearLayout.addView(title);
            TextView desc = new TextView(context);
            holder.desc = desc;
            desc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 0)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(desc);
            // Copies the MATCH_PARENT size into RelativeLayout params so the text block sits to
            // the right of the icon. The 46 dp right margin leaves room for the arrow.
            RelativeLayout.LayoutParams paramsWrap = new RelativeLayout.LayoutParams(linearLayout.getLayoutParams());
            paramsWrap.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            paramsWrap.leftMargin = DensityUtils.dip2px(context, 17);
            paramsWrap.rightMargin = DensityUtils.dip2px(context, 46);
            rootView.addView(linearLayout, paramsWrap);

            ImageView divider = new ImageView(context);
            holder.divider = divider;
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 68)));
            RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , DensityUtils.dp2px(context, 0.5f));
            paramsLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(divider, paramsLine);

            holder.title = title;
            holder.desc = desc;
            convertView = rootView;
            // Keeping the holder as the tag lets a recycled row be refilled without rebuilding its
            // children.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        ADFeedback feedback = getItem(position);
        // Applies the page-dependent hidden state; a successful icon load below makes the icon
        // visible.
        if (pageIndex == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(feedback.getName());
        holder.title.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(feedback.getDesc())) {
            holder.desc.setText(feedback.getDesc());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        final String url = feedback.getIcon();
        // The URL is stored on the icon before loading. Each callback compares it with the icon's
        // current tag and does nothing when they differ, so a late result for a row since rebound
        // to another item cannot change it.
        if (!TextUtils.isEmpty(url)) {
            holder.icon.setTag(url);
            holder.icon.setVisibility(View.INVISIBLE);
            VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError error) {
                    Object object = holder.icon.getTag();
                    if (object instanceof String) {
                        String tag = (String)object;
                        if (TextUtils.equals(tag, url)) {
                            if (pageIndex == 0) {
                                holder.icon.setVisibility(View.INVISIBLE);
                            } else {
                                holder.icon.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(String key, Bitmap bmp) {
                    Object object = holder.icon.getTag();
                    if (object instanceof String) {
                        String tag = (String)object;
                        if (TextUtils.equals(tag, url)) {
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.icon.setImageBitmap(bmp);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending from the row's previous item fail the
            // URL check and be ignored.
            holder.icon.setTag(null);
        }
        if (feedback.getChildren() != null && feedback.getChildren().size() > 0) {
            holder.next.setVisibility(View.VISIBLE);
        } else {
            holder.next.setVisibility(View.INVISIBLE);
        }
        // Only the last row has no divider.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // 是否显示最下方反馈
        holder.rootView.setClickable(false);
        // When isFeedBack is set, the last item's name, description and arrow are replaced by
        // fixed text in a separate color, and the row becomes clickable. Every other row resets
        // the icon tint to black, so a recycled last row does not carry the special tint.
        if (position == getCount() - 1 && isFeedBack) {
            holder.rootView.setClickable(true);
            holder.icon.setColorFilter(ColorUtil.parseColor(Decrypter.decode(new byte[]{}, 198)));
            holder.title.setText(Decrypter.decode(new byte[]{}, 232));
            holder.title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 61)));
            holder.desc.setVisibility(View.GONE);
            holder.next.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setColorFilter(Color.BLACK);
        }
        return convertView;
    }

    public void setIsFeedBack(boolean isFeedBack) {
        this.isFeedBack = isFeedBack;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView desc;
        public ImageView next;
        public ImageView divider;
        public View rootView;
    }

    /**
     * A null or empty list leaves the current items in place with no refresh. pageIndex is still
     * updated and takes effect the next time rows are bound.
     */
    public void showMajorFeedback(ArrayList<ADFeedback> feedbacks, int pageIndex) {
        this.pageIndex = pageIndex;
        if (feedbacks != null && feedbacks.size() > 0) {
            this.feedbacks.clear();
            this.feedbacks.addAll(feedbacks);
            notifyDataSetChanged();
        }
    }
}
