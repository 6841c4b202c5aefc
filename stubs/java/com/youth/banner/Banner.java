// Stand-in for com.youth.banner.Banner, written from the app's callers.
// Shows one image at a time through the ImageLoader; start() pages through them every few
// seconds; a tap reports the shown image's 1-based position. Style 1 adds a "n/m" indicator.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages change only on the timer, since the view has no swipe handling; the library's Banner is
 * built on a ViewPager and also lets the user swipe between images.
 */
public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private final List<ImageView> pages = new ArrayList<>();
    private final TextView indicator;
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private int current;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 0) {
                show((current + 1) % pages.size());
            }
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setShadowLayer(2, 1, 1, Color.BLACK);
        indicator.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && pages.size() > 0) {
                    listener.OnBannerClick(current + 1);
                }
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** 1: 显示 "n/m" 指示 */
    public void setBannerStyle(int style) {
        // Style 1 here turns on the "n/m" number text, whereas in the library 1 is the circle-dot
        // indicator and the number indicator is a separate style value.
        indicator.setVisibility(style == 1 ? VISIBLE : GONE);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /** 换成这些图片，从第一张开始显示 */
    public void update(List<?> images) {
        removeAllViews();
        pages.clear();
        for (Object image : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(view);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), image, view);
            }
        }
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        show(0);
    }

    /** 开始自动翻页 */
    public void start() {
        started = true;
        removeCallbacks(next);
        postDelayed(next, DELAY);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        indicator.setText((position + 1) + "/" + pages.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
