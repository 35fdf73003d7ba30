package com.aldemex.libvanke.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 统一log的输出
 */
public final class Logger {

    /**
     * don't let anyone instantiate this class
     */
    private Logger() {
    }

    public static void init(String tag, final boolean isDev) {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // (Optional) Whether to show thread info or not. Default true
                .methodCount(0)         // (Optional) How many method line to show. Default 2
                .methodOffset(7)        // (Optional) Hides internal method calls up to offset. Default 5
                .logStrategy(new CustomLogCatStrategy()) // (Optional) Changes the log strategy to print out. Default LogCat
                .tag(tag)   // (Optional) Global tag for every log. Default PRETTY_LOGGER,
                .build();

        // Each call adds another adapter, so calling init twice prints every line twice.
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Priority and tag are ignored: every level is printed when isDev is true and
                // nothing otherwise.
                return isDev;
            }
        });
    }

    public static void d(String message, Object... args) {
        // message is the format and args its arguments; it is not used as a tag.
        com.orhanobut.logger.Logger.d(message, args);
    }

    public static void d(String tag, String content, Object... args) {
        // t(tag) overrides the global tag for this one log call only.
        com.orhanobut.logger.Logger.t(tag).d(content, args);
    }

    public static void e(String message, Throwable throwable) {
        // message is logged alongside the throwable, not as a tag.
        com.orhanobut.logger.Logger.e(throwable, message);
    }

    public static void e(String tag, String content, Throwable throwable) {
        com.orhanobut.logger.Logger.t(tag).e(throwable, content);
    }

    public static void e(String tag, String content) {
        com.orhanobut.logger.Logger.t(tag).e(content);
    }

    public static void e(String message, Object... args) {
        // As in d(message, args), message is the format string and args its arguments.
        com.orhanobut.logger.Logger.e(message, args);
    }

    public static void e(Exception e) {
        e.getStackTrace();
    }

    public static void json(String value) {
        com.orhanobut.logger.Logger.json(value);
    }

}
