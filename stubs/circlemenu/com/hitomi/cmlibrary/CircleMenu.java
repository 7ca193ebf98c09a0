/*
 * Stand-in for CircleMenu's CircleMenu view: a round main button in the centre that, when tapped,
 * opens the sub menu buttons evenly spaced on a circle around it (first one at the top, going
 * clockwise) and shows its close icon; tapping it again closes the menu, and tapping a sub button
 * closes the menu and reports the button's index to the OnMenuSelectedListener. No animation.
 */
package com.hitomi.cmlibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleMenu extends FrameLayout {

    private static final int BUTTON_SIZE_DP = 48;
    private static final int ICON_PADDING_DP = 12;
    /** Size used when the view is wrap_content: room for the circle of buttons. */
    private static final int DEFAULT_SIZE_DP = 5 * BUTTON_SIZE_DP;

    private final ImageButton mainButton;
    private final List<ImageButton> subButtons = new ArrayList<ImageButton>();
    private int openIconRes;
    private int closeIconRes;
    private boolean opened;
    private OnMenuSelectedListener listener;

    public CircleMenu(Context context) {
        this(context, null);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainButton = newButton(0xFF888888);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opened) {
                    close();
                } else {
                    open();
                }
            }
        });
        addView(mainButton);
        showState();
    }

    /** Colour of the main button and the icons it shows while the menu is closed and open. */
    public CircleMenu setMainMenu(int mainMenuColor, int openMenuIconRes, int closeMenuIconRes) {
        ((GradientDrawable) mainButton.getBackground()).setColor(mainMenuColor);
        openIconRes = openMenuIconRes;
        closeIconRes = closeMenuIconRes;
        showState();
        return this;
    }

    /** Adds one sub menu button; its index is the number of buttons added before it. */
    public CircleMenu addSubMenu(int menuColor, int menuIconRes) {
        final int index = subButtons.size();
        ImageButton button = newButton(menuColor);
        button.setImageResource(menuIconRes);
        button.setContentDescription("Opción " + (index + 1));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!opened) {
                    return;
                }
                close();
                if (listener != null) {
                    listener.onMenuSelected(index);
                }
            }
        });
        subButtons.add(button);
        // Kept below the main button in drawing order.
        addView(button, indexOfChild(mainButton));
        showState();
        return this;
    }

    public CircleMenu setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    private void open() {
        opened = true;
        showState();
    }

    private void close() {
        opened = false;
        showState();
    }

    /** Icon and description of the main button and visibility of the sub buttons. */
    private void showState() {
        if (opened) {
            mainButton.setImageResource(closeIconRes);
            mainButton.setContentDescription("Cerrar menú");
        } else {
            mainButton.setImageResource(openIconRes);
            mainButton.setContentDescription("Abrir menú");
        }
        for (ImageButton button : subButtons) {
            button.setVisibility(opened ? VISIBLE : INVISIBLE);
        }
    }

    private ImageButton newButton(int color) {
        ImageButton button = new ImageButton(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        button.setBackground(circle);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = dp(ICON_PADDING_DP);
        button.setPadding(padding, padding, padding, padding);
        int size = dp(BUTTON_SIZE_DP);
        button.setLayoutParams(new LayoutParams(size, size));
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(BUTTON_SIZE_DP);
        int exactly = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(exactly, exactly);
        }
        int preferred = dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(
                resolveSize(Math.max(preferred, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(preferred, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = dp(BUTTON_SIZE_DP);
        int innerWidth = right - left - getPaddingLeft() - getPaddingRight();
        int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        int centerX = getPaddingLeft() + innerWidth / 2;
        int centerY = getPaddingTop() + innerHeight / 2;
        // The sub buttons' outer edges touch the inner bounds of the shorter side at most.
        int radius = Math.max(0, Math.min(innerWidth, innerHeight) / 2 - size / 2);

        placeAt(mainButton, centerX, centerY, size);
        int count = subButtons.size();
        for (int i = 0; i < count; i++) {
            double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
            int x = centerX + (int) Math.round(radius * Math.cos(angle));
            int y = centerY + (int) Math.round(radius * Math.sin(angle));
            placeAt(subButtons.get(i), x, y, size);
        }
    }

    private static void placeAt(View child, int centerX, int centerY, int size) {
        int childLeft = centerX - size / 2;
        int childTop = centerY - size / 2;
        child.layout(childLeft, childTop, childLeft + size, childTop + size);
    }
}
