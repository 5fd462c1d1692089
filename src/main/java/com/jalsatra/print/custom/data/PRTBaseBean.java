package com.jalsatra.print.custom.data;

import java.io.Serializable;

/**
 * 小票中模块基础类
 */
public class PRTBaseBean implements Serializable {
}
