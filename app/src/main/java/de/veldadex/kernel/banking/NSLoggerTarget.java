package de.veldadex.kernel.banking;

/**
 * Subclasses receive each log message with its level, category and source location.
 */
public abstract class NSLoggerTarget {

    /**
     * Log output.
     * @param level The log level
     * @param file The log file
     * @param function The log function
     * @param line The log line
     * @param category The log category
     * @param message The log message
     */
    public abstract void log(int level, String file, String function, int line, String category, String message);
}
