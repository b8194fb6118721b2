/*
 * Shows the strings held in the static stringList, which is filled only through update, and opens
 * a current-patrol dialog when a row is tapped. The tapped position is used directly as an index
 * into PatrolListActivity.currentPatrols, so the list passed to update must be in the same order
 * and of the same length as that list. OK and Edit both write the chosen current patrol's ids into
 * BaseActivity.session under different keys and open the same activity, while Cancel only closes
 * the dialog.
 */
package com.zalvelin.gruppe.patrol.sample.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zalvelin.gruppe.patrol.ExpandableDraggableSwipeableExampleActivity;
import com.zalvelin.gruppe.patrol.PatrolListActivity;
import com.zalvelin.gruppe.patrol.R;
import com.zalvelin.gruppe.patrol.RecyclerItemClickListener;
import com.zalvelin.gruppe.patrol.models.CurrentPatrol;
import com.zalvelin.gruppe.patrol.sample.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentDisable extends Fragment {

    public static RecyclerView recyclerView;
    /**
     * This static list is not reset in onCreateView, so its rows carry over to a recreated view
     * until update replaces them.
     */
    public static List<String> stringList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                PatrolListActivity.getmWaveSwipeRefreshLayout().setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                final android.app.Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be cancelled by back press or an outside tap; of its buttons,
                // only Cancel dismisses it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_dialog_current_patrol);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnOK = dialog.findViewById(R.id.btn_dialog_ok);
                Button btnCancel = dialog.findViewById(R.id.btn_dialog_cancel);
                Button btnEdit = dialog.findViewById(R.id.btn_dialog_Edit);


                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("bhao bhao billa");
                        // Looks up the tapped row by position in currentPatrols rather than by
                        // name, which relies on the two lists lining up.
                        CurrentPatrol currentPatrol = PatrolListActivity.currentPatrols.get(position);
                        // In OK mode, the patrol id goes under the regular patrol key and the
                        // current patrol's own id under the current-patrol key; the dialog stays
                        // open after the activity is started.
                        BaseActivity.session.setOpenSitesFor("Ok");
                        BaseActivity.session.setPatrolId(String.valueOf(currentPatrol.getPatrolID()));
                        BaseActivity.session.setCurrentPatrolId(String.valueOf(currentPatrol.getId()));
                        Intent intent = new Intent(getContext(), ExpandableDraggableSwipeableExampleActivity.class);
                        startActivity(intent);
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CurrentPatrol currentPatrol = PatrolListActivity.currentPatrols.get(position);
                        // In Edit mode, the patrol id goes under the edit key instead, and
                        // openSitesForCurrent is set to "Ok", whereas SearchFragment's Edit button
                        // sets "No".
                        BaseActivity.session.setOpenSitesFor("Edit");
                        BaseActivity.session.setPatrolIdForEdit(String.valueOf(currentPatrol.getPatrolID()));
                        BaseActivity.session.setCurrentPatrolId(String.valueOf(currentPatrol.getId()));
                        BaseActivity.session.setOpenSitesForCurrent("Ok");
                        System.out.println("sandwitch : " + String.valueOf(currentPatrol.getId()));
                        Intent intent = new Intent(getContext(), ExpandableDraggableSwipeableExampleActivity.class);
                        startActivity(intent);
                    }
                });

                dialog.show();
            }
        }));

        // The adapter shares the static list, so update's in-place changes followed by
        // notifyDataSetChanged are enough to refresh the rows.
        recyclerView.setAdapter(new RecyclerViewAdapter(stringList));
        return recyclerView;
    }

    /**
     * Needs onCreateView to have run first, since it uses recyclerView.
     */
    public void update(ArrayList<String> data) {
        stringList.clear();
        stringList.addAll(data);
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
