/*
 * Walks a public fund from the FUND tab through its detail tabs, the PDF documents, the NAV
 * history and the profit ranking of its type. The expected NAV and dates are read from the fund's
 * FundState entry. Intents for the PDF screen are inspected with peekStarted before next() starts
 * them. The ranking list is searched only within the pager page currently shown.
 */
package com.solvotia.wt.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrevio.common.view.TabPagerAdapter;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.state.FundState;
import server.state.ServerState;

/**
 * A public fund's details (NAV, survey), its NAV history, its documents (the
 * PDF screen) and the profit ranking of its type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundPublicDetailTest {

    private FundScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new FundScreens();
    }

    @After
    public void tearDown() {
        screens.restoreConfig();
    }

    @Test
    public void publicFundDetailsNavHistoryDocumentsAndRanking() throws Exception {
        FragmentActivity main = screens.openFundTab(ServerState.DEMO_USER, ServerState.DEMO_PASSWORD);
        RecyclerView list = FundScreens.awaitRow(main.getWindow().getDecorView(), R.id.rv_single, "Harbour Growth Equity Fund");
        // The expected NAV price and dates below are read from this fund's state.
        FundState.Fund fund = screens.funds.fund("PF001");

        FundScreens.tapRowText(list, "Harbour Growth Equity Fund");
        Activity detail = screens.next();
        // The price is matched as its plain string, with no grouping or rounding added.
        AppDriver.await("the fund's NAV", () -> FundScreens.screenText(detail).contains(fund.nav().price.toPlainString()));
        screens.shot("02-public-detail", detail);
        FundScreens.touch(detail.findViewById(R.id.tv_tav_survey));
        FundScreens.assertShows(detail, "Equity funds", "Harbour Growth Equity Fund");
        screens.shot("02-public-detail-survey", detail);
        FundScreens.touch(detail.findViewById(R.id.tv_tav_file));
        FundScreens.touch(detail.findViewById(R.id.tv_fund_bulletin));
        // peekStarted reads the intent the bulletin tap asked for, before next() starts the
        // activity.
        Intent pdf = screens.driver.peekStarted();
        // The greedy regex keeps only the part after the last dot of the class name.
        assertEquals("SharePdfActivity", pdf.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(String.valueOf(pdf.getExtras()), String.valueOf(pdf.getExtras()).contains("/pdf/PF001-fact-sheet.pdf"));
        screens.shot("02-public-detail-pdf", screens.next());
        FundScreens.touch(detail.findViewById(R.id.tv_pro_worth));
        Activity worth = screens.next();
        RecyclerView navs = FundScreens.awaitRow(worth.getWindow().getDecorView(), R.id.rv_single, fund.nav().date.toString());
        screens.shot("02-public-nav-history", worth);
        // The history lists the newest NAV first, so row 0 shows the latest price and row 1 the
        // previous date.
        assertTrue(FundScreens.rows(navs).get(0).contains(fund.nav().price.toPlainString()));
        assertTrue(FundScreens.rows(navs).get(1).contains(fund.nav(1).date.toString()));

        // The ranking of the fund's type: the "more" of its group.
        FundScreens.tapInRow(list, "Equity funds", R.id.tv_group_more);
        Activity ranking = screens.next();
        // each of its seven type pages holds a list; the page of the fund's type is the one shown
        ViewPager pages = ranking.findViewById(R.id.customViewPager);
        // The pages share the list id, so the search is confined to the view of the fragment at
        // the pager's current item.
        View page = ((TabPagerAdapter) pages.getAdapter()).getFragment(pages.getCurrentItem()).requireView();
        RecyclerView ranked = FundScreens.awaitRow(page, R.id.rv_single, "Harbour Growth Equity Fund");
        screens.shot("02-profit-range", ranking);
        String rankedRows = FundScreens.rows(ranked).toString();
        // The bond fund being absent shows that the ranking is filtered by type.
        assertTrue("only the equity fund ranks among the equity funds: " + rankedRows, !rankedRows.contains("Pacific Bond Income Fund"));
    }
}
