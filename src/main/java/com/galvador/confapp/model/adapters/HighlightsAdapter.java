/*
 * Lists conference highlights. Each highlight may be followed by a schedule action row and a
 * separator. setup feeds the highlights through the overridden addItem, which appends the
 * highlight to items, adds an action when it has an event, and adds a separator after every
 * highlight but the last. getItemViewType chooses among plain, left-image and right-image layouts.
 * getView renders the content through ParseSpannableString.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.ParseSpannableString;
import com.galvador.confapp.model.objects.HighlightObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.List;

public class HighlightsAdapter extends PaddedAdapter {

    public static final int TYPE_HIGHLIGHT = 5, TYPE_HIGHLIGHT_LEFT = 6,
            TYPE_HIGHLIGHT_RIGHT = 7;

    public HighlightsAdapter(Context context) {
        super(context);
    }

    public void setup(List<HighlightObject> objects) {
        clear();

        for (int i = 0; i < objects.size(); i++) {
            // The separator flag is false only for the last highlight. For example, three
            // highlights get separators after the first two.
            addItem(objects.get(i), (i != (objects.size() - 1)));
        }

        notifyDataSetInvalidated();
    }

    @Override
    public int addItem(Object item, Boolean showSeparator) {
        int position = 0;

        HighlightObject data = (HighlightObject)item;

        // The highlight goes straight into items, so the returned position is its index among all
        // rows, including earlier action and separator rows.
        items.add(data);
        position = items.size() - 1;

        if(data.hasEvent()) {
            // The action label follows the event's schedule state: a non-null getScheduled offers
            // removal, and otherwise it offers scheduling.
            addAction(getContext().getResources().getString((data.getEvent().getScheduled() != null) ?
                    R.string.schedule_event_action_schedule_remove :
                    R.string.schedule_event_action_schedule));
        }

        if (showSeparator) addSeparator();
        else notifyDataSetChanged();

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);

        // A highlight without an image uses the plain layout. With an image, align 1 gives the
        // right layout and any other align value gives the left one.
        if(type == TYPE_NONE && getItem(position) instanceof HighlightObject) {
            HighlightObject item = (HighlightObject)getItem(position);

            if(item.getImage() != null) {
                if(item.getAlign() == 1) {
                    type = TYPE_HIGHLIGHT_RIGHT;
                } else {
                    type = TYPE_HIGHLIGHT_LEFT;
                }
            } else {
                type = TYPE_HIGHLIGHT;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Three extra view types, one for each highlight layout.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        switch(getItemViewType(position)) {
            case TYPE_HIGHLIGHT:
                HighlightViewHolder holder;

                if(convertView == null) {
                    holder = new HighlightViewHolder();
                    // setLayout must run before setup, because setup inflates whichever layout id
                    // is stored in the holder.
                    view = holder.setLayout(R.layout.cell_highlight).setup(getLayoutInflater());
                } else {
                    view = convertView;
                    holder = (HighlightViewHolder)view.getTag();
                }

                HighlightObject data =
                        (HighlightObject)getItem(position);
                holder.title.setText(data.getTitle());
                holder.content.setText(ParseSpannableString.parse(data.getContent()));
                break;
            case TYPE_HIGHLIGHT_LEFT:
                HighlightImageViewHolder leftHoldImage;

                if(convertView == null) {
                    leftHoldImage = new HighlightImageViewHolder();
                    view = leftHoldImage.setLayout(R.layout.cell_highlight_left).setup(getLayoutInflater());
                } else {
                    view = convertView;
                    leftHoldImage = (HighlightImageViewHolder)view.getTag();
                }

                HighlightObject leftObject =
                        (HighlightObject)getItem(position);
                leftHoldImage.title.setText(leftObject.getTitle());
                leftHoldImage.content.setText(ParseSpannableString.parse(leftObject.getContent()));
                // Left and right rows bind the same fields and differ only in the layout they
                // inflate.
                leftHoldImage.image.setImageObject(leftObject.getImage());
                break;
            case TYPE_HIGHLIGHT_RIGHT:
                HighlightImageViewHolder rightHoldImage;

                if(convertView == null) {
                    rightHoldImage = new HighlightImageViewHolder();
                    view = rightHoldImage.setLayout(R.layout.cell_highlight_right).setup(getLayoutInflater());
                } else {
                    view = convertView;
                    rightHoldImage = (HighlightImageViewHolder)view.getTag();
                }

                HighlightObject rightObject =
                        (HighlightObject)getItem(position);
                rightHoldImage.title.setText(rightObject.getTitle());
                rightHoldImage.content.setText(ParseSpannableString.parse(rightObject.getContent()));
                rightHoldImage.image.setImageObject(rightObject.getImage());
                break;
            default:
                // Action and separator rows fall through to PaddedAdapter's rendering.
                view = super.getView(position, convertView, parent);
                break;
        }
        
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Tappable when the position is an action or button row, or when it holds a highlight with
        // an action link. The exact class comparison excludes HighlightObject subclasses.
        return (actionable.contains(position) ||
                buttons.contains(position) ||
                (getItem(position).getClass() == HighlightObject.class &&
                        ((HighlightObject) getItem(position)).hasActionLink())
        );
    }

    /**
     * Returns the index among all rows, counting action and separator rows, or -1 when the object
     * is not found. Matching compares the highlight's identifier with the given one.
     */
    public int getItemPosition(Object object) {
        for(int i = 0; i < getCount(); i++) {
            Object item = getItem(i);
            if (item instanceof HighlightObject && ((HighlightObject) item).getIdentifier().equals(object)) return i;
        }
        return -1;
    }
    /**
     * Keeps the title and content views. The layout id is chosen per row type through setLayout.
     */
    protected class HighlightViewHolder extends ViewHolder {
        protected TextView title, content;
        protected int layout;

        public HighlightViewHolder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        protected View setup(LayoutInflater inflater) {
            View view = inflater.inflate(layout, null);
            title = (TextView)view.findViewById(R.id.titleView);
            content = (TextView)view.findViewById(R.id.contentView);

            // Applies only when content sits in a RelativeLayout, matched by exact class name. On
            // SDK 8 and above it clears the right-of rule and left margin. Otherwise it places
            // content to the right of, and after, the title.
            if (content.getLayoutParams().getClass().getName().equals("android.widget.RelativeLayout$LayoutParams")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)content.getLayoutParams();
                int[] rules = params.getRules();

                if (Integer.valueOf(Build.VERSION.SDK_INT) >= 8)
                {
                    rules[RelativeLayout.RIGHT_OF] = 0;
                    params.leftMargin = 0;
                } else {
                    rules[RelativeLayout.RIGHT_OF] = R.id.titleView;
                    rules[RelativeLayout.END_OF] = R.id.titleView;
                }
                // Invalidates content so the changed layout rules are applied.
                content.invalidate();
            }

            view.setTag(this);
            return view;
        }
    }

    /**
     * Adds the highlight image to the base holder. It uses the same layout and setup steps, then
     * looks up the imageView.
     */
    protected class HighlightImageViewHolder extends HighlightViewHolder {
        protected ImageObjectView image;

        @Override
        public HighlightViewHolder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        protected View setup(LayoutInflater inflater) {
            View view = super.setup(inflater);
            image = (ImageObjectView)view.findViewById(R.id.imageView);

            // In a RelativeLayout the image is capped at 35% of the screen width; for example, a
            // 1080 px screen gives 378 px.
            if (content.getLayoutParams().getClass().getName().equals("android.widget.RelativeLayout$LayoutParams")) image.setMaxWidth((int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.35));

            return view;
        }
    }
}
