/*
 * Binds a list of site-name strings to rows inflated from edit_site_item, putting each name in the
 * row's android text1 view. Every row's delete button calls the static SiteFragment.deleteOnClick,
 * which is given no row position.
 */
package com.zalvelin.gruppe.patrol.sample.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.R;

import java.util.List;

/**
 * Shows site names, each with a delete button.
 */
public class EditSiteAdapter extends RecyclerView.Adapter<EditSiteAdapter.ViewHolder> {
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read this same list on
     * every call.
     */
    private List<String> items;

    public EditSiteAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_site_item, parent, false);
        // The listener is set once, when a view is created, and not on each bind. This only works
        // because the click passes no position.
        view.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteFragment.deleteOnClick();
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
