/*
 * Holds logging settings: whether messages are logged, the file and console verbosity levels, the
 * log directory, how many days of logs to keep, and an optional Java logger delegate. Message
 * logging starts as true and both levels start at 5. Every setter except setJavaLoggerDelegate
 * returns this, so calls can be chained.
 */
package com.valletra.sdk.pjsua2;

public class LogConfig {
    private static final boolean DEFAULT_MSGLOGGING         = true;
    private static final long DEFAULT_LEVEL                 = 5;
    private static final long DEFAULT_CONSOLE_LEVEL         = 5;
    private static final int  DEFAULT_CACHE_DAYS            = 7;
    
    private boolean msgLogging       = DEFAULT_MSGLOGGING;
    private long level               = DEFAULT_LEVEL;
    private long consoleLevel        = DEFAULT_CONSOLE_LEVEL;
    /**
     * logFileDir and javaLoggerDelegate stay null until they are set.
     */
    private String logFileDir;
    private int   cacheDays;

    private Logger.LoggerDelegate javaLoggerDelegate;

    public long getLevel() {
        return level;
    }

    /**
     * level is stored as given; no range is checked here.
     */
    public LogConfig setLevel(long level) {
        this.level = level;
        return this;
    }

    public long getConsoleLevel() {
        return consoleLevel;
    }

    public LogConfig setConsoleLevel(long consoleLevel) {
        this.consoleLevel = consoleLevel;
        return this;
    }

    public boolean isMsgLogging() {
        return msgLogging;
    }

    public LogConfig setMsgLogging(boolean msgLogging) {
        this.msgLogging = msgLogging;
        return this;
    }

    public String getLogFileDir() {
        return logFileDir;
    }

    public LogConfig setLogFileDir(String logFileDir) {
        this.logFileDir = logFileDir;
        return this;
    }

    public int getCacheDays() {
        return cacheDays;
    }

    public LogConfig setCacheDays(int cacheDays) {
        this.cacheDays = cacheDays;
        return this;
    }

	/**
	 * @return the javaLoggerDelegate
	 */
	public Logger.LoggerDelegate getJavaLoggerDelegate() {
		return javaLoggerDelegate;
	}

	/**
	 * @param javaLoggerDelegate the javaLoggerDelegate to set
	 */
	public void setJavaLoggerDelegate(Logger.LoggerDelegate javaLoggerDelegate) {
		this.javaLoggerDelegate = javaLoggerDelegate;
	}
}
