/*
 * Pairs a parent product with its child products so the group can be printed together.
 */
package com.jalsatra.print.bean.disassembly;

import com.jalsatra.print.bean.PRTProduct;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 打印产品分层对象、包装对象、父子的信息
 */
public class ProductHierarchy implements Serializable {

    //父
    public PRTProduct parent;

    //子
    public List<PRTProduct> child;

    /**
     * Both references are stored as given; the child list is not copied.
     */
    public ProductHierarchy(PRTProduct parent, List<PRTProduct> child) {
        this.parent = parent;
        this.child = child;
    }
}
