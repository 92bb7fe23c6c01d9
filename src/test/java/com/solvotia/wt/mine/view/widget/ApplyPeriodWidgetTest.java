package com.solvotia.wt.mine.view.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvotia.wt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The IPO overview's timeline (ApplyPeriodWidget), as the overview sets it. */
@RunWith(RobolectricTestRunner.class)
public class ApplyPeriodWidgetTest {

    /** An IPO with no financing stage shows no node of that stage, its inner dot included. */
    @Test
    public void anIpoWithoutFinancingShowsNoFinancingNode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyPeriodWidget widget = new ApplyPeriodWidget(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(widget);
        widget.setPeriodDates(Arrays.asList("06/01", "", "06/05\n12:00", "06/07", "", "06/09"), ApplyPeriodWidget.STATE_START, false);
        assertFalse(widget.findViewById(R.id.btnFinancing).isShown());
        assertFalse(widget.findViewById(R.id.btnFinancingInner).isShown());
        assertTrue(widget.findViewById(R.id.btnCashInner).isShown());
    }
}
