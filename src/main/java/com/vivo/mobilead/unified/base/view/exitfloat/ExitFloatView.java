/*
 * Content of the exit float. A grid of ad items sits above a row with Exit and Back buttons, split
 * evenly. render copies the ads into the list the adapter reads, refreshes the grid, and after the
 * next layout pass reports exposure once if the view is on screen. Each grid cell builds a fresh
 * item view whose clicks are forwarded to the listener set on this view.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出浮层的内容：广告的格子（竖屏每行3个，横屏4个，每格一个 {@link ExitFloatItemView}），下面是退出与返回两个按钮。
 * 格子摆好后告诉 ExposureListener 曝光一次
 */
public class ExitFloatView extends LinearLayout {

    /** 广告格子露出到屏幕上 */
    public interface ExposureListener {
        void onExposure(GridView gridView);
    }

    private final GridView gridView;
    private final Button exitButton;
    private final Button backButton;
    /**
     * Backing list for ItemAdapter; only render changes it.
     */
    private final List<ADItemData> adItemDatas = new ArrayList<>();
    private OnADWidgetItemClickListener itemClickListener;
    private ExposureListener exposureListener;
    /**
     * Makes onExposure fire at most once per view, even across several render calls.
     */
    private boolean exposed;

    public ExitFloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        gridView = new GridView(context);
        // The column count is chosen once at construction, so a later rotation does not change it.
        boolean portrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        gridView.setNumColumns(portrait ? 3 : 4);
        gridView.setAdapter(new ItemAdapter());
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        exitButton = new Button(context);
        exitButton.setText("Exit");
        backButton = new Button(context);
        backButton.setText("Back");
        // Width 0 with weight 1 gives each button half of the row.
        buttons.addView(exitButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void render(List<ADItemData> ads) {
        // The ads are copied, so later changes to the caller's list reach the grid only through
        // another render; null clears the grid.
        adItemDatas.clear();
        if (ads != null) {
            adItemDatas.addAll(ads);
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        // Posted so the check runs after the grid has laid out the new items. isShown is false
        // when this view or an ancestor is hidden. In that case exposed stays false, and a later
        // render can report again.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && exposureListener != null && isShown()) {
                    exposed = true;
                    exposureListener.onExposure(gridView);
                }
            }
        });
    }

    public void setOnExitClickListener(OnClickListener listener) {
        exitButton.setOnClickListener(listener);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setExposureListener(ExposureListener listener) {
        this.exposureListener = listener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return adItemDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return adItemDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call builds a new item view and passes it the
            // position.
            ExitFloatItemView item = new ExitFloatItemView(parent.getContext(), position);
            item.render(adItemDatas.get(position));
            // The wrapper reads itemClickListener at click time, so a listener set after render
            // still gets the clicks.
            item.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, com.vivo.mobilead.model.Analysis analysis) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(view, analysis);
                    }
                }
            });
            return item;
        }
    }
}
