/*
 * Headless fragment that builds the data provider once from the host activity's sites and hands it
 * out through getDataProvider. The host must be ExpandableDraggableSwipeableExampleActivity, or
 * the cast in onCreate fails.
 */
package com.zalvelin.gruppe.patrol.advrecyclerview.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvelin.gruppe.patrol.ExpandableDraggableSwipeableExampleActivity;
import com.zalvelin.gruppe.patrol.advrecyclerview.common.data.AbstractExpandableDataProvider;
import com.zalvelin.gruppe.patrol.advrecyclerview.common.data.ExampleExpandableDataProvider;

/**
 * Headless fragment keeping the checkpoint list's data across configuration changes.
 */
public class ExampleExpandableDataProviderFragment extends Fragment {
    private AbstractExpandableDataProvider mDataProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate is not run again when the activity is
        // recreated, so the provider and its order survive.
        setRetainInstance(true);
        ExpandableDraggableSwipeableExampleActivity activity = (ExpandableDraggableSwipeableExampleActivity) getActivity();
        // The provider runs its NFC queries during this call, on the calling thread.
        mDataProvider = new ExampleExpandableDataProvider(activity, activity.getSites());
    }

    public AbstractExpandableDataProvider getDataProvider() {
        return mDataProvider;
    }
}
