/*
 * Flat record of four strings for one account change: amount, status, type and date. Each has a
 * plain setter and getter, and the same four names and accessors appear in
 * ExtractLogBean.AccountDetails.
 */
package com.pellalix.news.bean;

public class ExtractLogBean1 {

	  	 private String accountMoney ;
	     private String changeStatus ;
	     private String changeType ;
	     private String changeDate ;
	     public void setChangeType(String changeType){
	 	this .changeType=changeType;
	     }
	     public String getChangeType(){
	 	return changeType;
	     }
	     public void setAccountMoney(String accountMoney){
	 	this .accountMoney=accountMoney;
	     }
	     public String getAccountMoney(){
	 	return accountMoney;
	     }
	     public void setChangeStatus(String changeStatus){
	 	this .changeStatus=changeStatus;
	     }
	     public String getChangeStatus(){
	 	return changeStatus;
	     }
	     public void setChangeDate(String changeDate){
	 	this .changeDate=changeDate;
	     }
	     public String getChangeDate(){
	 	return changeDate;
	     }

	}
