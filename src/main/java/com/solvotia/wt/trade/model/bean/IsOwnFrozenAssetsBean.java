/*
 * A mutable holder of one nested entry that has one flag per market.
 */
package com.solvotia.wt.trade.model.bean;

/**
 * Whether the user has frozen assets, per market (1 = yes).
 */
public class IsOwnFrozenAssetsBean {

    /**
     * Null until set, so callers must check it before reading the flags.
     */
    private EntryBean entry;

    public EntryBean getEntry() {
        return entry;
    }

    public void setEntry(EntryBean entry) {
        this.entry = entry;
    }

    public static class EntryBean {

        /**
         * Primitive ints default to 0 when never set, which reads as no frozen assets.
         */
        private int hk;
        private int us;

        public int getHk() {
            return hk;
        }

        public void setHk(int hk) {
            this.hk = hk;
        }

        public int getUs() {
            return us;
        }

        public void setUs(int us) {
            this.us = us;
        }
    }

}
