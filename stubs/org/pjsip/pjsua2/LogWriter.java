// Stand-in for pjsua2's LogWriter: receives the library's log lines.
package org.pjsip.pjsua2;

public class LogWriter {
    public void write(LogEntry entry) {
    }
}
