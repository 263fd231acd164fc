/*
 * Holds a result string and a Data object that lists counts per entry in hourCountList, together
 * with an overall maxCount. The counts stay strings, so any chart or comparison built from them
 * must parse each value first.
 */
package com.pellalix.news.bean;

import java.util.List;

public class TimeBean {
	private Data data;
	private String result;
	public void setResult(String result) {
		this.result=result;
	}
	public String getResult() {
		return result;
	}
	public void setData(Data data) {
		this.data=data;
	}
	public Data getData() {
		return data;
	}
	public class Data{
		private List<HourCountList> hourCountList;
		private String maxCount;
		/**
		 * These accessors use a lower-case h after get/set, so code looking for getHourCountList
		 * will not find them.
		 */
		public void sethourCountList(List<HourCountList> hourCountList) {
			this.hourCountList=hourCountList;
		}
		public List<HourCountList> gethourCountList() {
			return hourCountList;
		}
		public void setMaxCount(String maxCount) {
			this.maxCount=maxCount;
		}
		public String getMaxCount() {
			return maxCount;
		}
		/**
		 * Nested inside the inner Data class, so an instance needs an enclosing Data object.
		 */
		public class HourCountList{
			private String NAME;
			private String count;
			private String PHONE_AREA_NAME;
			public void setNAME(String NAME) {
				this.NAME=NAME;
			}
			public String getNAME() {
				return NAME;
			}
			public void setCount(String count) {
				this.count=count;
			}
			public String getCount() {
				return count;
			}
			public void setPHONE_AREA_NAME(String PHONE_AREA_NAME) {
				this.PHONE_AREA_NAME=PHONE_AREA_NAME;
			}
			public String getPHONE_AREA_NAME() {
				return PHONE_AREA_NAME;
			}
		}
	}

}
