/*
 * Drives ItemTouchHelper drag and swipe for a RecyclerView in one of two ways, chosen by the
 * drag-mode flag. In reorder mode each move is passed to the listener, and when the gesture ends
 * the listener gets the start and end adapter positions if they differ. In drag mode items never
 * move: the hovered target is dimmed, and when the gesture ends the listener learns which holder
 * was dropped on which target. Allowed directions follow the layout manager, and long-press
 * dragging and swiping stay off until their setters enable them.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.listener.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private boolean dragMode = false;
    private boolean longPressDragEnabled = false;
    private boolean swipeEnabled = false;
    /**
     * Set when a drag-mode gesture starts and cleared once clearView reports the drop.
     */
    private boolean dropPending = false;

    /**
     * Target currently dimmed in drag mode; its alpha is restored when another target is hovered,
     * a new gesture starts or the drop is reported.
     */
    private RecyclerView.ViewHolder hoverHolder;

    private ItemDragListener listener;
    /**
     * Adapter position where a reorder gesture began; meaningful only while positionRecorded is
     * true.
     */
    private int startPosition;
    private boolean positionRecorded = false;

    public DefaultItemTouchHelpCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grids may be dragged in all four directions and are never swiped.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else
                swipeFlags = dragFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // Other layout managers get no flags, so their items can be neither dragged nor
            // swiped.
            return 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (dragMode) {
            // In drag mode the target is only highlighted; the drop is reported in clearView
            if (listener != null && viewHolder.getAdapterPosition() != target.getAdapterPosition()) {
                // The previous target is restored before the new one is dimmed, so at most one
                // item is dimmed at a time.
                if (hoverHolder != null) {
                    hoverHolder.itemView.setAlpha(1f);
                }
                hoverHolder = target;
                target.itemView.setAlpha(0.4f);
            }
            // Returning false tells ItemTouchHelper nothing moved, so the adapter order stays
            // unchanged in drag mode.
            return false;
        } else {
            // In reorder mode the listener moves the data itself, and its result tells
            // ItemTouchHelper whether the move happened.
            if (listener != null && viewHolder.getAdapterPosition() != target.getAdapterPosition())
                return listener.onItemMove(viewHolder, target);
            else
                return false;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Only the adapter position is passed on; the swipe direction argument is ignored.
        if (listener != null) listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // While the RecyclerView is computing layout, the scale reset and all listener calls below
        // are skipped.
        if (!recyclerView.isComputingLayout()) {
            // Undoes the 0.7 shrink applied in onSelectedChanged.
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);
            if (dragMode) {
                if (listener != null && hoverHolder != null) {
                    // Clearing dropPending after the report means a second clearView call without
                    // a new gesture reports nothing.
                    if (dropPending) {
                        listener.onItemDropped(viewHolder, hoverHolder);
                        hoverHolder.itemView.setAlpha(1f);
                        dropPending = false;
                    }
                }
            } else {
                if (listener != null) {
                    if (positionRecorded) {
                        positionRecorded = false;
                        // An item lifted and put back, for example from 3 to 3, produces no
                        // callback; moving it from 3 to 5 reports (3, 5).
                        if (startPosition != viewHolder.getAdapterPosition())
                            listener.onItemPositionChanged(viewHolder, startPosition, viewHolder.getAdapterPosition());
                    }
                }
            }
        }
    }

    /**
     * Besides enabling long-press drags, this flag gates recording of the start position, so
     * position-change callbacks only fire while it is true.
     */
    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    /**
     * True selects drop-on-target behaviour and false selects reordering; onMove, clearView and
     * onSelectedChanged all branch on it.
     */
    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Any active state, drag or swipe, shrinks the item to 70% and starts the gesture
        // bookkeeping; the idle state is handled by clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder != null) {
                viewHolder.itemView.setScaleX(0.7f);
                viewHolder.itemView.setScaleY(0.7f);
                // The start is recorded once per gesture. clearView resets the flag when a
                // reorder drag ends.
                if (longPressDragEnabled && !positionRecorded) {
                    startPosition = viewHolder.getAdapterPosition();
                    positionRecorded = true;
                }
                // A new drag-mode gesture arms the drop report and restores any target left dimmed
                // by the previous gesture.
                if (dragMode) {
                    dropPending = true;
                    if (hoverHolder != null) {
                        hoverHolder.itemView.setAlpha(1f);
                        hoverHolder = null;
                    }
                }
            }
        }
    }

    /**
     * In onItemMove, onMove passes the dragged holder first and the target holder second.
     */
    public interface ItemDragListener {
        boolean onItemMove(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder source);

        void onItemSwiped(int position);

        void onItemDropped(RecyclerView.ViewHolder droppedHolder, RecyclerView.ViewHolder hoverTarget);

        void onItemPositionChanged(RecyclerView.ViewHolder droppedHolder, int fromPosition, int toPosition);
    }
}
