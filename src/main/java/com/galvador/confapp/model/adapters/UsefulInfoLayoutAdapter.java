/*
 * Binds a list of UsefulInfoObject rows to colored cells, each showing a title, parsed content, an
 * optional image, a background image and an optional schedule button. Positions that the
 * PaddedAdapter base claims, where its getItemViewType returns something other than TYPE_NONE, are
 * left to the base. Every other row gets one of five view types, chosen from the item's type and
 * the screen width. That view type also picks the layout resource cell_usefulinfo_N. The schedule
 * click listener must be set before cells are inflated, because each holder reads it only once,
 * when it is created.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.ParseSpannableString;
import com.galvador.confapp.model.objects.UsefulInfoObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.List;

public class UsefulInfoLayoutAdapter extends PaddedAdapter {

	/**
	 * Holds the views of one inflated cell and is stored as that cell's tag, so a recycled cell
	 * can be rebound without another round of findViewById lookups.
	 */
	protected class UsefulInfoViewHolder {

		protected ImageObjectView image, backgroundImage;
		protected TextView title, content;
		protected int type;
		protected Button scheduleButton;

		protected UsefulInfoViewHolder(int type) {
			this.type = type;
		}

		protected View setup(LayoutInflater inflater){

			View view = inflater.inflate(
					getContext().getResources().getIdentifier("cell_usefulinfo_" + type, "layout", getContext().getPackageName()),
					null);

			// findViewById returns null for a view that a layout lacks; getView allows that only
			// for image, and dereferences the other views directly.
			image = (ImageObjectView)view.findViewById(R.id.imageView);
			backgroundImage = (ImageObjectView)view.findViewById(R.id.backgroundImage);
			title = (TextView)view.findViewById(R.id.titleView);

			content = (TextView)view.findViewById(R.id.contentView);

			scheduleButton = (Button)view.findViewById(R.id.scheduleButton);
			// The listener is read here, at inflation, so a later call to
			// setEventScheduleOnClickListener does not reach cells that already exist.
			scheduleButton.setOnClickListener(eventScheduleOnClickListener);

			view.setTag(this);

			return view;
		}
	}

	/**
	 * getView subtracts 4 from these values to choose the layout: PLAIN 5 gives cell_usefulinfo_1,
	 * BOTTOM 6 gives 2, TOP 7 gives 3, RIGHT 8 gives 4 and LEFT 9 gives 5.
	 */
	private static final int TYPE_PLAIN = 5,
			TYPE_BOTTOM = 6,
			TYPE_LEFT = 9,
			TYPE_TOP = 7,
			TYPE_RIGHT = 8;


	private View.OnClickListener eventScheduleOnClickListener;

	public UsefulInfoLayoutAdapter(Context context) {
		super(context);
		clear();
	}
	/**
	 * Replaces all rows with the given items and notifies only after the loop, so the list redraws
	 * once rather than once per item.
	 */
	public void setup(List<UsefulInfoObject> items) {

		clear();
		for (int i = 0; i < items.size(); i++) {
			addItem(items.get(i), true);
		}
		notifyDataSetChanged();

	}

	@Override
	public int getItemViewType(int position) {

		int type = super.getItemViewType(position);
		// TYPE_NONE means the base class does not claim this position.
		if (type != TYPE_NONE) return type;

		UsefulInfoObject object = (UsefulInfoObject)getItem(position);
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

		// Dividing widthPixels by density gives the width in dp. A 1080 px screen at density 3.0
		// is 360 dp and gets the narrow types, while 1600 px at density 2.0 is 800 dp and gets the
		// wide ones.
		boolean usesLargeLayout = displayMetrics.widthPixels / displayMetrics.density >= 560;

		// Item types 3 and 5 map to TYPE_BOTTOM when narrow and TYPE_RIGHT when wide; types 4 and
		// 6 map to TYPE_TOP or TYPE_LEFT. For example, type 4 + 3 = 7 gives TYPE_TOP (7) when
		// narrow and TYPE_LEFT (9) when wide, and any other type, such as 0, falls to TYPE_PLAIN.
		switch (object.getType() + 3) {
		case 6:
			if (!usesLargeLayout) {
				return TYPE_BOTTOM;
			} else {
				return TYPE_RIGHT;
			}
		case 7:
			if (!usesLargeLayout) {
				return TYPE_TOP;
			} else {
				return TYPE_LEFT;
			}
		case 8:
			if (!usesLargeLayout) {
				return TYPE_BOTTOM;
			} else {
				return TYPE_RIGHT;
			}
		case 9:
			if (!usesLargeLayout) {
				return TYPE_TOP;
			} else {
				return TYPE_LEFT;
			}
		default: // plain
			return TYPE_PLAIN;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Adds one slot for each of the five TYPE_ constants; ListView expects every value from
		// getItemViewType to be below this count.
		return super.getViewTypeCount() + 5;
	}
	@Override
	public int getCount() {
		// Counts every entry in the base's items list, which includes the positions that the base
		// renders itself.
		return items.size();
	}
	@Override
	public boolean isEmpty() {
		return getCount()==0;
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Separator rows are rendered entirely by the base class.
		if (getItemViewType(position) == TYPE_SEPARATOR) {
			return super.getView(position, view, parent);
		}

		UsefulInfoViewHolder holder;
		View cell;
		if (view==null) {

			// the layout cell_usefulinfo_N is picked by view type minus 4
			holder = new UsefulInfoViewHolder(getItemViewType(position)-4);
			cell = holder.setup(getLayoutInflater());

		} else {

			// ListView passes back only a convertView that was built for the same view type, so
			// this tag holds a holder inflated with the matching layout.
			holder = (UsefulInfoViewHolder)view.getTag();
			cell = view;
		}

		UsefulInfoObject object = (UsefulInfoObject)getItem(position);

		holder.title.setText(object.getTitle());

		holder.content.setText(ParseSpannableString.parse(object.getContent()));

		if (holder.image != null) {
			holder.image.setImageObject(object.getImage());
		}

		// Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException for anything else, so a malformed text or background color
		// stops the whole bind.
		int color = Color.parseColor(object.getTextColor());

		holder.backgroundImage.setImageObject(object.getBackgroundImage());
		holder.backgroundImage.toggleVisibility();

		holder.title.setTextColor(color);
		holder.content.setTextColor(color);
		cell.setBackgroundColor(Color.parseColor(object.getBackgroundColor()));

		if(object.hasEvent()){
			holder.scheduleButton.setVisibility(View.VISIBLE);
			// The position stored as the button's tag lets the one shared listener tell which row
			// was tapped.
			holder.scheduleButton.setTag(position);
			holder.scheduleButton.setTextColor(color);
		}

		if (object.hasEvent()) {
			holder.scheduleButton.setVisibility(View.VISIBLE);
			holder.scheduleButton.setTag(position);
			holder.scheduleButton.setTextColor(color);

			int imageResId = 0, stringResId = 0;
			// A non-null scheduled value means the event is already on the schedule, so the button
			// offers removal; otherwise it offers adding.
			if (object.getEvent().getScheduled() != null) {
				imageResId = R.drawable.button_schedule_remove;
				stringResId = R.string.schedule_event_action_schedule_remove;
			} else {
				imageResId = R.drawable.button_schedule_add;
				stringResId = R.string.schedule_event_action_schedule;
			}

			holder.scheduleButton.setCompoundDrawablesWithIntrinsicBounds(imageResId, 0, 0, 0);
			// The left compound drawable, at index 0, is tinted with SRC_ATOP so that the icon
			// takes the item's text color.
			if (holder.scheduleButton.getCompoundDrawables()[0] != null) holder.scheduleButton.getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			holder.scheduleButton.setText(getContext().getResources().getString(stringResId));

		} else {

			// GONE hides the button and frees its space, so a recycled cell that last showed an
			// event does not keep the button.
			holder.scheduleButton.setVisibility(View.GONE);
		}

		// The minimum height is in dp and is converted to pixels with rounding: 100 dp at density
		// 2.625 gives 262.5 + 0.5, which truncates to 263 px. Resetting it to 0 otherwise stops a
		// recycled cell from keeping the previous row's height.
		if (object.getSizeMinHeight() > 0) {
			cell.setMinimumHeight((int)(object.getSizeMinHeight() * getContext().getResources().getDisplayMetrics().density + 0.5f));
		} else {
			cell.setMinimumHeight(0);
		}
		return cell;
	}
	@Override
	public boolean isEnabled(int position) {
		// Separator rows are never clickable. Other rows are clickable only when they carry an
		// action link.
		if (getItemViewType(position) == TYPE_SEPARATOR) {
			return false;
		}
		UsefulInfoObject object = (UsefulInfoObject)getItem(position);
		return object.hasActionLink();
	}

	public void setEventScheduleOnClickListener(View.OnClickListener eventScheduleOnClickListener) {
		this.eventScheduleOnClickListener = eventScheduleOnClickListener;

	}
	public int getItemPosition(Object itemObject) {
		// Searches linearly with equals over every position and returns the first match, or -1
		// when no item is equal.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).equals(itemObject)) {
				return i;
			}
		}
		return -1;
	}
}
