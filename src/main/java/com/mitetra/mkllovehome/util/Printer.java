/*
 * Declares logger methods: single-letter ones taking a message with varargs, an Object or a
 * Throwable, plus json and an init taking a debug flag.
 */
package com.mitetra.mkllovehome.util;

/**
 * @Description Log打印帮助类
 */
public interface Printer {

    Printer t(String tag);

    void d(Object object);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void i(String message, Object... args);

    void json(String json);

    void init(boolean isDebug);
}
