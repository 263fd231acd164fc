/*
 * Carries a full member profile response. It has public result and data fields that also have
 * setters and getters, and a Data record of forty-six string fields covering identity, contact,
 * company, login history, balances, points and verification state. Data offers a getter for each
 * field and no setters, so its values stay null unless they are written other than through its
 * methods.
 */
package com.pellalix.news.bean;

public class PersonInfoBean1 {

	/**
	 * result and data are public and also have accessors, so they can be changed either way; the
	 * setters do no checking.
	 */
	public String result ;
	public Data data;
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
     * Even values that read as flags or numbers, such as isVeriMobile, isVeriEmail,
     * loginFailureCount, accountBala and amount, are strings. A caller must parse them and handle
     * null or unexpected text itself, for example by comparing the string value instead of testing
     * it as a boolean.
     */
    public class Data {
    	private String  compName;
        
        private String  compProfile;
        private String  safeKeyExpire;
        private String  gender;
        private String  compAddr;
        private String  identityCard;
        private String  zipCode;
        private String  address;
        private String  lockDate;
        private String  receLoginDate;
        private String  receLoginIp;
        /**
         * Dates such as lockDate, receLoginDate, birthday, createDate and modifyDate are raw
         * strings, with no parsing or format check in this class.
         */
        private String  birthday;
        /**
         * phoneArea and phoneAreaName, like area and areaName, are paired strings stored
         * independently; nothing here keeps a pair in step.
         */
        private String  phoneArea;
        private String  phoneAreaName;
        private String phone;
        private String  compIndustry;
        private String  isAgreeRegProtocol;
        private String  memberProp;
        private String  mid;
        private String  createDate;
    	private String  modifyDate;
    	private String  userName;
        private String  realName;
        private String  nickName;
    	private String  password;
        private String  redIntegral;
    	/**
    	 * accountBala and lockedBala are separate strings, and nothing here derives one from the
    	 * other, so any difference between them must be computed by the caller after parsing both.
    	 */
    	private String  accountBala;
        private String  lockedBala;
    	private String  accountStatus;
    	private String accountIntegral;
    	private String loginFailureCount;
    	private String amount;
    	private String regIp;
    	private String  mobile;
    	private String  memberRank;
    	private String  area;
    	private String  areaName;
    	private String  memberType;
    	private String  accoRedEnve;
    	private String  userPhoto;
    	private String  regSource;
    	private String  eMail;
    	private String  txYezfPass;
    	private String  safeKeyValue;
    	private String  isVeriMobile;
    	private String  isVeriEmail;
 
    	
    	
    	/**
    	 * Getters are not in declaration order, so search by name before adding one to avoid a
    	 * duplicate.
    	 */
    	public String getTxYezfPass() {
			return txYezfPass;
		}
		/**
		 * The getter for eMail is geteMail, with a lower-case e after get, matching the field name
		 * exactly; a call to getEMail will not compile.
		 */
		public String geteMail() {
			return eMail;
		}
		public String getIsVeriEmail() {
			return isVeriEmail;
		}
		public String getGender() {
			return gender;
		}
		public String getAccountBala(){
    		return accountBala;
    	}
    	public String getLockedBala(){
    		return lockedBala;
    	}
    	public String getAccountStatus(){
    		return accountStatus;
    	}
    	public String getLockDate(){
    		return lockDate;
    	}
    	public String getReceLoginDate(){
    		return receLoginDate;
    	}
    	public String getReceLoginIp(){
    		return receLoginIp;
    	}
    	public String getBirthday(){
    		return birthday;
    	}
    	public String getIsVeriMobile(){
    		return isVeriMobile;
    	}
    	public String getPhone(){
    		return phone;
    	}
    	public String getPhoneAreaName(){
    		return phoneAreaName;
    	}
    	public String getPhoneArea(){
    		return phoneArea;
    	}
    	
    	
    	public String getSafeKeyExpire(){
    		return safeKeyExpire;
    	}
    	public String getSafeKeyValue(){
    		return safeKeyValue;
    	}
    	public String getIdentityCard(){
    		return identityCard;
    	}
    	public String getZipCode(){
    		return zipCode;
    	}
    	public String getAddress(){
    		return address;
    	}
    	public String getUserPhoto(){
    		return userPhoto;
    	}
    	public String getRegSource(){
    		return regSource;
    	}
    	public String getAccoRedEnve(){
    		return accoRedEnve;
    	}
    	public String getRedIntegral(){
    		return redIntegral;
    	}
    	public String getCompIndustry(){
    		return compIndustry;
    	}
    	public String getIsAgreeRegProtocol(){
    		return isAgreeRegProtocol;
    	}
    	public String getMemberProp(){
    		return memberProp;
    	}
    	public String getMid(){
    		return mid;
    	}
    	
    	public String getCreateDate(){
    		return createDate;
    	}
    	public String getModifyDate(){
    		return modifyDate;
    	}
    	public String getUserName(){
    		return userName;
    	}
        
    	public String getRealName(){
    		return realName;
    	}
        
    	public String getNickName(){
    		return nickName;
    	}
        
    	public String getPassword(){
    		return password;
    	}
        
    	public String getAccountIntegral(){
    		return accountIntegral;
    	}
    	
    	public String getAmount(){
    		return amount;
    	}
    	public String getLoginFailureCount(){
    		return loginFailureCount;
    	}
    	public String getRegIp(){
    		return regIp;
    	}
    	public String getMobile(){
    		return mobile;
    	}
    	public String getMemberRank(){
    		return memberRank;
    	}
    	public String getArea(){
    		return area;
    	}
    	public String getAreaName(){
    		return areaName;
    	}
    	public String getMemberType(){
    		return memberType;
    	}
    	public String getCompName(){
    		return compName;
    	}
        
    	
    	public String getCompProfile(){
    		return compProfile;
    	}
    	public String getCompAddr(){
    		return compAddr;
    	}
    	

    }

}
