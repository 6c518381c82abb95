/*
 * Plain data holder for one rush-hour record of a delivery rider. Its getters and setters store
 * and return values unchanged and never check the type or delete codes.
 */
package com.dordato.hxapp.client.bean;

public class TDeliverymanRushhour extends BaseBean {
	private Integer id;
	//骑手ID
	private Integer deliveryManId;
	//高峰时段类型 0官方高峰时段  1骑手自定义高峰时段
	private Integer rushhourType;
	//是否删除 0未删除 1删除
	private Integer deleted;
	/**
	 * Kept as free text; the class never parses or checks its format.
	 */
	private String rushhourTime;
	/**
	 * The name is used as it stands; getTimw and setTimw pass the value through untouched.
	 */
	private String timw;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getDeliveryManId() {
		return deliveryManId;
	}
	public void setDeliveryManId(Integer deliveryManId) {
		this.deliveryManId = deliveryManId;
	}
	public Integer getRushhourType() {
		return rushhourType;
	}
	public void setRushhourType(Integer rushhourType) {
		this.rushhourType = rushhourType;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public String getRushhourTime() {
		return rushhourTime;
	}
	public void setRushhourTime(String rushhourTime) {
		this.rushhourTime = rushhourTime;
	}
	public String getTimw() {
		return timw;
	}
	public void setTimw(String timw) {
		this.timw = timw;
	}
	
}
