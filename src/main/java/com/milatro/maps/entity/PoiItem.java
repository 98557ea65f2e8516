/*
 * Holds one point of interest in a building: names in three languages, label coordinates, floor,
 * several ids, layer, time and color, as public fields that also have getters and setters.
 * getNameByLanguage and setNameByLanguage pick the name slot from the global map language.
 * Instances cross process or component boundaries as a Parcelable, written and read back in one
 * fixed field order.
 */
package com.milatro.maps.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.milatro.mapsdk.NPMapEnvironment;

/**
 * building 下的 POI
 * 
 */
public class PoiItem implements Parcelable {

	public String name_chs;
	public String name_en;
	public String name_tc;
	public double label_x;
	public double label_y;
	public String floor_name;
	public int floor_index;
	public String poi_id;
	public String floor_id;
	public String geo_id;
	public String building_id;
	public String category_id;
	public String layer;
	public String time;
	public int color;
	public String type;
	
	public String getName_tc() {
		return name_tc;
	}
	
	public void setName_tc(String name_tc) {
		this.name_tc = name_tc;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGeo_id() {
		return geo_id;
	}

	public void setGeo_id(String geo_id) {
		this.geo_id = geo_id;
	}

	public String getBuilding_id() {
		return building_id;
	}

	public void setBuilding_id(String building_id) {
		this.building_id = building_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getLayer() {
		return layer;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public String getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public String getFloor_id() {
		return floor_id;
	}

	public void setFloor_id(String floor_id) {
		this.floor_id = floor_id;
	}

	public int getFloor_index() {
		return floor_index;
	}

	public void setFloor_index(int floor_index) {
		this.floor_index = floor_index;
	}

	public String getFloor_name() {
		return floor_name;
	}

	public void setFloor_name(String floor_name) {
		this.floor_name = floor_name;
	}

	public String getName_chs() {
		return name_chs;
	}
	/**
	 * Only the English setting yields name_en; simplified Chinese and any other language value
	 * return name_chs, so name_tc is never chosen here.
	 */
	public String getNameByLanguage() {
		String name;
		switch (NPMapEnvironment.getMapLanguage()) {
			case NPSimplifiedChinese:
				name = getName_chs();
				break;
			case NPEnglish:
				name = getName_en();
				break;
			default:
				name = getName_chs();
				break;
		}
		return name;
	}
	public void setName_chs(String name_chs) {
		this.name_chs = name_chs;
	}
	/**
	 * Mirrors getNameByLanguage: English writes name_en, and any other language value writes
	 * name_chs.
	 */
	public void setNameByLanguage(String name) {
		switch (NPMapEnvironment.getMapLanguage()) {
			case NPSimplifiedChinese:
				setName_chs(name);
				break;
			case NPEnglish:
				setName_en(name);
				break;
			default:
				setName_chs(name);
				break;
		}
	}

	public double getLabel_x() {
		return label_x;
	}

	public void setLabel_x(double label_x) {
		this.label_x = label_x;
	}

	public double getLabel_y() {
		return label_y;
	}

	public void setLabel_y(double label_y) {
		this.label_y = label_y;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in a fixed order that the Parcel constructor reads back one for one; a new
	 * field must go at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name_chs);
		dest.writeString(name_en);
		dest.writeString(name_tc);
		dest.writeDouble(label_x);
		dest.writeDouble(label_y);
		dest.writeString(floor_name);
		dest.writeInt(floor_index);
		dest.writeString(poi_id);
		dest.writeString(floor_id);
		dest.writeString(geo_id);
		dest.writeString(building_id);
		dest.writeString(category_id);
		dest.writeString(layer);
		dest.writeString(time);
		dest.writeInt(color);
	}

	/**
	 * Parcelable requires this static CREATOR so the platform can rebuild single items and arrays
	 * from a parcel.
	 */
	public static final Parcelable.Creator<PoiItem> CREATOR = new Creator<PoiItem>() {

		@Override
		public PoiItem createFromParcel(Parcel source) {
			return new PoiItem(source);
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};

	/**
	 * Reads in the exact order writeToParcel writes; any mismatch would shift every later value
	 * into the wrong field.
	 */
	public PoiItem(Parcel in) {
		name_chs = in.readString();
		name_en = in.readString();
		name_tc = in.readString();
		label_x = in.readDouble();
		label_y = in.readDouble();
		floor_name = in.readString();
		floor_index = in.readInt();

		poi_id = in.readString();
		floor_id = in.readString();
		geo_id = in.readString();
		building_id = in.readString();
		category_id = in.readString();
		layer = in.readString();

		time = in.readString();
		color = in.readInt();
	}

	/**
	 * Empty constructor for building an item field by field through the setters.
	 */
	public PoiItem() {
	}
}
