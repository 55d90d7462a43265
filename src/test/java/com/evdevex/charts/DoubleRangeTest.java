/*
 * Checks that DoubleRange.union leaves an empty range empty when joined with another empty one. It
 * also checks that joining (5, 2) and (4, 9) spans 2 to 9, so the reversed pair still contributes
 * its 2.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DoubleRangeTest {

    @Test
    public void unionSkipsEmptyRangesAndWidensOthers() {
        DoubleRange range = DoubleRange.getEmpty();
        range.union(DoubleRange.getEmpty());
        assertTrue(range.isEmpty());
        range.union(new DoubleRange(5, 2));
        range.union(new DoubleRange(4, 9));
        assertEquals(2, range.getStart(), 0);
        assertEquals(9, range.getEnd(), 0);
        assertEquals(7, range.getDelta(), 0);
        // The end value 9 counts as inside, while 1.5 below the start does not.
        assertTrue(range.inside(9));
        assertFalse(range.inside(1.5));
    }
}
