/*
 * Three states of an operation: succeeded, failed, or still loading.
 */
package com.mitetra.mkllovehome.enums;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
