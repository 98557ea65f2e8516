/*
 * Four activity states with integer codes 0 to 3 and Chinese display labels; toInt and
 * valueOf(int) map the same codes in both directions.
 */
package cn.mm.ecommerce.datamodel;

public enum ActivitiesType {
	UnStart, Going, Ending, UnStartAndGoing;
	public int toInt() {
		int x = 0;
		if (this.equals(UnStart)) {
			x = 0;
		} else if (this.equals(Going)) {
			x = 1;
		} else if (this.equals(Ending)) {
			x = 2;
		} else if (this.equals(UnStartAndGoing)) {
			x = 3;
		}

		return x;
	}

	public String covert2String() {
		if (this.equals(UnStart)) {
			return "未开始";
		} else if (this.equals(Going)) {
			return "正进行";
		} else if (this.equals(Ending)) {
			return "已过期";
		} else if (this.equals(UnStartAndGoing)) {
			return "有效";
		}
		return "";
	}

	/**
	 * Any code outside 0 to 3 falls back to UnStart, so valueOf(7) returns UnStart instead of
	 * throwing.
	 */
	public static ActivitiesType valueOf(int value) {
		ActivitiesType tType = UnStart;

		switch (value) {
		case 0:
			tType = UnStart;
			break;
		case 1:
			tType = Going;
			break;
		case 2:
			tType = Ending;
			break;
		case 3:
			tType = UnStartAndGoing;
			break;
		}
		return tType;
	}
}
