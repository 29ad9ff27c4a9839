/*
 * Turns parallel arrays of titles and icon resource ids into list rows. The constructor builds one
 * CategoryItem per title, and getView binds an item to a row. A row is inflated from the category
 * layout only when no recycled view is passed in, and each row is tagged with its item.
 */
package com.veltavo.battery.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavo.battery.R;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList items = new ArrayList();
    
    public CategoryAdapter(Context context, int[] iconIds,
                        String[] titles) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        Resources resources = context.getResources();
        // The loop is bounded by titles, so iconIds must be at least as long; an icon id of -1
        // gives an item with no icon.
        for(int i = 0; i < titles.length; i++) {
            items.add(new CategoryItem(this, resources, titles[i], iconIds[i]));
        }
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryItem item = (CategoryItem)getItem(position);
        View view;
        
        // A recycled row is reused as it is, which is safe because the tag, name and icon are all
        // set again below for the new position.
        if(convertView == null) {
            view = inflater.inflate(R.layout.category, parent, false);
        }
        else {
            view = convertView;
        }
        
        view.setTag(item);
        TextView text = (TextView)view.findViewById(R.id.name);
        text.setText(item.title);
        ImageView imageView = (ImageView)view.findViewById(R.id.icon);
        imageView.setImageDrawable(item.icon);
        return view;
    }
}
