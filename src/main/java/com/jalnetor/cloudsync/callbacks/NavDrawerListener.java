/*
 * Callback interface whose one method receives the selected NavItem.
 */
package com.jalnetor.cloudsync.callbacks;

import com.jalnetor.cloudsync.navdrawer.NavItem;

public interface NavDrawerListener {
    void onItemSelected(NavItem navItem);
}
