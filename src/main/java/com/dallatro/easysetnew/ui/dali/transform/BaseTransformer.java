/*
 * Implements ViewPager2's per-frame page callback as a fixed template. Every property a subclass
 * might change is reset before onTransform runs, so effects never build up from one scroll frame
 * to the next.
 */
package com.dallatro.easysetnew.ui.dali.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Base of the page transformers that only describe their own effect. Each page is first reset
 * (rotation, scale, pivot; hidden when a full width or more from the centre). Unless paging is
 * enabled, translationX cancels the pager's sliding so pages stay in place; then onTransform runs.
 */
public abstract class BaseTransformer implements ViewPager2.PageTransformer {

  protected abstract void onTransform(@NonNull View page, float position);

  /** true keeps the pager's own sliding (translationX 0 before onTransform). */
  protected boolean isPagingEnabled() {
    return false;
  }

  @Override
  public void transformPage(@NonNull View page, float position) {
    page.setRotation(0f);
    page.setRotationX(0f);
    page.setRotationY(0f);
    page.setScaleX(1f);
    page.setScaleY(1f);
    page.setPivotX(page.getWidth() * 0.5f);
    page.setPivotY(page.getHeight() * 0.5f);
    page.setTranslationY(0f);
    // Position is measured in page widths. At position 0.5 on a 400 px page this gives -200, which
    // cancels the pager's own offset for that page.
    page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
    page.setAlpha(Math.abs(position) >= 1f ? 0f : 1f);
    onTransform(page, position);
  }
}
