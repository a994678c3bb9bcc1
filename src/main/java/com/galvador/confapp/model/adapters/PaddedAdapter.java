/*
 * Provides a BaseAdapter whose rows all live in one list, with the positions of headers,
 * separators, buttons and action rows recorded in separate sets so getItemViewType can classify
 * each row. Rows are only appended, apart from setDescription replacing position 0, which keeps
 * recorded positions valid; clear resets the list and every set together. getView draws these
 * padding rows itself and throws for unclassified rows, so subclasses must override getView and
 * getItemViewType for their content rows. Separator heights are converted from dp to pixels in
 * setSeparatorHeight.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvador.confapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

//This abstract class adds the ability for us to show separating space
//between blocks of cells in the adapter (similar to iOS tableviews)
abstract class PaddedAdapter extends BaseAdapter{

	private Context context; 
	private LayoutInflater layoutInflater;
	/**
	 * Default separator height in pixels, already converted from dp.
	 */
	private Integer separatorHeight;
	/**
	 * When non-null, position 0 is the description row drawn by this holder.
	 */
	private DescriptionViewHolder descriptionHolder;
	
	/**
	 * Every row, content and padding alike; separators are stored as empty strings, headers,
	 * buttons and actions as their text.
	 */
	protected List items;
	/**
	 * Maps each separator's position to its height in pixels.
	 */
	protected Map<Integer, Integer> separators;
	protected TreeSet<Integer> headers; 
	protected TreeSet<Integer> buttons; 
	protected TreeSet<Integer> actionable;
	
	/**
	 * TYPE_NONE is returned for content rows and is rejected by this class's getView.
	 */
	protected static final int TYPE_NONE = -1;		//added as item type
	protected static final int TYPE_HEADER = 0;		//added as item type
	protected static final int TYPE_SEPARATOR = 1;	//added as item type
	protected static final int TYPE_BUTTON = 2;		//added as item type
	protected static final int TYPE_ACTION = 3;		//added as item type
	protected static final int OFFSET_TYPE =  4;
	protected static final int TYPE_HEADER_DESCRIPTION = OFFSET_TYPE + 0;		//added as item type

	public PaddedAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// clear builds the empty list and sets before anything is added; context is assigned first
		// because setSeparatorHeight reads its display density.
		clear();
		this.setSeparatorHeight(20);
	}
	
	public int addItem(Object item, Boolean addSeparator){
		items.add(item);
		int position = items.size()-1;
		if(addSeparator) addSeparator();
		else notifyDataSetChanged();
		return position;
	}
	
	public void addSeparator(){
		addSeparator(separatorHeight);
	}
	
	public void addSeparator(int spacing){
		addSeparator(new Integer(spacing));
	}
	
	public void addSeparator(Integer spacing){
		// The empty string only fills the slot; getView reads the height from separators by
		// position.
		items.add("");
		separators.put(items.size()-1, spacing);
		notifyDataSetChanged();
	}
	
	public void setDescription(DescriptionViewHolder holder, Object item) throws Exception{
		if(items.size() > 0){
			// On a non-empty list this may only replace an earlier description at position 0, and
			// throws if none was set, since position 0 then holds other content.
			if(descriptionHolder == null) throw new Exception("Description must be set before content");
			items.set(0, item);
		}else{
			items.add(item);
		}
		
		descriptionHolder = holder;
		notifyDataSetChanged();
	}
	
	public void addHeader(String header){
		// Header text is stored uppercased, so it is shown in capitals.
		items.add(header.toUpperCase());
		headers.add(items.size()-1);
		notifyDataSetChanged();
	}

	public int addButton(String title, Boolean addSeparatorBefore, Boolean addSeparatorAfter){
		if(addSeparatorBefore) addSeparator();
		items.add(title);
		int position = items.size()-1;
		buttons.add(position);
		if(addSeparatorAfter) addSeparator();
		notifyDataSetChanged();
		return position;
	}
	
	public int addAction(String title){
		items.add(title);
		int position = items.size()-1;
		actionable.add(position);
		notifyDataSetChanged();
		return position;
	}
	
	public void clear(){
		descriptionHolder = null;
		items = new ArrayList();
		separators = new HashMap<Integer, Integer>();
		headers = new TreeSet<Integer>(); 
		buttons = new TreeSet<Integer>();
		actionable = new TreeSet<Integer>();
		notifyDataSetInvalidated();
	}

	@Override
	public int getItemViewType(int position) {
		
		// Checks run in this order, so position 0 reports the description type even if a set also
		// lists it.
		if(position == 0 && descriptionHolder != null) return TYPE_HEADER_DESCRIPTION;
		if(headers.contains(position)) return TYPE_HEADER;
		if(separators.containsKey(position)) return TYPE_SEPARATOR;
		if(buttons.contains(position)) return TYPE_BUTTON;
		if(actionable.contains(position)) return TYPE_ACTION; 
		return TYPE_NONE;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	public boolean isEmpty(){
		// Buttons, actions and content rows count; a header plus a separator plus one item gives
		// 3-1-1-0 = 1, so not empty.
		return items.size()-headers.size()-separators.size()-(descriptionHolder != null ? 1 : 0) == 0;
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
	public int getViewTypeCount() {
		// Covers types 0 to 4: header, separator, button, action and description.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = null;
	    int type = getItemViewType(position);
	    
	    if(type == TYPE_NONE) throw new RuntimeException("Padded Adapter cannot have type NONE for item: " + getItem(position).toString());
	    
	    switch(type){
	    	case TYPE_HEADER:{
		        HeaderViewHolder holder;
		        if (convertView == null){
		        	holder = new HeaderViewHolder();
			        view = holder.setup(getLayoutInflater());
		        }else{
		            view = convertView;
		            holder = (HeaderViewHolder)view.getTag();
		        }
		        holder.label.setText((String)getItem(position));
		        break;
	    	}
	    	case TYPE_SEPARATOR:{
	    		if(convertView == null){
	    			view = new View(getContext());
	    		}else{
	    			view = convertView;
	    		}
	    		// Height is set on every reuse because a recycled separator may carry another
	    		// separator's height.
	    		view.setMinimumHeight(separators.get(position));
	    		break;
	    	}
	    	case TYPE_BUTTON:{
	    		ButtonViewHolder holder;
		        if (convertView == null) {
		        	holder = new ButtonViewHolder();
			        view = holder.setup(getLayoutInflater());
		        }else{
		            view = convertView;
		            holder = (ButtonViewHolder)view.getTag();
		        }
		        holder.title.setText((String)getItem(position));
	    		break;
	    	}
	    	case TYPE_ACTION:{
	    		ActionViewHolder holder;
		        if (convertView == null) {
		        	holder = new ActionViewHolder();
			        view = holder.setup(getLayoutInflater());
		        }else{
		            view = convertView;
		            holder = (ActionViewHolder)view.getTag();
		        }
		        holder.title.setText((String)getItem(position));
	    		break;
	    	}
	    	case TYPE_HEADER_DESCRIPTION:{
	    		view = convertView;
	    		DescriptionViewHolder holder = descriptionHolder;
	    		// A recycled view is kept only when its tag is the current description holder;
	    		// otherwise the holder inflates a new one, and populate runs every time.
	    		if(view == null || view.getTag() != descriptionHolder) view = holder.setup(getLayoutInflater());
	    		holder.populate(getItem(position));
	    		break;
	    	}
	    	default:
	    		// Subclass types with no branch here get the recycled view back unchanged.
	    		view = convertView;
	    		break;
	    }
	    return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		int type = getItemViewType(position);
		// Only headers and separators are disabled; buttons, actions, the description and content
		// rows are clickable.
		return type != TYPE_HEADER && type != TYPE_SEPARATOR;
	}
	
	public void setSeparatorHeight(int heightDP){
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 20 dp at density 1.5 gives
		// 30.5, stored as 30.
		separatorHeight = new Integer((int) (heightDP * scale + 0.5f));
	}
	
	protected LayoutInflater getLayoutInflater(){
		return layoutInflater; 
	}
	
	protected Context getContext(){
		return context;
	}


	/**
	 * Each holder inflates its layout and returns the view for getView to use.
	 */
	protected abstract class ViewHolder{
		protected abstract View setup(LayoutInflater inflater);
	}
	
	protected abstract class DescriptionViewHolder extends ViewHolder{
		/**
		 * Called on each getView of the description row with the object stored at position 0.
		 */
		protected abstract void populate(Object item);
	}
	
	protected class ItemViewHolder extends ViewHolder{

		protected TextView title;
		
		protected ItemViewHolder(){
			super();
		}

		@Override
		protected View setup(LayoutInflater inflater) {
			// Uses the same cell_action layout as ActionViewHolder.
			View view = inflater.inflate(R.layout.cell_action, null);
			title = (TextView)view.findViewById(R.id.titleView);
			view.setTag(this);
			return view;
		}

	}

	protected class ActionViewHolder extends ViewHolder{

		protected TextView title;
		
		protected ActionViewHolder(){
			super();
		}

		@Override
		protected View setup(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.cell_action, null);
			title = (TextView)view.findViewById(R.id.titleView);
			view.setTag(this);
			return view;
		}

	}

	protected class ButtonViewHolder extends ViewHolder{

		protected TextView title;
		
		protected ButtonViewHolder(){
			super();
		}

		@Override
		protected View setup(LayoutInflater inflater) {
			// Button rows use button_list_span and its titleView.
			View view = inflater.inflate(R.layout.button_list_span, null);
			title = (TextView)view.findViewById(R.id.titleView);
			view.setTag(this);
			return view;
		}

	}

	protected class HeaderViewHolder extends ViewHolder{

		protected TextView label;
		
		protected HeaderViewHolder(){
			super();
		}

		@Override
		protected View setup(LayoutInflater inflater) {
			// Headers use header_listsection, whose label is textView rather than titleView.
			View view = inflater.inflate(R.layout.header_listsection, null);
			label = (TextView)view.findViewById(R.id.textView);
			view.setTag(this);
			return view;
		}

	}

}
