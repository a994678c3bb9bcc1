/*
 * Shows document info groups in a list, with one cell per group holding a title, a tinted icon and
 * a row per item. setItems stores every group, and notifyDataSetChanged, called by each setter,
 * rebuilds visibleGroups, the only list that getCount, getItem and getView read. In read-only
 * mode, empty items are skipped and groups without content are hidden. In edit mode every group
 * shows, and typed text is written straight back into each DocumentInfoItem.
 */
package com.pspdfkit.framework.ui.documentinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pspdfkit.R;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.framework.DocumentInfoContract;
import com.pspdfkit.framework.DocumentInfoStyle;
import com.pspdfkit.framework.SimpleTextWatcher;
import com.pspdfkit.framework.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter used to display groups of document info items.
 */
public final class DocumentInfoAdapter extends ArrayAdapter<DocumentInfoGroup> implements DocumentInfoContract.Adapter {

    /**
     * Every group passed to setItems, in order, whether shown or not; visibleGroups is derived
     * from it.
     */
    @NonNull
    private final List<DocumentInfoGroup> items = new ArrayList<>();
    /**
     * Rebuilt on each notifyDataSetChanged; list positions index into this list, not into items.
     */
    @NonNull
    private final List<DocumentInfoGroup> visibleGroups = new ArrayList<>();
    /**
     * Colors and group icons applied in getView; replaced by setSettings.
     */
    @NonNull
    private  DocumentInfoStyle settings;
    /**
     * Starts read-only; enableEditing and disableEditing toggle it and rebuild the visible groups.
     */
    private boolean editable = false;

    @Nullable
    @Override
    public final DocumentInfoGroup getItem(int aPosition) {
        // Reads visibleGroups, so a position outside getCount throws rather than returning null.
        return getGroup(aPosition);
    }

    public DocumentInfoAdapter(@NonNull Context context) {
        super(context, 0);
        this.settings = new DocumentInfoStyle(context);
    }

