/*
 * Mutable holder that pairs a building code with a floor number. Both are 0 until their setters
 * are called.
 */
package cn.mm.hkairport.map.entity;

public class UpdateLocationBadge {
	private int building,floorNumber;
	public int getBuilding() {
		return building;
	}
	public int getFloorNumber() {
		return floorNumber;
	}
	public void setFloorNumber(int floorNumber) {
		this.floorNumber = floorNumber;
	}
	public void setBuilding(int building) {
		this.building = building;
	}
	
}
