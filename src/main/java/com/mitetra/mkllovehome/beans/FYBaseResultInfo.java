/*
 * Generic response envelope carrying a success flag, a status code, a message and a payload typed
 * by T.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class FYBaseResultInfo<T> implements Serializable{
    public boolean ok;
    public int code;
    public String message;
    public T data;
}
