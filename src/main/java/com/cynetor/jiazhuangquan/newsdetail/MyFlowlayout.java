package com.cynetor.jiazhuangquan.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout. onMeasure sizes the group from its children's rows, and onLayout works out the rows
 * again from the current width and places each child.
 */
public class MyFlowlayout extends ViewGroup {
    /**
     * 存放所有的子view
     */
    private List<List<View>> mallview = new ArrayList<>();
    /**
     * 存放每行的行高
     */
    private List<Integer> mlinheight = new ArrayList<>();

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
        // The rows are rebuilt on every layout pass, so the lists never keep stale children.
        mallview.clear();
        mlinheight.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        //存储小行view
        List<View> linevies = new ArrayList<>();
        int cCount = getChildCount();
        for (int j = 0; j < cCount; j++) {
            View chileView = getChildAt(j);
            MarginLayoutParams lp = (MarginLayoutParams) chileView.getLayoutParams();
            int childwidth = chileView.getMeasuredWidth();
            int childheight = chileView.getMeasuredHeight();
            // A child goes to a new row when its width plus margins would pass the group's width.
            // Padding is not taken into account.
            if ((childwidth + lineWidth + lp.leftMargin + lp.rightMargin) > width) {
                // The row that just ended is saved before the next one starts. Both lists grow
                // together, so index j matches a row with its height.
                mlinheight.add(lineHeight);
                mallview.add(linevies);
                lineWidth = 0;
                lineHeight = childheight + lp.topMargin + lp.bottomMargin;
                linevies = new ArrayList<>();
            }
            lineWidth += childwidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childheight + lp.topMargin + lp.bottomMargin);
            linevies.add(chileView);

        }
        // The last row is never closed inside the loop, so it is added here. With no children this
        // adds one empty row of height 0.
        mlinheight.add(lineHeight);
        mallview.add(linevies);

        //布局View的位置
        int left = 0;
        int top = 0;
        //行数
        int lineNum = mallview.size();
        for (int j = 0; j < lineNum; j++) {
            List<View> linevies1 = mallview.get(j);
            lineHeight = mlinheight.get(j);

            for (int k = 0; k < linevies1.size(); k++) {
                View linew = linevies1.get(k);
                // GONE children still use space when the rows are worked out. Here they are only
                // left out of placement.
                if (linew.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) linew.getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + linew.getMeasuredWidth();
                int bc = tc + linew.getMeasuredHeight();
                linew.layout(lc, tc, rc, bc);
                // The x position moves past the child's width and both of its margins.
                left += linew.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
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
        int width1 = MeasureSpec.getSize(widthMeasureSpec);
        int widthmode1 = MeasureSpec.getMode(widthMeasureSpec);

        int height1 = MeasureSpec.getSize(heightMeasureSpec);
        int heightmode1 = MeasureSpec.getMode(heightMeasureSpec);
        //获取子view
        int childcount = getChildCount();
        for (int i = 0; i < childcount; i++) {
            View childview = getChildAt(i);
            // Each child is measured against the group's own specs before its size is read.
            measureChild(childview, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) childview.getLayoutParams();
            int childWidth = childview.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childview.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap rule as onLayout, so the measured height matches the rows that get
            // placed.
            if ((lineWidth + childWidth) > width1) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last row is added here because no later child will close it. With no children
            // the size stays 0 x 0.
            if (i == childcount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }


        }
        // EXACTLY takes the size given. AT_MOST and UNSPECIFIED take the size of the content, even
        // when that is larger than the AT_MOST limit.
        width = (widthmode1 == MeasureSpec.EXACTLY) ? width1 : width;
        height = (heightmode1 == MeasureSpec.EXACTLY) ? height1 : height;
        setMeasuredDimension(width, height);

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get MarginLayoutParams, which the casts in onMeasure and onLayout depend on.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
