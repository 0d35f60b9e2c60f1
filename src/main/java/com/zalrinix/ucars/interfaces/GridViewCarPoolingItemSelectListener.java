/*
 * Callback that hands a selected CarPoolingItem from a grid view to its listener.
 */
package com.zalrinix.ucars.interfaces;

import com.zalrinix.ucars.entity.CarPoolingItem;

public interface GridViewCarPoolingItemSelectListener {
    void CarPoolingItemSelected(CarPoolingItem item);
}
