/*
 * Holds a server reply describing red envelopes sent by the user: a result string, plus a Data
 * object that carries a total amount and a list of SendRendEnveList records, one per envelope.
 * Every value is kept as the raw text from the reply except two booleans. Callers therefore parse
 * amounts, counts and dates themselves, and must expect null for any key the reply left out. The
 * classes only store and return values; nothing here validates or converts them.
 */
package com.pellalix.news.bean;

import java.io.Serializable;
import java.util.List;

public class SendRedBean {
	/**
	 * Payload of the reply; it stays null until set, so callers check it before reading the amount
	 * or the list.
	 */
	private Data data;
	/**
	 * Status string returned alongside the payload, stored exactly as given.
	 */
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
	/**
	 * Inner (non-static) class, so each instance belongs to an enclosing SendRedBean, and code
	 * outside must create it through such an instance.
	 */
	public class Data{
		/**
		 * Total amount as text; no numeric form is kept, so sums or comparisons need parsing
		 * first.
		 */
		private String sendRedEnveAmount;
		/**
		 * One entry per envelope, null when absent. The setter stores the reference it is given
		 * and the getter returns that same reference, so changes a caller makes to the list show
		 * up here.
		 */
		private List<SendRendEnveList> sendRendEnveList;
		public void setSendRedEnveAmount(String sendRedEnveAmount) {
			this.sendRedEnveAmount=sendRedEnveAmount;
		}
		public String getSendRedEnveAmount() {
			return sendRedEnveAmount;
		}
		public void setSendRendEnveList(List<SendRendEnveList> sendRendEnveList) {
			this.sendRendEnveList=sendRendEnveList;
		}
		public List<SendRendEnveList> getSendRendEnveList() {
			return sendRendEnveList;
		}
	}
	/**
	 * Per-envelope record. It declares Serializable with a fixed serialVersionUID, so its
	 * serialized form does not depend on compiler-generated identifiers and stays readable while
	 * the field set stays compatible.
	 */
	public class SendRendEnveList implements Serializable{
		private static final long serialVersionUID = 904539772173994858L;
		/**
		 * Upper-case field names such as this one are kept as they are; any mapping by field name
		 * depends on these exact spellings, so renaming them breaks that mapping.
		 */
		private String CARD_TYPE;
		private String rejectReason;
		private String BANK_CARD;
		private String compName;
		private String redEnveMode;
		/**
		 * This field and grabedRedEnveSum are independent strings; nothing here keeps them
		 * consistent with redEnveNum or redEnveMoney.
		 */
		private String remainRedEnveSum;
		private String redEnveNum;
		/**
		 * All date fields, like this one, are unparsed strings, so their format is whatever was
		 * stored, and ordering them needs parsing first.
		 */
		private String issueDate;
		private String busiAdPage;
		private String userProp;
		private String auditStatus;
		private String BANK_NAME;
		private String sendRedEnveDate;
		private String grabedRedEnveSum;
		private String CARD_ID;
		private String redEnveCode;
		private String userPhoto;
		private String remainMoney;
		/**
		 * One of only two booleans in the record; it defaults to false when never set, while the
		 * string fields default to null.
		 */
		private boolean flag;
		private String grabBeginDate;
		private String grabRedEnveAd;
		private String grabEndDate;
		private String modifyDate;
		private String compProfile;
		private String nickName;
		private String redEnveLeaveword;
		private String auditBeginDate;
		/**
		 * Boolean whose getter is named getRedEnveType rather than taking the is- form; it reads
		 * false until set.
		 */
		private boolean redEnveType;
		private String PAY_TYPE;
		private String userName;
		private String createDate;
		private String compAddr;
		private String id;
		private String memId;
		private String userWap;
		private String compIndustry;
		private String redEnveMoney;
		public void setRemainRedEnveSum(String remainRedEnveSum) {
			this.remainRedEnveSum=remainRedEnveSum;
		}
		public String getRemainRedEnveSum() {
			return remainRedEnveSum;
		}
		public void setRedEnveNum(String redEnveNum) {
			this.redEnveNum=redEnveNum;
		}
		public String getRedEnveNum() {
			return redEnveNum;
		}
		public void setUserPhoto(String userPhoto) {
			this.userPhoto=userPhoto;
		}
		public String getUserPhoto() {
			return userPhoto;
		}
		public void setGrabBeginDate(String grabBeginDate) {
			this.grabBeginDate=grabBeginDate;
		}
		public String getGrabBeginDate() {
			return grabBeginDate;
		}
		public void setGrabEndDate(String grabEndDate) {
			this.grabEndDate=grabEndDate;
		}
		public String getGrabEndDate() {
			return grabEndDate;
		}
		public void setModifyDate(String modifyDate) {
			this.modifyDate=modifyDate;
		}
		public String getModifyDate() {
			return modifyDate;
		}
		public void setCompAddr(String compAddr) {
			this.compAddr=compAddr;
		}
		public String getCompAddr() {
			return compAddr;
		}
		/**
		 * Identifier of the record, kept as text; nothing here checks that it is unique or
		 * present.
		 */
		public void setId(String id) {
			this.id=id;
		}
		public String getId() {
			return id;
		}
		public void setAuditStatus(String auditStatus) {
			this.auditStatus=auditStatus;
		}
		public String getAuditStatus() {
			return auditStatus;
		}
		public void setGrabedRedEnveSum(String grabedRedEnveSum) {
			this.grabedRedEnveSum=grabedRedEnveSum;
		}
		public String getGrabedRedEnveSum() {
			return grabedRedEnveSum;
		}
		public void setRedEnveCode(String redEnveCode) {
			this.redEnveCode=redEnveCode;
		}
		public String getRedEnveCode() {
			return redEnveCode;
		}
		public void setNickName(String nickName) {
			this.nickName=nickName;
		}
		public String getNickName() {
			return nickName;
		}
		public void setAuditBeginDate(String auditBeginDate) {
			this.auditBeginDate=auditBeginDate;
		}
		public String getAuditBeginDate() {
			return auditBeginDate;
		}
		public void setRedEnveType(boolean redEnveType) {
			this.redEnveType=redEnveType;
		}
		public boolean getRedEnveType() {
			return redEnveType;
		}
		public void setUserName(String userName) {
			this.userName=userName;
		}
		public String getUserName() {
			return userName;
		}
		public void setCreateDate(String createDate) {
			this.createDate=createDate;
		}
		public String getCreateDate() {
			return createDate;
		}
		public void setRemainMoney(String remainMoney) {
			this.remainMoney=remainMoney;
		}
		public String getRemainMoney() {
			return remainMoney;
		}
		public void setUserWap(String userWap) {
			this.userWap=userWap;
		}
		public String getUserWap() {
			return userWap;
		}
		public void setCompIndustry(String compIndustry) {
			this.compIndustry=compIndustry;
		}
		public String getCompIndustry() {
			return compIndustry;
		}
		public void setMemId(String memId) {
			this.memId=memId;
		}
		public String getMemId() {
			return memId;
		}
		public void setRedEnveMoney(String redEnveMoney) {
			this.redEnveMoney=redEnveMoney;
		}
		public String getRedEnveMoney() {
			return redEnveMoney;
		}
		/**
		 * Accessor names for the upper-case fields repeat the field name verbatim after get/set.
		 */
		public void setCARD_TYPE(String CARD_TYPE) {
			this.CARD_TYPE=CARD_TYPE;
		}
		public String getCARD_TYPE() {
			return CARD_TYPE;
		}
		public void setRejectReason(String rejectReason) {
			this.rejectReason=rejectReason;
		}
		public String getRejectReason() {
			return rejectReason;
		}
		public void setBANK_CARD(String BANK_CARD) {
			this.BANK_CARD=BANK_CARD;
		}
		public String getBANK_CARD() {
			return BANK_CARD;
		}
		public void setCompName(String compName) {
			this.compName=compName;
		}
		public String getCompName() {
			return compName;
		}
		public void setRedEnveMode(String redEnveMode) {
			this.redEnveMode=redEnveMode;
		}
		public String getRedEnveMode() {
			return redEnveMode;
		}
		public void setIssueDate(String issueDate) {
			this.issueDate=issueDate;
		}
		public String getIssueDate() {
			return issueDate;
		}
		public void setBusiAdPage(String busiAdPage) {
			this.busiAdPage=busiAdPage;
		}
		public String getBusiAdPage() {
			return busiAdPage;
		}
		public void setUserProp(String userProp) {
			this.userProp=userProp;
		}
		public String getUserProp() {
			return userProp;
		}
		public void setBANK_NAME(String BANK_NAME) {
			this.BANK_NAME=BANK_NAME;
		}
		public String getBANK_NAME() {
			return BANK_NAME;
		}
		public void setSendRedEnveDate(String sendRedEnveDate) {
			this.sendRedEnveDate=sendRedEnveDate;
		}
		public String getSendRedEnveDate() {
			return sendRedEnveDate;
		}
		public void setCARD_ID(String CARD_ID) {
			this.CARD_ID=CARD_ID;
		}
		public String getCARD_ID() {
			return CARD_ID;
		}
		public void setFlag(boolean flag) {
			this.flag=flag;
		}
		public boolean getFlag() {
			return flag;
		}
		public void setGrabRedEnveAd(String grabRedEnveAd) {
			this.grabRedEnveAd=grabRedEnveAd;
		}
		public String getGrabRedEnveAd() {
			return grabRedEnveAd;
		}
		public void setCompProfile(String compProfile) {
			this.compProfile=compProfile;
		}
		public String getCompProfile() {
			return compProfile;
		}
		public void setRedEnveLeaveword(String redEnveLeaveword) {
			this.redEnveLeaveword=redEnveLeaveword;
		}
		public String getRedEnveLeaveword() {
			return redEnveLeaveword;
		}
		public void setPAY_TYPE(String PAY_TYPE) {
			this.PAY_TYPE=PAY_TYPE;
		}
		public String getPAY_TYPE() {
			return PAY_TYPE;
		}
		
	}

}
