/*
 * Builds one settings row from reader_setting_item_layout: optional left and right icons, a title,
 * a switch, and top and bottom dividers. The XML attributes read in initView choose the icons,
 * title, divider visibility, background colors and item type. Type 1 shows the switch in place of
 * the right icon. Touches swap the row background between the pressed and normal colors. The click
 * handler installed on attach either runs the stored Runnable for type 0 or flips the switch,
 * which in turn reaches the checked-change listener.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewVisibilityKt;

import kotlin.Unit;

public class ReaderSettingItem extends ConstraintLayout {

    private ImageView leftIcon;
    private TextView titleView;
    private ImageView rightIcon;
    private Switch toggleSwitch;
    private View topDivider;
    private View bottomDivider;

    /**
     * initView overwrites both colors with white, so press feedback is visible only when the
     * attributes supply different colors.
     */
    private int normalBackgroundColor = -1;
    private int pressedBackgroundColor = -1;

    private String title;
    private int leftIconResId;
    private int rightIconResId;
    private boolean topDividerVisible;
    private boolean bottomDividerVisible;
    /**
     * Type 0 runs the click Runnable and type 1 shows the switch. With no attributes the field
     * keeps its default of 0.
     */
    private int itemType;

    public ReaderSettingItem(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ReaderSettingItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ReaderSettingItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        View rootView = View.inflate(context, R.layout.reader_setting_item_layout, this);

        leftIcon = rootView.findViewById(R.id.leftIcon);
        titleView = rootView.findViewById(R.id.title);
        rightIcon = rootView.findViewById(R.id.rightIcon);
        toggleSwitch = rootView.findViewById(R.id.toggleSwitch);
        topDivider = rootView.findViewById(R.id.topDivider);
        bottomDivider = rootView.findViewById(R.id.bottomDivider);

        normalBackgroundColor = ContextCompat.getColor(context, R.color.white);
        pressedBackgroundColor = ContextCompat.getColor(context, R.color.white);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReaderSettingItem);

            // Attributes are read by raw position in the ReaderSettingItem styleable. A value of
            // -1 marks a missing icon, the top divider defaults to shown, the bottom divider to
            // hidden and the type to 0.
            leftIconResId = typedArray.getResourceId(3, -1);
            rightIconResId = typedArray.getResourceId(5, -1);

            topDividerVisible = typedArray.getBoolean(1, true);

            itemType = typedArray.getInt(2, 0);

            // getString returns null when the attribute is absent, and setText below then shows an
            // empty title.
            title = typedArray.getString(7);

            normalBackgroundColor = typedArray.getColor(4, normalBackgroundColor);
            pressedBackgroundColor = typedArray.getColor(6, pressedBackgroundColor);

            bottomDividerVisible = typedArray.getBoolean(0, false);

            typedArray.recycle();

            // 设置属性值
            if (rightIconResId != -1) {
                rightIcon.setImageResource(rightIconResId);
                rightIcon.setVisibility(VISIBLE);
            } else {
                // 没有图标资源时清空右侧图标
                rightIcon.setImageBitmap(null);
                rightIcon.setVisibility(VISIBLE);
            }

            if (leftIconResId != -1) {
                leftIcon.setImageResource(leftIconResId);
                leftIcon.setVisibility(VISIBLE);
            } else {
                // 没有图标资源时清空左侧图标
                leftIcon.setImageBitmap(null);
                rightIcon.setVisibility(VISIBLE);
            }

            titleView.setText(title);

            topDivider.setVisibility(topDividerVisible ? VISIBLE : GONE);
            bottomDivider.setVisibility(bottomDividerVisible ? VISIBLE : GONE);

            // This runs after the icon branches, so for type 1 the right icon ends up hidden
            // whatever was set above.
            if (itemType != 1) {
                toggleSwitch.setVisibility(GONE);
                rightIcon.setVisibility(VISIBLE);
            } else {
                toggleSwitch.setVisibility(VISIBLE);
                rightIcon.setVisibility(GONE);
            }
        } else {
            // 没有属性集合时清空图标，并隐藏开关和顶部分隔线
            leftIcon.setImageBitmap(null);
            rightIcon.setImageBitmap(null);
            toggleSwitch.setVisibility(GONE);
            topDivider.setVisibility(GONE);
        }
        // Applied on both paths so the row starts in its normal color before any touch.
        setBackgroundColor(normalBackgroundColor);
    }

    /**
     * Shows the bottom divider when true and hides it when false.
     */
    public void setFirstShow(boolean isFirst) {
        ViewVisibilityKt.toggleVisibility(bottomDivider, isFirst);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private Runnable clickRunnable = null;

    public void setItemClickRunnable(Runnable clickRunnable) {
        this.clickRunnable = clickRunnable;
    }

    /**
     * The switch calls this listener whenever its checked state changes, including changes from
     * setOnChecked and from clicks on rows whose type is not 0.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // 设置 Switch 的选中状态改变监听器
        checkedListener = listener;
        toggleSwitch.setOnCheckedChangeListener(checkedListener);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * -1 is the no-icon marker here, matching the attribute default, and clears the image instead
     * of loading a resource.
     */
    public void setRightIcon(int resId) {
        if (-1 == resId) {
            rightIcon.setImageBitmap(null);
        } else {
            rightIcon.setImageResource(resId);
        }
    }

    public void setRightIcon(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
    }

    public void setRightImgRotation(int rotation) {
        rightIcon.setRotation(rotation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any type other than 0 flips the switch instead of running clickRunnable, so
        // setItemClickRunnable has no effect on those rows.
        ViewExtensionKt.clickWithTrigger(this, view -> {
            if (itemType == 0) {
                if (clickRunnable != null) {
                    clickRunnable.run();
                }
            } else {
                toggleSwitch.setChecked(!toggleSwitch.isChecked());
            }
            // The handler is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setBackgroundColor(pressedBackgroundColor);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setBackgroundColor(normalBackgroundColor);
                break;
            }
        }

        // Returning super's result keeps normal click handling, so the color swap does not consume
        // the event.
        return super.onTouchEvent(event);
    }

    /**
     * Reads the current checked state, so call it after the state changes. Checked rows get the
     * given tint on thumb and track, unchecked rows get the line color, and below API 23 no tint
     * lists are applied.
     */
    public void setSwitchThumb(ColorStateList thumbTint) {
        if (toggleSwitch.isChecked()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                toggleSwitch.setThumbTintList(thumbTint);
                toggleSwitch.setTrackTintList(thumbTint);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                toggleSwitch.setThumbTintList(AppCompatResources.getColorStateList(getContext(), R.color.color_line));
                toggleSwitch.setTrackTintList(AppCompatResources.getColorStateList(getContext(), R.color.color_line));
            }
        }
    }

    public void setOnChecked(boolean enable) {
        toggleSwitch.setChecked(enable);
    }
}
