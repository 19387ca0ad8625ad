/*
 * Stand-in for the com.iss vendor library (com.iss.view.wheel): the items a WheelView shows.
 */
package com.iss.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of the item at index; convertView is a view to reuse, or null. */
    View getItem(int index, View convertView, ViewGroup parent);

    /** The view shown in a row with no item (above the first or below the last), or null. */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
