/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.mitetra.mkllovehome.beans;

public class RefreshCollectNotify {
}
