/*
 * Squashes each page horizontally by its offset, anchoring the left edge when pos is negative and
 * the right edge otherwise; for example, at pos -0.3 the page is scaled to 0.7.
 */
package com.dallatro.easysetnew.ui.dali.transform;

import android.view.View;

public class AccordionTransformer extends BaseTransformer {

  @Override
  protected void onTransform(View page, float pos) {
    page.setPivotX(pos < 0 ? 0 : page.getWidth());
    page.setScaleX(pos < 0 ? 1f + pos : 1f - pos);
  }
}
