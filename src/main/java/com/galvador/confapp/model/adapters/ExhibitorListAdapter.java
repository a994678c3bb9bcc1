/*
 * Shows exhibitors as list or grid cells and supports text filtering. Items are ExhibitorObjects
 * held by GridListAdapter. getView binds the logo, name and stand text into a recycled
 * ExhibitorViewHolder. getFilterItems provides the name or stand match that GridListAdapter's
 * Filter applies when the constraint is non-empty.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorListAdapter extends GridListAdapter {

    public ExhibitorListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ExhibitorViewHolder holder;

        if(convertView == null) {
            holder = new ExhibitorViewHolder();
            view = holder.setup(getLayoutInflater());
        } else {
            view = convertView;
            holder = (ExhibitorViewHolder) view.getTag();
        }

        ExhibitorObject data = (ExhibitorObject) getItem(position);

        // Set logo image
        if (holder.image != null) holder.image.setImageObject(data.getLogo());

        holder.name.setText(data.getName());

        holder.setStandText(getContext(), data.getStandNumber());

        return view;
    }

    @Override
    public List getFilterItems(CharSequence constraint) {
        List filteredData = new ArrayList<>();
        
        // Scans originalItems rather than the filtered items, so every query starts from the full
        // set. The match is a case-insensitive substring on name or stand number; for example,
        // "a1" matches stand "A12".
        for (int i = 0; i < originalItems.size(); i++) {
            ExhibitorObject data = (ExhibitorObject) originalItems.get(i);
            if (data.getName().toLowerCase().contains(constraint.toString().toLowerCase())
                    ||
                    data.getStandNumber().toLowerCase().contains(constraint.toString().toLowerCase())) {
                filteredData.add(data);
            }
        }
        
        return filteredData;
    }

    protected class ExhibitorViewHolder extends ViewHolder {
        protected TextView name, stand;
        protected ImageObjectView image;

        protected View setup(LayoutInflater inflater) {

            // View
            int layout;
            // The show's setting picks the layout when a cell is inflated, so recycled cells keep
            // the layout they were built with.
            if (LocalDataHelper.getInstance().getCurrentShow().getExhibitorImagesEnabled()) {
                layout = R.layout.cell_exhibitor_list;
            } else {
                layout = R.layout.cell_exhibitor_list_noimage;
            }
            View view = inflater.inflate(layout, null);

            // ImageView
            image = (ImageObjectView) view.findViewById(R.id.imageView);
            if (image != null) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setPersistentBackgroundColor(0xFFFFFFFF);
            }


            // TextViews
            name = (TextView)view.findViewById(R.id.nameView);
            stand = (TextView)view.findViewById(R.id.standView);
            view.setTag(this);
            return view;
        }

        /**
         * Digits-only stands such as "42" go through the stand text format, while others such as
         * "B7" are shown as they are. standNumber must not be null.
         */
        public void setStandText(Context context, String standNumber) {
            if (!standNumber.matches("[0-9]+")) {
                stand.setText(standNumber);
            } else {
                Resources res = context.getResources();
                stand.setText(res.getString(R.string.exhibitor_stand_textformat,
                        res.getString(R.string.exhibitor_stand),
                        standNumber));
            }
        }
    }
}
