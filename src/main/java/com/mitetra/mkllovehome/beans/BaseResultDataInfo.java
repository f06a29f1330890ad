package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * Generic response {ok, code, message, data} whose payload type is fixed by a subclass, as
 * SolrCodeResultData does.
 */
public class BaseResultDataInfo<T> implements Serializable {
    public boolean ok;
    public int code;
    public String message;
    public T data;
}
