/*
 * Stand-in for the com.zhang.library RecyclerView adapter library: which items of an adapter are
 * selected. c()/d() are the library's obfuscated names.
 */
package com.zhang.library.adapter.callback;

import java.util.ArrayList;
import java.util.List;

public class SelectManager<T> {

    public enum SelectMode {
        /** selecting an item unselects the others */
        SINGLE,
        /** any number of items may be selected */
        MULTIPLE
    }

    private final List<T> items;
    private final List<T> selected = new ArrayList<T>();
    private SelectMode mode = SelectMode.MULTIPLE;

    /**
     * @param items the adapter's live item list
     */
    public SelectManager(List<T> items) {
        this.items = items;
    }

    /**
     * Sets the mode; going to SINGLE keeps only the first selected item.
     */
    public void c(SelectMode mode) {
        this.mode = mode;
        if (mode == SelectMode.SINGLE) {
            while (selected.size() > 1) {
                selected.remove(selected.size() - 1);
            }
        }
    }

    /**
     * @return whether the item at position is selected
     */
    public boolean d(int position) {
        return position >= 0 && position < items.size() && selected.contains(items.get(position));
    }

    public void select(T item, boolean select) {
        if (item == null) {
            return;
        }
        if (!select) {
            selected.remove(item);
            return;
        }
        if (mode == SelectMode.SINGLE) {
            selected.clear();
        }
        if (!selected.contains(item)) {
            selected.add(item);
        }
    }

    /**
     * @return the (first) selected item, or null
     */
    public T getSelected() {
        return selected.isEmpty() ? null : selected.get(0);
    }

    /**
     * Drops selections of items no longer in the list (after the data changed).
     */
    public void retainItems() {
        selected.retainAll(items);
    }
}
