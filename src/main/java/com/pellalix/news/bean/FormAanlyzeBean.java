/*
 * Read-only outer result plus a list of Data rows. Each row gives a redEnveCode, its money, grab
 * begin and end dates, and three count strings. The outer bean exposes only getters, while each
 * row has setters as well.
 */
package com.pellalix.news.bean;

import java.util.List;

public class FormAanlyzeBean {
	private String result;
	private List<Data> data;
	public String getResult() {
		return result;
	}


	public List<Data> getData() {
		return data;
	}
	
	/**
	 * Every count and date here is a string, so comparing grabBeginDate with grabEndDate, or
	 * adding intoAdSum, intoWapSum and grapSum, needs parsing by the caller; an unset value stays
	 * null.
	 */
	public class Data {
	    private String redEnveCode ;
		private String intoAdSum ;
		private String redEnveMoney ;
	    private String  grabBeginDate;
	    private String  grabEndDate;
	    private String  intoWapSum;
	    private String  grapSum;
	    public void setRedEnveMoney(String  redEnveMoney){
	    	this .redEnveMoney=redEnveMoney;
	    }
	    public String getRedEnveMoney(){
		return  redEnveMoney;
	    }
		public void setIntoAdSum(String  intoAdSum){
	    	this .intoAdSum=intoAdSum;
	    }
	    public String getIntoAdSum(){
		return  intoAdSum;
	    }
	    public void setRedEnveCode(String  redEnveCode){
	    	this .redEnveCode=redEnveCode;
	    }
	    public String getRedEnveCode(){
		return  redEnveCode;
	    }
	    public void setGrabBeginDate(String grabBeginDate){
	    	this .grabBeginDate=grabBeginDate;
	    }
	    public String getGrabBeginDate(){
		return grabBeginDate;
	    }
	    public void setGrabEndDate(String grabEndDate){
	    	this .grabEndDate=grabEndDate;
	    }
	    public String getGrabEndDate(){
		return grabEndDate;
	    }
	    public void setIntoWapSum(String intoWapSum){
	    	this .intoWapSum=intoWapSum;
	    }
	    public String getIntoWapSum(){
		return intoWapSum;
	    }
	    public void setGrapSum(String grapSum){
	    	this .grapSum=grapSum;
	    }
	    public String getGrapSum(){
		return grapSum;
	    }

	    
	}

}
