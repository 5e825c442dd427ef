/*
 * Abstract source of Logger instances, looked up by default tag, by name or by class.
 */
package com.hikvision.log;

public abstract class LoggerFactory {
    public LoggerFactory() {
    }

    public abstract Logger getLogger();

    public abstract Logger getLogger(String name);

    public abstract Logger getLogger(Class<?> clazz);
}
