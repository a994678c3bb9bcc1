/*
 * Builds the rows of a programme picker and maps clicked positions back to a conference, short
 * course or stream. setup loads the current show's conferences and short courses once. It then
 * either lists them all under headers or, when one is selected or only one exists, shows that
 * conference with its streams. getItemViewType sorts the untyped rows into conference rows and
 * text rows, and getView draws each kind with its own holder. getClicked walks the same layout to
 * find the object behind a row, so it has to change whenever setup's row order does.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.datasources.ConferenceObjectDataSource;
import com.galvador.confapp.model.objects.ConferenceObject;
import com.galvador.confapp.model.objects.DataFilteringObject;
import com.galvador.confapp.model.objects.StreamObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.List;

public class ConferenceSelectorAdapter extends PaddedAdapter {

	/**
	 * View type ids used on top of the base adapter's; getViewTypeCount adds two to match.
	 */
	protected static final int TYPE_ITEM = 5;
	protected static final int TYPE_CONFERENCE = 6;

	/**
	 * Public and read by setup and getClicked; setting it back to null and calling setup again
	 * shows the full list, unless only one item exists, which is then selected again.
	 */
	public ConferenceObject selectedConference = null;
	public List<ConferenceObject> conferences;
	public List<ConferenceObject> shortCourses;

	public ConferenceSelectorAdapter(Context context) {
		super(context);
	}

	public void setup() {
		clear();

		// Loaded only on the first call; later calls reuse these lists even if the current show
		// has changed since.
		if(conferences == null) {
			// Load conferences and short courses of the current show
			List<List<ConferenceObject>> grouped = new ConferenceObjectDataSource().getGroupedConferences(LocalDataHelper.getInstance().getCurrentShow().getIdentifier());
			// Index 0 holds the conferences and index 1 the short courses.
			conferences = grouped.get(0);
			shortCourses = grouped.get(1);
		}

		addHeader(getContext().getResources().getString(R.string.page_title_programme_selectconference));
		// Example: one conference and no short courses give a total of 1, so that conference is
		// selected and its streams shown at once; with none of either nothing is selected and only
		// the header appears.
		if (selectedConference != null || (conferences.size() + shortCourses.size()) <= 1) {

			// A lone conference or short course becomes the selection automatically.
			if (selectedConference == null && conferences.size() == 1) {
				selectedConference = conferences.get(0);
			} else if (selectedConference == null && shortCourses.size() == 1) {
				selectedConference = shortCourses.get(0);
			}
			if (selectedConference != null) {
				// A String row, so getItemViewType gives it TYPE_ITEM, while the lists below add
				// ConferenceObject rows that become TYPE_CONFERENCE.
				addItem(selectedConference.getTitle(), false);
				addSeparator();

				addHeader(getContext().getResources().getString(R.string.schedule_programme_select_header_stream));
				for (StreamObject stream: selectedConference.getStreams()) {
					addItem(stream.getTitle(), false);
				}
			}
			
		} else {
			for(ConferenceObject conference : conferences) {
				addItem(conference, false);
			}
			if (shortCourses.size() > 0) {
				// Two or more short courses use the plural header string, exactly one the
				// singular.
				addHeader(getContext().getResources().getString(shortCourses.size() > 1 ? R.string.schedule_programme_select_shortcourse_plural : R.string.schedule_programme_select_shortcourse));
				for (ConferenceObject shortcourse : shortCourses) {
					addItem(shortcourse, false);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);

		// Rows the base adapter leaves untyped are split here by the item's class.
		if(type == TYPE_NONE) {
			Object item = getItem(position);
			if(item instanceof ConferenceObject) {
				type = TYPE_CONFERENCE;
			} else {
				type = TYPE_ITEM;
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;

		switch(type){
		case TYPE_CONFERENCE:
		{
			ConferenceViewHolder item;

			if(convertView == null) {
				item = new ConferenceViewHolder();
				view = item.setup(getLayoutInflater());
			} else {
				view = convertView;
				item = (ConferenceViewHolder) view.getTag();
			}

			ConferenceObject model = (ConferenceObject) getItem(position);
			item.title.setText(model.getTitle());
			item.logo.setImageObject(model.getLogo());

			// Visibility is set both ways because a recycled row may still carry the previous
			// conference's state.
			if(model.getLogo() == null) {
				item.logo.setVisibility(View.GONE);
			} else {
				item.logo.setVisibility(View.VISIBLE);
			}
		}
		break;

		case TYPE_ITEM:
		{
			ItemViewHolder item;

			if(convertView == null) {
				item = new ItemViewHolder();
				view = item.setup(getLayoutInflater());
			} else {
				view = convertView;
				item = (ItemViewHolder) view.getTag();
			}

			String model = (String) getItem(position);
			item.title.setText(model);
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
		int type = getItemViewType(position);

		// TYPE_BUTTON and TYPE_ACTION come from the base adapter. All other rows are not clickable.
		return (type == TYPE_ACTION || type == TYPE_BUTTON || type == TYPE_ITEM || type == TYPE_CONFERENCE);
	}

	/**
	 * Rebuilds positions from setup's row order. With a selection and two streams the rows are
	 * header 0, title 1, separator 2, stream header 3, streams 4 and 5. A click on 4 becomes 3
	 * after the header, then 0 after skipping three rows, giving the first stream.
	 */
	public DataFilteringObject getClicked(int position) {
		// Take account of header
		--position;
		if (position < 0) {
			return null;
		}
		
		if (selectedConference != null) {
			List<StreamObject> streams = selectedConference.getStreams();
			if (position == 0) {
				return selectedConference;
			}
			// Skip the conference title, the separator and the "stream selection" header
			position -= 3;
			if (position < streams.size()) {
				return streams.get(position);
			} else {
				return null;
			}
		}
		
		if (position < conferences.size()) {
			return conferences.get(position);
		} else {
			// Skips the conferences and the short-course header: with two conferences, row 4
			// becomes 3 and then 0, the first short course, while a click on that header gives -1
			// and returns null.
			position -= (conferences.size() + 1);
			if (position >= 0 && position < shortCourses.size()) {
				return shortCourses.get(position);
			} else {
				return null;
			}
		}
	}
	
	protected class ConferenceViewHolder extends ViewHolder {
		protected ImageObjectView logo;
		protected TextView title;

		@Override
		protected View setup(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.cell_conference, null);

			title = (TextView) view.findViewById(R.id.titleView);
			logo = (ImageObjectView) view.findViewById(R.id.imageView);
			view.setTag(this);

			return view;
		}
	}
}
