// Stand-in for the PDF SDK's SignerItemView.
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.pspdfkit.R;

/** A signer's row, as in pspdf__signer_list_item, with a delete button. */
public class SignerItemView extends LinearLayout {
    private OnDeleteButtonClickedListener listener;

    public SignerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pspdf__signer_list_item, this, true);
        ImageButton delete = new ImageButton(context);
        delete.setImageResource(R.drawable.pspdf__ic_delete);
        delete.setOnClickListener(v -> { if (listener != null) listener.onDeleteButtonClicked(); });
        addView(delete);
    }

    public void setOnDeleteButtonClickedListener(OnDeleteButtonClickedListener listener) { this.listener = listener; }

    public interface OnDeleteButtonClickedListener {
        void onDeleteButtonClicked();
    }
}
