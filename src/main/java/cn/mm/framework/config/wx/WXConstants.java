package cn.mm.framework.config.wx;

/**
 * <p>
 * 功    能：微信的相关字符串
 * </p>
 */
public class WXConstants {

	/**
	* 微信appid
	*/
	public static String WXAPPID = "YOUR_WX_APP_ID";
}
