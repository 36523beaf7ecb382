package com.lanvotra.youliao.gonggong.utils;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing the models and coin checks rely on, and the trial counts the players gate on. */
@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void parsingFallsBackToTheDefault() {
        assertEquals(12, NumberUtils.parseIntOrDefault(" 12", 0));
        assertEquals(Integer.MAX_VALUE, NumberUtils.parseInt("abc", Integer.MAX_VALUE));
        assertEquals(0, NumberUtils.parseIntOrDefault(null, 0));
        assertEquals(1700000000000L, NumberUtils.parseLong("1700000000000", 0));
        assertEquals(0L, NumberUtils.parseLong("", 0));
    }

    @Test
    public void eachStartedTrialUsesOneOfTheAllowance() {
        int allowance = NumberUtils.getRemainingCount(0) + 2; // two trials left whatever earlier tests counted
        assertEquals(2, NumberUtils.getRemainingCount(allowance));
        assertEquals(1, NumberUtils.remainingTries(allowance)); // left after the one about to start
        NumberUtils.recordView();
        NumberUtils.markPlayed();
        assertEquals(0, NumberUtils.getRemainingCount(allowance));
        assertEquals(-1, NumberUtils.remainingTries(allowance));
    }
}
