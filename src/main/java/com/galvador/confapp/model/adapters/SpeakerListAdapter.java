/*
 * Renders each SpeakerObject as a cell with photo, full name and company, reusing recycled cells
 * through a holder tagged onto each view. getFilterItems supplies filter results by scanning
 * originalItems for speakers whose full name or company contains the constraint, ignoring case.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.SpeakerObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.ArrayList;
import java.util.List;

public class SpeakerListAdapter extends GridListAdapter {
	
	public SpeakerListAdapter(Context context) {
		
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		SpeakerViewHolder holder;
		
		if (convertView == null) {
			
			holder = new SpeakerViewHolder();
			view = holder.setup(getLayoutInflater());
			
		} else {
			
			holder = (SpeakerViewHolder)convertView.getTag();
			view = convertView;
		}
		
		SpeakerObject item = (SpeakerObject)getItem(position);
		holder.image.setImageObject(item.getPhoto());
		holder.name.setText(item.getFullName());
		// A null company is passed straight to setText, which leaves the label empty.
		holder.company.setText(item.getCompanyName());
		
		return view;
	}

	@Override
	public List getFilterItems(CharSequence constraint) {
		
		List filterItems = new ArrayList();

		// Scans the unfiltered originalItems, so each query is matched against the full set, and
		// results keep the original order. An empty constraint matches every speaker, because
		// every string contains "". The query "lab" matches a speaker whose company is "Blue Lab".
		for(int i = 0; i < originalItems.size(); i++) {
		   
			SpeakerObject speaker = (SpeakerObject)originalItems.get(i);
			
			// The company is null-checked but the full name is not, so every speaker needs a
			// non-null full name here.
			if (speaker.getFullName().toLowerCase().contains(constraint.toString().toLowerCase()) || (speaker.getCompanyName() != null && speaker.getCompanyName().toLowerCase().contains(constraint.toString().toLowerCase()))) {
				
				filterItems.add(speaker);
		    }
		}
		
		return filterItems;
	}
	
	/**
	 * Holder for one speaker cell, tagged onto its view so getView can reuse it.
	 */
	protected class SpeakerViewHolder extends ViewHolder {
		
		protected ImageObjectView image;
		protected TextView name;
		protected TextView company;
		
		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_speaker_list, null);
			image = (ImageObjectView)view.findViewById(R.id.imageView);
			name = (TextView)view.findViewById(R.id.nameView);
			company = (TextView)view.findViewById(R.id.companyNameView);
			view.setTag(this);
			
			return view;
		}
		
	}
	
}
