/*
 * A wrapping row layout with selection. setAdapter replaces all children with new, bound views and
 * routes each view's click to onItemClick, which updates the views' selected state according to
 * the choice mode. onMeasure and onLayout follow the same rule: children go left to right, and a
 * new row starts when the next child would pass the right padding edge. Children carry
 * MarginLayoutParams, which the layout-params overrides guarantee and both passes depend on.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dallatro.easysetnew.R;

/**
 * Lays the views of a {@link TagAdapter} out in rows that wrap, and marks the chosen ones as
 * selected. choiceMode: none = 0, singleChoice = 1 (the default), multipleChoice = 2.
 */
public class TagListLayout extends ViewGroup {
    private static final int CHOICE_NONE = 0;
    private static final int CHOICE_SINGLE = 1;
    private static final int CHOICE_MULTIPLE = 2;

    private final int mChoiceMode;
    private final int mDefaultChoicePosition;
    private OnSingleCheckedChangeListener mOnSingleCheckedChangeListener;

    public TagListLayout(Context context) {
        this(context, null);
    }

    public TagListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagListLayout, defStyleAttr, 0);
        mChoiceMode = a.getInt(R.styleable.TagListLayout_choiceMode, CHOICE_SINGLE);
        // -1 means no default choice; setAdapter ignores any position outside the item range.
        mDefaultChoicePosition = a.getInt(R.styleable.TagListLayout_defaultChoicePosition, -1);
        a.recycle();
    }

    /**
     * Creates and binds one view per item. In single choice the defaultChoicePosition item starts
     * selected (without a callback).
     */
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            // Each item gets a new view bound to its position. A click listener that onBindView
            // sets on the view itself is replaced by the one set next.
            View itemView = adapter.onCreateView(this);
            adapter.onBindView(itemView, position);
            itemView.setOnClickListener(v -> onItemClick(position));
            addView(itemView);
        }
        if (mChoiceMode == CHOICE_SINGLE && mDefaultChoicePosition >= 0
                && mDefaultChoicePosition < getChildCount()) {
            getChildAt(mDefaultChoicePosition).setSelected(true);
        }
    }

    private void onItemClick(int position) {
        // Single choice always selects the clicked item, even if it is already selected, and calls
        // the listener every time without checking for a change.
        if (mChoiceMode == CHOICE_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            if (mOnSingleCheckedChangeListener != null) {
                mOnSingleCheckedChangeListener.onCheckedChanged(position);
            }
        } else if (mChoiceMode == CHOICE_MULTIPLE) {
            // Multiple choice toggles only the clicked item and calls no listener; in none mode,
            // clicks change nothing.
            View child = getChildAt(position);
            child.setSelected(!child.isSelected());
        }
    }

    public void setOnSingleCheckedChangeListener(OnSingleCheckedChangeListener listener) {
        mOnSingleCheckedChangeListener = listener;
    }

    public interface OnSingleCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width, for example inside a horizontal scroll, rows never wrap here
        // and every child goes on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full content width, not the space left in its
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only once it holds at least one child, so a child wider than the row
            // sits alone on its own row. For example, with maxLineWidth 300 and children 120, 120
            // and 120 wide, the rows are 240 and 120, so usedWidth is 240.
            if (!unbounded && lineWidth > 0 && lineWidth + w > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The loop never adds the last row, so it is added here. With no visible children, both
        // values stay 0 and only the padding is measured.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the view's own coordinates, since l and r are relative to the parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same break rule as in onMeasure, where x being past the left padding means the
            // row already holds a child.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The slot width w includes both margins, so neighbouring children are separated by
            // the sum of their facing margins.
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in onMeasure and
        // onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}
