/*
 * Holds a profile response: a result string and one Data record of member id, points, type, rank
 * and mobile strings. Every field has a plain setter and getter that store the value unchanged.
 */
package com.pellalix.news.bean;

public class PersonInfoBean {
    private String result ;
    private Data data ;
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
     * Data is a non-static inner class, so building one directly needs an enclosing bean, as in
     * bean.new Data(); unset fields read as null.
     */
    public class Data {
	private String id ;
	private String redIntegral ;
	private String memberType ;
	private String memberRank ;
	private String mobile ;
	public void setId(String id){
	    this .id=id;
	}
	public String getId(){
	    return id;
	}
	public void setRedIntegral(String redIntegral){
	    this .redIntegral=redIntegral;
	}
	public String getRedIntegral(){
	    return redIntegral;
	}
	public void setMemberType(String memberType){
	    this .memberType=memberType;
	}
	public String getMemberType(){
	    return memberType;
	}
	public void setMemberRank(String memberRank){
	    this .memberRank=memberRank;
	}
	public String getMemberRank(){
	    return memberRank;
	}
	public void setMobile(String mobile){
	    this .mobile=mobile;
	}
	public String getMobile(){
	    return mobile;
	}

    }

}
