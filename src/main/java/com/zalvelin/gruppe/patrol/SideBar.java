package com.zalvelin.gruppe.patrol;

import android.content.Context;
import android.view.View;

/**
 * Index bar view; ToolbarActivity only holds a field of this type.
 */
public class SideBar extends View {
    public SideBar(Context context) {
        super(context);
    }
}
