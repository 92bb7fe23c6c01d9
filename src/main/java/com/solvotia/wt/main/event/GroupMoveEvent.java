/*
 * An immutable pair of list positions set once in the constructor; nothing here checks that they
 * differ or lie within the list.
 */
package com.solvotia.wt.main.event;

/**
 * A watch group was moved in the group editor, from one index of the own groups to another.
 */
public class GroupMoveEvent {

    private int fromPos;
    private int toPos;

    public GroupMoveEvent(int fromPos, int toPos) {
        this.fromPos = fromPos;
        this.toPos = toPos;
    }

    public int getFromPos() {
        return fromPos;
    }

    public int getToPos() {
        return toPos;
    }
}
