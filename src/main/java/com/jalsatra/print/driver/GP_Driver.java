package com.jalsatra.print.driver;

import java.io.IOException;

public interface GP_Driver {

    /**
     * 基本写入操作
     * @param data
     * @return
     * @throws IOException
     */
    public int write(byte[] data) throws IOException;

    /**
     * 基本写入操作
     * @param data
     * @param offset
     * @param length
     * @return
     * @throws IOException
     */
    public int write(byte[] data, int offset, int length) throws IOException;

    /**
     * 基本读底层操作
     * @param data
     * @return
     * @throws IOException
     */
    public int read(byte[] data) throws IOException;

    /**
     * 建立打印连接
     */
    public void connect() throws IOException;

    /**
     * 关闭打印连接
     */
    public void disConnect() throws IOException;

}
