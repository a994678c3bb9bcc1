/*
 * Builds an empty-state view by inflating a layout and filling in only the image and text that
 * were supplied, both tinted with the shared empty-text color. The resource-id overload looks up
 * the string and passes it to the String overload.
 */
package com.galvador.confapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;

public class EmptyView {

	public static View newInstance(Context context, int imageResourceId, int textId) {
		return newInstance(context, imageResourceId, context.getResources().getString(textId));
	}

	public static View newInstance(Context context, int imageResourceId, String text) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AssetManager assetManager = AssetManager.getInstance();

		// No parent is given, so the layout's root layout attributes are not applied until the
		// caller adds the view to a container.
		View view = inflater.inflate(R.layout.view_empty, null);

		// An id of zero or below skips the image, leaving the ImageView as the layout defines it.
		if (imageResourceId > 0) {
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			imageView.setColorFilter(assetManager.getEmptyTextColor());
			imageView.setImageResource(imageResourceId);
		}

		// Null or empty text leaves the TextView as the layout defines it.
		if (text != null && text.length() > 0) {
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setTextColor(assetManager.getEmptyTextColor());
			textView.setText(text);
		}

		return view;
	}
}
