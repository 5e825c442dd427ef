/*
 * Base logger whose static methods hand out loggers from one AndroidLoggerFactory, and whose
 * format helper joins message parts into a single delimited line.
 */
package com.hikvision.log;

public abstract class Logger {
    /**
     * FACTORY must stay declared above defaultLogger: static fields initialize in textual order,
     * so getDefaultLogger would otherwise see null.
     */
    private static final LoggerFactory FACTORY = new AndroidLoggerFactory();
    public static Logger defaultLogger = getDefaultLogger();

    public Logger() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return FACTORY.getLogger(clazz);
    }

    public static Logger getLogger(String name) {
        return FACTORY.getLogger(name);
    }

    public static Logger getDefaultLogger() {
        return FACTORY.getLogger();
    }

    /**
     * Example: format("a", "b") gives "****start****a**b**end****", no arguments give
     * "****start****end****", a null array gives "", and a null element appears as "null".
     */
    public static String format(String... args) {
        if (args == null) {
            return "";
        } else {
            StringBuffer buff = new StringBuffer();
            buff.append("****start**");

            for (String s : args) {
                buff.append("**").append(s);
            }

            buff.append("**end****");
            return buff.toString();
        }
    }

    public abstract void info(String... args);

    public abstract void debug(String... args);

    public abstract void debug(String msg, Throwable t);

    public abstract void error(String msg, Throwable t);

    public abstract void error(String... args);
}
