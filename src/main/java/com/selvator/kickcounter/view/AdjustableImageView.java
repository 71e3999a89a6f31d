/*
 * Image view that keeps a drawable's aspect ratio when adjustViewBounds is on and one dimension is
 * fixed, for platform versions up to JELLY_BEAN_MR1; newer versions use the stock measuring. It
 * records the adjustViewBounds flag itself so onMeasure can read it.
 */
package com.selvator.kickcounter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustableImageView extends AppCompatImageView {

  boolean adjustBounds;

  public AdjustableImageView(final Context context) {
    super(context);
  }

  public AdjustableImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public AdjustableImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setAdjustViewBounds(boolean adjustBounds) {
    this.adjustBounds = adjustBounds;
    super.setAdjustViewBounds(adjustBounds);
  }


  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // API levels above JELLY_BEAN_MR1 skip the custom logic entirely.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    Drawable drawable = getDrawable();
    if (drawable == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else if (adjustBounds) {
      final int dw = drawable.getIntrinsicWidth();
      final int dh = drawable.getIntrinsicHeight();
      final int heightSize=View.MeasureSpec.getSize(heightMeasureSpec);
      final int widthSize=View.MeasureSpec.getSize(widthMeasureSpec);
      final int heightMode=View.MeasureSpec.getMode(heightMeasureSpec);
      final int widthMode=View.MeasureSpec.getMode(widthMeasureSpec);
      // Height fixed, width free: the width scales by the drawable ratio, e.g. a 200x100 drawable
      // in height 300 gives w = 200*300/100 = 600, capped by the width spec unless the view is
      // inside a scroll container.
      if(heightMode==View.MeasureSpec.EXACTLY && widthMode!=View.MeasureSpec.EXACTLY){
        int w=(dw * heightSize)/dh;
        if(isInScrollContainer()){
          setMeasuredDimension(w, heightSize);
        }else{
          setMeasuredDimension(Math.min(w, widthSize),Math.min(heightSize, heightSize));
        }
      }
      else if(widthMode==View.MeasureSpec.EXACTLY && heightMode!=View.MeasureSpec.EXACTLY){
        // Width fixed, height free: a 200x100 drawable in width 400 gives h = 100*400/200 = 200,
        // capped by heightSize outside a scroll container.
        int h=(dh * widthSize)/dw;
        if(isInScrollContainer()){
          setMeasuredDimension(widthSize, h);
        }else{
          setMeasuredDimension(Math.min(widthSize, widthSize),Math.min(h, heightSize));
        }
      }else{
        // When both or neither dimension is exact, stock measuring applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }

    }else{
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Walks up the ViewGroup ancestors and treats any that delays child pressed state as a scroll
   * container.
   */
  private boolean isInScrollContainer() {
    ViewParent p = getParent();
    while (p != null && p instanceof ViewGroup) {
      if (((ViewGroup) p).shouldDelayChildPressedState()) {
        return true;
      }
      p = p.getParent();
    }
    return false;
  }

}
