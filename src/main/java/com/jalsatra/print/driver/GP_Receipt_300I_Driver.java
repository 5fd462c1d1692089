/*
 * Receipt driver that inherits everything from GP_Receipt_Driver except barcode, QR code and
 * single-bitmap printing, which it overrides with empty bodies, so those three calls write no
 * bytes.
 */
package com.jalsatra.print.driver;

import android.graphics.Bitmap;

import com.jalsatra.print.driver.intercept.BytesIntercept;

import java.io.IOException;

public class GP_Receipt_300I_Driver extends GP_Receipt_Driver {

    public GP_Receipt_300I_Driver(BytesIntercept intercept){
        super(intercept);
    }
    
    @Override
    public void printBarCode(String barCodeData, int width, int height) throws IOException {

    }

    @Override
    public void printQrcode(String QrcodeData, int width) throws IOException {

    }

    @Override
    public void printPic(Bitmap bitmap) throws IOException {

    }
}
