/*
 * Three candle adjustment modes, each pairing a one-letter code with a display label.
 */
package com.solvotia.wt.main.bean

enum class CandleMode private constructor(val mode: String?, val alias: String) {
    NO("N", "不复权"),
    BEFORE("F", "前复权"),
    AFTER("B", "后复权");
}
