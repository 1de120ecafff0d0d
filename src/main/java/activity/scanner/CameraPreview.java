package activity.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import common.VMLog;

/**
 * The camera's live picture. It holds a SurfaceView that can be shown and hidden; while the surface
 * exists and a camera is set, the camera previews into it, every frame goes to the preview
 * callback, and focusing is started with the autofocus callback.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
	private static final String TAG = "CameraPreview";

	private final SurfaceView mSurfaceView;
	private final Camera.PreviewCallback mPreviewCallback;
	private final Camera.AutoFocusCallback mAutoFocusCallback;
	private Camera mCamera;
	private boolean mSurfaceReady = false;

	public CameraPreview(Context context, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		mPreviewCallback = previewCallback;
		mAutoFocusCallback = autoFocusCallback;
		mSurfaceView = new SurfaceView(context);
		mSurfaceView.getHolder().addCallback(this);
		addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The camera to preview, or null once it is released. A camera set while the surface exists
	 * starts previewing at once.
	 */
	public void setCamera(Camera camera) {
		mCamera = camera;
		if (mCamera != null && mSurfaceReady) {
			startPreview();
		}
	}

	public void showSurfaceView() {
		mSurfaceView.setVisibility(VISIBLE);
	}

	public void hideSurfaceView() {
		mSurfaceView.setVisibility(GONE);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null || mCamera == null) {
			return;
		}
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
		}
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mCamera != null) {
			try {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
			} catch (Exception e) {
			}
		}
	}

	private void startPreview() {
		try {
			mCamera.setDisplayOrientation(displayOrientation());
			mCamera.setPreviewDisplay(mSurfaceView.getHolder());
			mCamera.setPreviewCallback(mPreviewCallback);
			mCamera.startPreview();
			mCamera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {
			VMLog.e(TAG, "startPreview : " + e.getMessage());
		}
	}

	/**
	 * Degrees to turn the picture so it stands upright on the screen as it is now turned.
	 */
	private int displayOrientation() {
		int degrees = 0;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			switch (wm.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			Camera.getCameraInfo(0, info);
		} catch (Exception e) {
			info.orientation = 90;
		}
		return (info.orientation - degrees + 360) % 360;
	}
}
