/*
 * Shows guide images in a ViewFlipper that auto-flips while the screen is resumed and can be
 * swiped by hand. onResume starts flipping and onPause stops it. Every touch on the flipper goes
 * to a GestureDetector whose fling handler stops flipping, sets slide animations for the swipe
 * direction, moves one page and restarts flipping. After that swipe's out-animation ends, a shared
 * listener puts back the left-slide animations, so later automatic flips slide left even after a
 * right swipe. initView must run before initEvent, since both listeners use the flipper and button
 * it binds.
 */
package activity.guide;

import activity.base.BaseActivityFinancial;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.vmfinancial.R;

public class GuideActivity extends BaseActivityFinancial
{
    /**
     * Fling limits in pixels and pixels per second. Example: a finger from x 500 to x 300 at 800
     * px/s travels 200 > 120 at 800 > 200, so it counts as a right-to-left swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private ImageButton btnBack;
    private Animation.AnimationListener mAnimationListener;

    private ViewFlipper vfpGuide;
    /**
     * Fed every touch on the flipper by the listener set in initEvent.
     */
    private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());

    /**
     * Drawables added as pages, in this order, when initView builds the flipper.
     */
    private int[] listIamgeMain = { R.drawable.icon_huongdan_cynelin1,
            R.drawable.icon_huongdan_cynelin2,
            R.drawable.icon_huongdan_cynelin3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initView(); // Khởi tạo view
        initEvent();// Khởi tạo lắng nghe
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guards a call before initView has bound the flipper; flipping runs only between onResume
        // and onPause.
        if(vfpGuide != null)
            vfpGuide.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(vfpGuide != null)
            vfpGuide.stopFlipping();
    }

    @SuppressWarnings("deprecation")
    public void initView() {

        vfpGuide = (ViewFlipper) findViewById(R.id.vlp_guide_image);

        // Pages are built only when the start intent carries extras, whose contents are not read;
        // without extras the flipper keeps the children from the layout.
        Bundle b = getIntent().getExtras();
            if(b != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Layout children are dropped first, so the array's three images are the only pages.
            vfpGuide.removeAllViews();
            for (int i = 0; i < listIamgeMain.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                imageView.setBackgroundResource(listIamgeMain[i]);
                vfpGuide.addView(imageView);
            }
        }

        btnBack = (ImageButton) findViewById(R.id.btn_close_guide);
        // Attached to the out-animation of each swipe; when it ends it resets both animations to
        // the left-slide pair used for automatic flips.
        mAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vfpGuide.setInAnimation(AnimationUtils.loadAnimation(GuideActivity.this,
                        R.anim.header_main_left_in));
                vfpGuide.setOutAnimation(AnimationUtils.loadAnimation(GuideActivity.this,
                        R.anim.header_main_left_out));
            }
        };
    }

    public void initEvent() {

        // Returning true consumes the down event, which keeps the following move and up events
        // coming so the detector can see a whole fling.
        vfpGuide.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // With no pages, the modulo divides by zero and throws ArithmeticException; the catch
            // logs it and the fling returns false.
            try {
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    vfpGuide.stopFlipping();
                    vfpGuide.setInAnimation(AnimationUtils.loadAnimation(GuideActivity.this,
                            R.anim.header_main_left_in));
                    vfpGuide.setOutAnimation(AnimationUtils.loadAnimation(GuideActivity.this,
                            R.anim.header_main_left_out));
                    vfpGuide.getOutAnimation().setAnimationListener(mAnimationListener);
                    // Next page with wrap: on page 2 of 3, (2 + 1) % 3 = 0 goes back to the first.
                    vfpGuide.setDisplayedChild((vfpGuide.getDisplayedChild() + 1) % vfpGuide.getChildCount());
                    vfpGuide.startFlipping();
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                        vfpGuide.stopFlipping();
                        vfpGuide.setInAnimation(AnimationUtils.loadAnimation(GuideActivity.this,
                                R.anim.header_main_right_in));
                        vfpGuide.setOutAnimation(AnimationUtils.loadAnimation(GuideActivity.this,
                                R.anim.header_main_right_out));
                        vfpGuide.getOutAnimation().setAnimationListener(mAnimationListener);
                        // On page 0, (0 - 1) % 3 is -1 in Java; ViewAnimator.setDisplayedChild
                        // maps a negative index to the last child, so the swipe wraps to page 2.
                        vfpGuide.setDisplayedChild((vfpGuide.getDisplayedChild() - 1) % vfpGuide.getChildCount());
                        vfpGuide.startFlipping();
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

}
