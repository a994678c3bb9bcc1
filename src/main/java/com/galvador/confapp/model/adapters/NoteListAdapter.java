/*
 * Lists notes with a custom cell: setup replaces the contents with the given notes, and getView
 * inflates cell_note_list through NoteViewHolder only for new views, then fills title, short date
 * and optional detail text.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.NoteObject;

import java.util.List;

public class NoteListAdapter extends ArrayAdapter<NoteObject> {

	private LayoutInflater layoutInflater;	
	
	public NoteListAdapter(Context context) {
		// Resource id 0 is passed because getView never uses ArrayAdapter's own layout; every cell
		// comes from NoteViewHolder.
		super(context, 0); 
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setup(List<NoteObject> notes){
		// Clearing before addAll makes setup a full replacement; an empty list leaves the adapter
		// empty.
		clear();
		this.addAll(notes);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = null;	    
	    
	    NoteViewHolder holder;
	    if (convertView == null) {
	    	holder = new NoteViewHolder();
	        view = holder.setup(getLayoutInflater());
	    } else {
	        view = convertView;
	        holder = (NoteViewHolder)view.getTag();
	    }
	    
	    NoteObject note = getItem(position);
	    holder.title.setText(note.getTitle());
	    holder.date.setText(note.getShortDateText());
	    // Detail is hidden for null or empty text and shown otherwise, set both ways because a
	    // recycled cell may keep the previous note's visibility.
	    if (note.getAdditionalInfoText() != null && note.getAdditionalInfoText().length() > 0) {
	    	holder.detail.setText(note.getAdditionalInfoText());
		    holder.detail.setVisibility(View.VISIBLE);
	    } else {
	        holder.detail.setVisibility(View.GONE);	    	
	    }
	    
	    return view;
	}
	
	protected LayoutInflater getLayoutInflater(){
		return layoutInflater; 
	}

	protected class NoteViewHolder{

		protected TextView title;
		protected TextView detail;
		protected TextView date;
		
		protected View setup(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.cell_note_list, null);
			title = (TextView)view.findViewById(R.id.titleView);
			detail = (TextView)view.findViewById(R.id.detailView);
			date = (TextView)view.findViewById(R.id.dateView);
			view.setTag(this);
			return view;
		}

	}

}
