/*
 * Maps gender between Chinese labels and integer codes 1 to 4; these methods work on the codes
 * without using the enum constants.
 */
package cn.mm.ecommerce.datamodel;

public enum Gender {
	UNKNOW, MALE, FEMALE, SECRET;
	/**
	 * Any other string gives 1, and a null argument throws NullPointerException because equals is
	 * called on it.
	 */
	public static int value(String gender) {
		int genderValue = 1;
		if (gender.equals("男")) {
			genderValue = 2;
		} else if (gender.equals("女")) {
			genderValue = 3;
		} else if (gender.equals("保密")) {
			genderValue = 4;
		}
		return genderValue;
	}

	/**
	 * Codes outside 1 to 4 give 未填写, the same label as code 1.
	 */
	public static String valueOf(int gender) {
		String genderValue = "未填写";
		switch (gender) {
		case 1:
			genderValue = "未填写";
			break;
		case 2:
			genderValue = "男";
			break;
		case 3:
			genderValue = "女";
			break;
		case 4:
			genderValue = "保密";
			break;
		}
		return genderValue;
	}

	public static boolean isFemale(int gender) {
		return gender == 3;
	}
}
