/*
 * Shows the host activity's data provider as an expandable list whose groups and children can be
 * dragged after a long press and swiped sideways. onViewCreated wraps ItemAdapter in the
 * expandable, drag-drop and swipe adapters, in that order, and attaches their managers.
 * ItemAdapter reads counts, ids and items live from the shared provider. onSwipeItem turns a
 * finished swipe into a pin, remove or unpin action; each action changes the provider, notifies
 * the expandable manager and then reports to the activity. The activity calls the public notify
 * methods after it changes the provider itself, and these methods rely on the managers that
 * onViewCreated creates.
 */
package com.zalvelin.gruppe.patrol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.zalvelin.gruppe.patrol.advrecyclerview.common.data.AbstractExpandableDataProvider;

/**
 * The checkpoint list: the sites of the patrol as groups and their NFC tags as children.
 * Swiping left pins an item, swiping right removes it, a long press drags it; taps, pins and
 * removals are handed to ExpandableDraggableSwipeableExampleActivity.
 */
public class ExpandableDraggableSwipeableExampleFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Outermost layer of the adapter chain. It is kept so that onDestroyView can release every
     * wrapper layer down to ItemAdapter.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    /**
     * Taken from the activity in onViewCreated. Every adapter callback and result action reads and
     * changes items through this one reference.
     */
    private AbstractExpandableDataProvider mProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_checkpoint_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The host must be ExpandableDraggableSwipeableExampleActivity, or the cast in getParent
        // throws ClassCastException.
        mProvider = getParent().getDataProvider();

        // With null there is no saved expand state to restore, so every group takes the default
        // state set on the next line.
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
        // expanded, so the checked times show as soon as the list is rebuilt after a scan
        mRecyclerViewExpandableItemManager.setDefaultGroupsExpandedState(true);

        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // Vertical scroll gestures are held back while item animations run, so a row isn't
        // scrolled away in the middle of its swipe or drop animation.
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // A drag starts only after a long press, never from a plain finger move, so a horizontal
        // move stays free to become a swipe.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);

        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        // Each manager wraps the adapter returned by the previous one. The adapter finally set on
        // the RecyclerView is the swipe wrapper around the drag wrapper around the expandable
        // wrapper.
        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(new ItemAdapter());
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mWrappedAdapter);
        mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mWrappedAdapter);

        SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();
        // a change animation would put a pinned item back in place
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);

        // touch listeners in this order: a running drag keeps its moves from the swipe manager
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
    }

    @Override
    public void onDestroyView() {
        // The managers are released first, then the RecyclerView lets go of the animator and
        // adapter, and only then does releaseAll walk the wrapper chain from mWrappedAdapter
        // inward.
        mRecyclerViewDragDropManager.release();
        mRecyclerViewSwipeManager.release();
        mRecyclerViewTouchActionGuardManager.release();
        mRecyclerViewExpandableItemManager.release();
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(null);
        WrapperAdapterUtils.releaseAll(mWrappedAdapter);
        super.onDestroyView();
    }

    /**
     * Positions here are group and child indexes in the provider, not flat row indexes. The
     * expandable manager maps them to rows.
     */
    public void notifyGroupItemChanged(int groupPosition) {
        mRecyclerViewExpandableItemManager.notifyGroupItemChanged(groupPosition);
    }

    public void notifyChildItemChanged(int groupPosition, int childPosition) {
        mRecyclerViewExpandableItemManager.notifyChildItemChanged(groupPosition, childPosition);
    }

    /**
     * A restore is reported as an insert at the item's old position, so the provider must already
     * hold the item there again before this is called.
     */
    public void notifyGroupItemRestored(int groupPosition) {
        mRecyclerViewExpandableItemManager.notifyGroupItemInserted(groupPosition);
    }

    public void notifyChildItemRestored(int groupPosition, int childPosition) {
        mRecyclerViewExpandableItemManager.notifyChildItemInserted(groupPosition, childPosition);
    }

    private ExpandableDraggableSwipeableExampleActivity getParent() {
        return (ExpandableDraggableSwipeableExampleActivity) getActivity();
    }

    // childPosition is RecyclerView.NO_POSITION for a group, as in a packed position
    private AbstractExpandableDataProvider.BaseData getItem(int groupPosition, int childPosition) {
        // Returns either a group or a child as the common BaseData type, so the pin and unpin
        // actions treat both kinds the same way.
        if (childPosition == RecyclerView.NO_POSITION) {
            return mProvider.getGroupItem(groupPosition);
        }
        return mProvider.getChildItem(groupPosition, childPosition);
    }

    private void notifyItemChanged(int groupPosition, int childPosition) {
        if (childPosition == RecyclerView.NO_POSITION) {
            notifyGroupItemChanged(groupPosition);
        } else {
            notifyChildItemChanged(groupPosition, childPosition);
        }
    }

    private void onItemViewClick(View v) {
        // Maps the tapped row to a packed position. For example, if group 0 is expanded with two
        // children, flat row 2 is group 0 child 1, and flat row 3 is group 1 with NO_POSITION as
        // its child.
        int flatPosition = mRecyclerView.getChildAdapterPosition(v);
        // NO_POSITION means the row is no longer bound to an adapter position, for example while
        // it is being removed, so the tap is dropped.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }
        long expandablePosition = mRecyclerViewExpandableItemManager.getExpandablePosition(flatPosition);
        int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);
        if (childPosition == RecyclerView.NO_POSITION) {
            getParent().onGroupItemClicked(groupPosition);
        } else {
            getParent().onChildItemClicked(groupPosition, childPosition);
        }
    }

    /**
     * Any result other than a left or right swipe, such as a swipe let go before completion,
     * becomes an unpin.
     */
    private SwipeResultAction onSwipeItem(int groupPosition, int childPosition, int result) {
        switch (result) {
            case RecyclerViewSwipeManager.RESULT_SWIPED_LEFT:
                return new PinResultAction(groupPosition, childPosition);
            case RecyclerViewSwipeManager.RESULT_SWIPED_RIGHT:
                return new RemoveResultAction(groupPosition, childPosition);
            default:
                return new UnpinResultAction(groupPosition, childPosition);
        }
    }

    /**
     * One lookup serves groups and children. Any background type other than left or right gives
     * transparent.
     */
    private void onSetItemSwipeBackground(ItemViewHolder holder, int type) {
        int color = android.R.color.transparent;
        if (type == RecyclerViewSwipeManager.DRAWABLE_SWIPE_LEFT_BACKGROUND) {
            color = android.R.color.holo_blue_dark;
        } else if (type == RecyclerViewSwipeManager.DRAWABLE_SWIPE_RIGHT_BACKGROUND) {
            color = android.R.color.holo_red_dark;
        }
        // Colors the whole itemView. The swipeable container slides over it and uncovers the color
        // on the side being swiped.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    private void onBindItem(ItemViewHolder holder, AbstractExpandableDataProvider.BaseData item) {
        holder.mTextView.setText(item.getText());
        // A pinned item is drawn half slid to the left, matching the -0.5 limit set in
        // ItemViewHolder. A slide amount of 0 puts the container back.
        holder.setSwipeItemHorizontalSlideAmount(item.isPinned() ? -0.5f : 0);
    }

    /**
     * Keeps a left-swiped item slid out and marks it pinned. mSetPinned records whether this swipe
     * changed the flag, so the activity hears only about new pins.
     */
    private class PinResultAction extends SwipeResultActionMoveToSwipedDirection {
        private final int mGroupPosition;
        private final int mChildPosition;
        private boolean mSetPinned;

        PinResultAction(int groupPosition, int childPosition) {
            mGroupPosition = groupPosition;
            mChildPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            AbstractExpandableDataProvider.BaseData item = getItem(mGroupPosition, mChildPosition);
            // An item that is already pinned is left alone: no notify call is made and nothing is
            // reported to the activity.
            if (!item.isPinned()) {
                item.setPinned(true);
                notifyItemChanged(mGroupPosition, mChildPosition);
                mSetPinned = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            // The activity is told only once the slide animation has ended. The positions passed
            // are the ones captured when the swipe ended.
            if (mSetPinned) {
                if (mChildPosition == RecyclerView.NO_POSITION) {
                    getParent().onGroupItemPinned(mGroupPosition);
                } else {
                    getParent().onChildItemPinned(mGroupPosition, mChildPosition);
                }
            }
        }
    }

    private class RemoveResultAction extends SwipeResultActionRemoveItem {
        private final int mGroupPosition;
        private final int mChildPosition;

        RemoveResultAction(int groupPosition, int childPosition) {
            mGroupPosition = groupPosition;
            mChildPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            // NO_POSITION as the child marks a group swipe. The provider is changed before the
            // matching notify call, so the adapter's counts agree with it when the RecyclerView
            // asks.
            if (mChildPosition == RecyclerView.NO_POSITION) {
                mProvider.removeGroupItem(mGroupPosition);
                mRecyclerViewExpandableItemManager.notifyGroupItemRemoved(mGroupPosition);
            } else {
                mProvider.removeChildItem(mGroupPosition, mChildPosition);
                mRecyclerViewExpandableItemManager.notifyChildItemRemoved(mGroupPosition, mChildPosition);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            // The removal has already happened in onPerformAction. This step only reports it to
            // the activity, using the positions the item had before it was removed.
            if (mChildPosition == RecyclerView.NO_POSITION) {
                getParent().onGroupItemRemoved(mGroupPosition);
            } else {
                getParent().onChildItemRemoved(mGroupPosition, mChildPosition);
            }
        }
    }

    // a pinned item swiped back is no longer pinned
    private class UnpinResultAction extends SwipeResultActionDefault {
        private final int mGroupPosition;
        private final int mChildPosition;

        UnpinResultAction(int groupPosition, int childPosition) {
            mGroupPosition = groupPosition;
            mChildPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            // Clearing the flag and notifying rebinds the row, and onBindItem then sets its slide
            // amount back to 0.
            AbstractExpandableDataProvider.BaseData item = getItem(mGroupPosition, mChildPosition);
            if (item.isPinned()) {
                item.setPinned(false);
                notifyItemChanged(mGroupPosition, mChildPosition);
            }
        }
    }

    /**
     * One holder class serves both groups and children. mCheckedTimeView is read only in
     * onBindChildViewHolder, so group layouts need not provide a checked_time view.
     */
    static class ItemViewHolder extends AbstractDraggableSwipeableItemViewHolder implements ExpandableItemViewHolder {
        final View mContainer;
        final TextView mTextView;
        final TextView mCheckedTimeView;
        /**
         * Written by the expandable manager through setExpandStateFlags and handed back to it on
         * request. This class never reads the flags itself.
         */
        private int mExpandStateFlags;

        ItemViewHolder(View v) {
            super(v);
            // Only this inner container slides on a swipe. itemView stays in place and shows the
            // background color chosen in onSetItemSwipeBackground.
            mContainer = v.findViewById(R.id.swipeable_container);
            mTextView = (TextView) v.findViewById(R.id.text);
            mCheckedTimeView = (TextView) v.findViewById(R.id.checked_time);
            // a pinned item stays half slid out, its name still showing
            setMaxLeftSwipeAmount(-0.5f);
        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }

        @Override
        public void setExpandStateFlags(int flags) {
            mExpandStateFlags = flags;
        }

        @Override
        public int getExpandStateFlags() {
            return mExpandStateFlags;
        }
    }

    /**
     * Answers every question in group and child terms straight from mProvider. Because of that,
     * the provider has to change before the matching expandable-manager notify call.
     */
    private class ItemAdapter extends AbstractExpandableItemAdapter<ItemViewHolder, ItemViewHolder>
            implements ExpandableDraggableItemAdapter<ItemViewHolder, ItemViewHolder>,
            ExpandableSwipeableItemAdapter<ItemViewHolder, ItemViewHolder> {

        ItemAdapter() {
            // the drag, swipe and expand managers need stable ids
            setHasStableIds(true);
        }

        /**
         * Group and child holders get the same click listener. onItemViewClick works out
         * afterwards which kind of row was tapped.
         */
        private ItemViewHolder createHolder(ViewGroup parent, int layout) {
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemViewClick(v);
                }
            });
            return holder;
        }

        @Override
        public int getGroupCount() {
            return mProvider.getGroupCount();
        }

        @Override
        public int getChildCount(int groupPosition) {
            return mProvider.getChildCount(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids must be unique and stay with their item across moves, so that expand state,
            // swipes and animations follow the item rather than the position.
            return mProvider.getGroupItem(groupPosition).getGroupId();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mProvider.getChildItem(groupPosition, childPosition).getChildId();
        }

        @Override
        public ItemViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, R.layout.list_item_site);
        }

        @Override
        public ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, R.layout.list_item_nfc);
        }

        @Override
        public void onBindGroupViewHolder(ItemViewHolder holder, int groupPosition, int viewType) {
            onBindItem(holder, mProvider.getGroupItem(groupPosition));
        }

        @Override
        public void onBindChildViewHolder(ItemViewHolder holder, int groupPosition, int childPosition, int viewType) {
            AbstractExpandableDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);
            onBindItem(holder, item);
            // "null" is what the screen stores for a tag not scanned yet
            holder.mCheckedTimeView.setText("null".equals(item.getCheckedTime()) ? "" : item.getCheckedTime());
        }

        /**
         * Returning false blocks both expanding and collapsing a pinned group.
         */
        @Override
        public boolean onCheckCanExpandOrCollapseGroup(ItemViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            // a tap on a pinned group unpins it instead
            return !mProvider.getGroupItem(groupPosition).isPinned();
        }

        @Override
        public boolean onCheckGroupCanStartDrag(ItemViewHolder holder, int groupPosition, int x, int y) {
            // Every group and every child can start a drag. The null ranges below put no limit on
            // where it may go.
            return true;
        }

        @Override
        public boolean onCheckChildCanStartDrag(ItemViewHolder holder, int groupPosition, int childPosition, int x, int y) {
            return true;
        }

        @Override
        public ItemDraggableRange onGetGroupItemDraggableRange(ItemViewHolder holder, int groupPosition) {
            // null means a dragged group may be dropped at any group position.
            return null;
        }

        @Override
        public ItemDraggableRange onGetChildItemDraggableRange(ItemViewHolder holder, int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public void onMoveGroupItem(int fromGroupPosition, int toGroupPosition) {
            // Only the provider is reordered here. No notify call is made in this method.
            mProvider.moveGroupItem(fromGroupPosition, toGroupPosition);
        }

        @Override
        public void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
            mProvider.moveChildItem(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition);
        }

        @Override
        public boolean onCheckGroupCanDrop(int draggingGroupPosition, int dropGroupPosition) {
            // Every drop target is accepted for both groups and children.
            return true;
        }

        @Override
        public boolean onCheckChildCanDrop(int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition, int dropChildPosition) {
            return true;
        }

        /**
         * Nothing to do when a drag starts or finishes, because the provider is already updated in
         * onMoveGroupItem and onMoveChildItem.
         */
        @Override
        public void onGroupDragStarted(int groupPosition) {
        }

        @Override
        public void onChildDragStarted(int groupPosition, int childPosition) {
        }

        @Override
        public void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result) {
        }

        @Override
        public void onChildDragFinished(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition, boolean result) {
        }

        @Override
        public int onGetGroupItemSwipeReactionType(ItemViewHolder holder, int groupPosition, int x, int y) {
            // Both horizontal directions may be swiped. onSwipeItem decides what each direction
            // does.
            return RecyclerViewSwipeManager.REACTION_CAN_SWIPE_BOTH_H;
        }

        @Override
        public int onGetChildItemSwipeReactionType(ItemViewHolder holder, int groupPosition, int childPosition, int x, int y) {
            return RecyclerViewSwipeManager.REACTION_CAN_SWIPE_BOTH_H;
        }

        // the swipe takes the rest of the touch, so the drag manager would never see it end
        // and start a drag on its long press timer
        @Override
        public void onSwipeGroupItemStarted(ItemViewHolder holder, int groupPosition) {
            mRecyclerViewDragDropManager.cancelDrag();
        }

        @Override
        public void onSwipeChildItemStarted(ItemViewHolder holder, int groupPosition, int childPosition) {
            mRecyclerViewDragDropManager.cancelDrag();
        }

        @Override
        public void onSetGroupItemSwipeBackground(ItemViewHolder holder, int groupPosition, int type) {
            onSetItemSwipeBackground(holder, type);
        }

        @Override
        public void onSetChildItemSwipeBackground(ItemViewHolder holder, int groupPosition, int childPosition, int type) {
            onSetItemSwipeBackground(holder, type);
        }

        @Override
        public SwipeResultAction onSwipeGroupItem(ItemViewHolder holder, int groupPosition, int result) {
            // A group is passed on with NO_POSITION as its child, which is how getItem,
            // notifyItemChanged and the result actions tell groups from children.
            return onSwipeItem(groupPosition, RecyclerView.NO_POSITION, result);
        }

        @Override
        public SwipeResultAction onSwipeChildItem(ItemViewHolder holder, int groupPosition, int childPosition, int result) {
            return onSwipeItem(groupPosition, childPosition, result);
        }
    }
}
