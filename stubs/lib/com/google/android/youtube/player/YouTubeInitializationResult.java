// Stand-in for the YouTube Android Player API: why a player or thumbnail failed to start; the stand-in always starts, so none is ever given.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
