/*
 * Measures a FrameLayout whose width and height can each be forced to a fraction of the parent's
 * size, padding included. The setters store the fractions and request a new layout. onMeasure then
 * replaces the matching measure spec with an exact size before delegating to FrameLayout.
 */
package it.mediaset.radiomodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container whose width or height can be set as a percentage of the parent
 */
public class PercentContainer extends FrameLayout {

    /**
     * A negative fraction, the default -1, leaves that dimension measured normally, and 0 forces a
     * size of zero.
     */
    private float percentX = -1f;
    private float percentY = -1f;

    public PercentContainer(final Context context) {
        this(context, null);
    }

    public PercentContainer(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercentX(final float percentX) {
        this.percentX = percentX;
        // Requesting layout makes the new fraction apply on the next measure pass.
        requestLayout();
    }

    public void setPercentY(final float percentY) {
        this.percentY = percentY;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's padding is added back to the offered size, and the parent must be a View
        // for the cast to succeed. With a spec size of 300, padding of 10 on each side and
        // percentX 0.5, the width is 320, which rounds to an exact 160.
        final int originalWidth = MeasureSpec.getSize(widthMeasureSpec) + ((View) getParent()).getPaddingLeft() + ((View) getParent()).getPaddingRight();
        final int originalHeight = MeasureSpec.getSize(heightMeasureSpec) + ((View) getParent()).getPaddingTop() + ((View) getParent()).getPaddingBottom();
        int newWidth = widthMeasureSpec;
        if (percentX >= 0) {
            newWidth = MeasureSpec.makeMeasureSpec(Math.round(originalWidth * percentX), MeasureSpec.EXACTLY);
        }
        int newHeight = heightMeasureSpec;
        if (percentY >= 0) {
            newHeight = MeasureSpec.makeMeasureSpec(Math.round(originalHeight * percentY), MeasureSpec.EXACTLY);
        }
        super.onMeasure(newWidth, newHeight);
    }
}
