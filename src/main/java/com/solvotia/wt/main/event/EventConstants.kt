/*
 * Declares EventConstants, an empty class with no members or constructor parameters.
 */
package com.solvotia.wt.main.event

class EventConstants
