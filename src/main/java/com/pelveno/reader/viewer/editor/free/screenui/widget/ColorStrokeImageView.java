/*
 * Draws a filled, rounded-corner rectangle of one colour over the whole view, then lets the image
 * view draw its drawable on top. The colour and corner radius come from the ColorStrokeImageView
 * styleable attributes, defaulting to the malibu colour and 5. The setters can replace both
 * values, and onDraw reads them again on every pass.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class ColorStrokeImageView extends AppCompatImageView {

  private Context context;

  private int color;

  private float cornerSize;

  private Paint paint;


  public ColorStrokeImageView(Context context) {
    // Chains to the two- and three-argument constructors with null attributes, so every attribute
    // takes its default.
    this(context,null);
    this.context = context;
  }

  @Override protected void onDraw(Canvas canvas) {
    int mWidth = getWidth();
    int mHeight = getHeight();
    paint.setColor(color);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    RectF rectF = new RectF(0, 0, mWidth, mHeight);
    // ScreenUtils.dp2px converts cornerSize on each draw, and the same value is used for both
    // corner radii.
    canvas.drawRoundRect(rectF, ScreenUtils.dp2px(context,cornerSize), ScreenUtils.dp2px(context,cornerSize), paint);
    // This runs after the fill so the drawable is painted over the rectangle instead of being
    // hidden by it.
    super.onDraw(canvas);
  }

  public ColorStrokeImageView(Context context, AttributeSet attrs) {
    this(context, attrs,0);
    this.context = context;
  }
  
  public ColorStrokeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    paint = new Paint();
    paint.setAntiAlias(true);
    TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ColorStrokeImageView,defStyleAttr,0);
    // getInt reads the attribute as a plain number, not a dimension. It gives 5 when the attribute
    // is absent or attrs is null.
    cornerSize = t.getInt(R.styleable.ColorStrokeImageView_cornerSize, 5);
    color = t.getColor(R.styleable.ColorStrokeImageView_color, ContextCompat.getColor(this.context,R.color.malibu) );
    t.recycle();
  }

  /**
   * 设置颜色值
   *
   * */
  public void setColor(int color){
    this.color = color;
  }

  public void setCornerSize(int cornerSize) {
    this.cornerSize = cornerSize;
  }
}
