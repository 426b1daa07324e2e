// Stand-in for ShareSDK onekeyshare's OnekeyShare (a share page that posts to social networks): keeps
// what is set; show opens nothing here (there are no platforms to post to) and makes this the lastShown.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class OnekeyShare {
	/** The share that was last shown, for a test to read. */
	public static volatile OnekeyShare lastShown;

	private final Map<String, Object> values = new HashMap<String, Object>();

	/** What was set under a setter's name without "set" (e.g. "text", "imagePath", "theme"). */
	public Object get(String key) {
		return values.get(key);
	}

	public void setTitleUrl(String titleUrl) {
		values.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		values.put("text", text);
	}

	public void setImagePath(String imagePath) {
		values.put("imagePath", imagePath);
	}

	public void setFilePath(String filePath) {
		values.put("filePath", filePath);
	}

	public void setComment(String comment) {
		values.put("comment", comment);
	}

	public void setSite(String site) {
		values.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		values.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		values.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		values.put("venueDescription", venueDescription);
	}

	public void setLatitude(float latitude) {
		values.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		values.put("longitude", longitude);
	}

	public void setSilent(boolean silent) {
		values.put("silent", silent);
	}

	public void setShareFromQQAuthSupport(boolean support) {
		values.put("shareFromQQAuthSupport", support);
	}

	public void setTheme(OnekeyShareTheme theme) {
		values.put("theme", theme);
	}

	public void setDialogMode() {
		values.put("dialogMode", true);
	}

	public void disableSSOWhenAuthorize() {
		values.put("ssoDisabled", true);
	}

	public void setEditPageBackground(View background) {
		values.put("editPageBackground", background);
	}

	public void show(Context context) {
		lastShown = this;
	}
}
