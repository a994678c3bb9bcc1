package com.pspdfkit.framework.ui.documentinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Stores information about an individual document info item.
 */
public class DocumentInfoItem implements Parcelable {

    public final static Parcelable.Creator<DocumentInfoItem> CREATOR = new Parcelable.Creator<DocumentInfoItem>() {
        @Override
        public DocumentInfoItem createFromParcel(Parcel in) {
            return new DocumentInfoItem(in);
        }

        @Override
        public DocumentInfoItem[] newArray(int size) {
            return new DocumentInfoItem[size];
        }
      };

    public static final class ItemType {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
        public static final int TYPE_10 = 10;
        public static final int TYPE_11 = 11;
        public static final int TYPE_12 = 12;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
        public static final int TYPE_15 = 15;
        public static final int TYPE_16 = 16;
        public static final int TITLE = TYPE_1, AUTHOR = TYPE_2, SUBJECT = TYPE_3, KEYWORDS = TYPE_4, CREATION_DATE = TYPE_5, MODIFICATION_DATE = TYPE_6,
                CREATOR = TYPE_7, PRODUCER = TYPE_8, PAGE_COUNT = TYPE_9, FILE_SIZE = TYPE_10, PAGE_BINDING = TYPE_11;

        /**
         * The order of VALUES defines the index stored in a parcel, so reordering it changes how
         * saved items decode.
         */
        private static final int[] VALUES = new int[] {TYPE_1, TYPE_2, TYPE_3, TYPE_4, TYPE_5, TYPE_6, TYPE_7, TYPE_8, TYPE_9,
                TYPE_10, TYPE_11, TYPE_12, TYPE_13, TYPE_14, TYPE_15, TYPE_16};

        public static int[] values() {
            // Return copy to make sure we are immutable.
            return VALUES.clone();
        }

        protected ItemType() {
        }
    }

    @NonNull
    private final int type;

    @NonNull
    private final String title;

    @NonNull
    private String content;

    private final boolean editable;

    /**
     * Create a new item.
     *
     * @param type The type of this item.
     * @param title The label of this item.
     * @param content The content of this item.
     * @param editable True if content of this item can be edited.
     */
    public DocumentInfoItem(@NonNull int type,
                            @NonNull String title,
                            @NonNull String content,
                            final boolean editable) {
        this.type = type;
        this.title = title;
        // type must be assigned before this call, because setContent reads it. For KEYWORDS, the
        // comma spacing is normalized, so "a ,b,  c" becomes "a, b, c".
        setContent(content);
        this.editable = editable;
    }

    /**
     * Return the type of this item.
     *
     * @return The type of this item.
     */
    @NonNull
    public final int getType() {
        return type;
    }

    /**
     * Return the label of this item.
     *
     * @return The label of this item.
     */
    @NonNull
    public final String getTitle() {
        return title;
    }


    /**
     * Return the content of this item.
     *
     * @return The content of this item.
     */
    @NonNull
    public String getContent() {
        // Not final, so subclasses may supply their own content.
        return content;
    }

    /**
     * Set the content of this item.
     *
     * @param content Content to set.
     */
    public final void setContent(@NonNull String content) {
        // For this type, normalize the spacing around commas to ", ".
        this.content = this.type == ItemType.KEYWORDS ? content.replaceAll("\\s*,\\s*", ", ") : content;
    }

    /**
     * Return true if content of this item can be edited.
     *
     * @return True if the content of this item can be edited.
     */
    public final boolean isEditable() {
        return editable;
    }

    /**
     * Returns true if content is empty.
     */
    public boolean isEmpty() {
        // Both null and "" count as empty.
        return TextUtils.isEmpty(content);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
          // Same encoding as the group type. The type is written as an index into
          // ItemType.values(), with 0 written as -1. For example, TYPE_16 is written as 15.
          dest.writeInt(type == 0 ? -1 : type - 1);
          dest.writeString(title);
          dest.writeString(content);
          // The boolean is stored as a byte, and any nonzero value reads back as true.
          dest.writeByte(editable ? (byte) 1 : (byte) 0);
    }

    protected DocumentInfoItem(Parcel in) {
        int subtractedType = in.readInt();
        // Reverses the encoding in writeToParcel. Values other than 0 and the ItemType constants
        // cannot be read back.
        type = subtractedType == -1 ? 0 : ItemType.values()[subtractedType];
        title = in.readString();
        // Assigned directly without going through setContent. The text was already normalized when
        // it was set before writing.
        content = in.readString();
        editable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
