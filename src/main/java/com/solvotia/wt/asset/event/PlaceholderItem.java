/*
 * Declares an empty type that has no fields or methods.
 */
package com.solvotia.wt.asset.event;

public class PlaceholderItem {
}
