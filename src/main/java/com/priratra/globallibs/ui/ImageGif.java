/*
 * Plays a frame animation on an ImageView by swapping drawable resources on a timer. start stores
 * the view, delays and frames, registers for lifecycle events and shows the first frame. Each
 * updateFrame then schedules the next one through AppUtil.runDelayed. ON_DESTROY clears imageView,
 * so the next scheduled update returns without rescheduling and the loop ends.
 */
package com.priratra.globallibs.ui;

import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import com.priratra.globallibs.AppUtil;

/**
 * 用于播放 ImageView 图片序列的 GIF 动画
 */
public class ImageGif implements LifecycleObserver {
    ImageView imageView;
    List<Integer> delays;
    List<Integer> frameResIds;
    int frameIndex = 0;

    /** 设置当前帧的图片和下一帧的定时 */
    private void updateFrame() {
        if (imageView == null) {
            return;
        }
        // frameIndex keeps growing and wraps by modulo, so with 3 frames an index of 4 shows frame
        // 1. frameResIds must be non-empty, and delays needs an entry for each frame index.
        int index = frameIndex % frameResIds.size();

        // 更新帧
        imageView.setImageResource(frameResIds.get(index));

        // 自增帧索引
        frameIndex++;

        AppUtil.runDelayed(delays.get(index), this::nextFrame);
    }

    /**
     * 启动 GIF 动画
     * @param owner LifecycleOwner (宿主)
     * @param imageView ImageView 位置
     * @param delays 每一帧的延迟
     * @param frameResIds 每一帧的序列
     */
    public void start(LifecycleOwner owner, ImageView imageView, List<Integer> delays, List<Integer> frameResIds) {
        this.imageView = imageView;
        this.delays = delays;
        this.frameResIds = frameResIds;
        owner.getLifecycle().addObserver(this);
        // 开始帧动画
        updateFrame();
    }

    private void nextFrame() {
        updateFrame();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destory() {
        imageView = null;
    }
}
