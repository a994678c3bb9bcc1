package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.stamps.StampPickerItem;

import java.util.List;

/**
 * Supplies the non-null list of stamp items shown in the stamp picker.
 */
@Deprecated
public interface AnnotationDefaultsStampProvider extends AnnotationDefaultsProvider {

    /**
     * @return The stamp items available in the stamp picker.
     */
    @NonNull
    List<StampPickerItem> getStampsForPicker();
}
