/*
 * Builds the rows of one exhibitor's profile list. setup clears the adapter and appends, in order,
 * a banner, an optional summary, a contact section of label/value rows, an actions section, and
 * optional events and press sections. Each of these rows is wrapped in an ItemObject that carries
 * a row type and a payload. getItemViewType uses that type when PaddedAdapter reports TYPE_NONE,
 * and getView switches on it to inflate a holder or reuse a recycled one. Each holder tags its
 * view with itself, which is how recycled views give their holder back.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.NewsExhibitorObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.view.ImageObjectView;

public class ExhibitorAdapter extends PaddedAdapter {

    /**
     * Row types kept in ItemObject.type. They are consulted only for rows the superclass reports
     * as TYPE_NONE, and isEnabled makes all four clickable.
     */
    public static final int TYPE_DETAILS_DRAW = 4, TYPE_DETAILS = 7;
    public static final int TYPE_EVENT = 8, TYPE_PRESS = 9;

    /**
     * Banner and description rows are left out of isEnabled, so they never respond to taps.
     */
    protected static final int TYPE_BANNER = 5, TYPE_DESC = 6;

    public ExhibitorAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces every row with those for the given exhibitor, because clear() runs first. Calling
     * it twice does not stack two profiles. Every addItem here passes false as its second
     * argument. getSummary must not return null, since its length is read directly.
     */
    public void setup(ExhibitorObject exhibitor) {
        clear();
        Resources res = getContext().getResources();

        addItem(new ItemObject(TYPE_BANNER, exhibitor), false);

        // An empty summary adds no description row at all, so the contact header follows the
        // banner directly.
        if (exhibitor.getSummary().length() > 0) {
            addItem(new ItemObject(TYPE_DESC, exhibitor.getSummary()), false);
        }

        // Placeholder for a missing stand number or stand rep list. The other contact fields fall
        // back to "-" instead.
        String valueEmpty = res.getString(R.string.exhibitor_field_valueempty);

        addHeader(res.getString(R.string.exhibitor_section_contact));

        // DETAILS_DRAW rows pair a [label, value] array with a forward-arrow drawable. Stand,
        // telephone, email and website get the arrow, while stand rep, fax and address use plain
        // TYPE_DETAILS rows.
        addItem(new ItemObject(TYPE_DETAILS_DRAW, new String[] {
                res.getString(R.string.exhibitor_field_title_stand),
                valueOr(exhibitor.getStandNumber(), valueEmpty)
                }, res.getDrawable(R.drawable.arrow_forward_bold)), false);

        addItem(new ItemObject(TYPE_DETAILS, new String[] {
                        res.getString(R.string.exhibitor_field_title_standrep),
                        valueOr(exhibitor.getStandRepsListed(), valueEmpty)
                }), false);

        // With a minimum length of 6, short values count as missing. For example, "12345" shows
        // "-", "5551234" shows as is, and null also gives "-".
        addItem(new ItemObject(TYPE_DETAILS_DRAW, new String[] {
                res.getString(R.string.exhibitor_field_title_telephone),
                valueOr(exhibitor.getTelephone(), "-", 6)
        }, res.getDrawable(R.drawable.arrow_forward_bold)), false);
        addItem(new ItemObject(TYPE_DETAILS, new String[] {
                res.getString(R.string.exhibitor_field_title_fax),
                valueOr(exhibitor.getFax(), "-", 6)
        }), false);
        addItem(new ItemObject(TYPE_DETAILS_DRAW, new String[] {
                res.getString(R.string.exhibitor_field_title_email),
                valueOr(exhibitor.getEmail(), "-", 6)
        }, res.getDrawable(R.drawable.arrow_forward_bold)), false);
        addItem(new ItemObject(TYPE_DETAILS_DRAW, new String[] {
                res.getString(R.string.exhibitor_field_title_website),
                valueOr(exhibitor.getWebsite(), "-", 6)
        }, res.getDrawable(R.drawable.arrow_forward_bold)), false);
        // Address has no length check: a null address gives "-", and otherwise its full form is
        // shown.
        addItem(new ItemObject(TYPE_DETAILS, new String[] {
                res.getString(R.string.exhibitor_field_title_address),
                (exhibitor.getAddress() != null) ? exhibitor.getAddress().getFull() : "-"
        }), false);

        // The actions section always holds exactly this one action, whatever the exhibitor data.
        addHeader(res.getString(R.string.exhibitor_section_actions));
        addAction(res.getString(R.string.exhibitor_action_scheduleappointment));

        // The header is added only when the list is non-null and non-empty, so no empty section
        // heading appears. Press releases follow the same rule below.
        if (exhibitor.getEvents() != null && exhibitor.getEvents().size() > 0) {
            addHeader(res.getString(R.string.exhibitor_section_events));
            for(SchedulableDataObject dataObject : exhibitor.getEvents()) {
                addItem(new ItemObject(TYPE_EVENT, dataObject), false);
            }
        }

        if (exhibitor.getPressReleases() != null && exhibitor.getPressReleases().size() > 0) {
            addHeader(res.getString(R.string.exhibitor_section_press));
            for(NewsExhibitorObject news : exhibitor.getPressReleases()) {
                addItem(new ItemObject(TYPE_PRESS, news), false);
            }
        }
    }

    /**
     * Uses a minimum length of 1, so both null and "" yield the fallback.
     */
    private String valueOr(String value, String or) {
        return valueOr(value, or, 1);
    }

    /**
     * Returns value only when it is non-null and at least minLength characters long. For example,
     * valueOr("A1", "-", 6) gives "-", and valueOr("A1", "-") gives "A1".
     */
    private String valueOr(String value, String or, int minLength) {
        return (value != null && value.length() >= minLength) ? value : or;
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * The superclass type wins. Only when it reports TYPE_NONE is the ItemObject's own type used,
     * and a row that is neither stays TYPE_NONE.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if(type == TYPE_NONE && getItem(position) instanceof ItemObject) {
            type = ((ItemObject)getItem(position)).type;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Reserves five extra view types on top of whatever the superclass counts for its own
        // rows.
        return super.getViewTypeCount() + 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // ListView hands back a convertView only from a row of the same view type. That is why
        // each case can cast getTag() to its own holder class.
        switch(getItemViewType(position)) {
            case TYPE_BANNER:
                BannerViewHolder bannerHolder;
                if(convertView == null) {
                    bannerHolder = new BannerViewHolder();
                    view = bannerHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    bannerHolder = (BannerViewHolder)view.getTag();
                }
                // For banner rows the payload is the ExhibitorObject itself, as set in setup.
                ExhibitorObject exhibitor = (ExhibitorObject)((ItemObject)getItem(position)).object;
                bannerHolder.title.setText(exhibitor.getName());
                bannerHolder.image.setImageObject(exhibitor.getLogo());
                // A missing stand number leaves the subtitle empty. Digits-only stands such as "12" go through
                // the stand text format, while others such as "A12" are shown as they are.
                if (exhibitor.getStandNumber() == null || !exhibitor.getStandNumber().matches("[0-9]+")) {
                    bannerHolder.subtitle.setText(exhibitor.getStandNumber());
                } else {
                    Resources res = getContext().getResources();
                    bannerHolder.subtitle.setText(res.getString(R.string.exhibitor_stand_textformat,
                            res.getString(R.string.exhibitor_stand),
                            exhibitor.getStandNumber()));
                }
                break;
            case TYPE_DESC:
                DescriptionViewHolder holder;
                if(convertView == null) {
                    holder = new DescriptionViewHolder();
                    view = holder.setup(getLayoutInflater());
                } else {
                    // DescriptionViewHolder.setup stores the holder with setTag, so getTag returns
                    // it here.
                    holder = (DescriptionViewHolder)convertView.getTag();
                    view = convertView;
                }
                if (holder != null) holder.content.setText((String)((ItemObject)getItem(position)).object);
                break;
            case TYPE_DETAILS_DRAW:
                DetailsViewHolderDraw detailsViewHolderDraw;

                if(convertView == null) {
                    detailsViewHolderDraw = new DetailsViewHolderDraw();
                    view = detailsViewHolderDraw.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    detailsViewHolderDraw = (DetailsViewHolderDraw)view.getTag();
                }
                // Details payloads are the two-element [label, value] arrays built in setup.
                String[] detailsString =
                        (String[])((ItemObject)getItem(position)).object;
                detailsViewHolderDraw.title.setText(detailsString[0]);
                detailsViewHolderDraw.value.setText(detailsString[1]);
                // The drawable is re-set on every bind, so a recycled row always shows this row's
                // own icon.
                detailsViewHolderDraw.drawableView.setImageDrawable(((ItemObject)getItem(position)).drawable);
                break;
            case TYPE_DETAILS:
                DetailsViewHolder detailsViewHolder;

                if(convertView == null) {
                    detailsViewHolder = new DetailsViewHolder();
                    view = detailsViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    detailsViewHolder = (DetailsViewHolder)view.getTag();
                }
                String[] contactString =
                        (String[])((ItemObject)getItem(position)).object;
                detailsViewHolder.title.setText(contactString[0]);
                detailsViewHolder.value.setText(contactString[1]);
                break;
            case TYPE_EVENT:
                EventViewHolder eventViewHolder;

                if(convertView == null) {
                    eventViewHolder = new EventViewHolder();
                    view = eventViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    eventViewHolder = (EventViewHolder)view.getTag();
                }
                SchedulableDataObject event =
                        (SchedulableDataObject)((ItemObject)getItem(position)).object;
                eventViewHolder.title.setText(event.getTitle());
                eventViewHolder.detail.setText(event.getDateTimeString());
                break;
            case TYPE_PRESS:
                PressViewHolder pressViewHolder;

                if(convertView == null) {
                    pressViewHolder = new PressViewHolder();
                    view = pressViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    pressViewHolder = (PressViewHolder)view.getTag();
                }
                NewsExhibitorObject press =
                        (NewsExhibitorObject)((ItemObject)getItem(position)).object;
                pressViewHolder.title.setText(press.getTitle());
                break;
            default:
                // Any type not handled here, such as the header and action rows added in setup, is
                // rendered by PaddedAdapter.
                view = super.getView(position, convertView, parent);
                break;
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Detail, event, press, action and button rows are tappable. Banner, description and any
        // other superclass type are not.
        int type = getItemViewType(position);
        return (
                type == TYPE_ACTION ||
                        type == TYPE_BUTTON ||
                        type == TYPE_EVENT ||
                        type == TYPE_PRESS ||
                        type == TYPE_DETAILS_DRAW ||
                        type == TYPE_DETAILS
        );
    }

    /**
     * Holds the banner's title, subtitle and logo views. The logo setting is read once at inflate
     * time, so a recycled banner keeps the choice made when it was first built.
     */
    protected class BannerViewHolder extends ViewHolder {
        protected TextView title, subtitle;
        protected ImageObjectView image;

        protected View setup(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_profile_banner, null);
            title = (TextView)view.findViewById(R.id.titleView);
            subtitle = (TextView)view.findViewById(R.id.subtitleView);
            image = (ImageObjectView)view.findViewById(R.id.imageView);
            // When exhibitor images are on, the logo is stretched to fit over opaque white. When
            // they are off, the image view is hidden, but getView still passes it the logo.
            if (LocalDataHelper.getInstance().getCurrentShow().getExhibitorImagesEnabled())
            {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setPersistentBackgroundColor(0xFFFFFFFF);
            } else {
                image.setVisibility(View.GONE);
            }
            // Tagging the view with its holder is what the getTag() cast in getView relies on.
            view.setTag(this);
            return view;
        }
    }

    protected class DescriptionViewHolder extends ViewHolder {
        protected TextView content;

        protected View setup(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_description, null);
            content = (TextView)view.findViewById(R.id.contentView);
            view.setTag(this);
            return view;
        }
    }

    protected class DetailsViewHolderDraw extends ViewHolder {
        protected TextView title, value;
        ImageView drawableView;

        protected View setup(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_basic_value_draw, null);
            title = (TextView)view.findViewById(R.id.titleView);
            value = (TextView)view.findViewById(R.id.valueView);
            drawableView = (ImageView)view.findViewById(R.id.drawableView);
            // Detail values are drawn underlined in both the arrow and plain layouts.
            value.setPaintFlags(value.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            view.setTag(this);
            return view;
        }
    }

    protected class DetailsViewHolder extends ViewHolder {
        protected TextView title, value;

        protected View setup(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_basic_value, null);
            title = (TextView)view.findViewById(R.id.titleView);
            value = (TextView)view.findViewById(R.id.valueView);
            value.setPaintFlags(value.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            view.setTag(this);
            return view;
        }
    }

    protected class EventViewHolder extends ViewHolder {
        protected TextView title, detail;

        protected View setup(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_basic_subtitle, null);
            title = (TextView)view.findViewById(R.id.titleView);
            detail = (TextView)view.findViewById(R.id.subtitleView);
            view.setTag(this);
            return view;
        }
    }

    protected class PressViewHolder extends ViewHolder {
        protected TextView title;

        protected View setup(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_basic_title, null);
            title = (TextView)view.findViewById(R.id.titleView);
            view.setTag(this);
            return view;
        }
    }

    /**
     * One list row. type selects the holder in getView, and object is that row's payload: an
     * ExhibitorObject, String, String[], SchedulableDataObject or NewsExhibitorObject, depending
     * on type. drawable stays null when the two-argument constructor is used.
     */
    public class ItemObject {
        public int type;
        public Object object;
        public Drawable drawable;

        public ItemObject(int type, Object object) {
            this.type = type;
            this.object = object;
        }

        public ItemObject(int type, Object object, Drawable drawable) {
            this.type = type;
            this.object = object;
            this.drawable = drawable;
        }
    }
}
