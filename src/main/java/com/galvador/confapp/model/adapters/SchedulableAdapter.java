/*
 * Builds the rows of a detail list for one schedulable item and draws them, with one branch for
 * show events and another for session-based items. setup() clears the adapter, then appends rows
 * in a fixed order: title and date-time, conference and location details, body text, sponsors or
 * speakers, a separator, two action rows and any notes. Content rows are wrapped in ItemObject,
 * and its type tag drives getItemViewType, getView and isEnabled. Separators, actions and headers
 * are left to PaddedAdapter. Each view holder inflates its layout once and stores itself in the
 * view's tag, so recycled views are rebound without looking up their children again.
 */
package com.galvador.confapp.model.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.model.LocalDataHelper;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.model.objects.NoteObject;
import com.galvador.confapp.model.objects.SchedulableDataObject;
import com.galvador.confapp.model.objects.SessionObject;
import com.galvador.confapp.model.objects.ShowEventObject;
import com.galvador.confapp.model.objects.SpeakerObject;
import com.galvador.confapp.view.ImageObjectView;

import java.util.List;

public class SchedulableAdapter extends PaddedAdapter {
    /**
     * Pairs a row type with its payload. getView casts the payload without checking, so the
     * payload class must match the type: String[] for TYPE_TITLE, text for TYPE_BOLDLOC,
     * TYPE_SIMPLE and TYPE_DESC, then SpeakerObject, ExhibitorObject or NoteObject.
     */
    public class ItemObject {
        public int type;
        public Object object;

        public ItemObject(int type, Object object) {
            this.type = type;
            this.object = object;
        }
    }

    /**
     * These ids run from 5 to 11 and are returned straight from getItemViewType. Android expects
     * view types in the range 0 to getViewTypeCount() - 1, and this class adds seven to the base
     * count, so the base count has to be at least 5 for 11 to stay in range.
     */
    protected static final int TYPE_TITLE = 5;
    protected static final int TYPE_BOLDLOC = TYPE_TITLE + 1;
    protected static final int TYPE_SIMPLE = TYPE_BOLDLOC + 1;
    protected static final int TYPE_DESC = TYPE_SIMPLE + 1;
    protected static final int TYPE_SPEAKER = TYPE_DESC + 1;
    protected static final int TYPE_SPONSOR = TYPE_SPEAKER + 1;
    protected static final int TYPE_NOTE = TYPE_SPONSOR + 1;

    public SchedulableAdapter(Context context) {
        super(context);
    }

