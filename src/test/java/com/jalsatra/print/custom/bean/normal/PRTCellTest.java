/*
 * Checks, under Robolectric, whether a cell's visibility condition lets it print. The helper
 * builds a fresh PRTCell, sets the condition and asks about a dish whose total price is 25. The
 * print configuration manager first gets a context and the fixture configure list.
 */
package com.jalsatra.print.custom.bean.normal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsatra.print.PrintFixtures;
import com.jalsatra.print.custom.data.PRTDishBean;
import com.jalsatra.print.manager.PrintConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PRTCellTest {

    /**
     * Each call uses a new cell, so no condition carries over from an earlier assertion.
     */
    private static boolean visible(String condition, PRTDishBean dish) {
        PRTCell cell = new PRTCell();
        cell.setVisible(condition);
        return cell.isVisible(dish);
    }

    /**
     * A template cell's condition, once its placeholder is filled, is read by PRTParser:
     * comparisons, != as <>, and/or/not; a condition that does not parse shows the cell.
     */
    @Test
    public void conditionsDecideWhetherACellPrints() {
        // Both setup calls come before the first visibility check.
        PrintConfigManager.getInstance().initContext(RuntimeEnvironment.getApplication());
        PrintConfigManager.getInstance().setPrintConfigureList(PrintFixtures.configures());
        PRTDishBean dish = new PRTDishBean();
        dish.totalPrice = new BigDecimal("25");

        assertTrue(visible("#{amount}>20", dish));
        // With amount 25, 25!=25 is false and 1=0 is false, so the or is false.
        assertFalse(visible("#{amount}!=25 or 1=0", dish));
        // 25>=25 is true and the assertion needs not 0 to be true, so the cell shows.
        assertTrue(visible("#{amount}>=25 and not 0", dish));
        // 2*(25-20) gives 10, and 10<10 is false, so the cell is hidden.
        assertFalse(visible("2*(#{amount}-20)<10", dish));
        assertTrue("an unreadable condition shows the cell", visible("#{amount}>(", dish));
    }
}
