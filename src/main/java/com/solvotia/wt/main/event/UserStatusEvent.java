package com.solvotia.wt.main.event;

/**
 * The user's status changed; the type says how (101 and 102 make the watch list reload).
 */
public class UserStatusEvent {

    private int type;

    public UserStatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
