/*
 * Mutable holder of two ints, set by the constructor and then read or written directly.
 */
package com.solvotia.wt.data.pair;

/**
 * int型的pair对象
 */
public class IntPair {
    public int second;
    public int first;

    public IntPair(int first, int second){
        this.second = second;
        this.first = first;
    }
}
