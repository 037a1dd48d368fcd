/*
 * Mutable row model for the tags dialog: a tag name and whether its box is ticked, updated in
 * place by TagsAdapter.
 */
package com.jalnetor.logging;

class TagItem {
    public String name;
    public boolean checked;
}
