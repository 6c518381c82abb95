/*
 * One ledger entry of a user's points: direction, amount, source path, the linked order by id and
 * serial number, the time, a soft-delete flag and a type code. All accessors pass values through
 * unchanged.
 */
package com.dordato.hxapp.client.bean;

public class TLntegralRecord extends BaseBean {

    private Integer id;
    //用户id
    private Integer user_Id;
    //0收入 1支出
    private Integer integralGetOrExpense;
    //积分数量
    private Integer integralBalance;
    //积分收入或支出的路径
    private String integralGetOrExpensePath;
    //积分订单ID
    private Integer orderId;
    //积分收入支出的时间
    private String integralGetOrExpenseTime;
    //是否删除
    private Integer deleted;
    //积分流水类型 0签到积分,1会员成长积分 2推荐积分 3:注册积分 4购买商品赠送积分 5积分商城兑换 6积分商城退单积分返还 7-竞价失败积分返还 8竞价获得成就积分
    private Integer integralType;
    //对应订单号
    private String orderSerialNumber;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUser_Id() {
        return user_Id;
    }

    /**
     * The accessors keep the underscore of the field name, so bean-property tools see this
     * property as user_Id, not userId.
     */
    public void setUser_Id(Integer user_Id) {
        this.user_Id = user_Id;
    }

    /**
     * Direction and amount are separate fields; nothing here signs the amount from the direction
     * or checks that it is positive.
     */
    public Integer getIntegralGetOrExpense() {
        return integralGetOrExpense;
    }

    public void setIntegralGetOrExpense(Integer integralGetOrExpense) {
        this.integralGetOrExpense = integralGetOrExpense;
    }

    public Integer getIntegralBalance() {
        return integralBalance;
    }

    public void setIntegralBalance(Integer integralBalance) {
        this.integralBalance = integralBalance;
    }

    public String getIntegralGetOrExpensePath() {
        return integralGetOrExpensePath;
    }

    public void setIntegralGetOrExpensePath(String integralGetOrExpensePath) {
        this.integralGetOrExpensePath = integralGetOrExpensePath;
    }

    /**
     * The order id and orderSerialNumber are stored separately, so nothing here checks that they
     * refer to the same order.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * The time is plain text, never parsed, so sorting by it follows chronological order only if
     * the stored format sorts that way.
     */
    public String getIntegralGetOrExpenseTime() {
        return integralGetOrExpenseTime;
    }

    public void setIntegralGetOrExpenseTime(String integralGetOrExpenseTime) {
        this.integralGetOrExpenseTime = integralGetOrExpenseTime;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getIntegralType() {
        return integralType;
    }

    /**
     * Accepts any Integer; codes outside the listed 0 to 8 are not rejected.
     */
    public void setIntegralType(Integer integralType) {
        this.integralType = integralType;
    }

    public String getOrderSerialNumber() {
        return orderSerialNumber;
    }

    public void setOrderSerialNumber(String orderSerialNumber) {
        this.orderSerialNumber = orderSerialNumber;
    }
}
