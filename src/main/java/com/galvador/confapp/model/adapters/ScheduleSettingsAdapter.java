/*
 * Shows a settings list in which each String[] row that the base adapter leaves untyped is drawn
 * as a title/value pair taken from its first two elements. Rows the base adapter classifies keep
 * its types and rendering. Only base-listed actionable or button positions, plus these option
 * rows, accept taps.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.confapp.R;

public class ScheduleSettingsAdapter extends PaddedAdapter {
	
	/**
	 * Row type added above the base types; getViewTypeCount adds one slot for it.
	 */
	public static final int TYPE_OPTIONVALUE		= 5;
	
	public ScheduleSettingsAdapter(Context context) {
		
		super(context);
	}
	
	@Override
	public int getItemViewType(int position) {
		
		int type = super.getItemViewType(position);
		
		if (type == TYPE_NONE) {
			
			Object object = getItem(position);
			
			if (object instanceof String[]) {
				
				type = TYPE_OPTIONVALUE;
			}	
		}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		
		return super.getViewTypeCount() + 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		switch (getItemViewType(position)) {
			
			case TYPE_OPTIONVALUE:

				ItemViewHolder holderI;
				
				if (convertView == null) {
					
					holderI = new ItemViewHolder();
					view = holderI.setup(getLayoutInflater());
					
				} else {
					
					holderI = (ItemViewHolder)convertView.getTag();
					view = convertView;
				}

				// Each option array needs at least two elements, with index 0 as the title and
				// index 1 as the value. A shorter array throws ArrayIndexOutOfBoundsException.
				String[] item = (String[])getItem(position);
				holderI.title.setText(item[0]);
				holderI.value.setText(item[1]);
				
				break;
			default:
				
				view = super.getView(position, convertView, parent);
				
				break;
		}
		
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		
		// Only positions listed in actionable or buttons, plus option rows, respond to taps.
		// Every other row is disabled.
		return (actionable.contains(position) || buttons.contains(position) || getItemViewType(position) == TYPE_OPTIONVALUE);
	}
	
	/**
	 * Holds the title and value labels of one option row and is tagged onto its view so recycled
	 * rows can find it.
	 */
	protected class ItemViewHolder extends ViewHolder {
		
		protected TextView title;
		protected TextView value;
		
		@Override
		protected View setup(LayoutInflater inflater) {
			
			View view = inflater.inflate(R.layout.cell_basic_value2, null);
			title = (TextView)view.findViewById(R.id.titleView);
			value = (TextView)view.findViewById(R.id.valueView);
			view.setTag(this);
			
			return view;
		}
	}
}
