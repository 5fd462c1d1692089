/*
 * Checks two things under Robolectric. First, that the app's R and the decoder library's R name
 * the same app_name resource. Second, that ViewPagerIndicator draws a track and a cursor matching
 * the pager's current page. The indicator is measured at 300 by 10 and drawn to a Canvas subclass
 * that records only the rounded rectangles it is asked to draw.
 */
package com.eldalin.onkioskqsr.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build joins aapt's R (with the ids the first commit fixes), an AAR's classes and Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerIndicatorTest {

    @Test
    public void fixedResourceIdsResolveThroughTheGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f0c002b, com.eldalin.onkioskqsr.R.string.app_name);
        // Both R classes must lead to the same string, so the library's app_name resolves through
        // the same resources as the app's.
        assertEquals(context.getString(com.eldalin.onkioskqsr.R.string.app_name),
                context.getString(com.quasavex.cortexdecoderlibrary.R.string.app_name));
    }

    @Test
    public void cursorFollowsTheSelectedPage() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // A minimal adapter with three plain views is enough for the pager to have three pages to
        // select.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object o) { return view == o; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }
        });
        ViewPagerIndicator indicator = new ViewPagerIndicator(context);
        indicator.setLayoutParams(new ViewGroup.LayoutParams(300, 10));
        indicator.setViewPager(pager);
        // The current item is set after the indicator is attached, so the indicator has to pick up
        // the change from the pager.
        pager.setCurrentItem(2);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        final List<RectF> drawn = new ArrayList<>();
        indicator.draw(new Canvas() {
            @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // The rectangle is copied, so a later change the view makes to the same object
                // cannot alter what was recorded.
                drawn.add(new RectF(rect));
            }
        });
        // Exactly two rounded rectangles are drawn: the full-width track first, then the cursor.
        // The cursor is 300 / 3 = 100 wide and runs from 2 × 100 = 200 to 300.
        assertEquals(2, drawn.size());
        assertEquals(300f, drawn.get(0).width(), 0.01f);
        // track 300 wide, cursor a third of it: the last of three pages puts it at the right end
        assertEquals(200f, drawn.get(1).left, 0.01f);
        assertEquals(300f, drawn.get(1).right, 0.01f);
    }
}
