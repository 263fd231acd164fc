/*
 * Models a response whose Data holds an account string and two lists of change records, one of
 * AccountDetails and one of RedEnveDetails. Both record types share ids, dates, member, type,
 * status, platform, description, bank card, withDrawCas and payment time fields. AccountDetails
 * keeps its amount in accountMoney and adds sourceType. RedEnveDetails keeps its amount in
 * redEnveMoney and adds redEnveCode and withdrawCashReply. All three nested classes are non-static
 * inner classes, so direct construction needs an ExtractLogBean instance. Every field has a setter
 * and getter with no checks.
 */
package com.pellalix.news.bean;

import java.util.List;

public class ExtractLogBean {
    private String result;
    private Data data;
    public void setResult(String result){
	this .result=result;
    }
    public String getResult(){
	return result;
    }
    public void setData(Data data){
	this .data=data;
    }
    public Data getData(){
	return data;
    }
    /**
     * Data has no constructor or default values, so both lists start as null; a caller iterating
     * them must check for null as well as for an empty list.
     */
    public class Data {
	private List<RedEnveDetails> redEnveDetails ;
	private List<AccountDetails> accountDetails ;
	private String account ;
	public void setRedEnveDetails(List<RedEnveDetails> redEnveDetails){
	    this .redEnveDetails=redEnveDetails;
	}
	public List<RedEnveDetails> getRedEnveDetails(){
	    return redEnveDetails;
	}
	public void setAccountDetails(List<AccountDetails> accountDetails){
	    this .accountDetails=accountDetails;
	}
	public List<AccountDetails> getAccountDetails(){
	    return accountDetails;
	}
	public void setAccount(String account){
	    this .account=account;
	}
	public String getAccount(){
	    return account;
	}

    }
   /**
    * AccountDetails keeps its amount in accountMoney and its paid flag in isPay, read through
    * getIsPay and written through setIsPay.
    */
   public class AccountDetails {
    private String id ;
    private String createDate ;
    private String modifyDate ;
    /**
     * flag and isPay are primitive booleans, so they read false until set, while every String
     * field reads null.
     */
    private boolean flag ;
    private String memId ;
    /**
     * The amount is a string; code that totals these records must parse each one and decide how to
     * treat null or malformed text.
     */
    private String accountMoney ;
    private String changeType ;
    private String changeStatus ;
    private String sourceType ;
    private String platformSource ;
    private String changeDesc ;
    private String changeDate ;
    private String bankCardId ;
    private String withDrawCas ;
    private String payTime ;
    private boolean isPay ;
    /**
     * Setters here store the given value as is, with no null check, trimming or format validation,
     * so a bad date or amount string is kept unchanged.
     */
    public void setId(String id){
	this .id=id;
    }
    public String getId(){
	return id;
    }
    public void setCreateDate(String createDate){
	this .createDate=createDate;
    }
    public String getCreateDate(){
	return createDate;
    }
    public void setModifyDate(String modifyDate){
	this .modifyDate=modifyDate;
    }
    public String getModifyDate(){
	return modifyDate;
    }
    public void setFlag(boolean flag){
	this .flag=flag;
    }
    /**
     * Boolean getters in this class use the get prefix, getFlag and getIsPay, rather than is, so
     * callers must use these exact names.
     */
    public boolean getFlag(){
	return flag;
    }
    public void setMemId(String memId){
	this .memId=memId;
    }
    public String getMemId(){
	return memId;
    }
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
    public void setSourceType(String sourceType){
	this .sourceType=sourceType;
    }
    public String getSourceType(){
	return sourceType;
    }
    public void setPlatformSource(String platformSource){
	this .platformSource=platformSource;
    }
    public String getPlatformSource(){
	return platformSource;
    }
    public void setChangeDesc(String changeDesc){
	this .changeDesc=changeDesc;
    }
    public String getChangeDesc(){
	return changeDesc;
    }
    public void setChangeDate(String changeDate){
	this .changeDate=changeDate;
    }
    public String getChangeDate(){
	return changeDate;
    }
    public void setBankCardId(String bankCardId){
	this .bankCardId=bankCardId;
    }
    public String getBankCardId(){
	return bankCardId;
    }
    public void setIsPay(boolean isPay){
	this .isPay=isPay;
    }
    public boolean getIsPay(){
	return isPay;
    }
    public void setWithDrawCas(String withDrawCas){
	this .withDrawCas=withDrawCas;
    }
    public String getWithDrawCas(){
	return withDrawCas;
    }
    public void setPayTime(String payTime){
	this .payTime=payTime;
    }
    public String getPayTime(){
	return payTime;
    }
   
    }
    /**
     * RedEnveDetails mirrors AccountDetails but keeps its amount in redEnveMoney and its paid flag
     * in pay, read through getPay. It adds redEnveCode and withdrawCashReply and has no
     * sourceType, so code mapping between the two record types must rename or drop these fields.
     */
    public class RedEnveDetails {
	private String id ;
	private String createDate ;
	private String modifyDate ;
	private boolean flag ;
	private String memId ;
	private String redEnveCode ;
	private String changeType ;
	private String changeStatus ;
	private String redEnveMoney ;
	private String platformSource ;
	private String changeDesc ;
	private String changeDate ;
	private String bankCardId ;
	/**
	 * withdrawCashReply and withDrawCas are separate fields with separate accessors; writing one
	 * leaves the other untouched.
	 */
	private String withdrawCashReply ;
	private String withDrawCas ;
	private String payTime ;
	/**
	 * pay is a primitive boolean and reads false until setPay is called.
	 */
	private boolean pay ;
	public void setId(String id){
	    this .id=id;
	}
	public String getId(){
	    return id;
	}
	public void setCreateDate(String createDate){
	    this .createDate=createDate;
	}
	public String getCreateDate(){
	    return createDate;
	}
	public void setModifyDate(String modifyDate){
	    this .modifyDate=modifyDate;
	}
	public String getModifyDate(){
	    return modifyDate;
	}
	public void setFlag(boolean flag){
	    this .flag=flag;
	}
	public boolean getFlag(){
	    return flag;
	}
	public void setMemId(String memId){
	    this .memId=memId;
	}
	public String getMemId(){
	    return memId;
	}
	public void setRedEnveMoney(String redEnveMoney){
	    this .redEnveMoney=redEnveMoney;
	}
	public String getRedEnveMoney(){
	    return redEnveMoney;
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
	public void setChangeDesc(String changeDesc){
	    this .changeDesc=changeDesc;
	}
	public String getChangeDesc(){
	    return changeDesc;
	}
	public void setChangeType(String changeType){
	    this .changeType=changeType;
	}
	public String getChangeType(){
	    return changeType;
	}
	public void setRedEnveCode(String redEnveCode){
	    this .redEnveCode=redEnveCode;
	}
	public String getRedEnveCode(){
	    return redEnveCode;
	}
	public void setPlatformSource(String platformSource){
	    this .platformSource=platformSource;
	}
	public String getPlatformSource(){
	    return platformSource;
	}
	public void setBankCardId(String bankCardId){
	    this .bankCardId=bankCardId;
	}
	public String getBankCardId(){
	    return bankCardId;
	}
	public void setWithDrawCas(String withDrawCas){
	    this .withDrawCas=withDrawCas;
	}
	public String getWithDrawCas(){
	    return withDrawCas;
	}
	public void setPayTime(String payTime){
	    this .payTime=payTime;
	}
	public String getPayTime(){
	    return payTime;
	}
	public void setWithdrawCashReply(String withdrawCashReply){
	    this .withdrawCashReply=withdrawCashReply;
	}
	public String getWithdrawCashReply(){
	    return withdrawCashReply;
	}
	public void setPay(boolean pay){
	    this .pay=pay;
	}
	public boolean getPay(){
	    return pay;
	}

    }

}
