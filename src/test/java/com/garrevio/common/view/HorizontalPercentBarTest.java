/*
 * Lays out a HorizontalPercentBar at 400 by 20 pixels inside a real Robolectric activity and
 * checks the widths its segment views get. The bar's first child holds one view per segment, so
 * the test reads the widths there after an explicit measure and layout. Replacing the data with an
 * empty list empties that same container.
 */
package com.garrevio.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HorizontalPercentBarTest {

    /**
     * Builds a segment with the given weight and ARGB color.
     */
    private static HorizontalPercentBar.Segment segment(float weight, int color) {
        HorizontalPercentBar.Segment s = new HorizontalPercentBar.Segment();
        s.setWeight(weight);
        s.setColor(color);
        return s;
    }

    /** The bar shares its width by weight; a negative weight gets no width; new data replaces the old. */
    @Test
    public void segmentsShareTheWidthByWeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalPercentBar bar = new HorizontalPercentBar(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(400, 20));
        activity.setContentView(root);

        bar.setData(Arrays.asList(segment(1, 0xffff0000), segment(3, 0xff00ff00), segment(-2, 0xff0000ff)));
        // Measured exactly, so the weights share a known 400 pixels.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 20);

        ViewGroup container = (ViewGroup) bar.getChildAt(0);
        assertEquals(3, container.getChildCount());
        // Weights 1 and 3 split 400 px as 1/4 and 3/4, giving 100 and 300; the -2 segment gets 0
        // and adds nothing to the total.
        assertEquals(100, container.getChildAt(0).getWidth());
        assertEquals(300, container.getChildAt(1).getWidth());
        assertEquals(0, container.getChildAt(2).getWidth());

        bar.setData(new ArrayList<HorizontalPercentBar.Segment>());
        // The container object read earlier now has no children, so the old segment views were
        // removed from it.
        assertEquals(0, container.getChildCount());
    }
}
