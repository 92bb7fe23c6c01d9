/*
 * Holds two int tables indexed by the ordinal of EtfPositionedListActivity.InputType, each mapping
 * ALL_STOCKS to 1 and ALL_INDUSTRIES to 2.
 */
package com.solvotia.wt.quotation.presenter;

import com.solvotia.wt.quotation.view.activity.EtfPositionedListActivity;

// Ordinal lookup tables for switches over EtfPositionedListActivity.InputType
public final class InputTypeSwitchMap {
    public static final int[] $SwitchMap$com$bets$wt$quotation$view$activity$EtfPositionedListActivity$InputType = new int[EtfPositionedListActivity.InputType.values().length];
    /**
     * Declared final without an initializer, so it must be assigned exactly once in the static
     * block below.
     */
    public static final int[] $SwitchMap$com$bets$wt$quotation$view$activity$EtfPositionedListActivity$InputType$;

    static {
        $SwitchMap$com$bets$wt$quotation$view$activity$EtfPositionedListActivity$InputType[EtfPositionedListActivity.InputType.ALL_STOCKS.ordinal()] = 1;
        $SwitchMap$com$bets$wt$quotation$view$activity$EtfPositionedListActivity$InputType[EtfPositionedListActivity.InputType.ALL_INDUSTRIES.ordinal()] = 2;
        // Sized from values().length like the first table, so any InputType other than the two set
        // below keeps the default 0.
        $SwitchMap$com$bets$wt$quotation$view$activity$EtfPositionedListActivity$InputType$ = new int[EtfPositionedListActivity.InputType.values().length];
        $SwitchMap$com$bets$wt$quotation$view$activity$EtfPositionedListActivity$InputType$[EtfPositionedListActivity.InputType.ALL_STOCKS.ordinal()] = 1;
        $SwitchMap$com$bets$wt$quotation$view$activity$EtfPositionedListActivity$InputType$[EtfPositionedListActivity.InputType.ALL_INDUSTRIES.ordinal()] = 2;
    }
}
