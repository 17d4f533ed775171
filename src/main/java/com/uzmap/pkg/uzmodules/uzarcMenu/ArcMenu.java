/*
 * Lays out a round control button with item views fanned on an arc around it, and animates the
 * menu opening, closing and picking an item. The full constructor stores sizes and the center,
 * passing only centerX and centerY through dipToPix, and then init inflates the layout, sets up
 * the ArcLayout arc and wires the control's touch handling. A tap on the control rotates it (when
 * enabled) and toggles the ArcLayout. After isTouchMove(true), a drag moves the control and the
 * arc center together. Tapping an item plays disappear animations on all items, and
 * itemDidDisappear then clears them and switches the layout back.
 */
package com.uzmap.pkg.uzmodules.uzarcMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

public class ArcMenu extends RelativeLayout {

    private ArcLayout mArcLayout;


    private ImageView mHintView;
    private Bitmap centerImg;
    private Bitmap centerImgLight;

    private int width;
    private int height;

    /**
     * Center of the control in pixels, relative to this layout; init subtracts half of width and
     * height from it to get the control's top-left margin.
     */
    private int centerX;

    private int centerY;

    private int mRadius;
    private int mChildSize;
    /**
     * mRotateControl decides whether the control spins on each toggle; mRotateItems is only
     * forwarded to the ArcLayout.
     */
    private boolean mRotateControl;
    private boolean mRotateItems;

    private ViewGroup controlLayout;


    private boolean showCenter = false;
    /**
     * Set through isTouchMove; the drag branch of the control's touch listener moves anything only
     * while this is true.
     */
    private boolean canMove = false;

    /**
     * The control's one margins object, which the drag handler changes and re-applies on every
     * move.
     */
    private RelativeLayout.LayoutParams controlParam;

    private UZModuleContext moduleContext;

    /**
     * init reads every field assigned here, so it must stay the last statement. width, height,
     * childSize and radius are kept exactly as given.
     */
    public ArcMenu(Context context, UZModuleContext moduleContext, Bitmap img,Bitmap imgLight,int width,int height,int childSize,int radius,int centerX,int centerY,boolean rotateControl,boolean rotateItems) {
        super(context);

        this.moduleContext = moduleContext;
        this.centerImg = img;
        this.centerImgLight = imgLight;
        this.width = width;
        this.height = height;
        this.centerX = UZUtility.dipToPix(centerX);
        this.centerY = UZUtility.dipToPix(centerY);
        this.mChildSize = childSize;
        this.mRadius = radius;
        this.mRotateControl = rotateControl;
        this.mRotateItems = rotateItems;

        init(context);
    }


