/*
 * Abstract model for a two-level list in which each group holds ordered children, addressed by
 * group and child position. Implementations supply counts and items, move and remove items by
 * position, and keep enough of the last removal for undoLastRemoval to put it back. BaseData holds
 * the id, the display text and a mutable pinned flag used at both levels. GroupData and ChildData
 * expose that id under level-specific getters, and ChildData adds a checked time.
 */
package com.zalvelin.gruppe.patrol.advrecyclerview.common.data;

/**
 * Groups and children shown by the checkpoint list; each item can be pinned by a swipe.
 */
public abstract class AbstractExpandableDataProvider {

    public static abstract class BaseData {
        /**
         * Package-private so the subclasses' getGroupId and getChildId can return it; it is fixed
         * at construction.
         */
        final long id;
        private final String text;
        /**
         * The only mutable state of an item; it starts as false.
         */
        private boolean pinned;

        BaseData(long id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public boolean isPinned() {
            return pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }
    }

    public static class GroupData extends BaseData {
        GroupData(long id, String text) {
            super(id, text);
        }

        public long getGroupId() {
            return id;
        }
    }

    public static class ChildData extends BaseData {
        /**
         * Kept exactly as given, with no parsing.
         */
        private final String checkedTime;

        ChildData(long id, String text, String checkedTime) {
            super(id, text);
            this.checkedTime = checkedTime;
        }

        public long getChildId() {
            return id;
        }

        public String getCheckedTime() {
            return checkedTime;
        }
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GroupData getGroupItem(int groupPosition);

    public abstract ChildData getChildItem(int groupPosition, int childPosition);

    /**
     * Positions refer to the current order; after the call, the item that was at the from position
     * sits at the to position.
     */
    public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

    public abstract void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);

    public abstract void removeGroupItem(int groupPosition);

    /**
     * Any removal is what undoLastRemoval can reverse, whether of a group or of a child.
     */
    public abstract void removeChildItem(int groupPosition, int childPosition);

    // Packed position of the item put back, or RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION
    public abstract long undoLastRemoval();
}
