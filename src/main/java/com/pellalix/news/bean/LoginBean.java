/*
 * Holds a member's login profile as fifteen public string fields and no methods, so callers read
 * and write them directly and unset fields are null.
 */
package com.pellalix.news.bean;

public class LoginBean {
 public String id ;
	public String mobile ;
	public String accoRedEnve ;
	public String redIntegral;
	public String userPhoto ;		//头像
	public String Gender ;			     //	性别
	public String nickName ;	         //	用户昵称
	public String realName ;			 // 真实姓名
	public String compName ;		// 公司名称
	public String memeberType ;	    //  账户类型
	public String memeberRank ;	 //	账户级别
	public String compIndustry ;	   //	所属行业
	public String compProfile ;
	public String compAddr ;	   		 //	公司地址
	public String eMail;         // 邮箱
	
	
}
