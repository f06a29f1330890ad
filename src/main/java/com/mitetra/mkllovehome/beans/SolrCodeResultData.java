/*
 * Fixes BaseResultDataInfo's type parameter to SolrCodeInfo and adds no members of its own.
 */
package com.mitetra.mkllovehome.beans;

public class SolrCodeResultData extends BaseResultDataInfo<SolrCodeInfo> {

}
