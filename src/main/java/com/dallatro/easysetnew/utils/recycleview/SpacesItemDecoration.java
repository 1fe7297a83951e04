package com.dallatro.easysetnew.utils.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的间隔：每项两侧留 left / right dp（水平列表为上下两端），相邻两项之间留 size dp，
 * 用 color 填充（透明即只留空白）。orientation 1 为竖直列表，0 为水平列表。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final int orientation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private int marginLeft = 0;
    private int marginRight = 0;

    public SpacesItemDecoration(Context context, int orientation, int size) {
        this.context = context;
        this.orientation = orientation;
        this.size = dp(size);
        paint.setColor(0);
    }

    public SpacesItemDecoration setParam(@ColorRes int color, int size, float left, float right) {
        paint.setColor(ContextCompat.getColor(context, color));
        this.size = dp(size);
        this.marginLeft = dp(left);
        this.marginRight = dp(right);
        return this;
    }

    private int dp(float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int gap = isLast(view, parent, state) ? 0 : size;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(marginLeft, 0, marginRight, gap);
        } else {
            outRect.set(0, marginLeft, gap, marginRight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (size <= 0 || paint.getAlpha() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) continue;
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