    /**
     * Clearing first means a second call replaces the rows instead of appending to them. Rows are
     * added in display order, so moving an addItem call moves that row on screen.
     */
    public void setup(SchedulableDataObject schedulableDataObject) {
        clear();

        Resources res = getContext().getResources();

        //Title and datetime
        addItem(new ItemObject(TYPE_TITLE, new String[]{schedulableDataObject.getTitle(), schedulableDataObject.getDateTimeString()}), false);

        // Decides every branch below: show events get a location row and sponsors, while other
        // items get a conference, session, moderator and speakers.
        boolean isShowEvent = schedulableDataObject instanceof ShowEventObject;

        if(!isShowEvent) {
            //Conference name
            if (LocalDataHelper.getInstance().getCurrentShow().getConferences().size() > 0 && schedulableDataObject.getSession() != null && schedulableDataObject.getSession().getStream() != null && schedulableDataObject.getSession().getStream().getConference() != null) {
                String conferenceTitle = schedulableDataObject.getSession().getStream().getConference().getTitle();
                addItem(new ItemObject(TYPE_BOLDLOC, conferenceTitle), false);
            }
        }

        //Session & Room or Event Location
        if(isShowEvent){
            ShowEventObject showEventObject = (ShowEventObject) schedulableDataObject;
            // Fills the location into the format string resource as its single argument.
            String locationformat = res.getString(R.string.showevent_locationformat, showEventObject.getLocation());
            addItem(new ItemObject(TYPE_SIMPLE, locationformat), false);
        }else {
            if (schedulableDataObject.getSession() != null) {
                //Session & Room
                addItem(new ItemObject(TYPE_BOLDLOC, schedulableDataObject.getSession().getTitleAndRoom()), false);
            }

            // The session is fetched again here. A null session skips the moderator row, just as
            // it skips the session-and-room row above.
            SessionObject session = schedulableDataObject.getSession();
            //Moderator
            if (session != null) {
                if (session.getModerator() != null) {
                    addItem(new ItemObject(TYPE_SIMPLE, session.getModerator().getTitle()), false);
                }
            }
        }

        //Content
        if (schedulableDataObject.getBody() != null && schedulableDataObject.getBody().length() > 0) {
            // Both null and empty bodies are left out, so no blank description cell appears.
            addItem(new ItemObject(TYPE_DESC, schedulableDataObject.getBody()), false);
        }

        if(isShowEvent){
            ShowEventObject showEventObject = (ShowEventObject)schedulableDataObject;
            List<ExhibitorObject> sponsors = showEventObject.getSponsors();
            // The separator is added only when at least one sponsor follows, so a null or empty
            // list leaves no stray divider. The speaker branch below uses the same rule.
            if(sponsors != null && sponsors.size() > 0) {
                addSeparator();
                for (ExhibitorObject sponsor : sponsors) {
                    addItem(new ItemObject(TYPE_SPONSOR, sponsor), false);
                }
            }
        } else {
            //Speakers
            List<SpeakerObject> speakers = schedulableDataObject.getSpeakers();
            if (speakers != null && speakers.size() > 0) {
                addSeparator();
                for (SpeakerObject speaker : speakers) {
                    addItem(new ItemObject(TYPE_SPEAKER, speaker), false);
                }
            }
        }

        // This separator is always added, even when no sponsors or speakers were listed. The first
        // action reads as "schedule" when getScheduled() returns null and as "remove" otherwise,
        // and a note action always follows it.
        addSeparator();

        //Schedule
        addAction(res.getString(schedulableDataObject.getScheduled() == null ? R.string.schedule_event_action_schedule : R.string.schedule_event_action_schedule_remove));

        //Note
        addAction(res.getString(R.string.schedule_event_action_note));

        //Notes
        if(schedulableDataObject.getNotes() != null) {
            // The notes header appears only when there is at least one note, so an empty list adds
            // nothing after the actions.
            if (schedulableDataObject.getNotes().size() > 0) {
                addHeader(res.getString(R.string.schedule_event_header_notes));
                for (NoteObject note : schedulableDataObject.getNotes()) {
                    addItem(new ItemObject(TYPE_NOTE, note), false);
                }
            }
        }
    }

