/*
 * TagListLayout.setAdapter calls getItemCount, then calls onCreateView and onBindView once for
 * each position.
 */
package com.dallatro.easysetnew.utils.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tag views of a {@link TagListLayout}.
 */
public abstract class TagAdapter {

    public abstract View onCreateView(ViewGroup parent);

    public abstract void onBindView(View itemView, int position);

    public abstract int getItemCount();
}
