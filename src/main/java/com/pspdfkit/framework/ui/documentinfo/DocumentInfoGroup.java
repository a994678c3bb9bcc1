package com.pspdfkit.framework.ui.documentinfo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stores information about a group of document info items.
 */
public final class DocumentInfoGroup implements Parcelable {

    public static final Creator<DocumentInfoGroup> CREATOR = new Creator<DocumentInfoGroup>() {
        @Override
        public DocumentInfoGroup createFromParcel(Parcel in) {
            return new DocumentInfoGroup(in);
        }

        @Override
        public DocumentInfoGroup[] newArray(int size) {
            return new DocumentInfoGroup[size];
        }
    };

    /**
     * The order of VALUES defines the index stored in a parcel, so reordering it changes how saved
     * groups decode.
     */
    public static final class GroupType {
        public static final int TYPE_MAIN = 1;
        public static final int TYPE_SECONDARY = 2;
        public static final int TYPE_TERTIARY = 3;

        private static final int[] VALUES = new int[] {TYPE_MAIN, TYPE_SECONDARY, TYPE_TERTIARY };

        /**
         * Returns a copy so callers cannot change VALUES, which the parcel decoding indexes into.
         */
        public static int[] values() {
            // Return copy to make sure we are immutable.
            return VALUES.clone();
        }

        protected GroupType() {
        }
    }

    @NonNull
    private final int type;

    @NonNull
    private String title;

    @DrawableRes
    private int iconRes;

    @NonNull
    private List<DocumentInfoItem> items;

    /**
     * Create a new group.
     *
     * @param type The type of this group.
     * @param title The title of this group.
     * @param iconRes The icon resource of this group.
     * @param items Items of this group.
     */
    public DocumentInfoGroup(@NonNull int type,
                             @NonNull String title,
                             @DrawableRes int iconRes,
                             @NonNull List<DocumentInfoItem> items) {

        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.items = items;
    }

    /**
     * Return the type of this group.
     *
     * @return The type of this group.
     */
    @NonNull
    public int getType() {
        return type;
    }

    /**
     * Return the title of this group.
     *
     * @return The title of this group.
     */
    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * Return the icon resource of this group.
     *
     * @return The icon resource of this group.
     */
    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Sets icon resource for this group.
     *
     * @param res Drawable resource to set.
     */
    public void setIconRes(@DrawableRes int res) {
        this.iconRes = res;
    }

    /**
     * Return items for this group.
     *
     * @return Items for this group.
     */
    @NonNull
    public final List<DocumentInfoItem> getItems() {
        // Returns the live list, so changes made through it affect this group.
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type as an index into GroupType.values(), with 0 written as -1. For example,
        // TYPE_TERTIARY (3) is written as 2, and values()[2] reads back as 3. Only 0 and the
        // GroupType constants read back.
        dest.writeInt(type == 0 ? -1 : type - 1);
        dest.writeString(title);
        dest.writeInt(iconRes);
        dest.writeTypedList(items);
    }

    protected DocumentInfoGroup(Parcel in) {
        int subtractedType = in.readInt();
        // Reverses the encoding in writeToParcel. Reads must follow the same field order as the
        // writes.
        type = subtractedType == -1 ? 0 : GroupType.values()[subtractedType];
        title = in.readString();
        iconRes = in.readInt();
        // Items are read back with DocumentInfoItem.CREATOR.
        items = in.createTypedArrayList(DocumentInfoItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
