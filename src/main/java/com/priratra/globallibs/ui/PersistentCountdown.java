/*
 * Keeps a countdown whose end time is stored in KeyValueStore under "countdownTimer_" plus the id,
 * so instances built with the same id share it. Every read of the remaining time first runs
 * resetIfExpired, which restarts the end time at now plus durationSeconds once fewer than 300
 * units remain. The remainder is split into hours, minutes and seconds and written to optional
 * TextViews, each padded to two digits.
 */
package com.priratra.globallibs.ui;

import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.KeyValueStore;
import app.util.ClipboardUtil;

/**
 * 持久化倒计时器，重启APP后还能保持倒计时
 */
public class PersistentCountdown {
    private final String key = "countdownTimer";
    private String timerId;
    private long endTime;
    private int durationSeconds;

    public PersistentCountdown(String id, int duration) {
        timerId = id;
        durationSeconds = duration;
    }

    void resetIfExpired() {
        String _id = key + "_" + timerId;
        endTime = KeyValueStore.getLong(_id);
        long now = ClipboardUtil.currentTime();
        // For example, with durationSeconds 3600 and a stored end 120 ahead, the end becomes now
        // plus 3600 and is stored again.
        if ((int) (endTime - now) < 5 * 60) {
            endTime = now + durationSeconds;
            KeyValueStore.putLong(_id, endTime);
        }
    }

    /**
     * 获取剩余时间
     */
    public int getRemainingSeconds() {
        resetIfExpired();
        return (int) (endTime - ClipboardUtil.currentTime());
    }

    public int[] getHourMinuteSecond() {
        int arr[] = new int[3];
        int remaining = getRemainingSeconds();

        // 计算小时、分钟、秒
        int hours = remaining / 3600;
        int minutes = (remaining % 3600) / 60;
        int seconds = remaining % 60;

        arr[0] = hours;
        arr[1] = minutes;
        arr[2] = seconds;

        return arr;
    }

    public void setTwoDigitText(@Nullable TextView tv, int value) {
        if (tv == null) {
            return;
        }
        // 7 is shown as "07" and 12 as "12".
        if (value > 9) {
            tv.setText(String.valueOf(value));
        } else {
            tv.setText("0" + value);
        }
    }

    public void setTimeViews(@Nullable TextView hourTv, @Nullable TextView minuteTv, @Nullable TextView secondTv) {
        int[] arr = getHourMinuteSecond(); // 0:h, 1:m, 2:s
        setTwoDigitText(hourTv, arr[0]);
        setTwoDigitText(minuteTv, arr[1]);
        setTwoDigitText(secondTv, arr[2]);
    }
}
