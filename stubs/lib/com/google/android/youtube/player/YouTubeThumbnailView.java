// Stand-in for the YouTube Android Player API: a plain image view whose loader takes a video id and fetches no picture.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {
	public interface OnInitializedListener {
		void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

		void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult error);
	}

	public YouTubeThumbnailView(Context context) {
		super(context);
	}

	/** Hands a loader to the listener on the main thread; the key is not checked. */
	public void initialize(String developerKey, final OnInitializedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubeThumbnailView.this, new YouTubeThumbnailLoader());
			}
		});
	}
}
