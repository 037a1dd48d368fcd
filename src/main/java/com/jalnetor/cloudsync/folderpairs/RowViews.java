/*
 * References to the widgets of one folder-pair card, set once in createItemView and reused by each
 * later bind of that card.
 */
package com.jalnetor.cloudsync.folderpairs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

class RowViews {
    public RelativeLayout container;
    public TextView warningText;
    public TextView pathText;
    public TextView localPathText;
    public View menuButton;
    public TextView syncModeText;
    public Switch enabledSwitch;
    public TextView accountText;
}
