/*
 * Mirrors a reply made of result plus data.funcSettings, a list that pairs each function code with
 * an on or off switch.
 */
package com.pellalix.news.bean;

import java.util.List;

/**
 * 功能设置（如推送开关）
 */
public class FuncSettingsBean {
	private String result;
	private Data data;

	public String getResult() {
		return result;
	}

	public Data getData() {
		return data;
	}

	public class Data {
		private List<FuncSettings> funcSettings;

		public List<FuncSettings> getFuncSettings() {
			return funcSettings;
		}
	}

	public class FuncSettings {
		private String funcCode;
		/**
		 * Holds a JSON true or false; a missing key leaves it false.
		 */
		private boolean funcSwitch;

		public String getFuncCode() {
			return funcCode;
		}

		public boolean getFuncSwitch() {
			return funcSwitch;
		}
	}
}
