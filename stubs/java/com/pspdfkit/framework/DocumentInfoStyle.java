// Stand-in for the PDF SDK's DocumentInfoStyle.
package com.pspdfkit.framework;

import android.content.Context;
import androidx.core.content.ContextCompat;
import com.pspdfkit.R;

public class DocumentInfoStyle {
    public final int textColor, deleteIconResource, deleteIconColor, mainGroupIconRes, secondaryGroupIconRes, tertiaryGroupIconRes;
    public final int groupTitleColor, iconColor, itemTitleColor, itemContentColor, hintColor;

    public DocumentInfoStyle(Context context) {
        textColor = itemContentColor = ContextCompat.getColor(context, R.color.pspdf__color_dark);
        groupTitleColor = iconColor = deleteIconColor = ContextCompat.getColor(context, R.color.pspdf__color);
        itemTitleColor = hintColor = ContextCompat.getColor(context, R.color.pspdf__color_gray);
        deleteIconResource = R.drawable.pspdf__ic_delete;
        mainGroupIconRes = R.drawable.pspdf__ic_outline;
        secondaryGroupIconRes = R.drawable.pspdf__ic_info;
        tertiaryGroupIconRes = R.drawable.pspdf__ic_size;
    }
}
