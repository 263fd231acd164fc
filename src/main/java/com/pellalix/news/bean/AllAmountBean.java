/*
 * Read-only holder for a response result and one Data record of eleven amount strings covering
 * account, recharge, RedEnve and withdrawal totals. Neither class has setters, so every field
 * stays null unless it is written other than through these methods.
 */
package com.pellalix.news.bean;

public class AllAmountBean {
	private String result ;
	private Data data ;
	public String getResult(){
		return result;
	}
	public Data getData(){
		return data;
	}
	/**
	 * Non-static inner class; each value is a string, so a caller that sums or compares amounts
	 * must parse it and handle null or non-numeric text itself.
	 */
	public class Data{
		private String accountAmount ;
		private String grabRedEnveAmount ;
		private String rechargeRemainAmount ;
		private String consumeRedEnveAmount ;
		private String rechargeAmount ;
		private String sendRedEnveAmount ;
		private String currentRedEnveMoneyWithdrawAmount ;
		private String redEnveRemainAmount ;
		private String historyRechargeMoneyWithdrawAmount ;
		private String currentRechargeMoneyWithdrawAmount ;
		private String historyRedEnveMoneyWithdrawAmount ;
		public String getAccountAmount(){
			return accountAmount;
		}
		public String getGrabRedEnveAmount(){
			return grabRedEnveAmount;
		}
		public String getRechargeRemainAmount(){
			return rechargeRemainAmount;
		}
		public String getConsumeRedEnveAmount(){
			return consumeRedEnveAmount;
		}
		public String getRechargeAmount(){
			return rechargeAmount;
		}
		public String getSendRedEnveAmount(){
			return sendRedEnveAmount;
		}
		public String getCurrentRedEnveMoneyWithdrawAmount(){
			return currentRedEnveMoneyWithdrawAmount;
		}
		public String getRedEnveRemainAmount(){
			return redEnveRemainAmount;
		}
		
		/**
		 * Withdrawals come as current and history pairs for both recharge money and RedEnve money,
		 * giving four getters in all; nothing here adds a pair together.
		 */
		public String getHistoryRechargeMoneyWithdrawAmount(){
			return historyRechargeMoneyWithdrawAmount;
		}
		public String getCurrentRechargeMoneyWithdrawAmount(){
			return currentRechargeMoneyWithdrawAmount;
		}
		public String getHistoryRedEnveMoneyWithdrawAmount(){
			return historyRedEnveMoneyWithdrawAmount;
		}
		
	}

}
