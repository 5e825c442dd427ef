/*
 * Tracks checked row positions alongside the items, toggles them, maps them back to items and
 * shows them on check boxes. Positions index into items, so after setItems replaces the list they
 * still point at old indexes until clearChecked runs.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.hikvision.log.Logger;

import java.util.ArrayList;

/**
 * Adapter for objects that list item can be checked
 */
public abstract class CheckableListAdapter<T> extends BaseListAdapter<T> {

	private final static Logger logger = Logger.getLogger(CheckableListAdapter.class);

    /**
     * Positions are kept in the order they were checked, with no duplicates, because toggleChecked
     * removes an existing entry instead of adding it again.
     */
    protected ArrayList<Integer> checkedPositions = new ArrayList<Integer>();

    public CheckableListAdapter(Context context, int layoutId, ArrayList<T> items) {
        super(context, 0, items);
    }
    
    /**
     * Items come out in check order, not list order: checking 4 and then 1 yields item 4 and then
     * item 1. A stored position beyond the current list size throws here.
     */
    public ArrayList<T> getCheckedItems() {
        ArrayList<T> checkedItems = new ArrayList<T>();
        for (int i = 0; i < checkedPositions.size(); i++) {
            int pos = checkedPositions.get(i);
            T item = items.get(pos);
            checkedItems.add(item);
        }
        return checkedItems;
    }

    void toggleChecked(int position) {
        int index = findCheckedIndex(position);
        if (index != -1) {
            // remove(int) drops the entry at that index, not the matching value, which is why the
            // index is looked up first.
            checkedPositions.remove(index);
        } else {
            checkedPositions.add(position);
        }
    }

    protected void updateCheckBox(CheckBox checkBox, int position) {
        boolean checked = findCheckedIndex(position) != -1;
        checkBox.setChecked(checked);
    }

    protected OnItemCheckListener listener;

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public static interface OnItemCheckListener {

        void onItemChecked(boolean checked, Object object);
    }

    @Override
    public void setItems(ArrayList<T> items) {
        super.setItems(items);
    }

    /**
     * Returns the index of the position in the checked list, or -1 if it is not checked.
     */
    public int findCheckedIndex(int position) {
        for (int i = 0; i < checkedPositions.size(); i++) {
        	logger.debug("position:" + position, "checkedPos:" + String.valueOf(checkedPositions.get(i)));
            if (position == checkedPositions.get(i)) {
                return i;
            }
        }
        return -1;
    }
    
    public void clearChecked() {
    	checkedPositions.clear();
    }
}
