/*
 * Shows a document outline as an indented, collapsible list and filters it by title. The
 * constructor wraps the outline elements in a tree of OutlineItem nodes on a computation thread.
 * It flattens them in pre-order into allElements and hides the descendants of elements not marked
 * expanded. On the main thread it hands the visible list and the hidden-children map to
 * ExpandableAdapter, unless a search term was given. Tapping a row reports its element to the
 * click listener, while the expand icon toggles the node behind a guarded rotation animation.
 * search replaces the visible list with matching items and their ancestor chains, and resetFilter
 * restores allElements and re-collapses positions saved earlier, typically by collapseAll.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.document.OutlineElement;
import com.pspdfkit.framework.utilities.DisposableUtils;
import com.pspdfkit.framework.utilities.ViewUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RecyclerView adapter for the Outline view.
 */
public final class OutlineAdapter extends ExpandableAdapter {

    /**
     * The interface to listen to a regular outline items click.
     */
    public interface OnElementClickListener {
        /**
         * Receives the OutlineElement of the tapped row, looked up from the row's layout position
         * at the moment of the tap.
         */
        void onOutlineElementContainerClick(@NonNull OutlineElement element);
    }

    /**
     * The interface to listen to the event of showing or hiding the empty state of the outline tab.
     */
    public interface EmptyStateListener {
        /**
         * Called with true when a search returns no matches, and with false when the search term
         * is empty or the filter is reset.
         */
        void showEmptyMessage(boolean show);
    }

    public interface OutlineLoadListener {
        /**
         * Called on the main thread after the built list is installed or after the initial search
         * has been started; search results are applied asynchronously, so they may still arrive
         * after this call.
         */
        void onLoadingOutlineListCompleted();
    }

    /**
     * The outline item adapter is designed to give a model that the {@link ExpandableAdapter} can use to expand and
     * collapse items within the {@link OutlineAdapter}. It's highly opinionated towards {@link OutlineElement} which is
     * not a problem in our current use case.
     */
    private static final class OutlineItem implements TreeNode {
        final OutlineElement element;
        /**
         * Zero for roots and one more per level; bindItem multiplies it by indentWidth.
         */
        int depth;
        /**
         * Null only for roots; equals and hashCode follow this chain up to the root.
         */
        @Nullable
        private OutlineItem parent;
        /**
         * Wrappers for the element's children in the element's order, created in the constructor.
         */
        private List<OutlineItem> children;
        /**
         * Number of descendants currently hidden under this node, set through setChildCount by the
         * adapter when it collapses or expands the node.
         */
        private int expandedCount;

        OutlineItem(OutlineElement element) {
            this(element, 0, null);
        }

        /**
         * Builds the whole subtree eagerly: createChildren calls this constructor for each child,
         * so one root call wraps every descendant element.
         */
        private OutlineItem(@NonNull OutlineElement element, int depth, @Nullable OutlineItem parent) {
            this.element = element;
            this.depth = depth;
            this.children = new ArrayList<>(element.getChildren().size());
            this.parent = parent;
            createChildren();
        }

        private void createChildren() {
            for (OutlineElement child : element.getChildren()) {
                children.add(new OutlineItem(child, depth + 1, this));
            }
        }

        @Override
        @NonNull
        public List<OutlineItem> getChildren() {
            return children;
        }

        /**
         * True when expandedCount is positive, that is while the node has hidden descendants;
         * ExpandableAdapter.toggleItem expands such a node, and the row draws its icon rotated 180
         * degrees.
         */
        @Override
        public boolean isExpanded() {
            return expandedCount > 0;
        }

        @Override
        public int hashCode() {
            // Combines depth, the element and the parent's hash, recursing up to the root, to stay
            // consistent with equals; a copy from the copy constructor hashes the same as its
            // source.
            int code = depth * 31 + element.hashCode();
            code = code * 31 + (parent != null ? parent.hashCode() : 0);
            return code;
        }

