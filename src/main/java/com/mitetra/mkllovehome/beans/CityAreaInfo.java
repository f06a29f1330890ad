package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * City/area dictionary held by FilterConfig. Nothing reads it yet.
 */
public class CityAreaInfo implements Serializable {
}
