/*
 * Holds a response made of a result string and a list of account entries, each giving balance,
 * point and RedEnve amounts as strings. Every field, outer and inner, has a plain setter and
 * getter that store the value unchanged.
 */
package com.pellalix.news.bean;

import java.util.List;

public class AccountAllBean {
	public String result;
	public List<Data> data ;
	public void setResult(String result){
		this.result=result;
	}
	public String getResult(){
		return result;
	}
	public void setData(List<Data> data){
		this.data=data;
	}
	public List<Data> getData(){
		return data;
	}
	/**
	 * Data is a non-static inner class, so creating one directly needs an enclosing bean, as in
	 * bean.new Data(); each amount stays a string that a caller must parse before doing
	 * arithmetic, and unset values read as null.
	 */
	public class Data {
		private String accountBala ;
		private String redIntegral ;
		private String accoRedEnve ;
		private String accountIntegral ;
		 public void setAccountBala(String accountBala){
		this .accountBala=accountBala;
		 }
		 public String getAccountBala(){
		return accountBala;
		 }
		 public void setRedIntegral(String redIntegral){
			this .redIntegral=redIntegral;
			 }
			 public String getRedIntegral(){
			return redIntegral;
			 }
			 public void setAccoRedEnve(String accoRedEnve){
				this .accoRedEnve=accoRedEnve;
				 }
				 public String getAccoRedEnve(){
				return accoRedEnve;
				 }
				 public void setAccountIntegral(String accountIntegral){
					this .accountIntegral=accountIntegral;
					 }
					 public String getAccountIntegral(){
					return accountIntegral;
					 }
	
	}

}
