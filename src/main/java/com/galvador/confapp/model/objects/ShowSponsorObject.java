package com.galvador.confapp.model.objects;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.galvador.confapp.ConferenceApplication;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.datasources.ShowObjectDataSource;

import java.util.List;

/**
 * A sponsor placement for a show. The show object is loaded lazily from showIdentifier.
 */
public class ShowSponsorObject extends DataObject {
	// sponsor position types
	public static int POSITION_CONF = 1;
	/**
	 * getAnalyticsLabel maps these same numbers (0, 1, 2) to H, C and E.
	 */
	public static int POSITION_EXPO = 2;
	public static int POSITION_HOME = 0;

	protected List<String> assetDownloads;
	protected String content;
	protected String link;
	protected int position;
	protected ShowObject show;
	protected String showIdentifier;
	protected String title;
	protected int type;

	public Bitmap getBitmap() {
		// do we have downloaded files?
		Bitmap result = null;
		// Returns null when there are no downloaded assets.
		if (getAssetDownloads() != null && getAssetDownloads().size() > 0) {
			// get the screen characteristics
			DisplayMetrics metrics = ConferenceApplication.getAppContext().getResources().getDisplayMetrics();
			float scale = metrics.density;
			// Screen width in density-independent pixels, rounded: 1080 px at density 3.0 gives
			// 360, so "phone_med_android". widthPixels follows the current orientation.
			int widthDP = (int)(metrics.widthPixels / scale + 0.5f);
			// decide on screen size class
			String size = "phone_small";
			// Widths below 320 keep "phone_small". The asset name carries the size both before and
			// after the identifier.
			if (widthDP >= 1024) {
				size = "tablet_landscape";
			} else if (widthDP >= 768) {
				size = "tablet_portrait";
			} else if (widthDP >= 414) {
				size = "phone_largehd";
			} else if (widthDP >= 375) {
				size = "phone_large";
			} else if (widthDP >= 360) {
				size = "phone_med_android";
			} else if (widthDP >= 320) {
				size = "phone_med";
			}
			// find the image and produce a bitmap
			result = AssetManager.getInstance().getBitmap(
					"show_sponsor_image_"  + size + "_" + getIdentifier() + "_" + size,
					0,
					ConferenceApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.sponsor_height),
					true,
					false
					);
		}
		return result;
	}

	/**
	 * generate a label for this sponsor position (used in sponsor analytics)
	 * @return
	 */
	public String getAnalyticsLabel() {
		// add a position identifier
		String result;
		switch (position) {
			case 0:
				result = "H";
				break;
			case 1:
				result = "C";
				break;
			case 2:
				result = "E";
				break;
			default:
				result = "U";
				break;
		}
		// A null title prints as "null", since string concatenation does so. Position 1 with title
		// "X" gives "C: X".
		result += ": " + title;
		return result;
	}

	public List<String> getAssetDownloads() {
		return assetDownloads;
	}

	public void setAssetDownloads(List<String> assetDownloads) {
		this.assetDownloads = assetDownloads;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ShowObject getShow() {
		// check if we need to load the show from the database
		if (show == null && showIdentifier != null) {
			// Loads once and caches. With no identifier this returns null without a lookup.
			show = (ShowObject) new ShowObjectDataSource().getObject(showIdentifier);
		}
		return show;
	}

	public String getShowIdentifier() {
		return showIdentifier;
	}

	public void setShowIdentifier(String showIdentifier) {
		this.showIdentifier = showIdentifier;
		// Drops the cached show so the next getShow loads the one matching the new identifier.
		show = null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
