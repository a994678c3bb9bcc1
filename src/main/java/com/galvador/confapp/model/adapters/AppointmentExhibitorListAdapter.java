/*
 * List adapter that shows each exhibitor as a one-line row holding its name, reusing the exhibitor
 * list's data and inflater but with its own row layout. getView either inflates a new row through
 * the holder's setup, which stores the holder as the view's tag, or takes the holder back from a
 * recycled row's tag, then writes the name.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.ExhibitorObject;

public class AppointmentExhibitorListAdapter extends ExhibitorListAdapter {

    public AppointmentExhibitorListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExhibitorViewHolder item;

        if (convertView == null) {
            item = new ExhibitorViewHolder();
            convertView = item.setup(getLayoutInflater());
        } else {
            // Works because every row this adapter returns was tagged in
            // ExhibitorViewHolder.setup.
            item = (ExhibitorViewHolder) convertView.getTag();
        }

        ExhibitorObject exhibitor = (ExhibitorObject) getItem(position);
        item.name.setText(exhibitor.getName());

        return convertView;
    }

    protected class ExhibitorViewHolder extends GridListAdapter.ViewHolder {
        protected TextView name;

        @Override
        protected View setup(LayoutInflater inflater ){
            // Inflated with no parent, so the row gets default layout parameters instead of the
            // list's.
            View convertView = inflater.inflate(R.layout.cell_basic_title, null);

            name = (TextView)convertView.findViewById(R.id.titleView);

            convertView.setTag(this);

            return convertView;
        }
    }
}
