/*
 * Lists the names of the active sites that belong to one patrol, chosen by the mode stored in the
 * session. getSites reads the open-sites-for value that SearchFragment's buttons write: "Edit"
 * uses the edit patrol id, "Ok" uses the regular patrol id. It then queries the site table
 * filtered by that id. Row taps do nothing, and the static deleteOnClick relies on the context
 * stored by onCreateView.
 */
package com.zalvelin.gruppe.patrol.sample.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvelin.gruppe.patrol.PatrolListActivity;
import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.R;
import com.zalvelin.gruppe.patrol.RecyclerItemClickListener;
import com.zalvelin.gruppe.patrol.models.Site;

import java.util.ArrayList;
import java.util.List;

public class SiteFragment extends Fragment {
    static ArrayList<Site> sites;
    public static Context context;
    public RecyclerView recyclerView;
    public static List<String> stringList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stringList = new ArrayList<>();
        sites = getSites();
        // The application context is kept in a static so the static deleteOnClick can show a toast
        // without a fragment instance.
        context = getContext().getApplicationContext();
        for (int i = 0; i < sites.size(); i++) {
            // Only sites whose active value is exactly the string "true" are shown.
            if (sites.get(i).getIsActive().equals("true"))
                stringList.add(sites.get(i).getSiteName());
        }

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
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
            }
        }));

        recyclerView.setAdapter(new EditSiteAdapter(stringList));
        return recyclerView;
    }

    /**
     * Replaces the rows in place on the list shared with the adapter; recyclerView must already be
     * set.
     */
    public void update(ArrayList<String> data) {
        stringList.clear();
        stringList.addAll(data);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public ArrayList<Site> getSites() {
        // If the mode is neither "Edit" nor "Ok", the id stays at this initial value and the query
        // below still runs with it.
        String patrolId = "";
        if (PatrolListActivity.session.getOpenSitesFor().equals("Edit"))
            patrolId = PatrolListActivity.session.getPatrolIdForEdit();
        else if (PatrolListActivity.session.getOpenSitesFor().equals("Ok"))
            patrolId = PatrolListActivity.session.getPatrolId();

        System.out.println("Patrol Name : x" + PatrolListActivity.session.getPatrolId());
        ArrayList<Site> sites = new ArrayList<>();

        // The patrol id is bound as a selection argument to "patrol_id = ?", and each matching row
        // becomes a Site. A null cursor gives an empty list.
        Cursor cursor = getActivity().getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, "patrol_id = ?",
                new String[]{patrolId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Site model = Site.fromCursor(cursor);
                sites.add(model);
            }
            cursor.close();
        }

        return sites;
    }


    /**
     * Uses the context stored by onCreateView, so a SiteFragment view must have been created
     * before this is called.
     */
    public static void deleteOnClick() {
        Toast.makeText(context, "Delete clicked", Toast.LENGTH_SHORT).show();
    }

}
