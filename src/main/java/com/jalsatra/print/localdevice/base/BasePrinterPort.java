package com.jalsatra.print.localdevice.base;

/**
 * 连接 端口 接口
 */
public interface BasePrinterPort {
    /**
     * 打开端口
     *
     * @return boolean
     * @throws Exception
     */
    boolean open() throws Exception;

    /**
     * 关闭端口
     *
     * @throws Exception
     */
    void close() throws Exception;

    /**
     * 写byte流
     *
     * @param bytes
     * @return int
     * @throws Exception
     */
    int write(byte[] bytes) throws Exception;

    /**
     * 读byte流
     *
     * @param bytes
     * @return int
     * @throws Exception
     */
    int read(byte[] bytes) throws Exception;
}
