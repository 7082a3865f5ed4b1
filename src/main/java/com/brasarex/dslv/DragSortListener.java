package com.brasarex.dslv;

/**
 * Receives the results of a DragSortListView: a row dropped at a new place, a row passing over
 * another while it is dragged, and a row removed.
 */
public interface DragSortListener {
    void drop(int from, int to);

    void drag(int from, int to);

    void remove(int position);
}
