/*
 * Filters once, in onCreate, over the list that PatrolListActivity.getPatrols returns. The
 * matching names appear as plain text rows in the order they were found, and nothing refreshes the
 * list afterwards.
 */
package com.zalvelin.gruppe.patrol.sample.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvelin.gruppe.patrol.PatrolListActivity;
import com.zalvelin.gruppe.patrol.R;
import com.zalvelin.gruppe.patrol.models.Patrol;

import java.util.ArrayList;

/**
 * Lists the active patrols whose names contain the submitted search text (extra "text"),
 * ignoring case.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The "text" extra must be present; the filter below calls toLowerCase on it.
        String text = getIntent().getStringExtra("text");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(text);

        ArrayList<String> names = new ArrayList<>();
        for (Patrol patrol : PatrolListActivity.getPatrols(this)) {
            // active must equal "true" exactly. Both names are lower-cased, so for example "gate"
            // matches "North Gate".
            if (patrol.getActive().equals("true")
                    && patrol.getPatrolName().toLowerCase().contains(text.toLowerCase()))
                names.add(patrol.getPatrolName());
        }
        ListView listView = (ListView) findViewById(R.id.search_list);
        // Each matching name becomes one row using the platform's single-line list item layout.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
