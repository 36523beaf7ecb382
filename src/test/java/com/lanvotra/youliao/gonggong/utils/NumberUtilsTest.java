package com.lanvotra.youliao.gonggong.utils;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trial counts the players gate on. */
@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void eachStartedTrialUsesOneOfTheAllowance() {
        int allowance = 2 - NumberUtils.getRemainingCount(0); // two trials left whatever earlier tests counted
        assertEquals(2, NumberUtils.getRemainingCount(allowance));
        assertEquals(1, NumberUtils.remainingTries(allowance)); // left after the one about to start
        NumberUtils.recordView();
        NumberUtils.markPlayed();
        assertEquals(0, NumberUtils.getRemainingCount(allowance));
        assertEquals(-1, NumberUtils.remainingTries(allowance));
    }
}
