/*
 * Read-only view of a message response: a result string, and Data with an unread count string and
 * a list of MessageList entries. Each entry carries a title, type, content, memId, manaId, read
 * state and dates. None of the classes has setters.
 */
package com.pellalix.news.bean;

import java.util.List;

public class MsgBean {
	private String result;
	private Data data;
	public String getResult() {
		return result;
	}

	public Data getData() {
		return data;
	}
	/**
	 * unreadAmount is a separate string and is not derived from counting the isRead entries in
	 * messageList.
	 */
	public class Data{
		private String unreadAmount ;
		private List<MessageList> messageList ;
		public List<MessageList> getMessageList(){
			return messageList;
		}
		public String getUnreadAmount(){
			return unreadAmount;
		}
	}
	/**
	 * isRead is a primitive boolean, so an entry never filled reads as false; flag here is a
	 * String, unlike the boolean flag in other beans of this package.
	 */
	public class MessageList{
		private String  id;
		private String  messTitle;
	    private String  messType;
	    private String  messCont;
	    private String  memId;
	    private String  manaId;
	    private boolean  isRead;
	    private String  createDate;
	    private String  modifyDate;
	    private String  flag;
		public String getId(){
			return id;
		}
		public String getMessTitle(){
			return messTitle;
		}
		public String getMessType(){
			return messType;
		}
		public String getMessCont(){
			return messCont;
		}
		public String getMemId(){
			return memId;
		}
		public String getManaId(){
			return manaId;
		}
		public boolean getIsRead(){
			return isRead;
		}
		public String getCreateDate(){
			return createDate;
		}
		public String getModifyDate(){
			return modifyDate;
		}
		public String getFlag(){
			return flag;
		}
	
	}
}
