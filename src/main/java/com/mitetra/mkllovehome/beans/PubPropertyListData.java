/*
 * A PageResultDTO page whose data list holds PubPropertyListItemDTO entries.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class PubPropertyListData extends PageResultDTO<PubPropertyListItemDTO> implements Serializable{

}
