/*
 * Builds, at construction, one group per given site, with that site's NFC rows from the content
 * provider as children, all kept in an in-memory list. Moves and removals change only this list,
 * never the provider. Only the latest removal, of either a group or a child, is remembered, so one
 * undo restores at most one item.
 */
package com.zalvelin.gruppe.patrol.advrecyclerview.common.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * The given sites as groups, each with the NFC tags stored for it as children.
 */
public class ExampleExpandableDataProvider extends AbstractExpandableDataProvider {
    /**
     * Pair.first is the group and second is its children; the list index is the group position.
     */
    private final List<Pair<GroupData, List<ChildData>>> mData = new ArrayList<>();

    /**
     * Each remove method nulls the other kind's field, so at most one of this and
     * mLastRemovedChild is non-null.
     */
    private Pair<GroupData, List<ChildData>> mLastRemovedGroup;
    private int mLastRemovedGroupPosition;
    private ChildData mLastRemovedChild;
    private int mLastRemovedChildGroupPosition;
    private int mLastRemovedChildPosition;

    public ExampleExpandableDataProvider(Context context, List<Site> sites) {
        for (Site site : sites) {
            List<ChildData> children = new ArrayList<>();
            // Runs one query per site, filtered by site_id. A null cursor leaves that site with no
            // children.
            Cursor cursor = context.getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null, "site_id = ?", new String[]{String.valueOf(site.getId())}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NFC nfc = NFC.fromCursor(cursor);
                    children.add(new ChildData(nfc.getId(), nfc.getNfcTagName(), nfc.getCheckedTime()));
                }
                // Closed once all of its rows have been read into children.
                cursor.close();
            }
            // The group is added even when it has no children, using the site's id and name.
            mData.add(new Pair<>(new GroupData(site.getId(), site.getSiteName()), children));
        }
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mData.get(groupPosition).second.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        return mData.get(groupPosition).first;
    }

    @Override
    public ChildData getChildItem(int groupPosition, int childPosition) {
        return mData.get(groupPosition).second.get(childPosition);
    }

    @Override
    public void moveGroupItem(int fromGroupPosition, int toGroupPosition) {
        // Remove first, then insert. For example, with [A, B, C] and a move from 0 to 2, removing
        // A gives [B, C] and inserting at 2 gives [B, C, A].
        mData.add(toGroupPosition, mData.remove(fromGroupPosition));
    }

    @Override
    public void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        // The child is removed before the insert, so within one group toChildPosition counts
        // positions in the list without it.
        ChildData item = mData.get(fromGroupPosition).second.remove(fromChildPosition);
        mData.get(toGroupPosition).second.add(toChildPosition, item);
    }

    @Override
    public void removeGroupItem(int groupPosition) {
        mLastRemovedGroup = mData.remove(groupPosition);
        mLastRemovedGroupPosition = groupPosition;
        // Clears any remembered child so that undo restores this group.
        mLastRemovedChild = null;
    }

    @Override
    public void removeChildItem(int groupPosition, int childPosition) {
        mLastRemovedChild = mData.get(groupPosition).second.remove(childPosition);
        mLastRemovedChildGroupPosition = groupPosition;
        mLastRemovedChildPosition = childPosition;
        mLastRemovedGroup = null;
    }

    @Override
    public long undoLastRemoval() {
        // Only one of the two branches can apply, because each removal nulls the other field.
        if (mLastRemovedGroup != null) {
            mData.add(mLastRemovedGroupPosition, mLastRemovedGroup);
            mLastRemovedGroup = null;
            // Returns the packed position of the restored group so the caller can locate it.
            return RecyclerViewExpandableItemManager.getPackedPositionForGroup(mLastRemovedGroupPosition);
        }
        if (mLastRemovedChild != null) {
            mData.get(mLastRemovedChildGroupPosition).second.add(mLastRemovedChildPosition, mLastRemovedChild);
            mLastRemovedChild = null;
            return RecyclerViewExpandableItemManager.getPackedPositionForChild(mLastRemovedChildGroupPosition, mLastRemovedChildPosition);
        }
        // Reached when there is nothing to restore, including a second undo after a successful
        // one.
        return RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION;
    }
}
