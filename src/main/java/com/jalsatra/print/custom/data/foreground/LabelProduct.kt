package com.jalsatra.print.custom.data.foreground

import com.jalsatra.print.bean.PRTProduct

/**
 * Description：标签打印数据
 */
data class LabelProduct(val parentProduct: PRTProduct,
                        val child: PRTProduct?)
