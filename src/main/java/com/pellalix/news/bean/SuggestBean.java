/*
 * Holds one feedback entry returned by the server, together with its result string. Only getters
 * exist, so the fields can be filled from outside only by reflection; otherwise they stay null or
 * zero.
 */
package com.pellalix.news.bean;

public class SuggestBean {
	private Data data;
	private String result;
	public String getResult() {
		return result;
	}
	public Data getData() {
		return data;
	}
	public class Data {
		private String adviceInfo;//意见信息
		/**
		 * Numeric codes default to 0 when absent.
		 */
		private int contactWay;
		private String contactInfo;//联系信息
		private int handleStatus;
		private String createDate;
		private String id;//id

		public String getId() {
			return id;
		}
		public String getCreateDate() {
			return createDate;
		}

		public int getContactWay() {
			return contactWay;
		}
		public String getContactInfo() {
			return contactInfo;
		}
		public String getAdviceInfo() {
			return adviceInfo;
		}
		public int getHandleStatus() {
			return handleStatus;
		}

	}

}
