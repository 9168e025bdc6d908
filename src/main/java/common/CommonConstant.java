package common;

public class CommonConstant {
	//===支付宝^^^^^^
	public static String APP_ID  = ""; 
	public static String DEFAULT_PARTNER = "";
	public static String DEFAULT_SELLER  = "";

	public static String PRIVATE = "";
	//WX_APP_ID 是指 在微信开发者申请的APP_ID  使用在微信支付
	public static String WX_APP_ID = "";
	//WX_MCH_ID 是指 商户号
	public static String WX_MCH_ID = "";
	//WX_KEY 是指交易密码
	public static String WX_KEY = "";
	//==============
	public static String iApppayId ="301941765";//支付ID
	
	public static String alipayURL = "";

}
