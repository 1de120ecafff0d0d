/*
 * Looks up a YouTube video's title, description and thumbnail over HTTP and shows the title and
 * description in TextViews. getInfor(url, tvTitle, tvDescription) starts a background task: its
 * doInBackground calls getInfor(url), and its onPostExecute fills the views and makes them
 * visible. getYouTubeVideoId first tries the "v" query parameter and otherwise falls back to a
 * regex in parseYoutubeVideoId; the resulting id builds both the feed request URL and the
 * thumbnail image URL. getYoutubeBasicInfor and getYoutubeBasicInfor1 instead query oEmbed
 * endpoints and copy the response fields onto the same YoutubeBasicInfor holder.
 */
package galtetec.video.view;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class YoutubeTool {
	
	/**
	 * Gson fills these fields by matching field names to JSON keys, so names such as yt$name must
	 * keep the exact spelling of the keys in the thumbnail array.
	 */
	public static class objThumbnail {
		public String url, time, yt$name;
		public int height, width;
	}
	
	/**
	 * Every string starts as "", so a response that is only partly parsed leaves the unread fields
	 * empty rather than null; dimensions stay strings because they are read with getString.
	 */
	public static class YoutubeBasicInfor {
		
		public String description = "", title = "";
		
		public String author_name = "", 
						height = "",
						width = "",
						thumbnail_url = "",
						thumbnail_height = "", 
						thumbnail_width = "";
	}
	
	public static class ThumbnailYoutube {
		public ArrayList<objThumbnail> list;

		// Returns the url of the tallest thumbnail in the list
		public String getThmbnailLink() {
			String link = "";
			if (list != null && list.size() > 0) {
				objThumbnail temp = list.get(0);
				link = temp.url;
				for (int i = 1; i < list.size(); i++) {
					// The strict comparison keeps the earlier entry on ties: for heights 90, 360,
					// 360 the url of index 1 is returned.
					if (temp.height < list.get(i).height) {
						temp = list.get(i);
						link = temp.url;
					}
				}
			}
			return link;
		}
	}
	
	/**
	 * The constructor hides both views, so a view only reappears if onPostExecute receives
	 * non-blank text for it.
	 */
	private static class AsyncPostGetTitleAndDescriptionYoutube extends
			AsyncTask<String, Void, YoutubeBasicInfor> {
		
		public AsyncPostGetTitleAndDescriptionYoutube(TextView tvTitle,
				TextView tvDes) {
			this.tvTitle = tvTitle;
			this.tvDescription = tvDes;
			if (this.tvTitle != null) {
				this.tvTitle.setVisibility(View.GONE);
			}

			if (this.tvDescription != null) {
				this.tvDescription.setVisibility(View.GONE);
			}
		}

		private TextView tvTitle, tvDescription;

		@Override
		protected YoutubeBasicInfor doInBackground(String... params) {
			// Only the first parameter is used; execute is always given one URL.
			YoutubeBasicInfor youtubeBasicInfor = getInfor(params[0]);
			return youtubeBasicInfor;
		}

		protected void onPostExecute(YoutubeBasicInfor result) {
			super.onPostExecute(result);
			// A null result, from a failed request or unparseable body, leaves both views hidden.
			if (result != null) {
				if (tvTitle != null && result.title != null
						&& result.title.trim().length() > 0) {
					tvTitle.setText(result.title);
					tvTitle.setVisibility(View.VISIBLE);

				}
				if (tvDescription != null && result.description != null
						&& result.description.trim().length() > 0) {
					tvDescription.setText(result.description);
					tvDescription.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * AsyncTask.execute must be called on the main thread, so this entry point belongs on the UI
	 * thread, while the network work runs in doInBackground.
	 */
	public static void getInfor(String youtubeUrl, TextView tvTitle,
			TextView tvDescription) {
		AsyncPostGetTitleAndDescriptionYoutube asyncTask = new AsyncPostGetTitleAndDescriptionYoutube(
				tvTitle, tvDescription);
		asyncTask.execute(new String[] { youtubeUrl });
	}
	public static String getImageUrlQuietly(String videoUrl) {
		// Only UnsupportedOperationException is caught here; any other runtime exception
		// propagates to the caller.
		try{
			if (videoUrl != null) {
				return String.format("https://img.youtube.com/vi/%s/0.jpg",
					getYouTubeVideoId(videoUrl));
			}
		}catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns an empty holder for a null URL and null when the request or JSON parse fails.
	 * Otherwise it walks entry, then title.$t, then media$group, then media$description.$t and
	 * media$thumbnail. Each nested object is read with getString and parsed again. A missing key
	 * throws into the outer catch, so the holder comes back with only the fields set before that
	 * key.
	 */
	public static YoutubeBasicInfor getInfor(String youtubeUrl) {
		YoutubeBasicInfor youtubeBasicInfor = new YoutubeBasicInfor();
		JSONObject json = null;
		if (youtubeUrl != null) {
			try {
				String url = "https://gdata.youtube.com/feeds/api/videos/"
						+ getYouTubeVideoId(youtubeUrl) + "?v=2&alt=json";
				try {
					// A permit-all thread policy lets the blocking HTTP call run even on a thread
					// whose policy would otherwise reject network access.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
					DefaultHttpClient httpClient = new DefaultHttpClient();

					Log.v("URL request", "--->" + url);

					URI uri = new URI(url);
					HttpGet httppost = new HttpGet(uri);
					httppost.setHeader("Accept", "application/json");
					httppost.setHeader("Content-type",
							"application/json; charset=utf-8");
					HttpResponse response = httpClient.execute(httppost);

					HttpEntity responseEntity = response.getEntity();
					String xmlArrival = EntityUtils.toString(responseEntity);
					// The response body is parsed as JSON despite the variable name.
					json = new JSONObject(xmlArrival);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (json == null) {
					return null;
				} else {
					// A missing "entry" throws JSONException here, which the outer catch handles,
					// and the method returns the still-empty holder.
					String entry = json.getString("entry");
					JSONObject jsonResponse = new JSONObject(entry);
					if (jsonResponse == null) {
						return youtubeBasicInfor;
					}
					String title = jsonResponse.getString("title");
					String media$group = jsonResponse.getString("media$group");
					if (title != null) {
						JSONObject jso = new JSONObject(title);
						if (jso != null) {
							youtubeBasicInfor.title = jso.getString("$t");
						}
					}
					JSONObject jsonGroup = null;
					if (media$group == null) {
						return youtubeBasicInfor;
					} else {
						jsonGroup = new JSONObject(media$group);
						if (jsonGroup == null) {
							return youtubeBasicInfor;
						}
					}
					String media$description = jsonGroup
							.getString("media$description");
					if (media$description != null) {
						JSONObject jso = new JSONObject(media$description);
						if (jso != null) {
							youtubeBasicInfor.description = jso
									.getString("$t");
						}
					}
					
					// Thumbnail parsing has its own catch, so a malformed thumbnail array still
					// keeps the title and description already set.
					try {
						String media$thumbnail = jsonGroup
								.getString("media$thumbnail");
						if (media$thumbnail != null) {
							// Wrap the thumbnail array so Gson can map it onto ThumbnailYoutube.list
							media$thumbnail = "{\"list\":" + media$thumbnail
									+ "}";
							Gson gson = new Gson();
							ThumbnailYoutube thumbnailInfo = gson.fromJson(media$thumbnail, ThumbnailYoutube.class);
							if (thumbnailInfo != null && thumbnailInfo.list != null && thumbnailInfo.list.size() > 0) {
								youtubeBasicInfor.thumbnail_url = thumbnailInfo.getThmbnailLink();
							}
						}
					} catch (Exception e) {
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return youtubeBasicInfor;
	}
	
	/**
	 * Returns null when the request or parse fails. Keys are read in order and the first missing
	 * one stops the rest: if thumbnail_width is absent, thumbnail_url is kept but title stays "".
	 */
	public static YoutubeBasicInfor getYoutubeBasicInfor(String youtubeUrl) {
		JSONObject json = null;
		try {
			String url = "https://api.embed.ly/1/oembed?url=" + youtubeUrl + "&maxwidth=500";
			DefaultHttpClient httpClient = new DefaultHttpClient();

			Log.v("URL request", "--->" + url);

			URI uri = new URI(url);
			HttpGet httppost = new HttpGet(uri);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type",
					"application/json; charset=utf-8");
			HttpResponse response = httpClient.execute(httppost);

			HttpEntity responseEntity = response.getEntity();
			String xmlArrival = EntityUtils.toString(responseEntity);
			
			System.out.println(xmlArrival);
			json = new JSONObject(xmlArrival);
			Log.v("WebService",
					"Response : "
							+ json);
		 } catch (Exception e) {
			e.printStackTrace();
		 }
		
		// A new holder is created even on failure and then replaced by null, so callers must check
		// for null.
		YoutubeBasicInfor objYoutube = new YoutubeBasicInfor();
		if (json == null) {
			objYoutube = null;
		} else {
			try {
				objYoutube.description = json.getString("description");
				objYoutube.author_name = json.getString("author_name");
				objYoutube.height = json.getString("height");
				objYoutube.width = json.getString("width");
				objYoutube.thumbnail_height = json.getString("thumbnail_height");
				objYoutube.thumbnail_url = json.getString("thumbnail_url");
				objYoutube.thumbnail_width = json.getString("thumbnail_width");
				objYoutube.title = json.getString("title");
			} catch (Exception e) {
			}
		}
		
		return objYoutube;
		
	}
	
	/**
	 * A null URL gives an empty holder and a failed request gives null. A missing key throws to
	 * the outer catch and returns the holder filled so far. Description is never read here, so it
	 * is always "".
	 */
	public static YoutubeBasicInfor getYoutubeBasicInfor1(String youtubeUrl) {
		YoutubeBasicInfor objYoutube = new YoutubeBasicInfor();
		JSONObject jsonResponse = null;
		if (youtubeUrl != null) {
 		   try {
				String url = "https://www.youtube.com/oembed?url=" + youtubeUrl
						+ "&format=json";
				try {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
					DefaultHttpClient httpClient = new DefaultHttpClient();

					Log.v("URL request", "--->" + url);

					URI uri = new URI(url);
					HttpGet httppost = new HttpGet(uri);
					httppost.setHeader("Accept", "application/json");
					httppost.setHeader("Content-type",
							"application/json; charset=utf-8");
					HttpResponse response = httpClient.execute(httppost);

					HttpEntity responseEntity = response.getEntity();
					String xmlArrival = EntityUtils.toString(responseEntity);

					jsonResponse = new JSONObject(xmlArrival);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (jsonResponse == null) {
					objYoutube = null;
				} else {
					objYoutube.author_name = jsonResponse
							.getString("author_name");
					objYoutube.height = jsonResponse.getString("height");
					objYoutube.width = jsonResponse.getString("width");
					objYoutube.thumbnail_height = jsonResponse
							.getString("thumbnail_height");
					objYoutube.thumbnail_url = jsonResponse
							.getString("thumbnail_url");
					objYoutube.thumbnail_width = jsonResponse
							.getString("thumbnail_width");
					objYoutube.title = jsonResponse.getString("title");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

 		}
 		 return objYoutube;
 		
	}

	public static String getYouTubeVideoId(String video_url) {
		String video_id = null;
		if (video_url != null && video_url.length() > 0) {
			Uri uri = Uri.parse(video_url);
			video_id = uri.getQueryParameter("v");
			if (video_id == null) {
				video_id = parseYoutubeVideoId(video_url);
			}
		}
		return video_id;
	}

	public static String parseYoutubeVideoId(String youtubeUrl) {
		String video_id = null;
		if (youtubeUrl != null && youtubeUrl.trim().length() > 0
				&& youtubeUrl.startsWith("http")) {
			// Group 7 holds the text after the last matched marker (youtu.be/, v/, /u/w/, embed/
			// or watch?), skipping an optional "?", "v" and "=", and ends before any #, & or ?.
			String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			CharSequence input = youtubeUrl;
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()) {
				String groupIndex1 = matcher.group(7);
				// An 11-character capture is taken as is, and a 10-character one gets a "v"
				// prefix. Any other length, or an input not starting with "http", gives null.
				if (groupIndex1 != null && groupIndex1.length() == 11)
					video_id = groupIndex1;
				else if (groupIndex1 != null && groupIndex1.length() == 10)
					video_id = "v" + groupIndex1;
			}
		}

		return video_id;
	}
}
