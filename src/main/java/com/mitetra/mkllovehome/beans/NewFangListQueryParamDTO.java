/*
 * Wraps the new-home search criteria and their paging into one request object.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class NewFangListQueryParamDTO implements Serializable {
    public NewFangListQueryBaseDTO param;
    public NewFangListQueryPageDTO page;
}
