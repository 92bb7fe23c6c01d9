/*
 * Checks QuoteColor.applyCardChange, which colours the card from the sign of the change, returns
 * that sign, and leaves an already formatted change text untouched. A zero change gives the even
 * colour and returns 0; -1.2 gives StockColors' down colour and returns -1.
 */
package com.solvotia.wt.main.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.garrevio.common.skin.support.widget.BsCardView;
import com.solvotia.wt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The change card of a quote row (the watchlist's percentage): coloured and signed by the change,
 * grey for no change.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteColorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardFollowsTheSignOfTheChange() {
        // Built without attributes, so only applyCardChange sets its background.
        BsCardView card = new BsCardView(context, null);
        TextView change = new TextView(context);

        change.setText("0.00%");
        // With a change of 0, the card takes quotation_text_even and "0.00%" keeps no sign.
        assertEquals(0, QuoteColor.applyCardChange(card, change, 0, true));
        assertEquals(context.getColor(R.color.quotation_text_even), card.getCardBackgroundColor().getDefaultColor());
        assertEquals("0.00%", change.getText().toString());

        change.setText("-1.20%"); // already signed: no second minus
        assertEquals(-1, QuoteColor.applyCardChange(card, change, -1.2, true));
        assertEquals(StockColors.getDownColor(), card.getCardBackgroundColor().getDefaultColor());
        assertEquals("-1.20%", change.getText().toString());
    }
}
