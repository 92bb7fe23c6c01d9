/*
 * Mutable holder for a single int, read and written directly through value.
 */
package com.solvotia.wt.data.pair;

public class IntBox {

    public int value;
}
