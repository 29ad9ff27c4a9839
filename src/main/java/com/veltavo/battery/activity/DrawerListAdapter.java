/*
 * Adapter for the navigation drawer's expandable list. Each group row is drawn from an
 * ActionBarIcons item, and each child row is a string from the matching inner list of childLists.
 * selectedChild holds, for each group, the index of the child drawn as selected. Expanding or
 * collapsing a group calls toggleSetting on MainActivity with that group's position. Row views are
 * recycled through convertView and tagged with their data item.
 */
package com.veltavo.battery.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavo.battery.Colors;
import com.veltavo.battery.R;

import java.util.ArrayList;

public final class DrawerListAdapter extends BaseExpandableListAdapter {

    boolean nightMode;
    /**
     * One entry per group, sized from groups in the constructor. All entries start at 0, so each
     * group's first child is drawn as selected until the value changes.
     */
    public int[] selectedChild = null;
    MainActivity activity;
    /**
     * Set to the child list of whichever group getChildView drew last.
     */
    public ArrayList currentChildren;
    /**
     * Indexed like groups: element i is the list of child labels for group i.
     */
    public ArrayList childLists = new ArrayList();
    public ArrayList groups;
    
    public LayoutInflater inflater;
    
    public DrawerListAdapter(
    		MainActivity mainActivity,
    		ArrayList groups,
    		ArrayList children,
    		boolean nightMode) {
    	activity = mainActivity;
		selectedChild = new int[groups.size()];
        this.nightMode = nightMode;
        this.groups = groups;
        this.childLists = children;
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
    	return null;
    }
 
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        currentChildren = ((ArrayList)childLists.get(groupPosition));

        // The passed view is reused when possible; only a null convertView inflates a new child
        // row.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.drawer_list_child, parent, false);
        }

        // The child layout's root must be a TextView for this cast to hold.
        TextView txtListChild = (TextView)convertView;
        txtListChild.setText((CharSequence)currentChildren.get(childPosition));
    	// The selected child is drawn light blue with white text in both themes; the other
    	// children follow nightMode.
    	if (selectedChild[groupPosition] == childPosition) {
    		txtListChild.setBackgroundColor(Colors.COLOR_BLUE_LIGHT);
    		txtListChild.setTextColor(Color.WHITE);
    	} else if (nightMode) {
            txtListChild.setTextColor(Color.WHITE);
    		txtListChild.setBackgroundColor(Colors.COLOR_GRAY_DARKEST);
    	} else {
            txtListChild.setTextColor(Color.BLACK);
    		txtListChild.setBackgroundColor(Color.LTGRAY);
    	}
    	convertView.setTag(currentChildren.get(childPosition));
        return convertView;
    }
    
    @Override
    public final int getChildrenCount(int groupPosition) {
    	// Groups past the end of childLists report no children instead of throwing.
    	if (groupPosition < childLists.size()) {
            return ((ArrayList<String>) this.childLists.get(groupPosition)).size();
    	}
    	return 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }
 
    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }
 
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.drawer_list_item, parent, false);
        // Every element of groups must be an ActionBarIcons, or this cast throws.
        final ActionBarIcons item = (ActionBarIcons) groups.get(groupPosition);
        convertView.findViewById(R.id.navBorder);
        TextView label = (TextView)convertView.findViewById(R.id.navLabel);
        label.setText(item.titleId);
        if (nightMode)
            label.setTextColor(Color.WHITE);
        else
            label.setTextColor(Color.BLACK);
        ImageView icon = (ImageView)convertView.findViewById(R.id.navIcon);
        // Group 5 shows its score as a number on a colored badge instead of an icon: below 50
        // red, 50 to 79 orange, 80 and up green; e.g. 65 is orange.
        if (groupPosition == 5) {
            TextView valueText = (TextView)convertView.findViewById(R.id.navText);
            valueText.setText(item.score + "");
            valueText.setTextColor(Color.WHITE);
        	if (item.score < 50)
        		valueText.setBackgroundColor(Colors.COLOR_RED);
        	else if (item.score < 80)
        		valueText.setBackgroundColor(Colors.COLOR_ORANGE_LIGHT);
        	else
        		valueText.setBackgroundColor(Colors.COLOR_GREEN_DARK);
            // The icon is cleared so that a recycled view from another group does not keep its old
            // image.
            icon.setImageDrawable(null);
        } else {
            // iconIndex picks from darkIcons in night mode and from normalIcons otherwise, so both
            // arrays need that index.
            icon.setImageResource(nightMode?ActionBarIcons.darkIcons[item.iconIndex]:ActionBarIcons.normalIcons[item.iconIndex]);
            TextView valueText = (TextView)convertView.findViewById(R.id.navText);
            // valueLabelId is a resource id. The background is reset to transparent because a
            // recycled group-5 view may still carry its badge color.
            valueText.setText(item.valueLabelId);
            valueText.setBackgroundColor(Color.TRANSPARENT);
            if (nightMode)
                valueText.setTextColor(Color.WHITE);
            else
                valueText.setTextColor(Color.BLACK);
        }
        convertView.setTag(groups.get(groupPosition));
        return convertView;
    }
 
    @Override
    public final boolean hasStableIds() {
        return true;
    }
 
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Collapsing and expanding both pass the same group position to toggleSetting.
        activity.toggleSetting(groupPosition);
	}

	@Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        activity.toggleSetting(groupPosition);
	}
    
}
