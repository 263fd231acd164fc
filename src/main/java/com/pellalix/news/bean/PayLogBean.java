/*
 * Read-only view of a recharge log: a result string, and Data with an amount string and a list of
 * RechargeList entries. Each entry records one account change by member, bank card, type, status,
 * source, platform, description and date.
 */
package com.pellalix.news.bean;

import java.util.List;

public class PayLogBean {
	private String result ;
	private Data data;
	public String getResult(){
		return result;
	}
	public Data getData(){
		return data;
	}
	public class Data{
		private String  amount;
		private List<RechargeList> rechargeList ;
		public String getAmount(){
			return amount;
		}
		public List<RechargeList> getRechargeList(){
			return rechargeList;
		}
	}
	/**
	 * RechargeList has only one setter, setId, so every other field can be read but not set
	 * through its methods. Its fields are declared after the accessors, which Java permits.
	 */
	public class RechargeList{
		public void setId(String id){
			this .id=id;
		}
		public String getId(){
			return id;
		}
		public String getMemId(){
			return memId;
		}
		public String getBankCardId(){
			return bankCardId;
		}
		public String getChangeType(){
			return changeType;
		}
		public String getAccountMoney(){
			return accountMoney;
		}
		public String getChangeStatus(){
			return changeStatus;
		}
		public String getSourceType(){
			return sourceType;
		}
		public String getPlatformSource(){
			return platformSource;
		}
		public String getChangeDesc(){
			return changeDesc;
		}
		public String getChangeDate(){
			return changeDate;
		}
		private String  id;
		private String  memId;
		private String  bankCardId;
		private String changeType;
		private String  accountMoney;
		private String  changeStatus;
		private String  sourceType;
		private String  platformSource;
		private String  changeDesc;
		private String  changeDate;
		
	}

}
