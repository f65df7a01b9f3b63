// Stand-in for the outside MaterialDialog library: a plain Dialog whose views are built in code.
package com.torletec.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private View customView;

    private MaterialDialog(final Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = b.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (b.title != null) root.addView(text(b.title, 20));
        if (b.content != null) root.addView(text(b.content, 16));
        if (b.layout != 0) {
            customView = LayoutInflater.from(c).inflate(b.layout, root, false);
            if (b.scroll) {
                ScrollView s = new ScrollView(c);
                s.addView(customView);
                root.addView(s);
            } else root.addView(customView);
        }
        if (b.progress) root.addView(new ProgressBar(c));
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.END);
        button(bar, b, b.neutral, DialogInterface.BUTTON_NEUTRAL);
        button(bar, b, b.negative, DialogInterface.BUTTON_NEGATIVE);
        button(bar, b, b.positive, DialogInterface.BUTTON_POSITIVE);
        if (bar.getChildCount() > 0) root.addView(bar);
        setContentView(root);
        setCancelable(b.cancelable);
    }

    private TextView text(CharSequence s, int sp) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        return t;
    }

    private void button(LinearLayout bar, final Builder b, CharSequence label, final int which) {
        if (label == null) return;
        Button btn = new Button(getContext());
        btn.setText(label);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.callback != null) {
                    if (which == DialogInterface.BUTTON_POSITIVE) b.callback.onPositive(MaterialDialog.this);
                    else if (which == DialogInterface.BUTTON_NEGATIVE) b.callback.onNegative(MaterialDialog.this);
                    else b.callback.onNeutral(MaterialDialog.this);
                }
                if (b.autoDismiss) dismiss();
            }
        });
        bar.addView(btn);
    }

    public View getCustomView() {
        return customView;
    }

    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positive, negative, neutral;
        int layout;
        boolean scroll, progress, autoDismiss = true, cancelable = true;
        ButtonCallback callback;

        public Builder(Context context) { this.context = context; }
        public Builder title(CharSequence s) { title = s; return this; }
        public Builder content(CharSequence s) { content = s; return this; }
        public Builder customView(int layoutRes, boolean wrapInScrollView) { layout = layoutRes; scroll = wrapInScrollView; return this; }
        public Builder positiveText(CharSequence s) { positive = s; return this; }
        public Builder negativeText(CharSequence s) { negative = s; return this; }
        public Builder neutralText(CharSequence s) { neutral = s; return this; }
        public Builder autoDismiss(boolean b) { autoDismiss = b; return this; }
        /** The app only shows an indeterminate spinner, so both arguments are ignored. */
        public Builder progress(boolean indeterminate, int max) { progress = true; return this; }
        public Builder cancelable(boolean b) { cancelable = b; return this; }
        public Builder callback(ButtonCallback c) { callback = c; return this; }
        public MaterialDialog build() { return new MaterialDialog(this); }

        public MaterialDialog show() {
            MaterialDialog d = build();
            d.show();
            return d;
        }
    }
}
