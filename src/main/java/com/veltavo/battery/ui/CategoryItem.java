/*
 * Holds one row's title and icon for CategoryAdapter, loading the drawable from resources when it
 * is built unless the id is -1, which leaves icon null.
 */
package com.veltavo.battery.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class CategoryItem {
    final CategoryAdapter adapter;
    public final CharSequence title;
    public final Drawable icon;
    public final int style;

    public CategoryItem(CategoryAdapter adapter, Resources res, String title, int imageRes) {
        this.adapter = adapter;
        this.title = title;
        if(imageRes != -1) {
            this.icon = res.getDrawable(imageRes);
        }
        else {
            this.icon = null;
        }
        this.style = 0;
    }
}
