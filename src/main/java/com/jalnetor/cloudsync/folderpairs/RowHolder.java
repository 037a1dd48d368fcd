/*
 * Links one list card's widgets to the ConfigRow currently bound there.
 */
package com.jalnetor.cloudsync.folderpairs;

import com.jalnetor.cloudsync.database.rows.ConfigRow;

public class RowHolder {
    public RowViews views = new RowViews();
    public ConfigRow row;
}
