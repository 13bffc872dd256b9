/*
 * Flows children into rows like words of text, with no padding. onMeasure measures each child and
 * adds up row heights, taking the widest row as the content width. onLayout breaks the children
 * into rows again, this time against the real width, and records the rows and their heights in two
 * lists with matching indexes. It then places each row directly below the one before. Every child
 * needs MarginLayoutParams, which generateLayoutParams supplies for children inflated from XML.
 */
package com.cynetor.jiazhuangquan.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyFlowlayout extends ViewGroup {
    /**
     * 存放所有的子view
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    /**
     * 存放每行的行高
     */
    private List<Integer> mLineHeights = new ArrayList<>();

    public MyFlowlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyFlowlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFlowlayout(Context context) {
        this(context, null);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both lists are rebuilt on every layout pass: entry j of mAllViews holds the views of row
        // j, and entry j of mLineHeights holds that row's height.
        mAllViews.clear();
        mLineHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        //存储小行view
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();
        for (int j = 0; j < cCount; j++) {
            View childView = getChildAt(j);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childwidth = childView.getMeasuredWidth();
            int childheight = childView.getMeasuredHeight();
            // A child that does not fit closes the current row. If the very first child is wider
            // than the view, an empty row of height 0 is recorded before it.
            if ((childwidth + lineWidth + lp.leftMargin + lp.rightMargin) > width) {
                mLineHeights.add(lineHeight);
                mAllViews.add(lineViews);
                lineWidth = 0;
                lineHeight = childheight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<>();
            }
            lineWidth += childwidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childheight + lp.topMargin + lp.bottomMargin);
            lineViews.add(childView);

        }
        // The last row is only added here, so even with no children the lists hold one empty row.
        mLineHeights.add(lineHeight);
        mAllViews.add(lineViews);

        //布局View的位置
        int left = 0;
        int top = 0;
        //行数
        int lineNum = mAllViews.size();
        for (int j = 0; j < lineNum; j++) {
            List<View> rowViews = mAllViews.get(j);
            lineHeight = mLineHeights.get(j);

            for (int k = 0; k < rowViews.size(); k++) {
                View child = rowViews.get(k);
                // GONE children still count when rows are broken above, but here they are not
                // placed and do not move the x position.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // Moves past the child and both of its margins, so a 100-px child with 10-px
                // margins moves left on by 120.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            left = 0;
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        //获取最大宽高，设置viewgroup宽高
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        //获取子view
        int childcount = getChildCount();
        for (int i = 0; i < childcount; i++) {
            View childview = getChildAt(i);
            measureChild(childview, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) childview.getLayoutParams();
            int childWidth = childview.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childview.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with sizeWidth 300 and children 120 px wide, margins included: the row grows
            // to 120 and then 240, and the third would make 360 > 300, so width becomes 240 and a
            // new row starts at 120.
            if ((lineWidth + childWidth) > sizeWidth) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // Closes the last row; with no children the loop does not run and both sizes stay 0.
            if (i == childcount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }


        }
        // Outside EXACTLY, meaning AT_MOST or UNSPECIFIED, the content size is used as it is,
        // without being clamped to the spec size.
        width = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width;
        height = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height;
        setMeasuredDimension(width, height);

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The casts to MarginLayoutParams in onMeasure and onLayout rely on this for children
        // inflated from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
