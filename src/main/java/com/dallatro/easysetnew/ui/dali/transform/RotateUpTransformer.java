/*
 * Tilts each page about its top centre by -15 degrees per page of offset; for example, position 1
 * rotates -15 degrees and position -0.5 rotates 7.5 degrees.
 */
package com.dallatro.easysetnew.ui.dali.transform;

import android.view.View;

import androidx.annotation.NonNull;

public class RotateUpTransformer extends BaseTransformer {

  private static final float ROT_MOD = -15f;

  @Override
  protected boolean isPagingEnabled() {
    return true;
  }

  @Override
  protected void onTransform(@NonNull View view, float position) {
    final float width = view.getWidth();
    final float rotation = ROT_MOD * position;

    view.setPivotX(width * 0.5f);
    view.setPivotY(0f);
    // Clears any horizontal translation so the rotation alone moves the page.
    view.setTranslationX(0f);
    view.setRotation(rotation);
  }
}
