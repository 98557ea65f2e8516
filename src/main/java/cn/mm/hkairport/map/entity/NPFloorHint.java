/*
 * Extends the SDK's directional hint with a floor index and a floor name. The second constructor
 * builds a hint that carries only floor data on top of fixed geometry.
 */
package cn.mm.hkairport.map.entity;

import cn.milatro.mapsdk.route.NPDirectionalHint;

import com.esri.core.geometry.Point;

public class NPFloorHint extends NPDirectionalHint {
    private String floorName;
    private int floorIndex;

    /**
     * Starts with an empty name and index 0 until the setters or the other constructor fill them
     * in.
     */
    public NPFloorHint(Point start, Point end, double previousAngle) {
        super(start, end, previousAngle);
        this.floorName = "";
        this.floorIndex = 0;
    }

    public NPFloorHint(int floorIndex, String floorName) {
        // Fixed equal points at (1, 1) and angle 1.0 satisfy the parent constructor, and then the
        // floor index and name are set on top.
        this(new Point(1.0D, 1.0D), new Point(1.0D, 1.0D), 1.0D);
        this.floorIndex = floorIndex;
        this.floorName = floorName;
    }

    public String getFloorName() {
        return this.floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getFloorIndex() {
        return this.floorIndex;
    }

    public void setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
    }
}
