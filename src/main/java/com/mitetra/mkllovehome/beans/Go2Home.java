/*
 * Carries a type string and a position that starts at 0.
 */
package com.mitetra.mkllovehome.beans;

public class Go2Home {
    public String type;
    public int position = 0;
}
