/*
 * Turns a TransformerStyle code into a new ViewPager2 page transformer, creating a fresh instance
 * on each call.
 */
package com.dallatro.easysetnew.ui.dali.transform;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.transform.ScaleInTransformer;

public class PageTransformerFactory {
  public static ViewPager2.PageTransformer createPageTransformer(int transformerStyle) {
    ViewPager2.PageTransformer pageTransformer = null;
    switch (transformerStyle) {
      case TransformerStyle.DEPTH:
        pageTransformer = new DepthPageTransformer();
        break;
      case TransformerStyle.DEPTH_SCALE:
        pageTransformer = new DepthScaleTransformer();
        break;
      case TransformerStyle.ACCORDION:
        pageTransformer = new AccordionTransformer();
        break;
      case TransformerStyle.ROTATE:
        pageTransformer = new RotateTransformer();
        break;
      case TransformerStyle.ROTATE_UP:
        pageTransformer = new RotateUpTransformer();
        break;
      case TransformerStyle.SCALE_IN:
        // The scale-in effect is built with 0.85 as its constructor argument.
        pageTransformer = new ScaleInTransformer(0.85f);
        break;
      // NONE and any unknown code fall through here and return null, so callers must handle a null
      // transformer.
      default:

    }
    return pageTransformer;
  }
}
