/*
 * Base for list screens that show a header followed by preview rows with a title, detail text and
 * image. setup clears the rows and adds one header plus one row per item. getItemViewType marks
 * every row the base adapter leaves untyped as a contents row. getView creates or recycles a
 * ContentsViewHolder and hands it with the item to the subclass's setView.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.DataObject;
import com.galvador.confapp.model.objects.ImageObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.List;

public abstract class ContentsAdapter extends PaddedAdapter {
	
	/**
	 * Used after the base adapter's view types, which is why getViewTypeCount adds one.
	 */
	protected static final int TYPE_CONTENTS = 5;

	public ContentsAdapter(Context context) {
		super(context);
	}
	
	public void setup(int header, List<? extends DataObject> items) {
		clear();
		
		addHeader(getContext().getResources().getString(header));
		// An empty list still leaves the header row.
		for(int i = 0; i < items.size(); ++i) {
			addItem(items.get(i), false);
		}
		
	}

	
	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		
		if(type == TYPE_NONE ) {
			type = TYPE_CONTENTS;
		}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount()+1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int type = getItemViewType(position);
		
		switch(type){
		case TYPE_CONTENTS:
		{
			ContentsViewHolder item;
			
			if(convertView == null) {
				item = new ContentsViewHolder();
				view = item.setup(getLayoutInflater());
			} else {
				view = convertView;
				item = (ContentsViewHolder) view.getTag();
			}
			
			setView(item, getItem(position));
		}
			break;
			
		default:
			view = super.getView(position, convertView, parent);
			break;
		}
		
		return view;
	}
	
	
	/**
	 * Subclasses fill the holder from the item, whose type is whatever they passed to setup.
	 */
	public abstract void setView(ContentsViewHolder holder, Object item);
	
	protected class ContentsViewHolder extends ViewHolder {
		protected TextView title;
		protected TextView detail;
		protected ImageObjectView image;

		@Override
		protected View setup(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.cell_preview, null);
			
			title = (TextView) view.findViewById(R.id.titleView);
			detail = (TextView) view.findViewById(R.id.detailView);
			image = (ImageObjectView) view.findViewById(R.id.imageView);
			view.setTag(this);
			
			return view;
		}
		
		public void setContent(String title, String detail, ImageObject image) {
			this.title.setText(title);
			// Collapses blank lines: "a\n\nb" becomes "a\nb", and replace works left to right
			// without overlap, so four newlines become two.
			this.detail.setText(detail == null ? null : detail.replace("\n\n", "\n"));
			this.image.setImageObject(image);
			
			// Both visibilities are set because a recycled row may still show or hide the image of
			// the item it last held.
			if(image == null) {
				this.image.setVisibility(View.GONE);
			} else {
				this.image.setVisibility(View.VISIBLE);
			}
		}
	}
}
