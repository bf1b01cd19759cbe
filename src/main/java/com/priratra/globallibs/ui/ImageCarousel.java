/*
 * Cycles an ImageView through imageResIds, waiting each image's matching delay before showing the
 * next, until the lifecycle owner reaches ON_DESTROY. start registers the observer and shows the
 * first image, and showNext reschedules itself through AppUtils.runDelayed. destory nulls
 * imageView, so the next pending tick returns without scheduling another.
 */
package com.priratra.globallibs.ui;

import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import app.util.AppUtils;

public class ImageCarousel implements LifecycleObserver {
    ImageView imageView;
    List<Integer> delays;
    List<Integer> imageResIds;
    int index = 0;

    private void tick() {
        showNext();
    }

    private void showNext() {
        if (imageView == null) {
            return;
        }
        // imageResIds must be non-empty, and delays must be at least as long, since both are read
        // at the same idx. With three images, index 4 shows image 1 and then waits delays.get(1).
        int idx = index % imageResIds.size();
        imageView.setImageResource(imageResIds.get(idx));
        index++;
        AppUtils.runDelayed(delays.get(idx), this::tick);
    }

    /**
     * 启动轮播
     *
     * @param owner       生命周期拥有者
     * @param imageView   图片控件
     * @param delays      每轮延时
     * @param imageResIds 图片资源id
     */
    public void start(LifecycleOwner owner,
                      ImageView imageView,
                      List<Integer> delays,
                      List<Integer> imageResIds) {
        this.imageView = imageView;
        this.delays = delays;
        this.imageResIds = imageResIds;
        owner.getLifecycle().addObserver(this);
        showNext();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destory() {
        this.imageView = null;
    }
}
