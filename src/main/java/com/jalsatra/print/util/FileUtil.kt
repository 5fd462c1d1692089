/*
 * Manages the files used for ticket printing under external storage, or under a fixed internal
 * path when storage is not mounted. Every method first resolves and creates its folder through
 * getTicketPrintDir. readTicketPrintContent copies the format asset into the user-defined folder
 * and then reads lines from the first text file in the ticket folder. The sign image in the ticket
 * folder is decoded at reduced size, and deleteTicketPrintFile clears the png and txt files from
 * that folder. Failures are printed and returned as null or false instead of thrown.
 */
package com.jalsatra.print.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object FileUtil {

    val DIR_TICKET = "/jwMisPos/Ticket/"
    val DIR_USERDEFINED = "/jwMisPos/UserDefined/"
    val FORMAT_TICKET_NAME = "formatTicket.txt"
    val SIGN_NAME = "sign.png"

    fun getTicketPrintDir(path: String): File? {
        return try {
            val dirPath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                Environment.getExternalStorageDirectory().path + path
            } else {
                "/data/data/cn.com.jiewen.mposcore/files" + path
            }
            val file = File(dirPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun copyAssetAndWrite(context: Context, fileName: String): Boolean {
        var out: FileOutputStream? = null
        var `in`: InputStream? = null
        try {
            val cacheDir = getTicketPrintDir(DIR_USERDEFINED)
            val outFile = File(cacheDir, fileName)
            // An existing copy is kept unchanged, so the asset is written only when the file is
            // absent and later edits to that file are not overwritten.
            if (outFile.exists()) {
                return true
            } else {
                outFile.createNewFile()
            }
            val buf = ByteArray(1024)
            var len = 0
            `in` = context.assets.open(fileName)
            out = FileOutputStream(outFile)
            // Reads in 1024-byte blocks and writes only the len bytes just read, looping until
            // read returns -1 at end of stream.
            while (`in`?.read(buf)?.apply { len = this } !== -1) {
                out.write(buf, 0, len)
            }
            out.flush()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                `in`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 读取签名图片
     */
    fun readTicketPrintSignIcon(): Bitmap? {
        try {
            val cacheDir = getTicketPrintDir(DIR_TICKET)
            val signFile = File(cacheDir, SIGN_NAME)
            return if (signFile.exists()) {
                // Decoded through compress so the bitmap is subsampled toward 300 by 300 instead
                // of being loaded at full size.
                compress(signFile.absolutePath, 300, 300)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * @param imagePath 图片路径
     * @param width 传入宽
     * @param height 传入高
     */
    fun compress(imagePath: String, width: Int, height: Int): Bitmap {

        //设置inJustDecodeBounds=true,告诉解码器我们并不需要为bitmap开辟内存,只是去需要拿到bitmap的大小和宽高数据
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options);

        //设置inJustDecodeBounds=false,告诉解码器我们bitmap开辟内存,并可以真正开始拿到bitmap数据
        options.inJustDecodeBounds = false;

        // options.outWidth位图的真实宽度
        var bestSimpleSize = 1;
        // Example: a 900x600 image with a 300x300 target gives 3 and 2, so the sample size is 3.
        // An image smaller than the target gives 0 and is raised to 1 below.
        var wSimpleSize = options.outWidth / width;
        var hSimpleSize = options.outHeight / height;

        bestSimpleSize = Math.max(wSimpleSize, hSimpleSize);
        bestSimpleSize = if (bestSimpleSize <= 0) 1 else bestSimpleSize;

        //拿到采样率后进行赋值给inSampleSize采样率
        options.inSampleSize = bestSimpleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        //真正得到bitmap
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 读取小票打印格式文本
     */
    fun readTicketPrintContent(context: Context): List<String>? {
        // The asset copy must succeed first. A false result ends the read with null before any
        // file is opened.
        if (!copyAssetAndWrite(context, FORMAT_TICKET_NAME)) {
            return null
        }
        var inputStream: FileInputStream? = null
        var inputReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            val cacheDir = getTicketPrintDir(DIR_TICKET)
            // Takes the first .txt file in the order listFiles returns them. If there is none,
            // indexing the empty list throws, and the catch below turns that into a null return.
            inputStream = cacheDir?.listFiles()?.filter {
                it.isFile && it.name.endsWith(".txt")
            }?.let {
                FileInputStream(it[0])
            }
            inputReader = inputStream?.let { InputStreamReader(it, Charsets.UTF_8) }
            bufferedReader = inputReader?.buffered()
            // Reads the whole file as UTF-8 text, one string per line without line terminators.
            return bufferedReader?.readLines()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                inputReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 删除签字文件图片
     */
    fun deleteTicketPrintFile() {
        try {
            // The !! throws when no folder is available, and the catch below absorbs that.
            val cacheDir = getTicketPrintDir(DIR_TICKET)!!
            // maxDepth(1) limits the walk to the folder and its direct children. The isFile filter
            // drops the folder itself, so subfolders and their contents are left alone.
            cacheDir.walk().maxDepth(1).filter { it.isFile }.filter { it.extension in listOf("png", "txt") }.forEach { it.delete() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
