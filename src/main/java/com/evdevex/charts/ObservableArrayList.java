/*
 * Extends ArrayList so that one listener hears about each add, remove, set and clear made through
 * the overridden methods, always after the list has changed. Setting a new listener replaces the
 * old one, and a null listener silences the list.
 */
package com.evdevex.charts;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An array list that tells its listener about each change, after the change is made.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    /**
     * Listens to the changes of an ObservableArrayList.
     */
    public interface OnCollectionChangedListener {
        void onAddObject(Object object);

        void onAddIndex(int index, Object object);

        void onAddAll(int startingIndex);

        void onRemoveObject(Object object);

        void onRemoveIndex(int index, Object object);

        void onSetObject(int index, Object object);

        void onClearList();
    }

    OnCollectionChangedListener mListener;

    public void setOnCollectionChangedListener(OnCollectionChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean add(T object) {
        boolean added = super.add(object);
        if (mListener != null) {
            mListener.onAddObject(object);
        }
        return added;
    }

    @Override
    public void add(int index, T object) {
        // An index out of range throws from super before the listener hears anything; the same
        // holds for remove(int) and set.
        super.add(index, object);
        if (mListener != null) {
            mListener.onAddIndex(index, object);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // This is read before the add, so it is the index of the first new element. The listener
        // is called even when the collection is empty.
        int startingIndex = size();
        boolean added = super.addAll(collection);
        if (mListener != null) {
            mListener.onAddAll(startingIndex);
        }
        return added;
    }

    @Override
    public boolean remove(Object object) {
        boolean removed = super.remove(object);
        // The listener hears only about an element that was really removed.
        if (removed && mListener != null) {
            mListener.onRemoveObject(object);
        }
        return removed;
    }

    @Override
    public T remove(int index) {
        T object = super.remove(index);
        if (mListener != null) {
            // The index is where the element used to be; the later elements have already moved
            // down by one.
            mListener.onRemoveIndex(index, object);
        }
        return object;
    }

    @Override
    public T set(int index, T object) {
        T old = super.set(index, object);
        if (mListener != null) {
            // The listener gets the new element; only the caller gets back the one it replaced.
            mListener.onSetObject(index, object);
        }
        return old;
    }

    @Override
    public void clear() {
        // The listener is told even when the list was already empty.
        super.clear();
        if (mListener != null) {
            mListener.onClearList();
        }
    }
}
