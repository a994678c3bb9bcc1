package com.pspdfkit.framework;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract adapter class that supports UI RecyclerView expand/collapse actions.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter {

    /**
     * The interface that the item in our RecyclerView has to implement in order to support expand/collapse.
     */
    public interface TreeNode {
        /**
         * The returned list is never null; an empty list marks a leaf.
         */
        @NonNull List<? extends TreeNode> getChildren();

        /**
         * Receives the number of hidden descendants when the node is collapsed and 0 when those
         * rows are put back.
         */
        void setChildCount(int count);

        /**
         * The adapter reads true as "has descendants stored in collapsedChildren": toggleItem
         * re-inserts them on true and hides the subtree on false.
         */
        boolean isExpanded();
    }

    /** Items list. */
    private List<TreeNode> items = new ArrayList<>();
    /** Map containing TreeNode items as keys and List of child nodes elements as values. */
    private HashMap<TreeNode, List<? extends TreeNode>> collapsedChildren = new HashMap<>();

    /**
     * When false, insertItems, collapseItem and clear change the list without telling
     * RecyclerView, so a batch can finish with one full refresh.
     */
    private boolean notifyEnabled = true;

    /**
     * Adds all the given elements to the list.
     *
     * @param position The position in the list where we start inserting elements.
     * @param nodes    The collection of {@link TreeNode} to be inserted to the list.
     */
    private void insertItems(@IntRange(from = 0) final int position, @Nullable final Collection<? extends TreeNode> nodes) {
        // A null or empty collection changes nothing and sends no notification.
        if (nodes != null && nodes.size() > 0) {
            items.addAll(position, nodes);
            if (notifyEnabled) {
                notifyItemRangeInserted(position, nodes.size());
            }
        }
    }

    /**
     * Appends the given items to the end of the list.
     *
     * @param nodes The collection of {@link TreeNode} to be added to the list.
     */
    public final void addItems(@Nullable final Collection<? extends TreeNode> nodes) {
        insertItems(items.size(), nodes);
    }

    /**
     * Removes all the items from the adapter.
     */
    public final void clear() {
        if (items.size() > 0) {
            // The size is captured before clearing because the removal notification needs the old
            // row count.
            final int size = items.size();
            items.clear();
            // Hidden descendants are dropped along with the rows, so nothing can be re-expanded
            // after a clear.
            collapsedChildren.clear();
            if (notifyEnabled) {
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    public final TreeNode getItem(@IntRange(from = 0) final int position) {
        return items.get(position);
    }

    public final boolean isValidPosition(@IntRange(from = 0) final int position) {
        return position >= 0 && position < items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void expandItem(@IntRange(from = 0) int position) {
        final TreeNode parentNode = items.get(position);

        if (!parentNode.isExpanded()) {
            // Already expanded.
            return;
        }

        // Removing the entry keeps a node's children from being stored twice; a null result makes
        // insertItems a no-op.
        final List<? extends TreeNode> childrenList = collapsedChildren.remove(parentNode);

        parentNode.setChildCount(0);

        // The stored list is in display order, so it goes back as one block right under the
        // parent.
        insertItems(position + 1, childrenList);
    }

    /**
     * Collapse an expanded view experience.
     * Side effect: removes sub items from the parent item.
     */
    private void collapseItem(@IntRange(from = 0) int position) {
        if (notifyEnabled) {
            notifyItemChanged(position);
        }

        if (!isValidPosition(position)) {
            // Invalid position.
            return;
        }

        final TreeNode parentNode = items.get(position);
        if (parentNode.getChildren() == null || parentNode.getChildren().isEmpty()) {
            // This is not a parent node.
            return;
        }

        final List<TreeNode> childrenList = new ArrayList<>();
        final List<TreeNode> nodesToRemove = new ArrayList<>();

        // Children are pushed in reverse so popping from the end yields them in display order.
        for (int i = parentNode.getChildren().size() - 1; i >= 0; i--) {
            nodesToRemove.add(parentNode.getChildren().get(i));
        }

        // This counts every hidden row, not just direct children. For example, a parent with two
        // children, one of which shows three children of its own, hides 5 rows.
        int totalChildrenNumber = 0;
        while (!nodesToRemove.isEmpty()) {
            final TreeNode node = nodesToRemove.remove(nodesToRemove.size() - 1);
            childrenList.add(node);
            totalChildrenNumber++;

            if (node.getChildren() != null && !node.getChildren().isEmpty() && !node.isExpanded()) {
                // Only add child nodes to the removal queue if the node actually has children and is not expanded.
                for (int i = node.getChildren().size() - 1; i >= 0; i--) {
                    nodesToRemove.add(node.getChildren().get(i));
                }
            }

            // Remove now.
            items.remove(node);
        }

        // The map key depends on the node's equals/hashCode, so those must not change while the
        // entry is stored.
        collapsedChildren.put(parentNode, childrenList);
        parentNode.setChildCount(totalChildrenNumber);
        // The hidden rows were contiguous, from position + 1 to position + totalChildrenNumber.
        if (notifyEnabled) {
            notifyItemRangeRemoved(position + 1, totalChildrenNumber);
        }
    }

    /**
     * Adds all the given elements to the list with a hashmap containing all their children nodes.
     *
     * @param nodes    The collection of {@link TreeNode} to be added to the list.
     * @param children A map with key nodes and values being their children nodes.
     */
    public final void addItemsWithChildren(@NonNull final Collection<? extends TreeNode> nodes, @NonNull final HashMap<TreeNode, List<? extends TreeNode>> children) {
        this.addItems(nodes);
        // Rows are added before the map is merged; putAll replaces entries for keys that are
        // already equal.
        this.collapsedChildren.putAll(children);
    }

    /**
     * Toggle an expanded or collapsed view.
     */
    public final void toggleItem(@IntRange(from = 0) int position) {
        // Out-of-range positions are ignored silently.
        if (position < 0 || position >= items.size()) {
            return;
        }

        if (getItem(position).isExpanded()) {
            expandItem(position);
        } else {
            collapseItem(position);
        }
    }

    /**
     * Expands all collapsed items.
     */
    private void expandAll() {
        // items.size() is re-read on every pass, so rows inserted under i are visited next and
        // nested hidden children are expanded too.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).isExpanded()) {
                expandItem(i);
            }
        }
    }

    /**
     * Expands all collapsed items without collapsing them again.
     *
     * @return A list of positions from where we can reproduce the collapsed nodes.
     */
    @NonNull
    public final ArrayList<Integer> collapseAll() {
        return collapseItems(false);
    }

    /**
     * Expands the collapsed items of the current item list and returns their positions.
     *
     * @param collapseAgain {@code true} if the expanded items should be collapsed again afterwards, {@code false} if they
     *                      should stay expanded.
     * @return The positions of the collapsed items.
     */
    @NonNull
    public final ArrayList<Integer> collapseItems(boolean collapseAgain) {
        // disable change notifications while expanding and collapsing
        final boolean oldNotifyEnabled = notifyEnabled;
        // The caller's flag is saved and restored, so nested batches keep outer notifications off.
        notifyEnabled = false;

        // get current positions of the collapsed items while expanding them
        final ArrayList<Integer> positions = new ArrayList<>();
        // Every row before i is already fully expanded, so each recorded position is an index in
        // the fully expanded list.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).isExpanded()) {
                expandItem(i);
                positions.add(i);
            }
        }

        if (collapseAgain) {
            // Collapsing only removes rows after the given position, so going from last to first
            // keeps the earlier recorded indices valid.
            for (int i = positions.size() - 1; i >= 0; i--) {
                collapseItem(positions.get(i));
            }
        }

        notifyEnabled = oldNotifyEnabled;
        return positions;
    }

    /**
     * Expands all items and then collapses the items at the provided positions. At the end this method
     * calls {@code notifyDataSetChanged} if notifications are enabled.
     *
     * @param collapsedItemPositions A list with the collapsed item positions that we are interested
     *                               in recreating the collapsed state of a list (normally coming from the {@link #collapseAll})
     */
    public final void collapsePositions(@Nullable List<Integer> collapsedItemPositions) {
        applyCollapsedPositions(collapsedItemPositions, /* expandFirst */ true);
    }

    /**
     * Collapses the current item list to the provided collapsed item positions.
     *
     * @param collapsedItemPositions A list with the collapsed item positions that we are interested
     *                               in recreating the collapsed state of a list (normally coming from the {@link #collapseAll})
     * @param expandFirst            If this flag is set, all the items held will be expanded first to recreate the list, then
     *                               the collapsing of the items will be recreated, otherwise it is assumed that the list is expanded.
     */
    public final void applyCollapsedPositions(@Nullable List<Integer> collapsedItemPositions, boolean expandFirst) {
        if (collapsedItemPositions == null) {
            return;
        }

        // disable updates to be sent to listeners, we will notify all changes after collapsing
        final boolean oldNotifyEnabled = notifyEnabled;
        notifyEnabled = false;

        if (expandFirst) {
            expandAll();
        }

        // Same reverse order as collapseItems, so positions taken from a fully expanded list still
        // match.
        for (int i = collapsedItemPositions.size() - 1; i >= 0; i--) {
            collapseItem(collapsedItemPositions.get(i));
        }

        notifyEnabled = oldNotifyEnabled;

        if (notifyEnabled) {
            // Individual changes were suppressed above, so a single full refresh brings
            // RecyclerView in line.
            notifyDataSetChanged();
        }
    }

}