    @Override
    @NonNull
    public final View getView(int aPosition,
                              @Nullable View aConvertView,
                              @NonNull ViewGroup aParent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A fresh cell is inflated on every call and the convert view is never reused, so rows
        // added below never pile up on a recycled cell.
        View cell = inflater.inflate(R.layout.pspdf__document_info_group, aParent, false);

        DocumentInfoGroup group = getGroup(aPosition);

        if (items.isEmpty() || group == null) {
            return cell;
        }

        int type = group.getType();
        // The group's stored icon is overwritten from the current style on every bind. Tertiary
        // and secondary types get their own icons, and any other value, including 0, gets the main
        // icon.
        if (type == DocumentInfoGroup.GroupType.TYPE_TERTIARY) {
            group.setIconRes(settings.tertiaryGroupIconRes);
        } else if (type == DocumentInfoGroup.GroupType.TYPE_SECONDARY) {
            group.setIconRes(settings.secondaryGroupIconRes);
        } else {
            group.setIconRes(settings.mainGroupIconRes);
        }

        // Title.
        TextView title = (TextView) cell.findViewById(R.id.pspdf__document_info_group_title);
        if (title != null) {
            title.setText(group.getTitle());
            title.setTextColor(settings.groupTitleColor);
        }

        // Icon.
        ImageView icon = (ImageView) cell.findViewById(R.id.pspdf__document_info_group_icon);
        if (icon != null) {
            Drawable iconDrawable = ContextCompat.getDrawable(getContext(), group.getIconRes());
            icon.setImageDrawable(ViewUtils.tintDrawable(iconDrawable, settings.iconColor));
        }

        // Content.
        View content;
        LinearLayout layout = (LinearLayout) cell.findViewById(R.id.pspdf__document_info_group_content_layout);

        for (final DocumentInfoItem item : group.getItems()) {
            // Matches the hiding rule in notifyDataSetChanged: a group shown in read-only mode has
            // at least one item with non-empty content.
            if (!editable && item.isEmpty()) {
                continue;
            }

            // Page binding rows get left and right edge toggles and no text watcher; their label
            // text is set only from the item.
            if (item instanceof PageBindingItem) {
                final PageBindingItem pageBindingItem = (PageBindingItem) item;

                content = LayoutInflater.from(getContext()).inflate(R.layout.pspdf__document_info_page_binding_item, aParent, false);

                final EditText contentView = (EditText) content.findViewById(R.id.pspdf__document_info_item_label);
                contentView.setText(pageBindingItem.getContent());
                contentView.setTextColor(settings.itemContentColor);

                // Left binding.
                final PageBindingView leftBinding = (PageBindingView) content.findViewById(R.id.pspdf__document_info_left_binding);
                leftBinding.setPageBinding(PageBinding.LEFT_EDGE);
                leftBinding.setColors(settings.hintColor, settings.itemContentColor, settings.groupTitleColor);
                // Load initial value.
                leftBinding.setSelected(pageBindingItem.getPageBinding() == PageBinding.LEFT_EDGE);
                // Hide if not editable.
                leftBinding.setVisibility(editable ? View.VISIBLE : View.GONE);

                // Right binding.
                final PageBindingView rightBinding = (PageBindingView) content.findViewById(R.id.pspdf__document_info_right_binding);
                rightBinding.setPageBinding(PageBinding.RIGHT_EDGE);
                rightBinding.setColors(settings.hintColor, settings.itemContentColor, settings.groupTitleColor);
                // Load initial value.
                rightBinding.setSelected(pageBindingItem.getPageBinding() == PageBinding.RIGHT_EDGE);
                // Hide if not editable.
                rightBinding.setVisibility(editable ? View.VISIBLE : View.GONE);

                // The toggles are hidden when read-only, so click listeners are needed only in
                // edit mode.
                if (editable) {
                    // Each handler updates the item first and then reloads its content into the
                    // label, so the label shows what the item reports for the new binding. It also
                    // flips both toggles so that one stays selected.
                    leftBinding.setOnClickListener((v) -> selectLeftBinding(pageBindingItem, contentView, leftBinding, rightBinding, v));
                    rightBinding.setOnClickListener((v) -> selectRightBinding(pageBindingItem, contentView, leftBinding, rightBinding, v));
                }
            } else {
                content = LayoutInflater.from(getContext()).inflate(R.layout.pspdf__document_info_item, aParent, false);

                EditText contentView = (EditText) content.findViewById(R.id.pspdf__document_info_item_label);
                // Enabled only when the adapter is in edit mode and the item itself allows edits.
                contentView.setEnabled(editable && item.isEditable());
                // Attached before the setText below, so the initial setText also runs setContent;
                // for a KEYWORDS item that normalizes comma spacing, turning "a ,b" into "a, b".
                contentView.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit goes straight into the shared item, so getItems reflects
                        // typing with no save step.
                        item.setContent(s.toString());
                    }
                });
                contentView.setText(item.getContent());
                contentView.setTextColor(settings.itemContentColor);
                // Editable items show the localized not-set hint; read-only ones show a dash.
                contentView.setHint(item.isEditable() ? getContext().getString(R.string.pspdf__document_info_not_set) : "-");
                contentView.setHintTextColor(settings.hintColor);
            }

            // Label.
            TextView itemTitle = (TextView) content.findViewById(R.id.pspdf__document_info_item_title);
            itemTitle.setText(item.getTitle());
            itemTitle.setTextColor(settings.itemTitleColor);

            // Rows are appended in the group's item order.
            layout.addView(content);
        }

        return cell;
    }

    /**
     * Sets the binding to the left edge, reloads the label from the item and selects only the left
     * toggle; the clicked view is unused.
     */
    private static void selectLeftBinding(PageBindingItem item, EditText contentView, PageBindingView leftBinding, PageBindingView rightBinding, View v) {
        item.setPageBinding(PageBinding.LEFT_EDGE);
        contentView.setText(item.getContent());
        leftBinding.setSelected(true);
        rightBinding.setSelected(false);
    }

    private static void selectRightBinding(@NonNull PageBindingItem item, EditText contentView, @NonNull PageBindingView leftBinding, @NonNull PageBindingView rightBinding, View v) {
        item.setPageBinding(PageBinding.RIGHT_EDGE);
        contentView.setText(item.getContent());
        leftBinding.setSelected(false);
        rightBinding.setSelected(true);
    }

    /**
     * Update the settings that this adapter uses.
     *
     * @param settings The settings that need to be updated.
     */
    public final void setSettings(@NonNull DocumentInfoStyle settings) {
        // Takes effect on the next bind; notifyDataSetChanged also recomputes the visible groups.
        this.settings = settings;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return visibleGroups.size();
    }

    @Nullable
    private DocumentInfoGroup getGroup(int position) {
        // No bounds check; the position must be below getCount.
        return visibleGroups.get(position);
    }

    @Override
    public final void setItems(@NonNull List<DocumentInfoGroup> groups) {
        // Copies the caller's list, so later changes to that list do not reach the adapter; the
        // group objects themselves are shared.
        items.clear();
        items.addAll(groups);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final List<DocumentInfoGroup> getItems() {
        // A new list holding the same groups, hidden ones included; edits made through the rows
        // are visible in it.
        return new ArrayList<>(items);
    }

    @Override
    public final void enableEditing() {
        editable = true;

        notifyDataSetChanged();
    }

    @Override
    public final void disableEditing() {
        editable = false;

        notifyDataSetChanged();
    }

    @Override
    public final boolean isEditable() {
        return editable;
    }

    @Override
    public final void notifyDataSetChanged() {
        visibleGroups.clear();

        for (DocumentInfoGroup group : items) {

            // A group is hidden only in read-only mode and only when every item's content is
            // empty. Read-only with contents "" and "Foo" gives true, then true, then false, so
            // the group stays; a group with no items stays hidden, since nothing clears the flag.
            boolean hideGroup = !editable;

            for (DocumentInfoItem item :group.getItems()) {
                hideGroup &= TextUtils.isEmpty(item.getContent());
            }

            if (!hideGroup) {
                visibleGroups.add(group);
            }
        }

        // visibleGroups must be rebuilt before super, because the list then asks getCount, which
        // reads the new list.
        super.notifyDataSetChanged();
    }

}
