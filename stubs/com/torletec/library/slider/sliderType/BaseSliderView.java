// Stand-in for the outside image slider library's slide: description, image URL and a bundle.
package com.torletec.library.slider.sliderType;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {
    public enum ScaleType { Fit }

    protected final Context mContext;
    private String description, url;
    private ScaleType scaleType = ScaleType.Fit;
    private Bundle bundle;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView description(String d) { description = d; return this; }
    public BaseSliderView image(String u) { url = u; return this; }
    public BaseSliderView setScaleType(ScaleType t) { scaleType = t; return this; }
    public BaseSliderView bundle(Bundle b) { bundle = b; return this; }
    public Bundle getBundle() { return bundle; }
    public String getDescription() { return description; }

    public abstract View getView();

    protected void bindImage(ImageView v) {
        if (scaleType == ScaleType.Fit) v.setScaleType(ImageView.ScaleType.FIT_XY);
        if (url != null && !url.isEmpty()) Picasso.with(mContext).load(url).into(v);
    }
}
