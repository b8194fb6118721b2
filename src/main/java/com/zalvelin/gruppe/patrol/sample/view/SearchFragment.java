/*
 * Loads every patrol from the content provider, lists the names of those whose active value is the
 * string "true", and opens a custom dialog when a row is tapped. Each dialog button re-queries the
 * provider and finds the tapped patrol by matching names against stringList at the tapped
 * position, then writes session values, starts an activity, or shows the description. The static
 * stringList is the list the adapter is built on, so update and provideSuggestion change it in
 * place and then notify the adapter. provideSuggestion filters the patrols snapshot taken in
 * onCreateView, so onCreateView must have run before it is called.
 */
package com.zalvelin.gruppe.patrol.sample.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.ExpandableDraggableSwipeableExampleActivity;
import com.zalvelin.gruppe.patrol.MapsActivity;
import com.zalvelin.gruppe.patrol.PatrolListActivity;
import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.R;
import com.zalvelin.gruppe.patrol.RecyclerItemClickListener;
import com.zalvelin.gruppe.patrol.models.Patrol;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    public static String mapString;
    static ArrayList<Patrol> patrols;
    public static RecyclerView recyclerView;
    public static List<String> stringList = new ArrayList<>();
    public static Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list is made on each view creation and the same instance is later handed to the
        // adapter, so later changes must use clear and addAll on it rather than assigning a new
        // list.
        stringList = new ArrayList<>();
        patrols = getPatrols(getContext());
        context = getContext();
        // Only patrols whose active value equals "true" are listed, so a row position is an index
        // into stringList, not into patrols.
        for (int i = 0; i < patrols.size(); i++)
            if (patrols.get(i).getActive().equals("true"))
                stringList.add(patrols.get(i).getPatrolName());


        recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This is the top offset of the first visible child: for example, after scrolling
                // down 30 pixels it is -30 and pull-to-refresh is disabled, while an empty list
                // gives 0 and keeps it enabled.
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
        // The position passed to onItemClick is captured by every button handler below and used as
        // the index into stringList.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                final android.app.Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside taps do not close this dialog; of its buttons, only
                // Cancel and Current Patrols call dismiss.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnOK = dialog.findViewById(R.id.btn_dialog_ok);
                Button btnCancel = dialog.findViewById(R.id.btn_dialog_cancel);
                Button btnMaps = dialog.findViewById(R.id.btn_dialog_maps);
                Button btnDescription = dialog.findViewById(R.id.btn_dialog_description);
                Button btnCurrentPatrols = dialog.findViewById(R.id.btn_dialog_current_patrols);
                Button btnEdit = dialog.findViewById(R.id.btn_dialog_Edit);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no break, so if two patrols share the tapped name, the last
                        // match's path and id are the ones kept. If nothing matches, the session
                        // is left unchanged, but startCurrentPatrol still runs.
                        for (Patrol patrol : getPatrols(getContext())) {
                            if (patrol.getPatrolName().equals(stringList.get(position))) {
                                mapString = patrol.getPath();
                                PatrolListActivity.session.setOpenSitesFor("Ok");
                                PatrolListActivity.session.setPatrolId(String.valueOf(patrol.getId()));
                            }
                        }
                        PatrolListActivity.startCurrentPatrol();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnMaps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MapsActivity.class);
                        // If no patrol name matches, the default of 0 is the id sent to
                        // MapsActivity.
                        int patrolID = 0;
                        for (Patrol patrol : getPatrols(getContext())) {
                            if (patrol.getPatrolName().equals(stringList.get(position))) {
                                patrolID = patrol.getId();
                            }
                        }
                        intent.putExtra("id", patrolID);
                        startActivity(intent);
                    }
                });
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three session values are written only when a name matches; the edit
                        // activity is started either way.
                        for (Patrol patrol : getPatrols(getContext())) {
                            if (patrol.getPatrolName().equals(stringList.get(position))) {
                                PatrolListActivity.session.setOpenSitesFor("Edit");
                                PatrolListActivity.session.setPatrolIdForEdit(String.valueOf(patrol.getId()));
                                PatrolListActivity.session.setOpenSitesForCurrent("No");
                            }
                        }
                        Intent intent = new Intent(getContext(), ExpandableDraggableSwipeableExampleActivity.class);
                        startActivity(intent);
                    }
                });
                btnDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no name matches, the message keeps this initial value.
                        String description = "";
                        for (Patrol patrol : getPatrols(getContext())) {
                            if (patrol.getPatrolName().equals(stringList.get(position))) {
                                description = patrol.getPatrolDescription();
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(recyclerView.getContext());
                        builder.setTitle("Patrol Description");
                        builder.setMessage(description);
                        // An empty TextView is set as the custom view, so it sits below the
                        // message.
                        builder.setView(new TextView(recyclerView.getContext()));

                        // The handler is empty because an AlertDialog button already closes the
                        // dialog when clicked.
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    }
                });
                btnCurrentPatrols.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the matched id under the edit key, then asks PatrolListActivity
                        // to load current patrols and closes this dialog.
                        for (Patrol patrol : getPatrols(getContext())) {
                            if (patrol.getPatrolName().equals(stringList.get(position))) {
                                PatrolListActivity.session.setPatrolIdForEdit(String.valueOf(patrol.getId()));
                            }
                        }

                        PatrolListActivity.callGetCurrentPatrols();
                        dialog.dismiss();
                    }

                });

                dialog.show();

            }
        }));

        recyclerView.setAdapter(new RecyclerViewAdapter(stringList));
        return recyclerView;
    }


    /**
     * Replaces the contents of the list in place so the adapter, which holds the same list, sees
     * the new rows; recyclerView must already have been set by onCreateView.
     */
    public void update(ArrayList<String> data) {
        stringList.clear();
        stringList.addAll(data);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Rebuilds the full active-name list from the patrols loaded in onCreateView without querying
     * again, then keeps only the names that contain the query, ignoring case. For example, "gate"
     * keeps "North Gate" and "GATEHOUSE". An empty query has length 0 and is contained in every
     * string, so all active names stay.
     */
    public void provideSuggestion(String query) {
        System.out.println("In this methoed");
        int textLength = query.length();
        stringList.clear();
        for (int j = 0; j < patrols.size(); j++) {
            if (patrols.get(j).getActive().equals("true")) {
                stringList.add(patrols.get(j).getPatrolName());
            }
        }
        ArrayList<String> tempList = new ArrayList<>();
        for (String string : stringList) {
            //if the existing elements contains the search input
            if (textLength <= string.length()) {
                if (string.toLowerCase().contains(query.toLowerCase())) {
                    System.out.println("Adding into list" + string);
                    //adding the element to temp list
                    tempList.add(string);
                }
            }

        }

        // set temp list to the original list
        stringList.clear();
        stringList.addAll(tempList);
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Reads all rows of the patrol table with no selection or sort order, turning each row into a
     * Patrol. A null cursor gives an empty list, and the cursor is closed after reading. The
     * button handlers call this fresh on every click.
     */
    public static ArrayList<Patrol> getPatrols(final Context context) {

        ArrayList<Patrol> patrols = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(PatrolProvider.CONTENT_URI_PATROL, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Patrol model = Patrol.fromCursor(cursor);
                patrols.add(model);
            }
            cursor.close();
        }
        System.out.println("value of local sites : " + patrols);

        return patrols;
    }

}
