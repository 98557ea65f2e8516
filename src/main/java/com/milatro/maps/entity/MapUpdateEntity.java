package com.milatro.maps.entity;

/**
 * What a map update dialog shows (IMapVersionV.showDialog); no caller reads a field of it yet.
 */
public class MapUpdateEntity {
}
