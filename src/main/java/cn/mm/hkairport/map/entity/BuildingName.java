/*
 * Integer codes for the two buildings, with T1 as 1 and T2 as 2.
 */
package cn.mm.hkairport.map.entity;

/**
 * 楼宇编号常量
 */
public class BuildingName {
	public static int T1 = 1;
	public static int T2 = 2;
}
