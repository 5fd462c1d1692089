/*
 * Receipt driver variant that writes a fixed start-up command when it is built. It prints text by
 * splitting it into per-language segments, and MultiLanguageKt converts each segment to printer
 * bytes.
 */
package com.jalsatra.print.driver;

import android.text.TextUtils;

import com.jalsatra.print.driver.intercept.BytesIntercept;
import com.jalsatra.print.util.stringhelper.MultiLanguageKt;
import com.jalsatra.print.util.stringhelper.PRTMultiLanguage;

import java.io.IOException;
import java.util.List;

public class GP_310_Thai_Driver extends GP_Receipt_Driver {

    public GP_310_Thai_Driver(BytesIntercept intercept) {
        super(intercept);
        // The command goes through this driver's write during construction, before the factory
        // calls setEncodeAndPort. An IOException is only printed.
        try {
            byte[] command = {0x1F, 0x1B, 0x1F, toByte(255), toByte(255)};
            this.write(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void printString(String str, byte sizeAndBold, boolean isCenter) throws IOException {
        if (TextUtils.isEmpty(str)) {
            // 没有字符
            return;
        }

        List<PRTMultiLanguage> langItems = MultiLanguageKt.getLanguageList(str);
        // GS ! 设置字体大小
        write(new byte[]{0x1D, 0x21,
                sizeAndBold});
        // isCenter only adds a line feed before and after the segments; no alignment command is
        // sent.
        if (isCenter) {
            write(new byte[]{0x0A});
        }
        for (PRTMultiLanguage langItem : langItems) {
            byte[] data = MultiLanguageKt.convertPrintData(langItem);
            write(data);
        }
        if (isCenter) {
            write(new byte[]{0x0A});
        }

    }


    /**
     * Folds an int into the signed byte range by shifting it 256 at a time. For example, 255
     * becomes -1 (0xFF), -200 becomes 56, and 600 becomes 344 and then 88.
     */
    public static byte toByte(int i) {
        if (i > 0x7F) {
            i -= 0x100;
        } else {
            if (i < -0x80) {
                i += 0x100;
            }
        }

        if (i > 0x7F || i < -0x80) {
            return toByte(i);
        } else {
            return (byte) i;
        }
    }
}
