package common;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.lorritec.R;

/**
 * Các hành động chuyển đổi view
 *
 */
public class Animation {
	public static void slideRighIn(View view , Context mContext ){
		slideRighIn(view, mContext, null);
	}
	/**
	 * The listener is optional; null attaches none.
	 */
	public static void slideRighIn(View view , Context mContext, AnimationListener mAnimationListener ){
		// Gap from the view's left edge to the right screen edge, e.g. screen 1080 px and left 100
		// gives 980, so the view starts just off the right side.
		int distance = mContext.getResources().getDisplayMetrics().widthPixels - view.getLeft();
		TranslateAnimation animate = new TranslateAnimation(distance, 0, 0, 0);
		animate.setDuration(500);
		// Fill-after keeps the final offset drawn after the animation ends, but the view's layout
		// position is unchanged; after an "out" slide the view is drawn off screen while still
		// holding its place in layout.
		animate.setFillAfter(true);

		if(mAnimationListener!=null)animate.setAnimationListener(mAnimationListener);
		view.startAnimation(animate);
	}

	public static void slideRighOut(View view , Context mContext ){
		slideRighOut(view, mContext , null);
	}
	public static void slideRighOut(View view , Context mContext , AnimationListener mAnimationListener){
		// Same distance as slideRighIn, used as the end point, so the view ends just past the
		// right screen edge.
		int distance = mContext.getResources().getDisplayMetrics().widthPixels	- view.getLeft();
		TranslateAnimation animate = new TranslateAnimation(0, distance, 0, 0);

		animate.setDuration(500);
		animate.setFillAfter(true);
		if(mAnimationListener!=null){
			animate.setAnimationListener(mAnimationListener);
		}
		view.startAnimation(animate);
	}
	/**
	 * khoanh tron tu ben trai qua ben phai
	 * @param view
	 */
	public static void slideLeftIn(View view){
		slideLeftIn(view , null);
	}
	public static void slideLeftIn(View view , AnimationListener mAnimationListener){
		// Moves the right edge to x = 0, just off the left side, e.g. left 40 and width 200 gives
		// -240.
		int distance = -view.getLeft() - view.getWidth();
		TranslateAnimation animate = new TranslateAnimation(distance, 0, 0, 0);
		animate.setDuration(500);
		animate.setFillAfter(true);

		if(mAnimationListener!=null)animate.setAnimationListener(mAnimationListener);
		view.startAnimation(animate);
	}
	public static void slideLeftOut(View view){
		slideLeftOut(view , null);
	}
	public static void slideLeftOut(View view , AnimationListener mAnimationListener){
		int distance = - view.getLeft() - view.getWidth();
		TranslateAnimation animate = new TranslateAnimation(0, distance, 0, 0);
		animate.setDuration(500);
		animate.setFillAfter(true);
		if(mAnimationListener!=null){
			animate.setAnimationListener(mAnimationListener);
		}
		view.startAnimation(animate);
	}
	
	/**
	 * move View to (x,y)
	 * @param view
	 * @param durationMillis thoi gian thuc hien
	 * @param fromXDelta vi tri bat dau truc x
	 * @param toXDelta	vi tri ket thuc truc x
	 * @param fromYDelta vi tri bat dau truc y
	 * @param toYDelta  vi tri ket thuc truc y
	 */
	public static void moveView(View view,int durationMillis, int fromXDelta, int toXDelta , int fromYDelta , int toYDelta){
		moveView(view, durationMillis , fromXDelta, toXDelta, fromYDelta, toYDelta, null);
	}
	
	/**
	 * Deltas are in pixels relative to the view's laid-out position; durationMillis replaces the
	 * fixed 500 ms used by the slide methods.
	 */
	public static void moveView(View view,int durationMillis, int fromXDelta, int toXDelta , int fromYDelta , int toYDelta ,
			AnimationListener mAnimationListener){
		TranslateAnimation animate = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animate.setDuration(durationMillis);
		animate.setFillAfter(true);
		if(mAnimationListener!=null){
			animate.setAnimationListener(mAnimationListener);
		}
		view.startAnimation(animate);
	}
	
	/**
	 * rung view
	 * @param view
	 */
	public static void shake(Context context,View view){
		// The shake resource comes from the com.lorritec package's R, not the app's own resources.
		android.view.animation.Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		view.startAnimation(shake);
	}
}
