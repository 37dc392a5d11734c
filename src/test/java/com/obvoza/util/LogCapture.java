/*
 * Attaches itself to a named logback logger and sets that logger's level. It renders each captured
 * event as its level, a space and its formatted message.
 */
package com.obvoza.util;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * Test helper: collects what one logger logs at the given level and above.
 */
public class LogCapture extends ListAppender<ILoggingEvent> {

    public LogCapture(String loggerName, Level level) {
        Logger logger = (Logger) LoggerFactory.getLogger(loggerName);
        logger.setLevel(level);
        logger.addAppender(this);
        // The appender records events only after start().
        start();
    }

    public synchronized List<String> messages() {
        return list.stream().map(e -> e.getLevel() + " " + e.getFormattedMessage()).collect(Collectors.toList());
    }
}