    private String valueOr(String value, String otherwise) {
        return value == null || value.length() == 0 ? otherwise : value;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Only rows that the base class reports as IGNORE_ITEM_VIEW_TYPE are checked for an
        // ItemObject. Base rows such as separators and actions keep their own type. An unwrapped
        // item that still reports IGNORE_ITEM_VIEW_TYPE is returned unchanged.
        if (viewType == IGNORE_ITEM_VIEW_TYPE) {
            Object object = getItem(position);
            if (object instanceof ItemObject) {
                return ((ItemObject) object).type;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Each of the seven types here needs its own slot so that recycled views are passed back
        // only to rows of the same type.
        //title, bold, simple, description, speaker, sponsor, note
        return super.getViewTypeCount() + 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Each case reuses convertView only when it is non-null. The cast of its tag to a holder
        // class assumes that Android passes back only views whose type matches, which is what the
        // separate type slots provide.
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                TitleViewHolder titleViewHolder;
                if (convertView == null) {
                    titleViewHolder = new TitleViewHolder();
                    view = titleViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    titleViewHolder = (TitleViewHolder) view.getTag();
                }
                // The array is built in setup() with the title at index 0 and the date-time string
                // at index 1.
                String[] values = (String[]) ((ItemObject) getItem(position)).object;
                titleViewHolder.title.setText(values[0]);
                titleViewHolder.detail.setText(values[1]);
                break;
            case TYPE_BOLDLOC:
                BoldViewHolder boldViewHolder;
                if (convertView == null) {
                    boldViewHolder = new BoldViewHolder();
                    view = boldViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    boldViewHolder = (BoldViewHolder) view.getTag();
                }
                // Cast to CharSequence because setText accepts any text for this row.
                CharSequence value = (CharSequence) ((ItemObject) getItem(position)).object;
                boldViewHolder.title.setText(value);
                break;
            case TYPE_SIMPLE:
                SimpleViewHolder simpleViewHolder;
                if (convertView == null) {
                    simpleViewHolder = new SimpleViewHolder();
                    view = simpleViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    simpleViewHolder = (SimpleViewHolder) view.getTag();
                }
                String text = (String) ((ItemObject) getItem(position)).object;
                simpleViewHolder.title.setText(text);
                break;
            case TYPE_DESC:
                DescriptionViewHolder descriptionViewHolder;
                if (convertView == null) {
                    descriptionViewHolder = new DescriptionViewHolder();
                    view = descriptionViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    descriptionViewHolder = (DescriptionViewHolder) view.getTag();
                }
                String content = (String) ((ItemObject) getItem(position)).object;
                descriptionViewHolder.content.setText(content);
                break;
            case TYPE_SPEAKER:
                SpeakerViewHolder speakerViewHolder;
                if (convertView == null) {
                    speakerViewHolder = new SpeakerViewHolder();
                    view = speakerViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    speakerViewHolder = (SpeakerViewHolder) view.getTag();
                }
                SpeakerObject speaker = (SpeakerObject) ((ItemObject) getItem(position)).object;
                speakerViewHolder.image.setImageObject(speaker.getPhoto());
                speakerViewHolder.name.setText(speaker.getFullName());
                speakerViewHolder.company.setText(speaker.getCompanyName());
                break;
            case TYPE_SPONSOR:
                SponsorViewHolder sponsorViewHolder;
                if (convertView == null) {
                    sponsorViewHolder = new SponsorViewHolder();
                    view = sponsorViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    sponsorViewHolder = (SponsorViewHolder) view.getTag();
                }
                ExhibitorObject exhibitor = (ExhibitorObject) ((ItemObject) getItem(position)).object;

                // The image may be null when the inflated layout has no R.id.imageView, since
                // findViewById then returns null. The logo is bound only when a slot exists.
                if (sponsorViewHolder.image != null) {
                    sponsorViewHolder.image.setImageObject(exhibitor.getLogo());
                }
                sponsorViewHolder.name.setText(exhibitor.getName());
                sponsorViewHolder.setStandText(getContext(), exhibitor.getStandNumber());
                break;
            case TYPE_NOTE:
                NoteViewHolder noteViewHolder;
                if (convertView == null) {
                    noteViewHolder = new NoteViewHolder();
                    view = noteViewHolder.setup(getLayoutInflater());
                } else {
                    view = convertView;
                    noteViewHolder = (NoteViewHolder) view.getTag();
                }
                NoteObject note = (NoteObject) ((ItemObject) getItem(position)).object;
                noteViewHolder.title.setText(note.getTitle());
                noteViewHolder.value.setText(note.getShortDateText());
                break;
            default:
                // Base rows, such as separators, actions and headers, are drawn by PaddedAdapter.
                view = super.getView(position, convertView, parent);
                break;
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Uses the same resolved type as getView, so a wrapped row's clickability follows its
        // ItemObject tag.
        int type = getItemViewType(position);
        switch(type){
            case TYPE_SPEAKER:
            case TYPE_SPONSOR:
            case TYPE_NOTE:
                return true;
            // Besides speaker, sponsor and note rows, button and action rows also accept clicks.
            // Title, location, simple and description rows do not.
            case TYPE_BUTTON:
            case TYPE_ACTION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Draws the title in bold above the date-time subtitle. The typeface is set once at inflation,
     * and recycling never changes it.
     */
    protected class TitleViewHolder extends ViewHolder {
        protected TextView title;
        protected TextView detail;

        @Override
        protected View setup(LayoutInflater layoutInflater) {
            // Inflated with a null parent, so the layout's own root layout parameters are not
            // applied against the list.
            View view = layoutInflater.inflate(R.layout.cell_basic_subtitle, null);
            title = (TextView) view.findViewById(R.id.titleView);
            detail = (TextView) view.findViewById(R.id.subtitleView);

            this.title.setTypeface(null, Typeface.BOLD);
            view.setTag(this);
            return view;
        }
    }

    protected class DescriptionViewHolder extends ViewHolder {
        protected TextView content;

        @Override
        protected View setup(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.cell_description, null);
            content = (TextView) view.findViewById(R.id.contentView);
            view.setTag(this);
            return view;
        }

    }

    /**
     * Shows a note's title with its short date text in the value column.
     */
    protected class NoteViewHolder extends ViewHolder {
        protected TextView title;
        protected TextView value;

        @Override
        protected View setup(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.cell_basic_value2, null);
            title = (TextView) view.findViewById(R.id.titleView);
            value = (TextView) view.findViewById(R.id.valueView);
            view.setTag(this);
            return view;
        }
    }

    protected class SimpleViewHolder extends ViewHolder {
        protected TextView title;

        @Override
        protected View setup(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.cell_basic_title, null);
            title = (TextView) view.findViewById(R.id.titleView);
            view.setTag(this);
            return view;
        }
    }

    /**
     * Reuses the simple one-line layout and differs only by a bold typeface. This is safe because
     * bold and simple rows have separate view types and never swap recycled views.
     */
    protected class BoldViewHolder extends SimpleViewHolder {
        @Override
        protected View setup(LayoutInflater layoutInflater) {
            View view = super.setup(layoutInflater);
            title.setTypeface(null, Typeface.BOLD);
            return view;
        }
    }

    protected class SpeakerViewHolder extends ViewHolder {
        protected ImageObjectView image;
        protected TextView name;
        protected TextView company;

        @Override
        protected View setup(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.cell_speaker_list_schedule, null);
            image = (ImageObjectView) view.findViewById(R.id.imageView);
            name = (TextView) view.findViewById(R.id.nameView);
            company = (TextView) view.findViewById(R.id.companyNameView);
            view.setTag(this);
            return view;
        }
    }