        @Override
        public void setChildCount(int count) {
            expandedCount = count;
        }

        /**
         * Copies a node for search results: the copy shares element, children and parent with the
         * source but starts with expandedCount 0, so changing the copy leaves the item in
         * allElements untouched.
         */
        private OutlineItem(@NonNull OutlineItem other) {
            this.element = other.element;
            this.depth = other.depth;
            this.children = other.children;
            this.parent = other.parent;
            this.expandedCount = 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OutlineItem)) {
                return false;
            }

            OutlineItem other = (OutlineItem) obj;
            // Parents are compared with recursive equals up to the roots; two roots match only
            // when both parents are null.
            return depth == other.depth && element.equals(other.element) && (parent != null ? parent.equals(other.parent) : other.parent == null);
        }
    }

    /**
     * The view holder for items of the outline list.
     */
    @VisibleForTesting
    public static final class OutlineViewHolder extends RecyclerView.ViewHolder {

        /** Text view showing the title of an item. */
        TextView titleView;
        /** Text view showing the page number as a string for an item. */
        TextView pageLabelView;
        /** Container for bookmark item views. */
        LinearLayout bookmarkContainer;
        /** The view on which we click with the aim of expanding/collapsing the item view. */
        ImageView expandIcon;
        /** The view containing the parent view of the item. */
        View rowView;

        /**
         * The tint is applied once here; 0 leaves the drawable untinted.
         */
        OutlineViewHolder(@NonNull View itemView, @ColorInt int iconTint) {
            super(itemView);
            this.rowView = itemView;
            titleView = itemView.findViewById(R.id.pspdf__outline_text);
            pageLabelView = itemView.findViewById(R.id.pspdf__outline_page_number);
            bookmarkContainer = itemView.findViewById(R.id.pspdf__outline_bookmark_item_container);
            expandIcon = itemView.findViewById(R.id.pspdf__outline_expand_group);
            expandIcon.setBackgroundColor(Color.TRANSPARENT);

            if (iconTint != 0) {
                expandIcon.setImageDrawable(ViewUtils.tintDrawable(expandIcon.getDrawable(), iconTint));
            }
        }

        public void setIndentPadding(int indent) {
            // Only the left padding carries the indent; top, right and bottom are reset to 0.
            rowView.setPadding(indent, 0, 0, 0);
        }
    }

    /** The inflater used by the adapter to create or reuse view holders. */
    @NonNull
    private final LayoutInflater layoutInflater;
    /**
     * 16 dp converted to pixels, added once per depth level.
     */
    private final int indentWidth;
    @ColorInt
    private int defaultTextColor;
    /**
     * When true and the element has a page label, rows show that label instead of the 1-based page
     * number.
     */
    private boolean usePageLabels;
    @ColorInt
    private int iconTint = 0;
    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final OnElementClickListener clickListener;
    @NonNull
    private final EmptyStateListener emptyListener;
    @NonNull
    private final OutlineLoadListener loadingListener;
    /**
     * Every OutlineItem in pre-order, filled by flattenElement during the background build; search
     * and resetFilter read from it.
     */
    @NonNull
    private ArrayList<OutlineItem> allElements;
    /**
     * Set while an expand or collapse rotation runs, so further icon taps are ignored until
     * onExpandAnimationEnd clears it.
     */
    private final AtomicBoolean animating;
    /**
     * True from the start of a search until resetFilter; while set, expand icons do nothing and
     * are bound as not clickable.
     */
    private boolean searching = false;
    /**
     * The latest search subscription, disposed before a new search starts so an older search
     * cannot deliver its results after a newer one.
     */
    private Disposable searchDisposable;

    public OutlineAdapter(@NonNull final Context context,
                          @NonNull final List<OutlineElement> rootElements,
                          @NonNull final RecyclerView recyclerView,
                          @NonNull final OnElementClickListener clickListener,
                          @NonNull final EmptyStateListener emptyListener,
                          @NonNull final OutlineLoadListener loadingListener,
                          @Nullable final String searchTerm) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        indentWidth = ViewUtils.dpToPx(context, 16);
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
        this.emptyListener = emptyListener;
        this.loadingListener = loadingListener;

        this.animating = new AtomicBoolean(false);

        // Must exist before the build below starts, because buildOutlineItems fills it.
        this.allElements = new ArrayList<>();
        Core.getThreadManager();
        // Builds the item tree off the main thread and applies it through onOutlineLoaded on the
        // main thread.
        Single.fromCallable(() -> buildOutlineItems(rootElements))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onOutlineLoaded(searchTerm, res));
    }

    /**
     * Reports whether needle occurs anywhere in stack, ignoring case; a null stack gives false and
     * an empty needle gives true.
     */
    private static boolean containsIgnoreCase(@Nullable String stack, @NonNull String needle) {
        if (stack == null) {
            return false;
        }

        final int nlen = needle.length();
        if (nlen == 0) {
            return true;
        }

        final char firstLo = Character.toLowerCase(needle.charAt(0));
        final char firstUp = Character.toUpperCase(needle.charAt(0));

        // Start indexes run from the last one where needle still fits down to 0, and a needle
        // longer than stack skips the loop and gives false. Example: stack "Chapter", needle
        // "APT": i = 4 ('t') and 3 ('p') fail the first-character check, and at 2 ('a')
        // regionMatches succeeds.
        for (int i = stack.length() - nlen; i >= 0; --i) {
            // Quick check before calling the more expensive regionMatches() method:
            final char ch = stack.charAt(i);
            if (ch != firstLo && ch != firstUp) {
                continue;
            }

            if (stack.regionMatches(true, i, needle, 0, nlen)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the visible flat list together with the map from each collapsed node to its hidden
     * descendants.
     */
    private Pair buildOutlineItems(List rootElements) throws Exception {
        final ArrayList<OutlineItem> items = new ArrayList<>();
        HashMap<TreeNode, List<? extends TreeNode>> collapsedChildren = new HashMap<>();

        for (int i = 0; i < rootElements.size(); i++) {
            OutlineItem item = new OutlineItem((OutlineElement) rootElements.get(i));

            // flatten all items to one big list
            flattenElement(item, items);
        }

        // Walks backwards, so in pre-order each descendant collapses before its ancestors; when an
        // ancestor collapses later, collapseDescendants sees the descendant's positive count and
        // does not queue its already hidden children again.
        for (int i = allElements.size() - 1; i >= 0; i--) {
            OutlineItem item = allElements.get(i);
            // The initial state comes from the OutlineElement's own expanded flag.
            if (!item.element.isExpanded()) {
                collapseDescendants(item, items, collapsedChildren);
            }
        }

        return new Pair<>(items, collapsedChildren);
    }

    /**
     * Does the same work as ExpandableAdapter.collapseItem without notifying RecyclerView: it
     * removes every visible descendant of parentNode from flatList, stores them in pre-order in
     * collapsedChildren and records their count through setChildCount.
     */
    private static void collapseDescendants(OutlineItem parentNode, ArrayList<OutlineItem> flatList, HashMap<TreeNode, List<? extends TreeNode>> collapsedChildren) {
        if (parentNode.getChildren() == null || parentNode.getChildren().isEmpty()) {
            // This is not a parent node.
            return;
        }

        final List<OutlineItem> childrenList = new ArrayList<>();
        final List<OutlineItem> nodesToRemove = new ArrayList<>();

        // Children are pushed last to first, so the stack pops them in display order.
        for (int i = parentNode.getChildren().size() - 1; i >= 0; i--) {
            nodesToRemove.add(parentNode.getChildren().get(i));
        }

        int totalChildrenNumber = 0;
        // Example: parent P with children A (which has child A1) and B: A is popped and A1 pushed,
        // then A1 and B are popped, giving childrenList [A, A1, B] and a count of 3.
        while (!nodesToRemove.isEmpty()) {
            final OutlineItem node = nodesToRemove.remove(nodesToRemove.size() - 1);
            childrenList.add(node);
            totalChildrenNumber++;

            if (node.getChildren() != null && !node.getChildren().isEmpty() && !node.isExpanded()) {
                // Only add child nodes to the removal queue if the node actually has children and is not expanded.
                for (int i = node.getChildren().size() - 1; i >= 0; i--) {
                    nodesToRemove.add(node.getChildren().get(i));
                }
            }

            // Remove now.
            flatList.remove(node);
        }

        collapsedChildren.put(parentNode, childrenList);
        parentNode.setChildCount(totalChildrenNumber);
    }

    /**
     * A null or empty term installs the built list and hidden-children map; a non-empty term skips
     * that and lets search fill the list, while an empty term also reaches search, which then only
     * hides the empty message.
     */
    private void onOutlineLoaded(String searchTerm, Pair res) throws Exception {
        if (searchTerm == null || searchTerm.isEmpty()) {
            //noinspection unchecked
            addItemsWithChildren((ArrayList<OutlineItem>) res.first, (HashMap<TreeNode, List<? extends TreeNode>>) res.second);
        }

        if (searchTerm != null) {
            search(searchTerm);
        }

        loadingListener.onLoadingOutlineListCompleted();
    }

    /**
     * Pre-order: each node is added to both allElements and the given list before its subtree.
     */
    private void flattenElement(OutlineItem item, ArrayList<OutlineItem> list) {
        allElements.add(item);
        list.add(item);
        for (final OutlineItem child : item.getChildren()) {
            flattenElement(child, list);
        }
    }

    /**
     * Used by getTextColor for elements whose color is exactly black; it stays 0 until set.
     */
    public void setDefaultTextColor(@ColorInt final int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setUsePageLabels(final boolean usePageLabels) {
        this.usePageLabels = usePageLabels;
    }

    /**
     * Only holders created after this call get the tint, because OutlineViewHolder applies it in
     * its constructor; 0 means no tint.
     */
    public void setIconTint(@ColorInt final int iconTint) {
        this.iconTint = iconTint;
    }

    /**
     * Gives text only for GoTo actions: the page label when enabled and present, otherwise the
     * zero-based page index plus one, so index 4 shows "5"; any other or missing action gives
     * null.
     */
    @Nullable
    private String getPageText(@NonNull OutlineElement element) {
        final Action action = element.getAction();
        if (action != null && action.getType() == ActionType.GOTO) {
            if (element.getPageLabel() != null && usePageLabels) {
                return element.getPageLabel();
            } else {
                return String.valueOf(((GoToAction) action).getPageIndex() + 1);
            }
        } else {
            return null;
        }
    }

    /**
     * Both view types share one layout; any other type throws.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layoutId;
        switch (viewType) {
            case 0:
            case 1:
                layoutId = R.layout.pspdf__outline_pager_outline_list_item;
                break;
            default:
                throw new IllegalStateException("unknown viewType");
        }

        final View itemView = layoutInflater.inflate(layoutId, parent, false);
        final OutlineViewHolder holder = new OutlineViewHolder(itemView, iconTint);

        // The listeners look up the position at tap time instead of capturing it here, because a
        // holder is rebound to other positions as rows scroll or items are inserted and removed.
        itemView.findViewById(R.id.pspdf__outline_expand_group).setOnClickListener(v -> onExpandToggle(itemView, v));
        itemView.setOnClickListener(view -> onItemClicked(itemView, view));

        return holder;
    }

    private void onExpandToggle(View itemView, View expandIcon) {
        if (searching) {
            return;
        }
        // compareAndSet lets only one toggle run at a time; taps during a running animation are
        // dropped.
        if (animating.compareAndSet(false, true)) {
            toggleItem(recyclerView.getChildLayoutPosition(itemView));

            // Flips between 0 and 180 degrees from the icon's current rotation;
            // onExpandAnimationEnd then sets the final rotation from the node's state.
            final float orientation = expandIcon.getRotation() == 180.0f ? 0.0f : 180.0f;
            ViewCompat.animate(expandIcon).setDuration(150).rotation(orientation).withEndAction(() -> onExpandAnimationEnd(itemView, expandIcon));
        }
    }

    private void onExpandAnimationEnd(View itemView, View expandIcon) {
        // The position is read again because the toggle may have shifted rows; if the view has no
        // valid position, only the animation flag is cleared.
        int position = recyclerView.getChildLayoutPosition(itemView);
        if (position >= 0 && position < getItemCount()) {
            final TreeNode currentItem = getItem(position);
            // Make sure that the item icon is already rotated.
            expandIcon.setRotation(currentItem.isExpanded() ? 180.0f : 0.0f);
        }
        animating.set(false);
    }

    private void onItemClicked(View itemView, View view) {
        int position = recyclerView.getChildLayoutPosition(itemView);
        // -1 is RecyclerView's value for a view without a layout position.
        if (position != -1 && isValidPosition(position)) {
            final OutlineItem outlineItem = (OutlineItem) getItem(position);
            clickListener.onOutlineElementContainerClick(outlineItem.element);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 rows get a working expand icon; type 1 rows are leaves whose icon is made
        // invisible while still taking up its space.
        switch (getItemViewType(position)) {
            case 0: {
                final OutlineItem currentItem = (OutlineItem) getItem(position);
                final OutlineViewHolder viewHolder = bindItem(holder, currentItem);
                // Matches the early return in onExpandToggle, so icons can't be used while search
                // results are shown.
                viewHolder.expandIcon.setClickable(!searching);

                // the icon to expand or collapse each parent node
                if (currentItem.isExpanded()) {
                    viewHolder.expandIcon.setRotation(180.0f);
                } else {
                    viewHolder.expandIcon.setRotation(0.0f);
                }
                break;
            }
            case 1: {
                bindItem(holder, (OutlineItem) getItem(position)).expandIcon.setVisibility(View.INVISIBLE);
                break;
            }
            default:
                throw new IllegalStateException("unknown viewType");
        }
    }

    @Override
    public int getItemViewType(@IntRange(from = 0) int position) {
        final int viewType;
        final TreeNode outlineItem = getItem(position);
        // A node counts as a parent if it has hidden descendants or any children.
        if (outlineItem.isExpanded() || outlineItem.getChildren().size() > 0) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @NonNull
    private OutlineViewHolder bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull OutlineItem currentItem) {
        final OutlineViewHolder viewHolder = (OutlineViewHolder) holder;

        viewHolder.titleView.setText(currentItem.element.getTitle());
        // This label is replaced below for GoTo actions and hidden for all others.
        viewHolder.pageLabelView.setText(currentItem.element.getPageLabel());

        viewHolder.titleView.setTextColor(getTextColor(currentItem));
        viewHolder.titleView.setTypeface(null, currentItem.element.getStyle());

        final Action action = currentItem.element.getAction();
        if (action == null || action.getType() != ActionType.GOTO) {
            viewHolder.pageLabelView.setVisibility(View.GONE);
        } else {
            viewHolder.pageLabelView.setVisibility(View.VISIBLE);
            viewHolder.pageLabelView.setText(getPageText(currentItem.element));
            viewHolder.pageLabelView.setTextColor(getTextColor(currentItem));
        }

        // Add depth indent.
        if (currentItem.depth == 0) {
            viewHolder.setIndentPadding(0);
        } else {
            // Example: depth 2 indents by two indentWidth steps, which is 32 dp in pixels.
            viewHolder.setIndentPadding(indentWidth * currentItem.depth);
        }

        return viewHolder;
    }

    @ColorInt
    private int getTextColor(@NonNull OutlineItem currentItem) {
        // Black is treated as no custom color and replaced by defaultTextColor; any other element
        // color is used as is.
        return currentItem.element.getColor() != Color.BLACK ? currentItem.element.getColor() : defaultTextColor;
    }

    /**
     * Searches for items containing the search term in the title.
     *
     * @param searchTerm The term to search for.
     */
    public void search(@NonNull String searchTerm) {
        // Disposes any running search first; an empty term then only hides the empty message and
        // leaves the list and the searching flag unchanged.
        DisposableUtils.dispose(searchDisposable, null);
        if (searchTerm.isEmpty()) {
            emptyListener.showEmptyMessage(false);
            return;
        }

        // searchItems runs on a scheduler from the thread manager, and onSearchResults applies its
        // result on the main thread.
        searchDisposable = Single.fromCallable(() -> searchItems(searchTerm))
                .subscribeOn(Core.getThreadManager().getScheduler(10))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResults);
    }

    /**
     * Scans allElements in pre-order, so each ancestor chain is added before its descendants.
     * Example: tree A > B > C where B and C match: B adds a copy of A, then a copy of B with
     * expandedCount 1; C's chain finds A and B already present and resets both counts to 0, then
     * adds C, giving [A, B, C].
     */
    private ArrayList searchItems(String searchTerm) throws Exception {
        // make sure we expand every node that has a matching child
        searching = true;
        final ArrayList<OutlineItem> searchedItems = new ArrayList<>();
        for (OutlineItem item : allElements) {
            if (containsIgnoreCase(item.element.getTitle(), searchTerm)) {
                addParentChain(item.parent, searchedItems);

                OutlineItem searchItem = new OutlineItem(item);

                // A matched parent gets a count equal to its child count, so it is bound with its
                // icon at 180 degrees; its children appear only if they or their descendants
                // match.
                if (searchItem.children != null && !searchItem.children.isEmpty()) {
                    searchItem.expandedCount = searchItem.children.size();
                }
                searchedItems.add(searchItem);
            }
        }

        return searchedItems;
    }

    private void onSearchResults(ArrayList searchedItems) throws Exception {
        // Replaces the whole visible list, which also empties the hidden-children map, then
        // reports whether nothing matched.
        clear();
        addItems(searchedItems);

        emptyListener.showEmptyMessage(searchedItems.isEmpty());
    }

    /**
     * @param item  The parent to traverse the tree for. The top parent will be last in the list after calling this function.
     * @param items List to write the parent chained items to.
     */
    private void addParentChain(@Nullable OutlineItem item, @NonNull ArrayList<OutlineItem> items) {
        // Recurses to the root before adding, so ancestors land in top-down order.
        if (item == null) {
            return;
        }

        this.addParentChain(item.parent, items);

        // indexOf uses equals, so a copy added earlier counts as this item.
        final int index = items.indexOf(item);
        if (index == -1) {
            // we need to make a copy of each parent added to the result so that it's expanded status is not modified
            // .. otherwise we will face situations where an expanded node is not displayed correctly
            items.add(new OutlineItem(item));
        } else {
            // item must be already collapsed
            items.get(index).expandedCount = 0;
        }
    }

    /**
     * Resets the filtered list back to the original list created at the construction time and re-collapses the
     * items at the given positions, assuming the original list is fully expanded.
     *
     * @param collapsedItemPositions A list with the collapsed item positions that we are interested in recreating the collapsed
     *                               state of a list (normally coming from the {@link #collapseAll()}).
     */
    public final void resetFilter(@Nullable List<Integer> collapsedItemPositions) {
        // clear also empties the hidden-children map, so the collapses below rebuild it from
        // allElements, which is added back with every node visible.
        searching = false;
        emptyListener.showEmptyMessage(false);
        clear();
        addItems(allElements);
        // Positions are applied last to first, so collapsing one does not shift those before it,
        // and RecyclerView is refreshed once at the end. Example: with [1, 4], item 4 collapses
        // first; collapsing item 1 first would move the item at 4 to a lower index.
        applyCollapsedPositions(collapsedItemPositions, /* expandFirst */ false);
    }
}
