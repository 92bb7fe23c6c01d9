/*
 * Assigns each AllEtfHeaderBar.Type constant, by its ordinal, a case number for switch statements:
 * US_ETF gets 1, HK_ETF gets 2, and any other constant keeps 0.
 */
package com.solvotia.wt.quotation.view.widget;

public final class AllEtfHeaderBarTypeMap {
    public static final int[] $SwitchMap$com$bets$wt$quotation$view$widget$AllEtfHeaderBar$Type = new int[AllEtfHeaderBar.Type.values().length];

    static {
        $SwitchMap$com$bets$wt$quotation$view$widget$AllEtfHeaderBar$Type[AllEtfHeaderBar.Type.US_ETF.ordinal()] = 1;
        $SwitchMap$com$bets$wt$quotation$view$widget$AllEtfHeaderBar$Type[AllEtfHeaderBar.Type.HK_ETF.ordinal()] = 2;
    }
}