    protected class SponsorViewHolder extends ViewHolder {
        protected ImageObjectView image;
        protected TextView name;
        protected TextView stand;

        @Override
        protected View setup(LayoutInflater layoutInflater) {
            // The layout is chosen from the current show's setting each time a holder is created.
            // A recycled view keeps whichever layout it was first inflated with.
            boolean constrainImages = LocalDataHelper.getInstance().getCurrentShow().getExhibitorImagesEnabled();
            View view = layoutInflater.inflate(constrainImages ? R.layout.cell_exhibitor_list_schedule : R.layout.cell_exhibitor_list_schedule_noimage, null);
            image = (ImageObjectView) view.findViewById(R.id.imageView);
            name = (TextView) view.findViewById(R.id.nameView);
            stand = (TextView) view.findViewById(R.id.standView);
            view.setTag(this);
            return view;
        }

        /**
         * A value made only of digits, such as "12", is placed into the stand format string
         * together with the stand label. Any other value, such as "A4" or an empty string, is
         * shown as it is, because "[0-9]+" needs at least one digit. standNumber must be non-null,
         * since matches is called on it.
         */
        public void setStandText(Context context, String standNumber) {
            // Returns false if standNumber does not contain only numbers
            if (!standNumber.matches("[0-9]+")) {
                stand.setText(standNumber);
            } else {
                stand.setText(context.getResources().getString(R.string.exhibitor_stand_textformat,
                        context.getResources().getString(R.string.exhibitor_stand),
                        standNumber));
            }
        }

    }
}
