/*
 * Image view whose height follows the width it is given, scaled by the image's original width and
 * height once setOriginalSize has supplied both.
 */
package com.torvalio.lollipop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按原图宽高比确定高度的图片
 */
public class RatioImageView extends ImageView {
    private int originalWidth;
    private int originalHeight;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalSize(int originalWidth, int originalHeight) {
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (originalWidth > 0 && originalHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer arithmetic: width 1080 with an original of 640x480 gives 1080 * 480 / 640 =
            // 810. The height spec is ignored.
            setMeasuredDimension(width, width * originalHeight / originalWidth);
        } else {
            // While either size is zero (the default) or negative, the view measures as a plain
            // ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
