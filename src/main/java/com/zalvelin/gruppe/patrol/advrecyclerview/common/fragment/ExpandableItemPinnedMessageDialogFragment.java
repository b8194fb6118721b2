package com.zalvelin.gruppe.patrol.advrecyclerview.common.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Dialog about a pinned item; its host hears the answer through EventListener.
 */
public class ExpandableItemPinnedMessageDialogFragment extends DialogFragment {

    public interface EventListener {
        void onNotifyExpandableItemPinnedDialogDismissed(int groupPosition, int childPosition, boolean ok);
    }
}
