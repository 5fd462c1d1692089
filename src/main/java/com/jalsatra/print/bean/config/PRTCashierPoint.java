/*
 * Extends the ticket point configuration with the ordering devices, goods filter, network-order
 * switch and dispatch-centre shop ids of one cashier point. Instances come from the no-arg
 * constructor or from Builder, whose build() hands itself to a constructor that copies every
 * builder field, including the ones this class inherits. clone() gives the copy its own print
 * device and, when non-empty, its own table id, ticket document and order device lists.
 */
package com.jalsatra.print.bean.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银点配置信息
 */
public class PRTCashierPoint extends PRTTicketPoint {

    /**
     * 点餐设备列表 {@link PRTOrderDevice}
     */
    public List<PRTOrderDevice> orderDevices;
    /**
     * 是否根据品项出单
     */
    public boolean filterGoods;
    /**
     * 根据品项筛选的品项uuid列表数组
     */
    public List<String> selectGoodsUuids;

    /**
     * 是否打印网络订单
     */
    public boolean isPrintNetworkGoods;

    /**
     * 打印中央调度门店ID列表
     */
    public List<Long> dispatchCenterShopIds;

    /**
     * Leaves every field at its default; clone() also uses it as its fallback.
     */
    public PRTCashierPoint() {
    }

    /**
     * Assigns the builder's list references directly, so later changes to a list passed into the
     * builder show up in this point.
     */
    public PRTCashierPoint(Builder builder) {
        this.id = builder.id;
        this.uuid = builder.uuid;
        this.name = builder.name;
        this.filterTable = builder.filterTable;
        this.printDevice = builder.printDevice;
        this.selectTableIds = builder.selectTableIds;
        this.orderDevices = builder.orderDevices;
        this.ticketDocuments = builder.ticketDocuments;
        this.filterGoods = builder.filterGoods;
        this.selectGoodsUuids = builder.selectGoodsUuids;
        this.isPrintNetworkGoods = builder.isPrintNetworkGoods;
        this.dispatchCenterShopIds = builder.dispatchCenterShopIds;
    }

    /**
     * Prints only these four subclass fields; dispatchCenterShopIds and the inherited fields such
     * as id, uuid and name do not appear.
     */
    @Override
    public String toString() {
        return "PRTCashierPoint{" +
                "orderDevices=" + orderDevices +
                ", filterGoods=" + filterGoods +
                ", selectGoodsUuids=" + selectGoodsUuids +
                ",isPrintNetworkGoods = " + isPrintNetworkGoods +
                '}';
    }

    @Override
    public PRTCashierPoint clone() {
        PRTCashierPoint out;
        try {
            // super.clone() supplies the copy; the steps below then give it its own instances of
            // the listed members.
            out = (PRTCashierPoint) super.clone();

            if (out.printDevice != null) {
                out.printDevice = out.printDevice.clone();
            }
            // Null or empty lists are left as super.clone() returned them; only a list with at
            // least one id gets a new ArrayList holding the same Long values.
            if (out.selectTableIds != null && out.selectTableIds.size() > 0) {
                List<Long> ids = new ArrayList<>();
                for (Long id : out.selectTableIds) {
                    ids.add(id);
                }
                out.selectTableIds = ids;
            }
            // Each document is cloned individually; a null element would throw
            // NullPointerException, which the catch below does not handle.
            if (out.ticketDocuments != null && out.ticketDocuments.size() > 0) {
                List<PRTTicketDocument> docs = new ArrayList<>();
                for (PRTTicketDocument doc : out.ticketDocuments) {
                    docs.add(doc.clone());
                }
                out.ticketDocuments = docs;
            }
            // Same per-element cloning for order devices, with the same empty-list and
            // null-element behaviour.
            if (out.orderDevices != null && out.orderDevices.size() > 0) {
                List<PRTOrderDevice> docs = new ArrayList<>();
                for (PRTOrderDevice orderDevice : out.orderDevices) {
                    docs.add(orderDevice.clone());
                }
                out.orderDevices = docs;
            }
        } catch (CloneNotSupportedException e) {
            // If cloning is refused, a fresh point with three empty lists is returned instead, so
            // none of the original's values carry over but callers still get a non-null result.
            out = new PRTCashierPoint();
            out.selectTableIds = new ArrayList<>();
            out.ticketDocuments = new ArrayList<>();
            out.orderDevices = new ArrayList<>();
        }
        return out;
    }

    /**
     * 建造者模式
     */
    public static class Builder {

        private Long id;

        private String uuid;

        private String name;

        private boolean filterTable;

        private PRTPrintDevice printDevice;

        private List<Long> selectTableIds;

        private List<PRTOrderDevice> orderDevices;

        private List<PRTTicketDocument> ticketDocuments;

        private boolean filterGoods;

        private List<String> selectGoodsUuids;

        private boolean isPrintNetworkGoods;


        /**
         * Passed to the point as dispatchCenterShopIds and stays null unless
         * dispatchCenterShopIds(...) is called.
         */
        private List<Long> dispatchCenterShopIds;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder filterTable(boolean filterTable) {
            this.filterTable = filterTable;
            return this;
        }

        public Builder printDevice(PRTPrintDevice printDevice) {
            this.printDevice = printDevice;
            return this;
        }

        public Builder selectTableIds(List<Long> selectTableIds) {
            this.selectTableIds = selectTableIds;
            return this;
        }

        public Builder orderDevices(List<PRTOrderDevice> orderDevices) {
            this.orderDevices = orderDevices;
            return this;
        }

        public Builder ticketDocuments(List<PRTTicketDocument> ticketDocuments) {
            this.ticketDocuments = ticketDocuments;
            return this;
        }

        public Builder filterGoods(boolean filterGoods) {
            this.filterGoods = filterGoods;
            return this;
        }

        public Builder selectGoodsUuids(List<String> selectGoodsUuids) {
            this.selectGoodsUuids = selectGoodsUuids;
            return this;
        }

        public Builder isPrintNetworkGoods(boolean isPrintNetworkGoods) {
            this.isPrintNetworkGoods = isPrintNetworkGoods;
            return this;
        }

        public Builder dispatchCenterShopIds(List<Long> dispatchCenterShopIds) {
            this.dispatchCenterShopIds = dispatchCenterShopIds;
            return this;
        }

        /**
         * Each call creates a new point holding this builder's list references, so two points
         * built from one builder share those lists.
         */
        public PRTCashierPoint build() {
            return new PRTCashierPoint(this);
        }
    }
}
