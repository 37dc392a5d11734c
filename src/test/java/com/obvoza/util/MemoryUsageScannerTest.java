/*
 * Checks that one dumpUsage call writes exactly one INFO line to the logger named MEMORY USAGE.
 * The line gives total, max and free as whole numbers and usage as a percentage with one decimal.
 */
package com.obvoza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ch.qos.logback.classic.Level;

public class MemoryUsageScannerTest {

    @Test
    public void logsHeapUsage() {
        LogCapture log = new LogCapture("MEMORY USAGE", Level.INFO);

        new MemoryUsageScanner().dumpUsage();

        assertEquals(1, log.messages().size());
        String line = log.messages().get(0);
        assertTrue(line, line.matches("INFO Total=\\d+ Max=\\d+ Free=\\d+ Usage=\\d+\\.\\d%"));
    }
}