    /**
     * init runs with every field at its default: moduleContext and both images are null, and all
     * sizes and the center are zero.
     */
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        applyAttrs(attrs);
    }


    public void isTouchMove(boolean isTouchMove) {
        this.canMove = isTouchMove;
    }


    private void init(Context context) {


        setLayoutParams(new RelativeLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
        // Turning off child clipping lets the control and the arc items draw beyond this
        // wrap-content layout's own bounds.
        setClipChildren(false);

        //add views
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated resource must contain the item_layout, control_layout and control_hint ids
        // that are looked up below.
        inflater.inflate(UZResourcesIDFinder.getResLayoutID("mo_arcmenu_arc_menu"), this);

        mArcLayout = (ArcLayout) findViewById(UZResourcesIDFinder.getResIdID("item_layout"));


        // Offsets the script angle by 270. With startAngle 30 and the default wholeAngle 180, the
        // arc runs 300 to 480. A menu inflated from XML has no module context and takes the
        // defaults.
        float startAngle = 270 + (moduleContext == null ? 0 : moduleContext.optInt("startAngle"));
        float wholeAngle = moduleContext == null ? 180 : moduleContext.optInt("wholeAngle", 180);

        // Returning false leaves touches on the menu's own area unconsumed.
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // The last two offsets turn the center into the control's top-left corner: with centerX
        // 200 and width 60, the offset is 200 - 30 = 170.
        mArcLayout.setArc(startAngle, startAngle + wholeAngle,mRadius,mChildSize,width,(int)(centerX - width /2.0),(int)(centerY - height /2.0),mRotateItems);





        controlLayout = (ViewGroup) findViewById(UZResourcesIDFinder.getResIdID("control_layout"));
        controlParam = new RelativeLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);

        // These are the same offsets given to setArc, so the control and the arc share one center.
        controlParam.setMargins((int)(centerX - width / 2.0),(int)(centerY - height / 2.0), 0, 0);

        controlLayout.setLayoutParams(controlParam);
        // Being clickable, the layout's own touch handling claims the gesture, so the listener
        // below still gets MOVE and UP events even though it returns false.
        controlLayout.setClickable(true);

        controlLayout.setOnTouchListener(new OnTouchListener() {

            float lastX = 0;
            float lastY = 0;

            boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    float eventX = event.getRawX();
                    float eventY = event.getRawY();
                    // A move is applied only beyond 10 pixels on either axis. lastX and lastY
                    // advance only when a move is applied, so the threshold is measured from the
                    // last applied point.
                    if (Math.abs(eventX - lastX) > 10 || Math.abs(eventY - lastY) > 10) {
                        if (canMove) {
                            // The menu stays in place; the control margins, taken from the
                            // menu's place on screen, center the button on the finger.
                            int[] origin = new int[2];
                            ArcMenu.this.getLocationOnScreen(origin);
                            controlParam.leftMargin = (int)(eventX - origin[0] - width / 2.0);
                            controlParam.topMargin = (int)(eventY - origin[1] - height / 2.0);
                            controlLayout.setLayoutParams(controlParam);
                            // The arc center is given the new top-left margins, the same
                            // convention setArc received its offsets in.
                            mArcLayout.setCenterX(controlParam.leftMargin);
                            mArcLayout.setCenterY(controlParam.topMargin);
                            lastX = eventX;
                            lastY = eventY;
                            moved = true;

                        }
                    }

                } else if (action == MotionEvent.ACTION_UP) {
                    // A gesture counts as a tap unless a drag was applied, so with canMove false
                    // even a long swipe toggles the menu.
                    if (!moved) {
                        if (mRotateControl) {
                            // The rotation direction comes from the state before switchState flips
                            // it: an expanded menu turns 45 to 0 degrees, a collapsed one 0 to 45.
                            controlLayout.startAnimation(createHintSwitchAnimation(mArcLayout.isExpanded()));
                        }
                        mArcLayout.switchState(true);
                    }
                    // Cleared on every UP, so the next gesture starts out as a tap.
                    moved = false;
                }
                return false;
            }
        });

        mHintView = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("control_hint"));
        // The hint image is width by height exactly as passed, without the dip conversion applied
        // to the center.
        FrameLayout.LayoutParams hintViewParams = new FrameLayout.LayoutParams(width, height);
        mHintView.setLayoutParams(hintViewParams);

        // Shows centerImgLight while the control is pressed and centerImg otherwise.
        mHintView.setImageDrawable(addStateDrawable(new BitmapDrawable(centerImg), new BitmapDrawable(centerImgLight)));
    }



    /**
     * The item goes into the arc, and its listener is wrapped so every click also runs the
     * disappear sequence.
     */
    public void addItem(View item, View.OnClickListener listener) {
        mArcLayout.addView(item);
        item.setOnClickListener(getItemClickListener(listener));
    }


    //点击
    private View.OnClickListener getItemClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {


                // The clicked item grows to twice its size and fades over 400 ms. Only this
                // animation has a listener, and the others last 300 ms, so they are done when it
                // ends.
                bindItemAnimation(v, true, 400).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posting defers itemDidDisappear to a later pass of the UI thread's
                        // message queue, after this animation callback has returned.
                        postDelayed(new Runnable() {
                            public void run() {
                                itemDidDisappear();
                            }
                        }, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                final int itemCount = mArcLayout.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    final View item = mArcLayout.getChildAt(i);

                    if (v == item) {
                        continue;
                    }
                    // Every other item shrinks to nothing about its center while fading.
                    bindItemAnimation(item, false, 300);
                }
                // setAnimation only schedules each animation, and this redraw request is what
                // starts them.
                mArcLayout.invalidate();


                if (mRotateControl) {
                    // Always rotates from 45 to 0 degrees, the direction used for a closing menu.
                    controlLayout.startAnimation(createHintSwitchAnimation(true));
                }

                if (listener != null) {
                    // The caller's listener runs at once, before the animations finish; a null
                    // listener is allowed.
                    listener.onClick(v);
                }
            }
        };

    }

    public void disExpand() {
        // Does nothing while the menu is collapsed, so the control never rotates without a state
        // change.
        if (mArcLayout.isExpanded()) {

            if (mRotateControl) {
                controlLayout.startAnimation(createHintSwitchAnimation(mArcLayout.isExpanded()));
            }


            mArcLayout.switchState(true);
        }

    }


    //添加未选中和选中状态
    private StateListDrawable addStateDrawable(BitmapDrawable img, BitmapDrawable pressedImg) {


        StateListDrawable bg = new StateListDrawable();

        // StateListDrawable uses the first matching entry and the empty state set matches
        // anything, so the pressed entry must come first.
        bg.addState(new int[]{
                android.R.attr.state_pressed}, pressedImg);
        bg.addState(new int[]{}, img);
        return bg;
    }


    private void applyAttrs(AttributeSet attrs) {
    }

    private Animation bindItemAnimation(final View child, final boolean isclick, final long duration) {
        Animation animation = createItemDisappearAnimation(duration, isclick);
        child.setAnimation(animation);
        return animation;
    }

    /**
     * Clearing each animation drops the fill-after end state so items draw normally again.
     * switchState then receives false, where taps on the control pass true.
     */
    public void itemDidDisappear() {
        final int itemCount = mArcLayout.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View item = mArcLayout.getChildAt(i);
            item.clearAnimation();
        }

        mArcLayout.switchState(false);
    }


    //点击后动画
    private static Animation createItemDisappearAnimation(final long duration, final boolean isclick) {
        // Passing true makes the scale and the fade share the set's decelerate interpolator and
        // duration.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, isclick ? 2f : 0.0f, 1.0f, isclick ? 2f : 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animationSet.addAnimation(scale);

        AlphaAnimation aniA = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(aniA);

        animationSet.setDuration(duration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // fillAfter keeps the items shrunk or enlarged and transparent until itemDidDisappear
        // clears the animations.
        animationSet.setFillAfter(true);

        return animationSet;
    }


    //中心按钮旋转
    private static Animation createHintSwitchAnimation(boolean isExpanded) {
        // Rotates about the control's center over 100 ms.
        Animation animation = new RotateAnimation(isExpanded ? 45 : 0, isExpanded ? 0 : 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setStartOffset(0);
        animation.setDuration(100);
        animation.setInterpolator(new DecelerateInterpolator());
        // fillAfter keeps the control at its final angle, 45 or 0, until the next rotation.
        animation.setFillAfter(true);
        return animation;
    }
}
