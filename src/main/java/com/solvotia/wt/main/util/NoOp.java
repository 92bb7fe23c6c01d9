/*
 * Offers a static method whose body does nothing.
 */
package com.solvotia.wt.main.util;

public class NoOp {
    public static void empty() {}
}
