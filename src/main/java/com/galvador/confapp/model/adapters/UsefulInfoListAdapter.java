/*
 * Backs a selection menu made of a header string followed by one row per UsefulInfoObject, each
 * showing only its title. Rows that the PaddedAdapter base claims are rendered by the base; all
 * others share TYPE_USEFUL and a recycled ItemViewHolder.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.UsefulInfoObject;

import java.util.List;

public class UsefulInfoListAdapter extends PaddedAdapter {

    protected static final int TYPE_USEFUL = 5;

    public UsefulInfoListAdapter(Context context) {
        super(context);
    }

    public void setup(List<UsefulInfoObject> items) {

        // Clearing first means repeated calls do not stack headers or duplicate items.
        clear();
        addHeader(getContext().getResources().getString(R.string.usefulinfo_menu_header_select));

        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);

        if (type != TYPE_NONE) return type;

        return TYPE_USEFUL;
    }

    @Override
    public int getViewTypeCount() {
        // Adds a single slot for TYPE_USEFUL on top of the base's view types.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (getItemViewType(position) != TYPE_USEFUL) {
            return super.getView(position, view, parent);
        }

        ItemViewHolder holder;
        if (view == null) {

            holder = new ItemViewHolder();
            view = holder.setup(getLayoutInflater());
        } else {

            // The recycled view's tag carries the holder that was set up when the view was first
            // inflated.
            holder = (ItemViewHolder)view.getTag();
        }

        UsefulInfoObject object = (UsefulInfoObject)getItem(position);

        holder.title.setText(object.getTitle());

        return view;
    }
}
