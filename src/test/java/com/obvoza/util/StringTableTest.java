/*
 * Checks that StringTable renders a header row between double bars and pads each column to its
 * widest cell. It must also accept non-string cells such as 752 and refuse a row whose cell count
 * differs from the header's.
 */
package com.obvoza.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringTableTest {

    @Test
    public void rendersPaddedColumns() {
        StringTable table = StringTable.createTable("Country", "Code").addRow("Norway", "NO").addRow("Sweden", 752);

        assertEquals("||Country||Code||\n"
                + "| Norway | NO  | \n"
                + "| Sweden | 752 | \n", table.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesRowOfWrongWidth() {
        StringTable.createTable("Country", "Code").addRow("Norway");
    }
}
