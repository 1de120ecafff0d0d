/*
 * Shares one YouTubeBaseActivity and two ViewPlayVideoFromYoutube views through static fields that
 * any class can read or set.
 */
package com.caltanor.activity.video;

import com.google.android.youtube.player.YouTubeBaseActivity;

import galtetec.video.view.ViewPlayVideoFromYoutube;

/**
 * Lớp quản lí viewyoutube và ytbactity 
 */
public class ViewYouTube {
	public static ViewPlayVideoFromYoutube viewPlayVideoFromYoutube;
	public static YouTubeBaseActivity youTubeBaseActivity;
	public static ViewPlayVideoFromYoutube viewPlayVideoFromYoutube1;
}
