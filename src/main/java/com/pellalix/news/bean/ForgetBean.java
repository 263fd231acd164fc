/*
 * Mutable holder of five public strings, read and written directly with no methods or checks.
 */
package com.pellalix.news.bean;

public class ForgetBean {
	public String mobile ;
	public String id ;
	public String password ;
	public String confirmpwd ;
	public String	checkCode ;

}
