package com.jalsatra.onpos.i2cchardev;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I2C register reads need the i2c char device library, which this machine lacks: the open is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class I2cCharDevTest {

    @Test
    public void withoutTheI2cLibraryNoRegisterIsRead() throws Exception {
        try {
            new I2cCharDev(1).readI2cRegValue(0x50, 0x00, 1, new byte[1]);
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage().contains("i2cchardev"));
            return;
        }
        throw new AssertionError("an I2C register was read without the i2c library");
    }
}
