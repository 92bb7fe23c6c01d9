/*
 * Event class with no fields or methods, so only its type tells it apart.
 */
package com.solvotia.wt.quotation.event;

public class EmptyEvent {
}
