/*
 * Lays each child out as a square of the item size, spaced at equal angle steps from the start
 * angle to the end angle on a circle around the control's center. setArc and the two setters store
 * the geometry and request a layout, and onLayout reads it back through the item position helpers.
 * switchState flips the shared expanded flag and shows or hides the items, with an optional travel
 * animation. The animations never move the layout bounds, so items always stay laid out at their
 * arc places, and folding hides them once the animation ends.
 */
package com.uzmap.pkg.uzmodules.uzarcMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Lays its items out along an arc around the control's center; folded, the items are hidden and
 * take no touches. Angles are in screen degrees: 0 right, 90 down, 270 up.
 */
public class ArcLayout extends ViewGroup {

    /**
     * Length in milliseconds of each expand or fold animation.
     */
    private static final long DURATION = 300;

    private float mFromDegrees;
    private float mToDegrees;
    private int mRadius;
    private int mChildSize;
    private int mControlWidth;
    private int mX;
    private int mY;
    private boolean mRotateItems;

    private boolean mExpanded = false;

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * x and y are the control's top-left; the arc's center is the control's center.
     */
    public void setArc(float fromDegrees, float toDegrees, int radius, int childSize, int controlWidth, int x, int y, boolean rotateItems) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mRadius = radius;
        mChildSize = childSize;
        mControlWidth = controlWidth;
        mX = x;
        mY = y;
        mRotateItems = rotateItems;
        requestLayout();
    }

    /**
     * Stores the control's left edge, not its center: centerX() adds half the control width on top
     * of it.
     */
    public void setCenterX(int x) {
        mX = x;
        requestLayout();
    }

    public void setCenterY(int y) {
        mY = y;
        requestLayout();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void onViewAdded(View child) {
        // A child added later takes on the current state, so it stays hidden and out of sight
        // while the menu is folded.
        child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is forced to exactly the item size. This matches the square bounds onLayout
        // gives it.
        int childSpec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // With an EXACTLY or AT_MOST spec this takes the spec's size; with UNSPECIFIED it gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // The centre is shifted by half the item size, using integer division. With item size
            // 50 and centre (250, 200), the bounds are 225..275 by 175..225.
            int left = itemCenterX(i) - mChildSize / 2;
            int top = itemCenterY(i) - mChildSize / 2;
            getChildAt(i).layout(left, top, left + mChildSize, top + mChildSize);
        }
    }

    private int centerX() {
        return mX + mControlWidth / 2;
    }

    private int centerY() {
        // Takes the width in both axes, so the control is treated as a square.
        return mY + mControlWidth / 2;
    }

    private double itemRadians(int index) {
        int count = getChildCount();
        // The single-item case avoids dividing by zero. For example, from 270 to 450 with three
        // items gives 270, 360 and 450 degrees.
        float degrees = count == 1 ? mFromDegrees : mFromDegrees + index * (mToDegrees - mFromDegrees) / (count - 1);
        return Math.toRadians(degrees);
    }

    private int itemCenterX(int index) {
        // Math.round on a double returns a long, hence the cast. At 270 degrees with radius 150
        // around (100, 200), the item centre is (100, 50).
        return centerX() + (int) Math.round(mRadius * Math.cos(itemRadians(index)));
    }

    private int itemCenterY(int index) {
        return centerY() + (int) Math.round(mRadius * Math.sin(itemRadians(index)));
    }

    /**
     * Expands when folded and folds when expanded; with showAnimation the items travel between the
     * center and their places.
     */
    public void switchState(boolean showAnimation) {
        // The flag is flipped before the animations are built, because their direction, rotation
        // sign and interpolator all read the new state.
        mExpanded = !mExpanded;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (!showAnimation) {
                child.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
                continue;
            }
            // Folding items are made visible as well, so they can be seen travelling to the centre
            // before the listener hides them.
            child.setVisibility(VISIBLE);
            Animation animation = createTravelAnimation(centerX() - itemCenterX(i), centerY() - itemCenterY(i));
            if (!mExpanded) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Checked again here because a later switchState may have expanded the
                        // menu before this fold animation ended.
                        if (!mExpanded) {
                            child.setVisibility(INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            child.startAnimation(animation);
        }
    }

    // Between the place (offset 0) and the center (offset dx, dy), expanding from the center.
    private Animation createTravelAnimation(int dx, int dy) {
        // Passing true makes the set's interpolator apply to both the rotation and the
        // translation.
        AnimationSet set = new AnimationSet(true);
        if (mRotateItems) {
            // Two full turns about the item's own centre: forward when expanding, backward when
            // folding.
            set.addAnimation(new RotateAnimation(0, mExpanded ? 720 : -720,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        }
        // The offsets are absolute pixels from the laid-out place. Expanding starts at the centre
        // and settles at 0; folding ends at the centre.
        set.addAnimation(mExpanded ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy));
        set.setInterpolator(mExpanded ? new DecelerateInterpolator() : new AccelerateInterpolator());
        set.setDuration(DURATION);
        return set;
    }
}
