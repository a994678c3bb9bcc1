package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.signatures.signers.Signer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Card listing signers vertically. The selected signer is sorted to the top and drawn with its own
 * row view that has a delete button.
 */
public final class SignerListView extends CardView {

    /**
     * Callback called when signers are clicked inside the {@link SignerListView}.
     */
    public interface OnSignerClickedListener {
        /**
         * Called when the signer is selected.
         *
         * @param signerIdentifier The signer identifier.
         */
        void onSignerSelected(@NonNull String signerIdentifier);

        /**
         * Called when the delete button is clicked.
         */
        void onSignerDeleteClicked();
    }

    @NonNull
    private SignerAdapter adapter;

    @Nullable
    private List<Map.Entry<String, Signer>> signers;

    @Nullable
    private String selectedSignerIdentifier;

    @Nullable
    private OnSignerClickedListener listener;

    public SignerListView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.pspdf__signer_list_view_popup, this, true);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pspdf__signerRecyclerList);
        adapter = new SignerAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before the first super.onMeasure call. Under AT_MOST this keeps the parent's limit
        // as the cap for the snapped width.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);

        // First measure with the given spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = getMeasuredWidth();

        switch (mode) {
            case MeasureSpec.EXACTLY:
                // If the parent is insisting we are exactly some size, it is simple to conform.
                maxWidth = desiredWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                // If we're given infinite space, we'll prefer going as wide as we want.
                maxWidth = Integer.MAX_VALUE;
                break;
            case MeasureSpec.AT_MOST:
                // Otherwise, we'll be caught in the middle but will obey.
                // Nothing to change.
                break;
        }

        // Then round up to the nearest multiple of the configured width step.
        final int snapWidth = getResources().getDimensionPixelSize(R.dimen.pspdf__signature_signer_list_width_multiple);
        // Rounds the width up to the next whole step. For example, with a step of 48 px, a
        // measured width of 100 gives ceil(100 / 48) = 3, so 3 * 48 = 144. A width that is already
        // a multiple, such as 96, stays the same.
        int desiredMultipleWidth = snapWidth * (int) Math.ceil(desiredWidth / (float) snapWidth);

        // If we can grow beyond it, grow. Otherwise, measure this view as we were before.
        int snapMeasureSpec = desiredMultipleWidth <= maxWidth ? MeasureSpec.makeMeasureSpec(desiredMultipleWidth, MeasureSpec.EXACTLY) :
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
        // The snapped width is never smaller than desiredWidth. Under UNSPECIFIED, maxWidth is
        // Integer.MAX_VALUE, so the snapped width is always taken. Under EXACTLY, maxWidth equals
        // desiredWidth, so the size stays as measured. The second pass forces an exact width so
        // the children lay out at the final size.
        super.onMeasure(snapMeasureSpec, heightMeasureSpec);
    }

    public final void setOnSignerClickedListener(@Nullable OnSignerClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the signer that should be displayed as selected.
     */
    public final void setSelectedSignerIdentifier(@Nullable String aSelectedSignerIdentifier) {
        // Skips the re-sort and full refresh when the value has not changed. Null followed by null
        // counts as no change.
        if ((selectedSignerIdentifier == null) && (aSelectedSignerIdentifier == null) ||
            aSelectedSignerIdentifier != null && aSelectedSignerIdentifier.equals(selectedSignerIdentifier)) {
            // No change.
            return;
        }
        selectedSignerIdentifier = aSelectedSignerIdentifier;
        // Changing the selection changes the order, because the selected entry moves to the top.
        sortSigners();
    }

    /**
     * Set signers that should be displayed.
     *
     * @param aSigners A map of <String, Signer> with signer identifiers as keys.
     */
    public final void setSigners(@NonNull Map<String, Signer> aSigners) {
        // The entries go into a list owned by this view so they can be sorted. The caller's map
        // keeps its own order.
        signers = new ArrayList<>(aSigners.entrySet());
        sortSigners();
    }

    private void sortSigners() {
        if (signers == null) {
            // Nothing to sort until signers are set.
            return;
        }
        // Copied to a local so the comparator sees one fixed value for the whole sort.
        final String selectedId = selectedSignerIdentifier;
        Collections.sort(signers, new Comparator<Map.Entry<String, Signer>>() {
            // Uses the collator of the default locale, so names sort by the user's language rules
            // rather than by raw character codes.
            private Collator collator = Collator.getInstance();

            @Override
            public final int compare(Map.Entry<String, Signer> entry1, Map.Entry<String, Signer> entry2) {
                String id1 = entry1.getKey();
                String id2 = entry2.getKey();
                // The selected signer always sorts first. Map keys are unique, so at most one
                // entry matches. When selectedId is null, equals never matches and the order is by
                // display name only.
                if (id1.equals(selectedId)) {
                    return -1;
                }
                if (id2.equals(selectedId)) {
                    return 1;
                }

                // Compare two signers based on their displayName, using user locale preferences.
                String displayName1 = entry1.getValue().getDisplayName();
                String displayName2 = entry2.getValue().getDisplayName();
                return collator.compare(displayName1, displayName2);
            }
        });

        // A full refresh is needed because any row may have moved, and the view type of row 0
        // depends on the selection.
        adapter.notifyDataSetChanged();
    }

    private final class SignerAdapter extends RecyclerView.Adapter {

        @Override
        public final int getItemViewType(int position) {
            // View type 0 is used only for row 0 while a selection exists. This relies on
            // sortSigners having moved the selected entry to the front.
            if (selectedSignerIdentifier != null && position == 0) {
                // For the selected signer we use a different layout.
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public final int getItemCount() {
            // Shows zero rows until setSigners has been called.
            return signers != null ? signers.size() : 0;
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            // Use a special view for the first row of the list when a signer is selected.
            if (viewType == 0) {
                // Built in code instead of being inflated into the parent, so the row layout
                // params are set here to fill the width.
                SignerItemView signerItemView = new SignerItemView(parent.getContext());
                signerItemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, // width
                                                                             RecyclerView.LayoutParams.WRAP_CONTENT)); // height
                v = signerItemView;
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pspdf__signer_list_item, parent, false);

                TextView textView = (TextView) v;
                ViewUtils.tintTextView(textView, ContextCompat.getColor(getContext(), R.color.pspdf__color_gray));
            }

            return new SignerViewHolder(v);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SignerViewHolder signerViewHolder = (SignerViewHolder) holder;
            // signers cannot be null here, because getItemCount returns 0 while it is unset.
            Map.Entry<String, Signer> signerEntry = signers.get(position);
            final Signer signer = signerEntry.getValue();
            final String signerIdentifier = signerEntry.getKey();

            signerViewHolder.label.setText(signer.getDisplayName());
            signerViewHolder.itemView.setOnClickListener(v -> onSignerClicked(signerIdentifier, signer, v));

            SignerItemView.OnDeleteButtonClickedListener deleteListener = () -> onDeleteClicked();

            // Only the selected-row view has a delete button. Plain rows ignore the delete
            // listener.
            if (signerViewHolder.itemView instanceof SignerItemView) {
                ((SignerItemView) signerViewHolder.itemView).setOnDeleteButtonClickedListener(deleteListener);
            }
        }

        private void onSignerClicked(String signerIdentifier, Signer signer, View v) {
            // Clicks are dropped while no listener is set.
            if (listener != null) {
                listener.onSignerSelected(signerIdentifier);
            }
        }

        private void onDeleteClicked() {
            if (listener != null) {
                listener.onSignerDeleteClicked();
            }
        }
    }

    private static final class SignerViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        final TextView label;

        SignerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both row layouts must contain a TextView with this id, because label is never null.
            label = (TextView) itemView.findViewById(R.id.pspdf__signature_list_signer_item_textview);
        }
    }
}
