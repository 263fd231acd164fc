/*
 * Mirrors a points reply: result, then data holding the points total as a string and a list of
 * changes, each with its source, type and date.
 */
package com.pellalix.news.bean;

import java.util.List;

/**
 * 积分记录：积分总数和每次积分变化
 */
public class IntegralBean {
	private String result;
	private Data data;

	public String getResult() {
		return result;
	}

	public Data getData() {
		return data;
	}

	public class Data {
		private String redIntegral;//积分总数
		private List<IntegralList> integralList;

		public String getRedIntegral() {
			return redIntegral;
		}

		public List<IntegralList> getIntegralList() {
			return integralList;
		}
	}

	public class IntegralList {
		private String platformSource;
		/**
		 * Kept as a string, so callers compare against "1" or "2" as text rather than as numbers.
		 */
		private String changeType;//1 其他，2 签到
		private String changeDate;

		public String getPlatformSource() {
			return platformSource;
		}

		public String getChangeType() {
			return changeType;
		}

		public String getChangeDate() {
			return changeDate;
		}
	}
}
