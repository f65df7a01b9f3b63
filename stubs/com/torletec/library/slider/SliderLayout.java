// Stand-in for the outside image slider library: a FrameLayout showing one added slide at a time.
package com.torletec.library.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torletec.library.slider.animations.DescriptionAnimation;
import com.torletec.library.slider.sliderType.BaseSliderView;

public class SliderLayout extends FrameLayout {
    public enum PresetIndicators { Center_Bottom }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration;
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) show((position + 1) % getChildCount());
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlider(BaseSliderView slide) {
        addView(slide.getView());
        show(position);
    }

    private void show(int p) {
        position = p;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == p ? VISIBLE : INVISIBLE);
    }

    public void setPresetTransformer(String name) {
    }

    public void setPresetIndicator(PresetIndicators indicator) {
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
    }

    public void setDuration(long ms) {
        duration = ms;
        handler.removeCallbacks(next);
        handler.postDelayed(next, ms);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
