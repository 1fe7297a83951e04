/*
 * Integer style codes that PageTransformerFactory maps to transformers; NONE maps to none.
 */
package com.dallatro.easysetnew.ui.dali.transform;

public interface TransformerStyle {
  int NONE = 0;
  int DEPTH = 1;
  int DEPTH_SCALE = 2;
  int ACCORDION = 3;
  int ROTATE = 4;
  int ROTATE_UP = 5;
  int SCALE_IN = 6;
}
