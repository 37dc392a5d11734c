/*
 * Logs a one-line snapshot of JVM heap figures, in kilobytes, to the "MEMORY USAGE" logger each
 * time dumpUsage is called.
 */
package com.obvoza.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryUsageScanner {

    private static final Logger logger = LoggerFactory.getLogger("MEMORY USAGE");

    public MemoryUsageScanner() {
    }
    
    public void dumpUsage() {
        
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(1);         
        nf.setMinimumFractionDigits(1);
        nf.setMinimumIntegerDigits(1);
        
        // Integer division truncates each figure to whole kilobytes before wrapping, so the logged
        // totals have no fraction.
        BigDecimal heapSize     = new BigDecimal(Runtime.getRuntime().totalMemory()/1024); 
        BigDecimal heapMaxSize  = new BigDecimal(Runtime.getRuntime().maxMemory()/1024); 
        BigDecimal heapFreeSize = new BigDecimal(Runtime.getRuntime().freeMemory()/1024); 
        // Usage is used heap over the maximum heap, not the current heap: 512000 KB total, 128000
        // KB free and 1024000 KB max gives 37.5%.
        double percentAllocated = (heapSize.doubleValue()-heapFreeSize.doubleValue())/heapMaxSize.doubleValue()*100.0;
        
        logger.info("Total="+heapSize+" Max="+heapMaxSize+" Free="+heapFreeSize+" Usage="+nf.format(percentAllocated)+'%');

    }


}
