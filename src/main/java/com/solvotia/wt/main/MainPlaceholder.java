/*
 * An empty class: it declares no fields, methods or behaviour.
 */
package com.solvotia.wt.main;

public class MainPlaceholder {
}
