/*
 * Builds a day-grouped schedule list on top of PaddedAdapter. setup buckets schedulable items by
 * their date in a TreeMap, so days come out in ascending date order, and adds one header per day
 * followed by that day's items, optionally sorted by their own compareTo. getItemViewType gives
 * each row the base adapter leaves as TYPE_NONE a settings, simple or detail type, based on the
 * object's class and whether it has additional info text. getView then inflates or reuses the
 * matching view holder and fills it from the item. isEnabled and isEmpty adjust the base
 * behaviour: headers cannot be tapped, items follow their own selectable flag, and a short-course
 * conference never reports an empty list.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.activity.ScheduleListFragment;
import com.galvador.confapp.helpers.ParseSpannableString;
import com.galvador.confapp.model.datasources.DayObjectDataSource;
import com.galvador.confapp.model.objects.AppointmentObject;
import com.galvador.confapp.model.objects.BreakObject;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.DayObject;
import com.galvador.confapp.model.objects.NoteObject;
import com.galvador.confapp.model.objects.PanelObject;
import com.galvador.confapp.model.objects.PresentationObject;
import com.galvador.confapp.model.objects.QandAObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SchedulableObject;
import com.galvador.confapp.model.objects.SessionObject;
import com.galvador.confapp.model.objects.ShowEventObject;
import com.galvador.confapp.model.objects.WorkshopObject;
import com.galvador.confapp.view.ImageObjectView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class ScheduleListAdapter extends PaddedAdapter {
	
	/**
	 * Row types added on top of the base adapter's own types. getViewTypeCount reserves exactly
	 * four extra slots for these, so adding another constant here means raising that count as
	 * well.
	 */
	protected static final int TYPE_SETTINGS	= 5;
	protected static final int TYPE_ITEM_BASIC	= 6;
	protected static final int TYPE_ITEM_DETAIL	= 7;
	protected static final int TYPE_ITEM_SIMPLE	= 8;
	
	/**
	 * Fragment type passed in at construction; in this class it is only stored and handed back by
	 * getType.
	 */
	private ScheduleListFragment.Type type;
	/**
	 * Written by the three-argument setup on every call and read by isEmpty; it stays false until
	 * a conference with a positive short-course value is supplied.
	 */
	private boolean isShortcourse = false;

	public ScheduleListAdapter(Context context, ScheduleListFragment.Type type) {
		
		super(context);
		this.type = type;
	}

	public ScheduleListFragment.Type getType() {
		
		return this.type;
	}

	/**
	 * Shortcut that keeps each day's items in their input order and shows no conference
	 * description.
	 */
	public <T extends SchedulableObject> void setup(List<T> items) {
		
		setup(items, false);
	}

	public <T extends SchedulableObject> void setup(List<T> items, boolean shouldSort) {
		
		setup(null, items, shouldSort);
	}

	/**
	 * Rebuilds every row from scratch. conf may be null, in which case no description row is added
	 * and isShortcourse becomes false. An exception while building the description is printed and
	 * skipped, so the schedule rows are still added.
	 */
	public <T extends SchedulableObject> void setup(final ConferenceObject conf, List<T> items, boolean shouldSort) {
		//clear our items from the last setup call
		clear();
		//show the conference description above the schedule
		if (conf != null) {	try { setDescription(new ConferenceDescriptionViewHolder(), conf); } catch (Exception ex) { ex.printStackTrace(); } }
		//a short course keeps the list from being treated as empty
		isShortcourse = (conf == null) ? false : conf.getShortCourse() > 0;
		//iterate through all of our items and create our mapped arrays
		TreeMap<Date, List<T>> map = new TreeMap<Date, List<T>>();
		//iterate through all of our items organizing them by date
		for (T item : items) {
			
			// Items land in the same bucket only when their Date values are equal to the
			// millisecond. Two items on the same day at 09:00 and 10:00 would therefore get
			// separate headers unless getDate already returns a day-only value.
			List<T> list = (!map.containsKey(item.getDate())) ? new ArrayList<T>() : map.get(item.getDate());
			list.add(item);
			// Putting an existing list back is harmless; the put is needed only for a newly
			// created list.
			map.put(item.getDate(), list);
		}
		//iterate through them all again sorting if needed
		if (shouldSort) {
			
			for (Date key : map.keySet()) {

				// Each day's list is sorted in place by the items' natural compareTo, which the
				// anonymous Comparator simply delegates to; Collections.sort is stable, so equal
				// items keep their input order.
				Collections.sort(map.get(key), new Comparator<T>() {

					@Override
					public int compare(T lhs, T rhs) {
						
						return lhs.compareTo(rhs);
					}
				});
			}
		}

		// Fallback header text for dates with no matching DayObject: a full-style date in the
		// device locale.
		DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);
		// Looked up once per distinct date key; a new data source is created on each setup call.
		DayObjectDataSource sourceDays = new DayObjectDataSource();

		for (Date key : map.keySet()) {
			
			List<T> list = map.get(key);
			// A matching DayObject supplies its own header text with the date; otherwise the
			// full-style formatted date is used.
			DayObject object = sourceDays.getObject(key);
			if (object != null) {
				addHeader(object.getTextWithDate());
			} else {
				addHeader(format.format(key));
			}
			for (T item : list) {

				// Items are added right after their header, so each header is directly followed by
				// its day's rows, in map key order.
				addItem(item, false);
			}
		}
	}

	@Override
	public boolean isEmpty() {
		
		return (!isShortcourse) ? super.isEmpty() : false;
	}
	
	@Override
	public Object getItem(int position) {
		
		return super.getItem(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		// TYPE_NONE means the base adapter did not claim this row. Any object not matched below
		// keeps TYPE_NONE and is drawn by the base getView.
		if (type == TYPE_NONE) {
			Object object = getItem(position);
			if (object == "5") {
				type = TYPE_SETTINGS;
			} else if (object instanceof PanelObject || object instanceof PresentationObject || object instanceof ShowEventObject) {
				// Panels, presentations and show events get the detail layout only when their
				// additional info text is non-empty. For example, info "Room B" gives
				// TYPE_ITEM_DETAIL, while "" gives TYPE_ITEM_SIMPLE. The cast relies on these
				// three classes being SchedulableDataObject subtypes.
				type = (((SchedulableDataObject)object).getAdditionalInfoText().length() > 0) ? TYPE_ITEM_DETAIL : TYPE_ITEM_SIMPLE;
			} else if (object instanceof AppointmentObject || object instanceof NoteObject || object instanceof QandAObject || object instanceof WorkshopObject || object instanceof BreakObject) {
				// These classes always use the simple layout, whatever extra data they carry.
				type = TYPE_ITEM_SIMPLE;
			}
		}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		
		// One extra slot for each of the four row-type constants above. Android requires every
		// value returned by getItemViewType to be below this count.
		return super.getViewTypeCount() + 4;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		// ListView recycles views separately for each view type, so convertView in each branch was
		// built by that same branch, and the getTag cast to that branch's holder class matches.
		switch (getItemViewType(position)) {
			
			case TYPE_SETTINGS:
				
				// The settings row has no holder and binds no data; a recycled view is returned
				// unchanged.
				view = (convertView == null) ? getLayoutInflater().inflate(R.layout.cell_schedulesettings, null) : convertView;
				
				break;
			case TYPE_ITEM_SIMPLE:
				
				SimpleViewHolder holderS;
				
				if (convertView == null) {
					
					holderS = new SimpleViewHolder();
					view = holderS.setup(getLayoutInflater());
					
				} else {
					
					holderS = (SimpleViewHolder)convertView.getTag();
					view = convertView;
				}
				
				SchedulableObject itemS = (SchedulableObject)getItem(position);
				holderS.title.setText(itemS.getTitle());
				holderS.detail.setText(itemS.getTimeAttributedString());
				
				// Items without a session clear the badge text and background, because a recycled
				// row may still show the previous item's badge.
				if (itemS instanceof SchedulableDataObject && ((SchedulableDataObject)itemS).getSession() != null) {
					
					SessionObject session = ((SchedulableDataObject)itemS).getSession();
					holderS.session.setText(session.getGroup().getAbbreviation());
					holderS.session.setBackgroundColor(Color.parseColor(session.getRoomColor()));
					holderS.session.setTextColor(Color.parseColor(session.getRoomTextColor()));
					
				} else {
					
					holderS.session.setText(null);
					holderS.session.setBackgroundColor(0);
				}
				
				// Visibility is set in both directions because the view may be recycled from a row
				// with the opposite cancelled state.
				if (itemS.getCancelled()) {
					
					holderS.cancelled.setVisibility(View.VISIBLE);
					
				} else {
					
					holderS.cancelled.setVisibility(View.GONE);
				}

				break;
			case TYPE_ITEM_DETAIL:
				
				DetailViewHolder holderD;
				
				if (convertView == null) {
					
					holderD = new DetailViewHolder();
					view = holderD.setup(getLayoutInflater());
					
				} else {
					
					holderD = (DetailViewHolder)convertView.getTag();
					view = convertView;
				}
				
				// The cast holds because getItemViewType only assigns TYPE_ITEM_DETAIL to panels,
				// presentations and show events.
				SchedulableDataObject itemD = (SchedulableDataObject)getItem(position);
				holderD.title.setText(itemD.getTitle());
				holderD.info.setText(itemD.getAdditionalInfoText());
				holderD.detail.setText(itemD.getTimeAttributedString());
				
				SessionObject sessionD = itemD.getSession();
				
				if (sessionD != null) {
					
					holderD.session.setText(sessionD.getGroup().getAbbreviation());
					
				    // Missing room colours fall back to a transparent background (colour value 0)
				    // and black text, so Color.parseColor is only called with both strings
				    // present.
				    if (sessionD.getRoomColor() == null || sessionD.getRoomTextColor() == null) {
				        
				        holderD.session.setBackgroundColor(0);
				        holderD.session.setTextColor(Color.BLACK);

				    } else {
    
					holderD.session.setBackgroundColor(Color.parseColor(sessionD.getRoomColor()));
					holderD.session.setTextColor(Color.parseColor(sessionD.getRoomTextColor()));
				    }
					
				} else {
					
					holderD.session.setText(null);
					holderD.session.setBackgroundColor(0);
				}
				
				if (itemD.getCancelled()) {
					
					holderD.cancelled.setVisibility(View.VISIBLE);
					
				} else {
					
					holderD.cancelled.setVisibility(View.GONE);
				}
				
				break;
			// Basic rows show only the title, session badge and cancelled marker, with no time or
			// info line.
			case TYPE_ITEM_BASIC:
				
				BasicViewHolder holderB;
				
				if(convertView == null) {
					
					holderB = new BasicViewHolder();
					view = holderB.setup(getLayoutInflater());
					
				} else {
					
					holderB = (BasicViewHolder)convertView.getTag();
					view = convertView;
				}
				
				SchedulableObject itemB = (SchedulableObject)getItem(position);
				holderB.title.setText(itemB.getTitle());
				
				if (itemB instanceof SchedulableDataObject && ((SchedulableDataObject)itemB).getSession() != null) {
					
					SessionObject session = ((SchedulableDataObject)itemB).getSession();
					
					// A null or empty group abbreviation hides the badge with INVISIBLE rather
					// than GONE, so the row keeps the badge's space and the title does not shift.
					if (session.getGroup().getAbbreviation() == null || session.getGroup().getAbbreviation().length() <= 0) {
						
						holderB.session.setVisibility(View.INVISIBLE);
						
					} else {
						
						holderB.session.setText(session.getGroup().getAbbreviation());
						holderB.session.setBackgroundColor(Color.parseColor(session.getRoomColor()));
						holderB.session.setTextColor(Color.parseColor(session.getRoomTextColor()));
						holderB.session.setVisibility(View.VISIBLE);
					}
					
				} else {
					
					holderB.session.setText(null);
					holderB.session.setBackgroundColor(0);
					// With no session the badge is cleared and hidden the same way, so recycled
					// rows do not keep a stale badge.
					holderB.session.setVisibility(View.INVISIBLE);
				}
				
				if (itemB.getCancelled()) {
					
					holderB.cancelled.setVisibility(View.VISIBLE);

				} else {
					
					holderB.cancelled.setVisibility(View.GONE);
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
		
		switch (getItemViewType(position)) {
		
			// Headers and separators are never clickable. Schedulable items defer to isSelectable,
			// and any other row is enabled.
			case TYPE_SEPARATOR:
			case TYPE_HEADER:
				
				return false;
			default:
				
			    return (getItem(position) instanceof SchedulableObject) ? ((SchedulableObject)getItem(position)).isSelectable() : true;
		}
	}

	
	/**
	 * ViewHolder for the simplest representation of a schedulable object.
	 */
	protected class BasicViewHolder extends ViewHolder {

		protected TextView title;
		protected TextView session;
		protected ImageButton done;
		protected TextView cancelled;
		
		@Override
		protected View setup(LayoutInflater inflater) {
			
			// Each holder stores itself as the view tag so getView can get it back from a recycled
			// convertView. The done button and cancelled label start hidden until getView decides
			// otherwise.
			View view = inflater.inflate(R.layout.cell_event_basic, null);
			title = (TextView)view.findViewById(R.id.titleView);
			session = (TextView)view.findViewById(R.id.sessionLabel);
			done = (ImageButton)view.findViewById(R.id.doneButton);
			done.setVisibility(View.GONE);
			cancelled = (TextView)view.findViewById(R.id.cancelledView);
			cancelled.setVisibility(View.GONE);
			view.setTag(this);
			
			return view;
		}
		
	}
	
	
	
	
	
	
	/**
	 * Adds a detail line to the basic holder. setup reassigns every inherited field instead of
	 * calling super, because super.setup would inflate the basic layout rather than this one.
	 */
	protected class SimpleViewHolder extends BasicViewHolder {

		protected TextView detail;

		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_event_simple, null);
			title = (TextView)view.findViewById(R.id.titleView);
			detail = (TextView)view.findViewById(R.id.detailView);
			session = (TextView)view.findViewById(R.id.sessionLabel);
			done = (ImageButton)view.findViewById(R.id.doneButton);
			done.setVisibility(View.GONE);
			cancelled = (TextView)view.findViewById(R.id.cancelledView);
			cancelled.setVisibility(View.GONE);
			view.setTag(this);
			
			return view;
		}
		
	}
	
	
	
	
	
	
	/**
	 * Adds the info line used by rows whose additional info text is non-empty; it is otherwise set
	 * up the same way as the simple holder.
	 */
	protected class DetailViewHolder extends SimpleViewHolder {

		protected TextView info;

		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_event_detail, null);
			title = (TextView)view.findViewById(R.id.titleView);
			info = (TextView)view.findViewById(R.id.infoView);
			detail = (TextView)view.findViewById(R.id.detailView);
			session = (TextView)view.findViewById(R.id.sessionLabel);
			done = (ImageButton)view.findViewById(R.id.doneButton);
			done.setVisibility(View.GONE);
			cancelled = (TextView)view.findViewById(R.id.cancelledView);
			cancelled.setVisibility(View.GONE);
			view.setTag(this);
			
			return view;
		}
		
	}
	
	
	
	
	
	
	/**
	 * Non-interactive header that shows the conference title, synopsis and logo. The
	 * three-argument setup hands it the ConferenceObject through setDescription.
	 */
	protected class ConferenceDescriptionViewHolder extends DescriptionViewHolder {
		
		protected TextView title;
		protected TextView detail;
		protected ImageObjectView image;
		
		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_conference_description, null);
			title = (TextView)view.findViewById(R.id.titleView);
			detail = (TextView)view.findViewById(R.id.detailView);
			image = (ImageObjectView)view.findViewById(R.id.imageView);
			// Focus, clicks, long clicks and their listeners are all turned off, so the
			// description row does not react to taps.
			view.setFocusable(false);
			view.setClickable(false);
			view.setLongClickable(false);
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
			view.setTag(this);
			
			return view;
		}
		
		@Override
		protected void populate(Object object) {
			
			// A null object leaves whatever the view already shows.
			if (object == null) return;
			
			ConferenceObject conference = (ConferenceObject)object;
			title.setText(conference.getTitle());
			
			// Synopses shorter than four characters count as absent. For example, "abc" hides the
			// detail view, while "abcd" is parsed into styled text and shown.
			if (conference.getSynopsis() != null && conference.getSynopsis().length() >= 4) {
				
				detail.setText(ParseSpannableString.parse(conference.getSynopsis()));
				detail.setVisibility(View.VISIBLE);
				
			} else {
				
				detail.setText(null);
				detail.setVisibility(View.GONE);
			}
			
			// The logo is passed on even when it is null; the view is then hidden in that case.
			image.setImageObject(conference.getLogo());
			
			if (conference.getLogo() == null) {
				
				image.setVisibility(View.GONE);
				
			} else {
				
				image.setVisibility(View.VISIBLE);
			}
		}
	}
}
