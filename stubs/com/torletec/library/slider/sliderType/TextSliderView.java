// Stand-in for the outside image slider library's text slide: the image with its description below.
package com.torletec.library.slider.sliderType;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {
    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout f = new FrameLayout(mContext);
        ImageView img = new ImageView(mContext);
        f.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        bindImage(img);
        TextView t = new TextView(mContext);
        t.setText(getDescription());
        t.setTextColor(Color.WHITE);
        t.setBackgroundColor(0x77000000);
        f.addView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return f;
    }
}
