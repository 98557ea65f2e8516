/*
 * Converts between integer shop type codes and their Chinese display names. The two static methods
 * hold the same eight code/name pairs, so a pair added to one must also be added to the other for
 * round trips to hold.
 */
package cn.mm.ecommerce.shop.datamodel;

/**
 * 商铺业态类型与名称之间的转换
 */
public class ShopType {

	/**
	 * An unlisted code falls to default and returns the empty string, e.g. 150000 gives "".
	 */
	public static String getShopBusinessName(int value){
		String typeName="";
		switch (value) {
		case 130000:typeName="餐饮美食";break;
		case 0:typeName="全部";break;
		case 140000:typeName="咖啡甜品";break;
		case 160000:typeName="品质生活";break;
		case 160200:typeName="生鲜超市";break;
		case 160800:typeName="儿童亲子";break;
		case 160900:typeName="运动休闲";break;
		case 161600:typeName="时尚家居";break;
		default:break;
		}
		return typeName;
	}
	
	/**
	 * Comparing literal-first means a null name yields 0. So does any unmatched name, the same
	 * result as "全部".
	 */
	public static int getFormatType(String shopType){
		int formatType=0;
		if ("全部".equals(shopType)) {
			formatType=0;
		}else if ("餐饮美食".equals(shopType)) {
			formatType=130000;
		}else if ("咖啡甜品".equals(shopType)) {
			formatType=140000;
		}else if ("品质生活".equals(shopType)) {
			formatType=160000;
		}else if ("生鲜超市".equals(shopType)) {
			formatType=160200;
		}else if ("儿童亲子".equals(shopType)) {
			formatType=160800;
		}else if ("运动休闲".equals(shopType)) {
			formatType=160900;
		}else if ("时尚家居".equals(shopType)) {
			formatType=161600;
		}
		return formatType;
	}
}
