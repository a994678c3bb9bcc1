/*
 * Base adapter that keeps two lists. originalItems holds everything added, and items holds what is
 * currently shown; getCount and getItem read only items. Adding appends to both lists. The Filter
 * returned by getFilter swaps items for a subset computed from originalItems, with subclasses
 * supplying the match through getFilterItems. clear swaps in fresh empty lists without notifying.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class GridListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * originalItems is the unfiltered source, and items is the visible list that publishResults
     * replaces.
     */
    protected List originalItems;
    protected List items;

    protected Filter filter;

    public GridListAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Creating the lists here means addItem can be called straight after construction.
        clear();
    }

    /**
     * Returns the new item's index in items. After a filter has run, that index counts within the
     * filtered list.
     */
    public int addItem(Object item) {
        int position = 0;

        originalItems.add(item);
        items.add(item);

        position = items.size() - 1;

        notifyDataSetChanged();

        return position;
    }

    public void addAllItems(List objects) {
        originalItems.addAll(objects);
        items.addAll(objects);

        notifyDataSetChanged();
    }

    public void setup(List objects) {
        clear();

        addAllItems(objects);
        
        // Once the items have been added and change notified, the adapter also tells the view its
        // old data is invalid.
        notifyDataSetInvalidated();
    }

    /**
     * Does not notify, so callers such as setup must refresh the view after refilling.
     */
    public void clear() {
        originalItems = new ArrayList();
        items = new ArrayList();
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return (getCount() == 0);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when filtering reorders or removes rows.
        return position;
    }

    @Override
    public Filter getFilter() {

        if (filter == null) {
            filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    // A null or empty constraint restores a copy of the full original list.
                    if (constraint == null || constraint.length() <= 0) {
                        results.count = originalItems.size();
                        results.values = new ArrayList(originalItems);
                    } else {
                        List filteredData = getFilterItems(constraint);

                        results.count = filteredData.size();
                        results.values = filteredData;
                    }

                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filter delivers publishResults on the UI thread, which is where the visible
                    // list is swapped and the view refreshed.
                    items = (List)results.values;
                    notifyDataSetChanged();
                }
            };
        }

        return filter;
    }

    /**
     * Subclasses override this to return the matching items. It is called only for a non-empty
     * constraint.
     */
    public List getFilterItems(CharSequence constraint) {
        return null;
    }

    /**
     * Row holder whose setup inflates a cell, keeps references to its child views, and returns the
     * cell.
     */
    protected abstract class ViewHolder
    {
        protected abstract View setup(LayoutInflater inflater);
    }
}
