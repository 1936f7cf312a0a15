package com.tencent.widget.swipegallery;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the room list and the current index. Prev and next are index - 1 and index + 1. The index
 * is never clamped, so every lookup treats an out-of-range position as no room.
 */
public class ScrollAdapter {
    private int index = 0;
    private List<VideoObserver> observers = new ArrayList<>();
    private final List<Pair<Long, Pair<String, String>>> rooms = new ArrayList<>();

    /**
     * Copies the entries, so later changes to the passed list are not seen. The index is left as
     * it was.
     */
    public void setData(List<Pair<Long, Pair<String, String>>> list) {
        rooms.clear();
        rooms.addAll(list);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<Pair<Long, Pair<String, String>>> getData() {
        return rooms;
    }

    /**
     * There is no range check. An out-of-range index makes getCurRoom return an empty-string pair
     * and getCurRoomID return 0.
     */
    public void initPos(int idx) {
        index = idx;
    }

    /**
     * Duplicates are not filtered, so an observer added twice gets two onChange calls.
     */
    public void addObserver(VideoObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(VideoObserver observer) {
        observers.remove(observer);
    }

    public int getPosition() {
        return index;
    }

    public Pair<String, String> getPrevRoom() {
        try {
            return rooms.get(index - 1).second;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public Pair<String, String> getNextRoom() {
        try {
            return rooms.get(index + 1).second;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public Pair<String, String> getCurRoom() {
        try {
            return rooms.get(index).second;
        } catch (IndexOutOfBoundsException e) {
            return new Pair<>("", "");
        }
    }

    public long getCurRoomID() {
        try {
            return rooms.get(index).first;
        } catch (IndexOutOfBoundsException e) {
            return 0L;
        }
    }

    /**
     * notify the change of data set.
     *
     */
    public final void notifyDataSetChanged() {
        // An onChange must not add or remove observers, or this loop fails with
        // ConcurrentModificationException.
        for (VideoObserver observer : observers) {
            observer.onChange();
        }
    }

    /**
     * Update the position to previous one.
     *
     * @return
     *  true if could swipe to previous position.
     *  false if the previous position unavailable
     */
    public boolean swipe2Prev() {
        if (canSwipe2Prev()) {
            --index;
            return true;
        }
        return false;
    }

    /**
     * Update the position to next one.
     *
     * @return
     *  true if could swipe to next position.
     *  false if the next position unavailable
     */
    public boolean swipe2Next() {
        if (canSwipe2Next()) {
            ++index;
            return true;
        }
        return false;
    }

    /**
     * check if there's previous data.
     *
     */
    public boolean canSwipe2Prev() {
        boolean flag = false;
        try {
            // A null entry counts as no room. At index 0 the lookup of -1 throws, so the result is
            // false.
            if (rooms.get(index - 1) != null) {
                flag = true;
            }
        } catch (IndexOutOfBoundsException e) {
            // no previous entry
        }

        return flag;
    }

    /**
     * check if there's next data.
     *
     */
    public boolean canSwipe2Next() {
        boolean flag = false;
        try {
            if (rooms.get(index + 1) != null) {
                flag = true;
            }
        } catch (IndexOutOfBoundsException e) {
            // no next entry
        }

        return flag;
    }

    /**
     * when data changed, notify to refresh image views.
     *
     */
    public interface VideoObserver {
        void onChange();
    }
}
