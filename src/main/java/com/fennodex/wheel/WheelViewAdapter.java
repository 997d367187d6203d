/*
 * Supplies a wheel with its item count, the item views (which may reuse convertView), a view for
 * empty slots, and observer registration for data changes.
 */
package com.fennodex.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {

    
    int getItemsCount();

    
    View getItem(int index, View convertView, ViewGroup parent);

  
    View getEmptyItem(View convertView, ViewGroup parent);
    
    void registerDataSetObserver(DataSetObserver observer);

 
    void unregisterDataSetObserver(DataSetObserver observer);
}
