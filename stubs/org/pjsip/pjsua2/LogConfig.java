// Stand-in for pjsua2's LogConfig: the library's log settings.
package org.pjsip.pjsua2;

public class LogConfig {
    private long level = 5;
    private long consoleLevel = 4;
    private int msgLogging = 1;
    /**
     * Decor starts at 0 here, while pjsua2's LogConfig takes pjsua's default, which turns on
     * several log decorations.
     */
    private long decor = 0;
    private LogWriter writer;
    private String filename = "";
    private long fileFlags = 0;

    public void setLevel(long level) {
        this.level = level;
    }

    public void setConsoleLevel(long consoleLevel) {
        this.consoleLevel = consoleLevel;
    }

    public void setMsgLogging(int msgLogging) {
        this.msgLogging = msgLogging;
    }

    public long getDecor() {
        return decor;
    }

    public void setDecor(long decor) {
        this.decor = decor;
    }

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFileFlags(long fileFlags) {
        this.fileFlags = fileFlags;
    }
}
