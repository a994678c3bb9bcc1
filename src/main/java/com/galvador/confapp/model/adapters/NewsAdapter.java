/*
 * Builds the news screen on top of PaddedAdapter. setup clears all rows, then lays out an optional
 * header, one row per news item with an optional schedule action row and any weekly children after
 * it, separators between items, and an optional website button. Content rows are typed by their
 * exact class as types 5 to 8, above the parent's 0 to 4. getView inflates one of four cell
 * layouts through NewsViewHolder or ExhibitorViewHolder and hands every other row to the parent.
 * The parent's position sets are shared with these methods, so rows must be added only through the
 * add methods to keep recorded positions matching the list.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.ImageLeadingMarginSpan;
import com.galvador.confapp.helpers.ParseSpannableString;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.NewsArticleObject;
import com.galvador.confapp.model.objects.NewsExhibitorObject;
import com.galvador.confapp.model.objects.NewsObject;
import com.galvador.confapp.model.objects.NewsWeeklyChildObject;
import com.galvador.confapp.model.objects.NewsWeeklyObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.List;

public class NewsAdapter extends PaddedAdapter {

	/**
	 * Content types continue after the parent's highest type 4, and getViewTypeCount adds 4, so
	 * the count of 9 covers types 0 to 8.
	 */
	protected static final int TYPE_NEWS_ARTICLE = 5;
	protected static final int TYPE_NEWS_EXHIBITOR = 6;
	protected static final int TYPE_NEWS_WEEKLY = 7;
	protected static final int TYPE_NEWS_WEEKLYCHILD = 8;

	public NewsAdapter(Context context) {
		super(context);
	}

	/**
	 * The list is always emptied first. When not singular, the rows are: the current-news header, the
	 * items with a separator between each pair, then the website button. When singular, only the
	 * items are laid out.
	 */
	public void setup(List<NewsObject> news, boolean singular){
		// Clearing resets every position set in the parent, so calling setup again rebuilds from
		// position 0 instead of appending.
		clear();
		Resources res = getContext().getResources();
		if(!singular) addHeader(res.getString(R.string.news_header_current));
		
		for(int i=0; i<news.size(); i++){
			// The separator is skipped only after the last item; with three items, separators
			// follow items 0 and 1.
			addItem(news.get(i), i != news.size()-1);
		}
		
		if(!singular){
			String url = LocalDataHelper.getInstance().getCurrentShow().getMagazineWebsiteURL();
			// The button is added only for a URL longer than 4 characters, with a separator before
			// it and none after; a null URL gives no button.
			if(url != null && url.length() > 4){
				addButton(res.getString(R.string.news_action_newswebsite), true, false);
			}
		}
	}


	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public int addItem(Object item, Boolean addSeparator) {
		// The news row is stored before its action and child rows, so the returned position always
		// points at the news row itself.
		NewsObject obj = (NewsObject)item;
		items.add(obj);
		int position = items.size()-1;
		
		Resources res = getContext().getResources();
		if(obj.hasEvent()){
			// The action label offers removal when getScheduled() is non-null and scheduling
			// otherwise.
			int text = obj.getEvent().getScheduled() != null ? R.string.schedule_event_action_schedule_remove : R.string.schedule_event_action_schedule;
			addAction(res.getString(text));
		}

		// A weekly item's children (newest first) follow it and its action row.
		if(obj instanceof NewsWeeklyObject && ((NewsWeeklyObject)obj).getChildren() != null){
			// Children are appended as plain rows with no entry in any parent position set;
			// getItemViewType types them by their class.
			items.addAll(((NewsWeeklyObject)obj).getChildren());
		}
		
		if(addSeparator) addSeparator();
		else this.notifyDataSetChanged();
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Parent categories win; only unclaimed rows are typed, by exact class, so a subclass of
		// these four classes stays TYPE_NONE and reaches the parent's exception in getView.
		int parentType = super.getItemViewType(position);
		if(parentType == TYPE_NONE){
			Class<?> type = getItem(position).getClass();
			if(type == NewsArticleObject.class) return TYPE_NEWS_ARTICLE;
			if(type == NewsExhibitorObject.class) return TYPE_NEWS_EXHIBITOR;
			if(type == NewsWeeklyObject.class) return TYPE_NEWS_WEEKLY;
			if(type == NewsWeeklyChildObject.class) return TYPE_NEWS_WEEKLYCHILD;
		}
		return parentType;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // The list view only hands back a convertView built for the same view type, which is why
	    // each branch can cast the recycled tag to the holder class it creates.
	    int type = getItemViewType(position);

	    View view = null;	    
	    NewsViewHolder holder = null;
	    switch(type){
	    	case TYPE_NEWS_EXHIBITOR:{
	    		ExhibitorViewHolder eholder;
		    	
		        if (convertView == null) {
		        	eholder = new ExhibitorViewHolder();
			        view = eholder.setLayout(R.layout.cell_news_exhibitor).setup(getLayoutInflater());
			        holder = eholder;
		        } else {
		            view = convertView;
		            eholder = (ExhibitorViewHolder)view.getTag();
		            holder = eholder;
		        }
		        
		        NewsExhibitorObject obj = (NewsExhibitorObject)getItem(position);
		        holder.title.setText(obj.getTitle());
		        holder.content.setText(ParseSpannableString.parse(obj.getContent()));
		        holder.image.setImageObject(obj.getImage());
		        // Only the exhibitor layout has a details view, filled with the exhibitor's
		        // archived info.
		        eholder.details.setText(obj.getExhibitorArchivedInfoAttributed());
		        
		        // Run only when the item has an image; the content is parsed again and passed with
		        // the image and content views to ImageLeadingMarginSpan.
		        if(obj.getImage() != null) ImageLeadingMarginSpan.tryFlowText(ParseSpannableString.parse(obj.getContent()), holder.image, holder.content, 10, 2);
		        break;
	    	}
	    	case TYPE_NEWS_ARTICLE:{
		        if (convertView == null) {
		        	holder = new NewsViewHolder();
			        view = holder.setLayout(R.layout.cell_news_article).setup(getLayoutInflater());
		        } else {
		            view = convertView;
		            holder = (NewsViewHolder)view.getTag();
		        }
		        
		        NewsArticleObject obj = (NewsArticleObject)getItem(position);
		        holder.title.setText(obj.getTitle());
		        holder.content.setText(ParseSpannableString.parse(obj.getContent()));
		        holder.image.setImageObject(obj.getImage());
		        
		        if(obj.getImage() != null) ImageLeadingMarginSpan.tryFlowText(ParseSpannableString.parse(obj.getContent()), holder.image, holder.content, 10, 2);
		        break;
	    	}
	    	case TYPE_NEWS_WEEKLY:{
		        if (convertView == null) {
		        	holder = new NewsViewHolder();
			        view = holder.setLayout(R.layout.cell_news_weekly).setup(getLayoutInflater());
		        } else {
		            view = convertView;
		            holder = (NewsViewHolder)view.getTag();
		        }
		        
		        NewsWeeklyObject obj = (NewsWeeklyObject)getItem(position);
		        holder.title.setText(obj.getTitle());
		        holder.content.setText(ParseSpannableString.parse(obj.getContent()));
		        holder.image.setImageObject(obj.getImage());
		        break;
	    	}
	    	case TYPE_NEWS_WEEKLYCHILD:{
		        if (convertView == null) {
		        	holder = new NewsViewHolder();
			        view = holder.setLayout(R.layout.cell_news_weekly_child).setup(getLayoutInflater());
		        } else {
		            view = convertView;
		            holder = (NewsViewHolder)view.getTag();
		        }
		        
		        NewsWeeklyChildObject obj = (NewsWeeklyChildObject)getItem(position);
		        holder.title.setText(obj.getTitle());
		        // Weekly child cells show only a title; content and image are not set.
		        break;
	    	}
	    	default:
	    		// Headers, separators, buttons, actions and the description row are drawn by
	    		// PaddedAdapter.
	    		view = super.getView(position, convertView, parent);
	    		break;
	    }
	    return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		
		// Actions, buttons, and news items and weekly children with a link are clickable. Headers,
		// separators and other items are not clickable.
		return actionable.contains(position) || buttons.contains(position) ||	(getItem(position) instanceof NewsObject && ((NewsObject)getItem(position)).hasActionLink())
				|| (getItem(position) instanceof NewsWeeklyChildObject && ((NewsWeeklyChildObject)getItem(position)).hasActionLink());
	}
	
	/**
	 * Expects an identifier rather than a NewsObject; string rows such as headers, separators and
	 * buttons are skipped by the instanceof test.
	 */
	public int getItemPosition(Object item){
		
		// Linear scan comparing the identifiers of NewsObject rows with the given identifier;
		// returns -1 when the item is absent.
		for(int i=0; i<getCount(); i++){
			Object object = getItem(i);
			if(object instanceof NewsObject && ((NewsObject)object).getIdentifier().equals(item)) return i;
		}
		
		return -1;
	}

	/**
	 * setLayout must be called before setup, since setup inflates whatever layout id is held.
	 */
	protected class NewsViewHolder extends ViewHolder{

		protected int layout;
		protected TextView title;
		protected TextView content;
		protected ImageObjectView image;
		
		protected NewsViewHolder(){
			super();
		}

		public NewsViewHolder setLayout(int layoutId){
			layout = layoutId;
			return this;
		}
		
		@Override
		protected View setup(LayoutInflater inflater) {
			View view = inflater.inflate(layout, null);
			title = (TextView)view.findViewById(R.id.titleView);
			content = (TextView)view.findViewById(R.id.contentView);
			image = (ImageObjectView)view.findViewById(R.id.imageView);
			// Layout rules are changed only when the content view sits in a RelativeLayout,
			// detected by class name.
			if( content.getLayoutParams().getClass().getName().equals("android.widget.RelativeLayout$LayoutParams") ){
		        RelativeLayout.LayoutParams paramsCurrent = (RelativeLayout.LayoutParams)content.getLayoutParams();
		        int rules[] = paramsCurrent.getRules();
		        
		        // Change margins for different Android Versions
		        if( Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 8 ){
					// From API level 8 the content drops its right-of-title rule and left margin;
					// below that it is placed after the title.
					rules[RelativeLayout.RIGHT_OF] = 0;
					paramsCurrent.leftMargin = 0;
		        }else{
					rules[RelativeLayout.RIGHT_OF] = R.id.titleView;
					rules[RelativeLayout.END_OF] = R.id.titleView;
		        }

				content.invalidate();
				// Caps the image at 35% of the screen width, e.g. 378 pixels on a 1080-pixel-wide
				// display.
				image.setMaxWidth( (int)( 0.35 * (double)getContext().getResources().getDisplayMetrics().widthPixels ) );
			}
			// The tag lets getView recover this holder from a recycled view.
			view.setTag(this);
			return view;
		}

	}

	/**
	 * setup repeats the parent's layout adjustments and also finds the details view, so a change
	 * to those rules must be made in both holders.
	 */
	protected class ExhibitorViewHolder extends NewsViewHolder{

		protected TextView details;

		protected ExhibitorViewHolder(){
			super();
		}

		@Override
		protected View setup(LayoutInflater inflater) {
			View view = inflater.inflate(layout, null);
			title = (TextView)view.findViewById(R.id.titleView);
			content = (TextView)view.findViewById(R.id.contentView);
			image = (ImageObjectView)view.findViewById(R.id.imageView);
			details = (TextView)view.findViewById(R.id.detailView);
			
			if( content.getLayoutParams().getClass().getName().equals("android.widget.RelativeLayout$LayoutParams") ){
				RelativeLayout.LayoutParams paramsCurrent = (RelativeLayout.LayoutParams)content.getLayoutParams();
				int rules[] = paramsCurrent.getRules();

				// Change margins for different Android Versions
				if( Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 8 ){
					rules[RelativeLayout.RIGHT_OF] = 0;
					paramsCurrent.leftMargin = 0;
				}else{
					rules[RelativeLayout.RIGHT_OF] = R.id.titleView;
					rules[RelativeLayout.END_OF] = R.id.titleView;
				}

				content.invalidate();
				image.setMaxWidth( (int)( 0.35 * (double)getContext().getResources().getDisplayMetrics().widthPixels ) );
			}
			view.setTag(this);
			return view;
		}

	}
}
