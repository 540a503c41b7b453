/*
 * A ViewPager whose user swiping can be switched off with setNoScroll(true). Both touch hooks then
 * return false without reaching ViewPager, so the pager neither takes drags from its pages nor
 * handles touches itself. setCurrentItem still changes the page from code.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

  public NoScrollViewPager(Context context) {

    super(context);

  }

  /**
   * False by default, so swiping works until setNoScroll(true) is called.
   */
  private boolean noScroll;

  public NoScrollViewPager(Context context, AttributeSet attrs) {

    super(context, attrs);

  }

  public void scrollTo(int x, int y) {

    super.scrollTo(x, y);

  }

  public void setNoScroll(boolean noScroll) {
    this.noScroll = noScroll;
  }

  @Override

  public boolean onInterceptTouchEvent(MotionEvent event) {

    return !noScroll && super.onInterceptTouchEvent(event);
  }

  @Override

  public boolean onTouchEvent(MotionEvent event) {

    return !noScroll && super.onTouchEvent(event);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {

    super.setCurrentItem(item, smoothScroll);
  }

  @Override

  public void setCurrentItem(int item) {

    super.setCurrentItem(item);
  }
}
