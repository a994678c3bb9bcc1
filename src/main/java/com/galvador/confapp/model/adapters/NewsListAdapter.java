/*
 * Shows news objects as a ContentsAdapter list under the current-news header, filling each cell
 * with the item's title, stripped content and image.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.NewsObject;

import java.util.List;

public class NewsListAdapter extends ContentsAdapter {

	public NewsListAdapter(Context context) {
		super(context);
	}
	
	public void setup(List<NewsObject> news){
		super.setup(R.string.news_header_current, news);
	}

	@Override
	public void setView(ContentsViewHolder holder, Object item) {
		NewsObject object = (NewsObject)item;
		holder.setContent(object.getTitle(), object.contentStripped(), object.getImage());
	}
	
}
