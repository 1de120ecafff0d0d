// Stand-in for the YouTube Android Player API: the activity that hosts player views, a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
