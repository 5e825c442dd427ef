/*
 * Builds a new AndroidLogger on every call, tagged with the class's simple name, the given name,
 * or the default tag.
 */
package com.hikvision.log;

public class AndroidLoggerFactory extends LoggerFactory {
    @Override
    public Logger getLogger() {
        return new AndroidLogger();
    }

    @Override
    public Logger getLogger(Class<?> clazz) {
        return new AndroidLogger(clazz.getSimpleName());
    }

    @Override
    public Logger getLogger(String name) {
        return new AndroidLogger(name);
    }
}
