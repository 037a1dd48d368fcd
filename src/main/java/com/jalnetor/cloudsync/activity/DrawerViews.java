package com.jalnetor.cloudsync.activity;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The navigation drawer and the account header views inside it.
 */
class DrawerViews {
    NavigationView navigationView;
    ImageButton homeButton;
    View accountInfo;
    ImageView accountLogo;
    TextView accountName;
    /**
     * Filled in by whoever builds the drawer; until then every field is null.
     */
    TextView accountHint;
}
