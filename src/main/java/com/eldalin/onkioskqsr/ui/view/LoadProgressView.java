/*
 * Draws a horizontal progress bar with a centred "current / max" label and animates every change
 * in 500 ms steps. Callers either advance it by a percentage, or call progressing(), which moves
 * by one task's share of the range and stops short of 90%. finish() then drives it to max and
 * calls OnProgressFinishListener when that animation ends. All movement goes through
 * startAnimation, which writes the shared current field on each frame and tells OnProgressListener
 * where the bar is heading.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eldalin.onkioskqsr.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载数据的进度条
 *
 * 支持平滑移动
 */
public class LoadProgressView extends View {
    /**
     * Progress Listener
     */
    private OnProgressFinishListener listener;

    /**
     * 进度结束变量
     */
    public static final String KEY_IS_FINISH = "isFinish";
    /**
     * 更新进度的Action
     */
    public static final String ACTION_UPDATE_PROGRESS = "update.progress.when.loader";

    /**
     * 最大数量
     */
    private int max = 100;
    /**
     * 任务节点
     */
    private List<String> tasks;

    /**
     * 当前进度数量
     */
    private int current = 0;

    /**
     * 初始化总进度长度
     */
    private int remain = max - current;

    /**
     * Told at the start of each animation where the bar starts and where it will stop, in pixels;
     * see startAnimation.
     */
    private OnProgressListener mOnProgressListener;

    /**
     * 已完成部分颜色
     */
    private int foregroundColor = Color.GREEN;
    /**
     * 背景颜色
     */
    private int backgroundColor = Color.GRAY;
    /**
     * RGB文字颜色
     */
    private int textColor = Color.BLUE;
    /**
     * 文字尺寸大小
     */
    private int textSize = 30;

    /**
     * A single Paint serves both fills and the label, so onDraw sets style, colour and text size
     * again before each use.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 当前运行的进度动画
     */
    private ValueAnimator mAnimator;

    public LoadProgressView(Context context) {
        super(context);
        init();
    }

    public LoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setmOnProgressListener(OnProgressListener onProgressListener) {
        this.mOnProgressListener = onProgressListener;
    }

    /**
     * In this class only the number of entries is read. With six entries, each progressing() call
     * advances by a sixth of remain.
     */
    private void init() {
        tasks = new ArrayList<>();
        /**检测MAC账户*/
        tasks.add("CHECK_MAC");
        /**检测区域*/
        tasks.add("CHECK_ZONE");
        /**检测升级*/
        tasks.add("CHECK_UPDATE_VERSION");
        /**同步数据*/
        tasks.add("SYNC");
        /**获取支付配置项*/
        tasks.add("LOAD_PAY_CONFIGURATION");
        /**获取logo*/
        tasks.add("LOAD_LogoData");
    }

    /**
     * 颜色属性
     */
    public LoadProgressView color(int foreground, int background, int text) {
        // The setters return this for chaining and do not call invalidate, so new values show on
        // the next draw.
        foregroundColor = foreground;
        backgroundColor = background;
        textColor = text;
        return this;
    }

    /**
     * 文字大小
     */
    public LoadProgressView textSize(int s) {
        textSize = s;
        return this;
    }

    /**
     * 设置进度完成监听
     */
    public LoadProgressView listener(OnProgressFinishListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * 根据比例设置进度
     *
     * @param percentage 比例
     * @return LoadProgressView
     */
    public LoadProgressView progressing(float percentage) {
        // Ending the running animator first makes ValueAnimator jump to its end value. Its update
        // listener writes that value into current, so the comparison uses where the bar was
        // heading. The bar only moves forward: a percentage at or below current / max just
        // redraws.
        if (mAnimator != null) { mAnimator.end(); }
        if ((current * 1f / max) < percentage) {
            // The cast truncates, so 0.1667 × 100 becomes 16.
            final int end = (int) (max * percentage);
            startAnimation(current, end, false);
        }
        this.invalidate();
        return this;
    }

    /**
     * 根据tasks的数量来执行更新
     */
    public void progressing() {
        if (mAnimator != null) { mAnimator.end(); }
        // remain is set once to max - current = 100 and stays there. From 0 the steps give ends of
        // 16, 32, 48, 64 and 80, each computed as (current + 16.67) / 100 and then truncated.
        float step = (1f / tasks.size() ) * remain;
        final float end = (current + step) / max;
        // At 80 the next end would be 0.9667, so stepping stops there; only finish() or
        // progressing(float) can take the bar further.
        if(end < 0.9f) {
            progressing(end);
        }
    }


    /**
     * 启动进度动画
     *
     * @param callListener 结束后是否需要callback 如果为false则只执行平移动画
     */
    private void startAnimation(int start, int end, final boolean callListener) {
        // Animates an int "progress" value from start to end over 500 ms. Each frame copies it
        // into current and redraws.
        ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("progress", start, end))
                .setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (int) animation.getAnimatedValue("progress");
                invalidate();
            }
        });

        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // callListener is true only for the animation started by finish(). Because end()
                // also triggers onAnimationEnd, cutting that animation short still delivers
                // onFinish.
                if (callListener && listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator = va;
        va.start();

        // Fires once at the start of the animation, not on completion. start is in progress units,
        // while end is converted to pixels: a width of 500 gives dx = 5, so an end of 32 becomes
        // 160. Before layout the width is 0 and end comes out as 0.
        if(mOnProgressListener != null) {
            float dx = (float)getWidth() / max;
            LogUtil.d("smarhit", "width=" + getWidth() + ",start=" + start
                    + ",end=" + end + ",dx=" + dx);
            mOnProgressListener.currentPosition(start, end * dx);
        }
    }


    /**
     * 将进度动画到最大值，结束后回调listener
     *
     * @param listener listener
     */
    public void finish(OnProgressFinishListener listener) {
        this.listener = listener;
        // Finishing from the current position means a bar already at max animates over 0 units and
        // still calls onFinish at the end.
        if (mAnimator != null) { mAnimator.end(); }
        startAnimation(current, max, true);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(backgroundColor);
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), mPaint);

        // With current = 32 and a width of 500, the green fill covers 0.32 × 500 = 160 px.
        float percent = current * 1.0f / max;
        mPaint.setColor(foregroundColor);
        canvas.drawRect(new RectF(0, 0, getWidth() * percent, getHeight()), mPaint);

        String text = current + " / " + max;
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        mPaint.setFakeBoldText(true);

        float textWidth = mPaint.measureText(text);
        float textX = (getWidth() - textWidth) / 2;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Adds half the font's full height and subtracts the descent from the vertical middle, so
        // the text's bounding box is centred vertically.
        float textY = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, textX, textY, mPaint);

    }

    /**
     * current is a progress value from 0 to max, while end is already in pixels.
     */
    public interface OnProgressListener {
        /**
         * 当前的位置
         *
         * @param current 起始进度
         * @param end 结束位置的像素值
         */
        void currentPosition(float current, float end);
    }

    /**
     * 进度完成监听
     */
    public interface OnProgressFinishListener {
        /**
         * 进度完成回调
         */
        void onFinish();
    }
}
