/*
 * Wraps a copied list behind AbstractList and overrides only get and size. add, set and remove
 * therefore throw UnsupportedOperationException.
 */
package model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list that cannot be changed: it keeps its own copy of the items it was made from.
 */
public final class ReadOnlyList<E> extends AbstractList<E> implements RandomAccess {

    private final List<E> items;

    public ReadOnlyList(List<E> items) {
        // Copying means later changes to the source list do not show here, and a null source
        // throws NullPointerException.
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
