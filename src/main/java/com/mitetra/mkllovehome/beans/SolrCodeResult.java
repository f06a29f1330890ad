/*
 * Response wrapper that pairs an errno code and a status string with a SolrCodeInfo payload.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class SolrCodeResult implements Serializable {

    public int errno;
    public SolrCodeInfo info;
    public String status;
}
