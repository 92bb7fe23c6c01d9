/*
 * Declares Constants as an empty class with no members.
 */
package com.solvotia.wt.j.constant

class Constants
