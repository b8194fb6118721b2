// Stand-in for the lapism SearchView's search history table: the app only constructs it.
package com.lapism.searchview;

import android.content.Context;

public class SearchHistoryTable {
    public SearchHistoryTable(Context context) {
    }
}
