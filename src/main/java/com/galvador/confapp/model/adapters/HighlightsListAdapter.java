/*
 * Shows highlight objects as a ContentsAdapter list under a fixed header string: setup hands the
 * list and that header to the parent, and setView fills each cell with the highlight's title,
 * stripped content and image.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.HighlightObject;

import java.util.List;

public class HighlightsListAdapter extends ContentsAdapter {

	public HighlightsListAdapter(Context context) {
		super(context);
	}
	
	public void setup(List<HighlightObject> highlights){
		super.setup(R.string.usefulinfo_menu_header_select, highlights);
	}

	@Override
	public void setView(ContentsViewHolder holder, Object item) {
		HighlightObject object = (HighlightObject)item;
		holder.setContent(object.getTitle(), object.contentStripped(), object.getImage());
	}	
	
}
