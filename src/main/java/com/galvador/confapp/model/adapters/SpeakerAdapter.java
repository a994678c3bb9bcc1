/*
 * Builds a speaker profile list. setup clears the rows and adds a banner, then sections for the
 * speaker's presentations, panels and bio; each section has a header and is added only when it has
 * content. Every added row is wrapped in an ItemObject that carries its row type. getItemViewType
 * reads that type back, and getView uses it to pick the banner, event or description holder. Only
 * event rows and the base action and button rows accept taps.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SpeakerObject;
import com.galvador.confapp.view.ImageObjectView;

public class SpeakerAdapter extends PaddedAdapter {
	
	/**
	 * Three row types added above the base types; getViewTypeCount reserves three extra slots to
	 * match.
	 */
	protected static final int TYPE_BANNER			= 5;
	protected static final int TYPE_DESC			= 6;
	protected static final int TYPE_EVENT			= 7;

	public SpeakerAdapter(Context context) {
		
		super(context);
	}
	
	/**
	 * speaker must be non-null, with non-null presentation and panel lists and bio, because each
	 * is dereferenced. Earlier rows are cleared first, so calling this again replaces the profile.
	 */
	public void setup(SpeakerObject speaker) {
		
		clear();
		Resources resources = getContext().getResources();

		// The banner is always the first row, ahead of any header.
		addItem(new ItemObject(TYPE_BANNER, speaker), false);
		
		if (speaker.getPresentations().size() > 0) {
			
			addHeader(resources.getString(R.string.speaker_header_presentations));
			
			for (SchedulableDataObject presentation : speaker.getPresentations()) {

				addItem(new ItemObject(TYPE_EVENT, presentation), false);
			}
		}

		if (speaker.getPanels().size() > 0) {
			
			addHeader(resources.getString(R.string.speaker_header_panels));
			
			for (SchedulableDataObject panel : speaker.getPanels()) {

				addItem(new ItemObject(TYPE_EVENT, panel), false);
			}
		}
		
		// An empty bio string omits both the bio header and its description row.
		if (speaker.getBio().length() > 0) {
			
			addHeader(resources.getString(R.string.speaker_header_bio));
			addItem(new ItemObject(TYPE_DESC, speaker.getBio()), false);
		}
	}

	@Override
	public int getItemViewType(int position) {
		
		int type = super.getItemViewType(position);
		
		if (type == TYPE_NONE) {

			Object object = getItem(position);
			
			// Only ItemObject rows map to their stored type. Any other object keeps TYPE_NONE and
			// is drawn by the base getView.
			if (object instanceof ItemObject) {
				
				type = ((ItemObject)object).type;
			}
		}
		
		return type;
	}

	@Override
	public int getViewTypeCount() {
		
		return super.getViewTypeCount() + 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		switch (getItemViewType(position)) {
			
			case TYPE_DESC:
				
				DescriptionViewHolder holderD;
				
				if (convertView == null) {
					
					holderD = new DescriptionViewHolder();
					view = holderD.setup(getLayoutInflater());
					
				} else {
					
					holderD = (DescriptionViewHolder)convertView.getTag();
					view = convertView;
				}

				// Description rows carry the bio String, matching what setup stores under
				// TYPE_DESC.
				holderD.content.setText((String)((ItemObject)getItem(position)).object);
				
				break;
			case TYPE_EVENT:
				
				EventViewHolder holderE;
				
				if (convertView == null) {
					
					holderE = new EventViewHolder();
					view = holderE.setup(getLayoutInflater());
					
				} else {
					
					holderE = (EventViewHolder)convertView.getTag();
					view = convertView;
				}

				// Event rows carry a presentation or panel; the subtitle shows its combined date
				// and time string.
				SchedulableDataObject item = (SchedulableDataObject)((ItemObject)getItem(position)).object;
				holderE.title.setText(item.getTitle());
				holderE.detail.setText(item.getDateTimeString());
				
				break;
			case TYPE_BANNER:
				
				BannerViewHolder holderB;
				
				if (convertView == null) {
					
					holderB = new BannerViewHolder();
					view = holderB.setup(getLayoutInflater());
					
				} else {
					
					holderB = (BannerViewHolder)convertView.getTag();
					view = convertView;
				}

				SpeakerObject speaker = (SpeakerObject)((ItemObject)getItem(position)).object;
				holderB.title.setText(speaker.getFullName());
				holderB.image.setImageObject(speaker.getPhoto());
				
				// The subtitle is built from job title and company. With both present it gives two
				// lines, so "Editor" and "Studio" become "Editor\nStudio". With one present it
				// shows that value alone. With neither, the text is cleared so a recycled banner
				// shows nothing stale.
				if (speaker.getCompanyName() != null && speaker.getJobTitle() != null) {

					holderB.subtitle.setText(speaker.getJobTitle() + "\n" + speaker.getCompanyName());
					
				} else if (speaker.getCompanyName() != null) {
					
					holderB.subtitle.setText(speaker.getCompanyName());
					
				} else if (speaker.getJobTitle() != null) {
					
					holderB.subtitle.setText(speaker.getJobTitle());
					
				} else {
					
					holderB.subtitle.setText("");
					
				}
				
				break;
			default:
				
				view = super.getView(position, convertView, parent);
				
				break;
		}
		
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		
		// The banner is not clickable, while button, action and event rows are. Everything else,
		// the bio included, is disabled.
		switch (getItemViewType(position)) {
			
			case TYPE_BANNER:	
				
				return false;
			case TYPE_ACTION:
			case TYPE_BUTTON:
			case TYPE_EVENT:
				
				return true;
			default:
					
				return false;
		}
	}
	
	/**
	 * Pairs a row type with its payload (a speaker, an event object or the bio text), so one list
	 * can hold mixed row kinds.
	 */
	public class ItemObject {
		
		public int type;
		public Object object;
		
		public ItemObject(int type, Object object) {
			
			this.type = type;
			this.object = object;
		}
	}
	
	/**
	 * Banner holder with the photo, full name and job/company subtitle.
	 */
	protected class BannerViewHolder extends ViewHolder {

		protected ImageObjectView image;
		protected TextView title;
		protected TextView subtitle;
		
		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_profile_banner, null);
			title = (TextView)view.findViewById(R.id.titleView);
			subtitle = (TextView)view.findViewById(R.id.subtitleView);
			image = (ImageObjectView)view.findViewById(R.id.imageView);
			view.setTag(this);
			
			return view;
		}
	}

	/**
	 * Two-line holder used for presentation and panel rows.
	 */
	protected class EventViewHolder extends ViewHolder {

		protected TextView title;
		protected TextView detail;
		
		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_basic_subtitle, null);
			title = (TextView)view.findViewById(R.id.titleView);
			detail = (TextView)view.findViewById(R.id.subtitleView);
			view.setTag(this);
			
			return view;
		}
		
	}
	
	/**
	 * Holder for the bio text block.
	 */
	protected class DescriptionViewHolder extends ViewHolder {
		protected TextView content;

		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_description, null);
			content = (TextView)view.findViewById(R.id.contentView);
			view.setTag(this);
			
			return view;
		}
	}
}
