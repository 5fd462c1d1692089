package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 后厨打印
 */
public class PRTKitchenEntity implements Serializable {

    /**
     * Left at 0 by the single-list and cancel constructors, so those entities carry the type that
     * value stands for.
     */
    public int printType;
    public boolean isReprint;
    /**
     * 多个台位时，每个区域有各自的菜品
     */
    public List<PRTKitchenOrder> kitchenOrderList;
    /**
     * 收银员 来源：userId
     */
    public ArrayList<Long> cashierIds;
    /**
     * 是否退菜操作
     */
    public boolean isCancelAction = false;

    /**
     * @param printType       0 全部打印 addKitchenMsg部分打印 1部分打印 0全部打印
     * @param isReprint       true补打
     * @param kitchenOrderList 每个区域有各自的数据
     * @param cashierIds      ids
     */
    public PRTKitchenEntity(int printType, boolean isReprint, List<PRTKitchenOrder> kitchenOrderList, ArrayList<Long> cashierIds) {
        this.printType = printType;
        this.isReprint = isReprint;
        // Only the list reference is stored, so later changes to the caller's list appear in this
        // entity.
        this.kitchenOrderList = kitchenOrderList;
        this.cashierIds = cashierIds;
    }
    /**
     * @param printType       0 全部打印 addKitchenMsg部分打印 1部分打印 0全部打印
     * @param isReprint       true补打
     * @param kitchenOrderList PRTKitchenOrder
     */
    public PRTKitchenEntity(int printType, boolean isReprint, List<PRTKitchenOrder> kitchenOrderList) {
        // cashierIds stays null with this constructor.
        this.isReprint = isReprint;
        this.printType = printType;
        this.kitchenOrderList = kitchenOrderList;
    }

    /**
     * @param kitchenOrderList PRTKitchenOrder
     */
    public PRTKitchenEntity(List<PRTKitchenOrder> kitchenOrderList) {
        this.kitchenOrderList = kitchenOrderList;
    }

    /**
     * 退菜构造函数
     *
     * @param isCancelAction    是否取消操作
     * @param kitchenOrderList  PRTKitchenOrder
     */
    public PRTKitchenEntity(boolean isCancelAction, List<PRTKitchenOrder> kitchenOrderList) {
        // printType stays 0, isReprint false and cashierIds null with this constructor.
        this.kitchenOrderList = kitchenOrderList;
        this.isCancelAction = isCancelAction;
    }
}
