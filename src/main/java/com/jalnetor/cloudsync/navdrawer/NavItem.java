package com.jalnetor.cloudsync.navdrawer;

/**
 * The screens the navigation drawer leads to.
 */
public enum NavItem {
    /**
     * values() returns the screens in this order.
     */
    Info,
    ConfiguredFolders,
    Log,
    Settings,
    About
}
