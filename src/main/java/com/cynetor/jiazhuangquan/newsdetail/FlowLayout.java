/*
 * Arranges child views in rows, left to right, and starts a new row when the next child and its
 * horizontal margins would pass the right padding edge. onMeasure measures every child and then
 * calls compute, which finds each child's final rectangle and stores it as that child's tag.
 * onLayout only reads those tags back, so a measure pass must run before each layout, and the
 * children's tags must hold nothing but that Rect.
 */
package com.cynetor.jiazhuangquan.newsdetail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class FlowLayout extends FrameLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //设置相关参数
        int paddingRight = getPaddingRight();
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // Rows end at the right padding edge, and compute starts at the left padding: with sizeW
        // 310 and paddingRight 10, a row ends at x = 300.
        Map<String, Integer> map = compute(sizeW - paddingRight);
        int width = 0;
        int height = 0;
        // An UNSPECIFIED width is measured as 0; an UNSPECIFIED height takes the content's height.
        if (modeW == MeasureSpec.EXACTLY) {
            width = sizeW;
        } else if (modeW == MeasureSpec.AT_MOST) {
            // When everything fits on one row, this is the end of the last child, with left
            // padding counted and right padding not; once rows wrap, it is the whole limit.
            width = map.get("allChildWidth");
        }
        if (modeH == MeasureSpec.EXACTLY) {
            height = sizeH;
        } else {
            height = map.get("allChildHeight");
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //摆放子view
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The tag is the Rect that compute set during onMeasure; it is already relative to
            // this view, so the left and top arguments are not used.
            Rect position = (Rect) getChildAt(i).getTag();
            child.layout(position.left, position.top, position.right, position.bottom);
        }
    }

    private Map<String, Integer> compute(int parentWidth) {
        int currentW = getPaddingLeft();
        int currentH = getPaddingTop();
        int lineMaxH = 0;
        boolean isOneLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childW = childView.getMeasuredWidth();
            int childH = childView.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childReallyW = childW + lp.leftMargin + lp.rightMargin;
            int childReallyH = childH + lp.topMargin + lp.bottomMargin;

            // Example with a limit of 300, left padding 10 and 120-px children without margins:
            // the first two end at 130 and 250, and the third would reach 370, so it starts a new
            // row at x = 10. A first child wider than the limit also wraps here but adds no
            // height, because lineMaxH is still 0.
            if (currentW + childReallyW > parentWidth) {
                currentH = currentH + lineMaxH;
                currentW = getPaddingLeft();
                lineMaxH = childReallyH;
                isOneLine = false;
            }
            lineMaxH = Math.max(lineMaxH, childReallyH);
            currentW = currentW + childReallyW;
            // The top depends only on currentH, so every child is aligned to the top of its row.
            Rect rect = new Rect(currentW - childReallyW + lp.leftMargin,
                    currentH + lp.topMargin,
                    currentW - lp.rightMargin,
                    (currentH + childReallyH) - lp.bottomMargin);
            childView.setTag(rect);
        }
        Map<String, Integer> map = new HashMap<>();
        if (isOneLine) {
            map.put("allChildWidth", currentW);
        } else {
            map.put("allChildWidth", parentWidth);
        }
        // The loop never adds the height of the last row, so it is added here.
        map.put("allChildHeight", currentH + lineMaxH + getPaddingBottom());
        return map;
    }
}
