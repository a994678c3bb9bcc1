// Stand-in for the PDF SDK's StampAnnotationConfiguration.
package com.pspdfkit.annotations.configuration;

import com.pspdfkit.annotations.stamps.StampPickerItem;
import java.util.List;

public interface StampAnnotationConfiguration extends AnnotationConfiguration {
    List<StampPickerItem> getStampsForPicker();
}
