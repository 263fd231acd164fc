/*
 * Holds a response of per-city counts: a result string and Data with maxCount and a list of
 * CityCountList rows. Each row has a NAME, a count and a PHONE_AREA_NAME string. Every field has a
 * plain setter and getter that store the value unchanged.
 */
package com.pellalix.news.bean;

import java.util.List;

public class PlaceBean {
	private String result ;
	private Data data;
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return data;
	}
	public class Data{
		private String maxCount ;
		/**
		 * The list starts as null until setCityCountList is called, so callers must check for null
		 * as well as for an empty list.
		 */
		private List<CityCountList> cityCountList ;
		public void setCityCountList(List<CityCountList> cityCountList){
	    	this .cityCountList=cityCountList;
	    }
	    public List<CityCountList> getCityCountList(){
		return cityCountList;
	    }
	    public void setMaxCount(String maxCount){
	    	this .maxCount=maxCount;
	    }
	    public String getMaxCount(){
		return maxCount;
	    }
	    /**
	     * CityCountList is a non-static inner class of Data, itself an inner class of PlaceBean,
	     * so building a row directly needs a Data instance inside a bean. count and maxCount are
	     * strings, and nothing here relates a row's count to the maximum.
	     */
	    public class CityCountList {
        private String NAME ;
        private String count ;
        private String PHONE_AREA_NAME ;
        public void setNAME(String NAME){
        	this .NAME=NAME;
        }
        public String getNAME(){
  	    return NAME;
        }
        public void setCount(String count){
        	this .count=count;
        }
        public String getCount(){
  	    return count;
        }
        public void setPHONE_AREA_NAME(String PHONE_AREA_NAME){
        	this .PHONE_AREA_NAME=PHONE_AREA_NAME;
        }
        public String getPHONE_AREA_NAME(){
  	    return PHONE_AREA_NAME;
        }

	    }
		}
}
