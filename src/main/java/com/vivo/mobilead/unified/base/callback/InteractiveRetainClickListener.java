/*
 * One method serves every retain-dialog tap; intoType tells the areas apart, and Analysis carries
 * the tap.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * 挽留弹窗里的点击：intoType 为弹窗的区域码（503 按钮、505 卡片、504 放弃奖励关闭）
 */
public interface InteractiveRetainClickListener {
    void onClick(Analysis analysis, int intoType);
}
