/*
 * Carries a list of Data records for one response, and adds no logic of its own. Callers build the
 * list, hand it over through setData and read it back through getData. Each Data record holds flat
 * fields: id strings, a Double balance, a goods name and image, a time string, an int marker,
 * order references and type flags. Data is an inner class, so a record can only be created from an
 * existing MyIntegral instance.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class MyIntegral extends BaseBean  {

	private static final long serialVersionUID = -3277068205668841899L;
	
	/**
	 * Stays null until setData is called. getData returns this same list object rather than a
	 * copy, so adding to or removing from the returned list changes the bean's contents.
	 */
	private LinkedList<Data>data;

	public LinkedList<Data> getData() {
		return data;
	}

	public void setData(LinkedList<Data> data) {
		this.data = data;
	}
	
	 /**
	  * Non-static inner class. Code outside must create it as outer.new Data(), and each record
	  * keeps a hidden reference to its MyIntegral. Serializing a Data therefore also writes out
	  * that enclosing object.
	  */
	 public class Data implements Serializable {

		/**
		 * Fixed version id, checked when a Data is deserialized. Changing it makes streams written
		 * with the old id fail to load.
		 */
		private static final long serialVersionUID = 3721547031082603502L;
		
	
		  private String id;

		  private String user_Id;

		  private String integralGetOrExpensePath;
		  
		  /**
		   * A wrapper Double, so it can be null when no balance was supplied. Callers that unbox
		   * it must check for null first.
		   */
		  private Double integralBalance;
		  
		  private String  integralGoodsName;
		  
		  private String titleImg;

	      private String  integralGetOrExpenseTime;
		  
		  /**
		   * Primitive int, unlike the other numeric fields. It starts at 0 instead of null, so an
		   * unset value cannot be told apart from a real 0.
		   */
		  private int integralGetOrExpense;

		  private String orderSerialNumber;

		  private Integer deleted;
		  
		  private Integer orderId;
		  
		  private Integer integralType;

		  public String getId() {
		    return id;
		  }

		  public void setId(String id) {
		    this.id = id;
		  }

		  public String getUser_Id() {
		    return user_Id;
		  }

		  public void setUser_Id(String user_Id) {
		    this.user_Id = user_Id;
		  }

		  public String getIntegralGetOrExpensePath() {
		    return integralGetOrExpensePath;
		  }

		  public void setIntegralGetOrExpensePath(String integralGetOrExpensePath) {
		    this.integralGetOrExpensePath = integralGetOrExpensePath;
		  }

		  public Double getIntegralBalance() {
			  return integralBalance;
		  }

		  public void setIntegralBalance(Double integralBalance) {
			  this.integralBalance = integralBalance;
		  }

		  public String getIntegralGoodsName() {
			  return integralGoodsName;
		  }

		  public void setIntegralGoodsName(String integralGoodsName) {
			  this.integralGoodsName = integralGoodsName;
		  }

		  public String getTitleImg() {
			  return titleImg;
		  }

		  public void setTitleImg(String titleImg) {
		    this.titleImg = titleImg;
		  }

		  public String getIntegralGetOrExpenseTime() {
		    return integralGetOrExpenseTime;
		  }

		  public void setIntegralGetOrExpenseTime(String integralGetOrExpenseTime) {
		    this.integralGetOrExpenseTime = integralGetOrExpenseTime;
		  }

		  /**
		   * Autoboxes the int field, so the Integer returned is never null.
		   */
		  public Integer getIntegralGetOrExpense() {
		    return integralGetOrExpense;
		  }

		  /**
		   * Takes a primitive int. Passing a null Integer here throws a NullPointerException
		   * during unboxing, before the method body runs.
		   */
		  public void setIntegralGetOrExpense(int integralGetOrExpense) {
		    this.integralGetOrExpense = integralGetOrExpense;
		  }

		  public String getOrderSerialNumber() {
		    return orderSerialNumber;
		  }

		  public void setOrderSerialNumber(String orderSerialNumber) {
		    this.orderSerialNumber = orderSerialNumber;
		  }

		  public Integer getDeleted() {
		    return deleted;
		  }

		  public void setDeleted(Integer deleted) {
		    this.deleted = deleted;
		  }

		public Integer getOrderId() {
			return orderId;
		}

		public void setOrderId(Integer orderId) {
			this.orderId = orderId;
		}

		public Integer getIntegralType() {
			return integralType;
		}

		public void setIntegralType(Integer integralType) {
			this.integralType = integralType;
		}
		  

	}
	 
	 
}
