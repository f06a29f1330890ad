package com.mitetra.mkllovehome.common.net;

import com.mitetra.mkllovehome.enums.Status;

/**
 * Result of an IM call handed to the screens through LiveData: its status, the data on success, and the error code
 * and message on failure.
 */
public class Resource<T> {
    public final Status status;
    public final T data;
    public final int errorCode;
    private final String message;

    private Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message) {
        return new Resource<>(Status.ERROR, null, code, message);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
