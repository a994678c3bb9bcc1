/*
 * An ImageView that shows an ImageObject. If a saved file exists, it is decoded to a bitmap sized
 * by the recorded maximums or the layout size. Otherwise the object's placeholder is shown. When
 * the object has no valid image or asks to download, the view starts a download with itself as
 * delegate. On finish it calls setImageObject again so the saved file is loaded. Maximums must be
 * set before setImageObject to affect decoding.
 */
package com.galvador.confapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.helpers.NetworkConnectionDelegate;
import com.galvador.confapp.helpers.NetworkManager;
import com.galvador.confapp.model.objects.ImageObject;

public class ImageObjectView extends ImageView implements NetworkConnectionDelegate {
	/**
	 * Completion callbacks apply only when their info equals this object.
	 */
	private ImageObject imageObject;
	/**
	 * Zero means none; it is applied only once a saved file exists.
	 */
	private int persistentBackgroundColor;

	/**
	 * Zero means no maximum was set, so setImageObject falls back to the layout size.
	 */
	private int imageMaxHeight = 0;
	private int imageMaxWidth = 0;

	public ImageObjectView(Context context) {
		super(context);
	}

	public ImageObjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageObject(ImageObject imageObject) {
		this.imageObject = imageObject;

		if (this.imageObject == null) {
			this.setImageBitmap(null);
		} else {
			if (this.imageObject.getSavedPath() != null) {
				int height = imageMaxHeight;
				int width = imageMaxWidth;

				// Fall back to the layout size for any dimension without an explicit maximum
				if (height == 0 || width == 0) {
					ViewGroup.LayoutParams layoutParams = getLayoutParams();
					if (height == 0) {
						// For example, maximum 0 with layout height 120 gives 120; a match_parent
						// or wrap_content layout passes its negative constant on.
						height = layoutParams.height;
					}
					if (width == 0) {
						width = layoutParams.width;
					}
				}

				// The final flag is true only for CENTER_INSIDE or FIT_XY scale types.
				Bitmap bitmap = AssetManager.getInstance().getBitmap(this.imageObject.getSavedPath(), width, height, true, getScaleType() == ScaleType.CENTER_INSIDE || getScaleType() == ScaleType.FIT_XY);
				this.setImageBitmap(bitmap);
			} else {
				this.setImageBitmap(null);
				this.setImageDrawable(this.imageObject.getPlaceholder());
			}

			if (this.imageObject.getSavedPath() == null) {
				// Zero is transparent, so no background shows behind the placeholder.
				this.setBackgroundColor(0);
			} else {
				if (persistentBackgroundColor != 0) {
					this.setBackgroundColor(persistentBackgroundColor);
				}
			}

			if (!this.imageObject.hasValidImage() || this.imageObject.shouldDownload()) {
				// This view receives the request's callbacks.
				this.imageObject.download(this);
			}
		}
	}

	public ImageObject getImageObject() {
		return this.imageObject;
	}

	/**
	 * Shows the view and returns true when an object is set; otherwise hides it with GONE and
	 * returns false.
	 */
	public boolean toggleVisibility() {
		if (this.imageObject != null) {
			this.setVisibility(VISIBLE);

			return true;
		} else {
			this.setVisibility(GONE);
		}

		return false;
	}

	public void setPersistentBackgroundColor(int color) {
		this.persistentBackgroundColor = color;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		imageMaxHeight = maxHeight;
		super.setMaxHeight(maxHeight);
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		imageMaxWidth = maxWidth;
		super.setMaxWidth(maxWidth);
	}

	@Override
	public void networkRequestDidBegin(NetworkManager.NetworkRequest request) {

	}

	@Override
	public void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object info) {
		// Ignores results for an object this view no longer shows, for example after it was given
		// a different one.
		if (this.imageObject != null && this.imageObject.equals(info)) {
			// Loads the saved file within the view's bounds, as setImageObject does for a saved image.
			setImageObject(imageObject);
			// The parent is also redrawn, since the new bitmap may change how this view looks
			// within it.
			if (this.getParent() instanceof View) {
				((View) this.getParent()).invalidate();
			}
		}
	}

	@Override
	public void networkRequestFailed(NetworkManager.NetworkRequest request, Error error) {
	}
}
