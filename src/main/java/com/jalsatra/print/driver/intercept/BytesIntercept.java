package com.jalsatra.print.driver.intercept;

import java.io.IOException;

/**
 * Description: 拦截读写
 */

public interface BytesIntercept {

    /**
     * 拦截写的数据
     *
     * @param bytes
     * @return
     */
    public int write(byte[] bytes) throws IOException;

    /**
     * 获取拦截的内容
     *
     * @return
     */
    public byte[] getInterceptContent();
}
