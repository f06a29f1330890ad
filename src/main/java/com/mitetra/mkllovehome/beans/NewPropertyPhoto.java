/*
 * One estate photo: its URL, a cover flag and the uploader's identifier.
 */
package com.mitetra.mkllovehome.beans;

public class NewPropertyPhoto {
    public boolean coverFlag;
    public String photoUrl;
    public String uploadEmpUuid;
}
