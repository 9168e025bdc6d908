package data;

public class DeviceData {
	public String deviceId; // 设备id
	public String model; // 型号
	public String brand; // 厂商
	/**
	 * PublicDataControl.initDivice overrides these defaults and sets pfid and game_type to 1.
	 */
	public int pfid = 503; // 平台
	public int game_type=1; // 游戏类型
	public int serviceType;//服务类型
	public int channel = 1;// 渠道
	public String version; // 版本号
	public String sdk; // 系统SDK
	public String os; // 系统名称
	public String release; // 系统版本
}
