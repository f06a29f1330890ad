/*
 * A PageResultDTO page whose data list holds NewPropertyListItemDTO entries.
 */
package com.mitetra.mkllovehome.beans;

public class NewPropertyListData extends PageResultDTO<NewPropertyListItemDTO> {

}
