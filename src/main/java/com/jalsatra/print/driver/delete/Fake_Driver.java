/*
 * Collects label-driver output in memory instead of sending it to a device. Every override first
 * replaces the inherited `out` with a fresh ByteArrayOutputStream, then lets the superclass run,
 * then appends whatever landed in `out` to bufferOPS. bufferOPS therefore grows with the bytes of
 * each call in call order, and getPrintContentBytes returns the whole sequence.
 */
package com.jalsatra.print.driver.delete;

import android.graphics.Bitmap;
import android.util.Log;

import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.driver.BufferOutPutStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Fake_Driver extends GP_Label_Driver {
    /**
     * Nothing in this class clears this buffer, so it keeps everything written over the object's
     * lifetime, including after finishPrint.
     */
    BufferOutPutStream bufferOPS;

    Fake_Driver() {
        // bufferOPS has no initializer, so this check creates it on construction.
        if (bufferOPS == null) {
            bufferOPS = new BufferOutPutStream();
        }
        // Every override casts `out` to ByteArrayOutputStream, so it must hold one before the
        // first call.
        initOut();
    }

    private void initOut() {
        if (out == null) {
            out = new ByteArrayOutputStream();
        } else {
            // The previous stream is closed before being replaced. If close fails, the error is
            // only logged and the replacement below still happens.
            try {
                out.close();
                out = null;
            } catch (IOException e) {
                Log.e(getClass().getName(), e.getMessage());
            }
            // A fresh stream per call means each chunk copied to bufferOPS holds only that call's
            // bytes. Reusing the old stream would append earlier bytes again on every call.
            out = new ByteArrayOutputStream();
        }
    }


    @Override
    public void printlnBlankLine(int count, int dotHeight) throws IOException {
        initOut();
        super.printlnBlankLine(count, dotHeight);
        // The sequence matters: reset `out`, let the superclass write, then copy. Copying before
        // the superclass call would add an empty chunk and lose this call's bytes.
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printString(String text, byte size, boolean kwd) throws IOException {
        initOut();
        super.printString(text, size, kwd);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void reset() throws IOException {
        initOut();
        super.reset();
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printlnFullRepeatLine(String ch, int repeatTimes) throws IOException {
        initOut();
        super.printlnFullRepeatLine(ch, repeatTimes);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printInverse(String text) throws IOException {
        initOut();
        super.printInverse(text);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printlnRightAlignLine(String text, byte size) throws IOException {
        initOut();
        super.printlnRightAlignLine(text, size);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printlnLeftAlignLine(String text, byte size) throws IOException {
        initOut();
        super.printlnLeftAlignLine(text, size);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printlnCenterAlignLine(String text, byte size) throws IOException {
        initOut();
        super.printlnCenterAlignLine(text, size);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printlnCenterAlignLineWithFill(String out1, String out2, byte size, byte fillSize,
            int fillDotWidth) throws IOException {
        initOut();
        super.printlnCenterAlignLineWithFill(out1, out2, size, fillSize, fillDotWidth);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }


    @Override
    public void printPic(Bitmap bitmap, int mode) throws IOException {
        initOut();
        super.printPic(bitmap, mode);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void print(List<PRTLabelSource> plabels) throws IOException {
        initOut();
        super.print(plabels);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void print(List<PRTLabelSource> pagelabels, int labelcount, int pagenumber) throws IOException {
        initOut();
        super.print(pagelabels, labelcount, pagenumber);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void print(ArrayList<String> cslabels) throws IOException {
        initOut();
        super.print(cslabels);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public int printText(String source, int width, int height, int hleft, int vtop, byte vertical,
            byte reverse, byte fontstyle) throws IOException {
        initOut();
        // The superclass result is kept and returned only after its bytes are buffered.
        int result = super.printText(source, width, height, hleft, vtop, vertical, reverse, fontstyle);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
        return result;
    }

    @Override
    public void setPageSize(int width, int height) throws IOException {
        initOut();
        super.setPageSize(width, height);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printPic(Bitmap bitmap, int x, int y, int scale, int byte_num, int highbit) throws IOException {
        initOut();
        super.printPic(bitmap, x, y, scale, byte_num, highbit);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void printPic(Bitmap bitmap, int width, int height, int xPos, int yPos, byte vertical,
            byte depressed) throws IOException {
        initOut();
        super.printPic(bitmap, width, height, xPos, yPos, vertical, depressed);
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public void finishPrint() throws IOException {
        initOut();
        super.finishPrint();
        // Finishing buffers the closing bytes like any other call and leaves earlier content in
        // bufferOPS, so getPrintContentBytes still returns the full job.
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }

    @Override
    public byte[] getPrintContentBytes() {
        // bufferOPS is created in the constructor, so the null branch applies only if the field
        // was cleared elsewhere.
        if (bufferOPS != null) {
            return bufferOPS.toByteArray();
        } else {
            return null;
        }
    }

    @Override
    public void setPrinterConcentration(int concentration) throws IOException {
        initOut();
        super.setPrinterConcentration(concentration);
        // Density settings are captured in sequence with the rest of the output.
        bufferOPS.write(((ByteArrayOutputStream) out).toByteArray());
    }
}
