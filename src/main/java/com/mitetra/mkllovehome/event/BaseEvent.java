/*
 * Empty base type that WeiXinResultEvent extends; it holds no state.
 */
package com.mitetra.mkllovehome.event;

public class BaseEvent {
}
