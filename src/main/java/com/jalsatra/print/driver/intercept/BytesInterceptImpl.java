/*
 * Collects every byte array passed to write into one buffer, so getInterceptContent returns
 * everything written so far as a single array.
 */
package com.jalsatra.print.driver.intercept;

import com.jalsatra.print.driver.BufferOutPutStream;

import java.io.IOException;

/**
 * Description: 拦截实现类
 */

public class BytesInterceptImpl implements BytesIntercept {
    BufferOutPutStream bufferOPS;

    public BytesInterceptImpl() {
        // 累计读取的数据信息
        if (null == bufferOPS)
            bufferOPS = new BufferOutPutStream();
    }

    /**
     * 拦截写的数据
     *
     * @param bytes
     * @return
     */
    @Override
    public int write(byte[] bytes) throws IOException {
        // 累计读到的数据
        bufferOPS.write(bytes);

        // Reports the whole input length as accepted, whatever the buffer does with it.
        return bytes.length;
    }

    /**
     * 获取拦截的内容
     *
     * @return
     */
    @Override
    public byte[] getInterceptContent() {
        // Gives the accumulated content; null only if no buffer exists.
        if (null != bufferOPS)
            return bufferOPS.toByteArray();

        return null;
    }
}
