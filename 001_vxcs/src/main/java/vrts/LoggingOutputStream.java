/*
 * Buffers written bytes and, on each flush, hands the buffered text to the logger as one record at
 * the fixed level, minus one trailing line separator; a flush holding nothing else logs nothing.
 */
package vrts;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An OutputStream that sends each flushed line to a Logger at a fixed level.
 */
public class LoggingOutputStream extends ByteArrayOutputStream {

    private final Logger logger;
    private final Level level;

    public LoggingOutputStream(Logger logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    public synchronized void flush() {
        String record = toString();
        reset();
        if (record.endsWith(System.lineSeparator())) {
            record = record.substring(0, record.length() - System.lineSeparator().length());
        }
        if (record.length() > 0) {
            logger.logp(level, "", "", record);
        }
    }
}
