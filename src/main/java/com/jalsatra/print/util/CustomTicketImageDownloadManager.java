/*
 * Keeps a local folder of ticket images in step with a list of ticket entries, downloading the
 * entries flagged valid and deleting the rest. A static call posts the list to one background
 * looper thread. Its handler first makes sure the folder under external storage exists, then
 * splits the entries by flag into two name-to-URL maps and gives the thread pool one task per map
 * entry. The handler blocks until the pool's completed-task count covers the batch, so later lists
 * queue behind it and run one at a time. The folder path is a field shared by the handler, every
 * task and the static path getter.
 */
package com.jalsatra.print.util;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalsatra.print.bean.config.PRTCustomTicketInfo;
import com.jalsatra.print.log.PLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义小票图片下载管理类
 */
public class CustomTicketImageDownloadManager {
  public static String LOG_TAG = "download_custom_ticket_image";
  private static final String TAG = CustomTicketImageDownloadManager.class.getSimpleName();
  DownloadHandler handler;
  HandlerThread handlerThread = new HandlerThread("download thread");
  /**
   * Stays empty until the first message reaches the handler and createDictionary sets it to the
   * printImage folder under the external storage root; pool threads and getPath read it from
   * threads other than the one that writes it.
   */
  private String path = ""; //图片存放目录

  private CustomTicketImageDownloadManager() {
    initHandler();
  }

  void initHandler() {
    handlerThread.start();
    handler = new DownloadHandler(handlerThread.getLooper());
  }


  /**
   * The holder class delays building the instance, and so starting the looper thread, until start,
   * getPath or stop first references INSTANCE; class initialization makes that creation happen
   * once.
   */
  private static class LazySingletonHolder {
    private static final CustomTicketImageDownloadManager INSTANCE = new CustomTicketImageDownloadManager();
  }

  public static void start(List<PRTCustomTicketInfo> ticketInfoList) {
    LazySingletonHolder.INSTANCE.startDownload(ticketInfoList);
  }

  /**
   * Appends a trailing slash for callers that concatenate a file name onto the result; before any
   * batch has set the folder the field is empty, so this returns just a slash.
   */
  public static String getPath() {
    String path = LazySingletonHolder.INSTANCE.path;
    if (path != null) {
      if (!path.endsWith("/")) {
        path = path + "/";
      }
      return path;
    }
    return "";
  }

  /**
   * Quitting the looper discards lists not yet handled, while a batch already inside handleMessage
   * runs to its end.
   */
  public static void stop() {
    LazySingletonHolder.INSTANCE.stopDownload();
  }

  private void startDownload(List<PRTCustomTicketInfo> ticketInfoList) {
    if (PRTUtil.isNotEmpty(ticketInfoList)) {
      // The what code 1 is never read by handleMessage; the list travels as obj without being
      // copied here, and it is read later on the handler thread.
      Message message = Message.obtain(handler, 1, ticketInfoList);
      message.sendToTarget();
    }
  }

  private void stopDownload() {
    if (handlerThread != null && handlerThread.isAlive()) {
      handlerThread.quit();
    }
  }

  //下载任务Handler
  private class DownloadHandler extends Handler {
    /**
     * With an unbounded queue, ThreadPoolExecutor creates threads only up to the core size, so at
     * most CPU_COUNT + 1 tasks run at once; on 4 cores that is 5, and the rest wait in the queue.
     */
    ThreadPoolExecutor threadPool;
    private final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    Map<String, String> validImageMap; //保存需要下载的图片Map,key图片名称,value图片URL
    Map<String, String> invalidImageMap; //保存需要删除的图片Map,key图片名称,value图片URL

    public DownloadHandler(Looper looper) {
      super(looper);
      threadPool = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT * 2 + 1,
          1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
      validImageMap = new HashMap<String, String>();
      invalidImageMap = new HashMap<String, String>();
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Without a usable folder the whole list is dropped, not retried.
      if (!createDictionary()) {
        return;
      }
      // Both maps are reused across batches and cleared here; each task already holds its own URL
      // and name strings, so clearing does not affect tasks.
      validImageMap.clear();
      invalidImageMap.clear();
      List<PRTCustomTicketInfo> ticketInfoList = (List<PRTCustomTicketInfo>) msg.obj;
      PLog.i(LOG_TAG, "收到数据：" + GsonUtil.objectToJson(ticketInfoList));
      if (PRTUtil.isNotEmpty(ticketInfoList)) {
        PLog.i(LOG_TAG, "收到数据不为空");
        for (PRTCustomTicketInfo ticketInfo : ticketInfoList) {
          PLog.i(LOG_TAG, "ticketInfo信息 imageName:" + ticketInfo.objectKey + ",imageUrl:" + ticketInfo.objectValue);
          // Keys are image names, so a repeated name within the same group keeps only its last
          // URL; only flag 1 counts as valid, and any other value sends the name to deletion.
          if (ticketInfo.statusFlag == 1) {
            PLog.i(LOG_TAG, "数据有效,加入下载列表");
            validImageMap.put(ticketInfo.objectKey, ticketInfo.objectValue); //将图片名称和图片url地址放到map里
          } else {
            PLog.i(LOG_TAG, "数据无效,加入删除列表");
            invalidImageMap.put(ticketInfo.objectKey, ticketInfo.objectValue);
          }
        }
        // The pool's completed count is cumulative across batches, so the target adds this batch's
        // task count to the count already reached; for example 5 earlier tasks plus 2 deletions
        // and 3 downloads gives 10.
        long expectedCount = threadPool.getCompletedTaskCount() + invalidImageMap.size() + validImageMap.size();
        //删除无效图片
        if (invalidImageMap.size() > 0) {
          Iterator iter = invalidImageMap.entrySet().iterator();
          while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            String imageUrl = entry.getValue();
            String imageName = entry.getKey();
            //添加到线程池,开始删除
            threadPool.execute(new DownloadRunnable(imageUrl, imageName, true));
          }
        }
        //下载新数据
        if (validImageMap.size() > 0) {
          Iterator iter = validImageMap.entrySet().iterator();
          while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            String imageUrl = entry.getValue();
            String imageName = entry.getKey();
            //添加到线程池,开始下载
            threadPool.execute(new DownloadRunnable(imageUrl, imageName, false));
          }
        }

        //等待所有线程执行完毕
        while (true) {
          // Polls once a second instead of waiting on the tasks themselves, which blocks this
          // looper thread so the next queued list starts only after every task of this batch has
          // ended; an interrupt is logged and polling goes on.
          if (threadPool.getCompletedTaskCount() < expectedCount) {
            try {
              Thread.sleep(1000);
            } catch (InterruptedException e) {
              Log.e(TAG, e.getMessage(), e);
            }
          } else {
            break;
          }
        }
        PLog.i(LOG_TAG, "所有任务全部执行完毕");
      } else {
        //无数据,不用处理
        PLog.i(LOG_TAG, "收到数据为空,不予处理");
      }
    }

    /**
     * Returns true only when external storage is mounted and the folder exists or is created; as a
     * side effect it sets the shared path, and keeps the previous value if the storage root does
     * not exist.
     */
    private boolean createDictionary() {
      //判断SD卡是否挂载
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        //获得SD卡根目录
        File rootFile = Environment.getExternalStorageDirectory();
        if (rootFile.exists()) {
          String rootPath = rootFile.getPath();
          if (!rootPath.endsWith("/")) {
            rootPath = rootPath + "/";
          }
          path = rootPath + "printImage";
        }
        PLog.i(LOG_TAG, "图片目录：" + path);
        File pathFile = new File(path);
        //判断目录是否存在
        if (pathFile.exists()) {
          PLog.i(LOG_TAG, "文件目录已存在，已下载图片：" + pathFile.list());
          return true;
        } else {
          //创建文件夹
          boolean b = pathFile.mkdirs();
          if (b) {
            PLog.i(LOG_TAG, "创建文件夹成功");
          } else {
            PLog.i(LOG_TAG, "创建文件夹失败");
          }
          return b;
        }
      }

      return false;
    }
  }

  //下载图片Runnable
  private class DownloadRunnable implements Runnable {
    /**
     * Each task carries its own URL, name and mode, and run picks delete or download from the mode
     * flag.
     */
    String UrlPath;
    String imageName;
    boolean isDelete;

    //UrlPath 图片URL路径
    //imageName 图片名称
    public DownloadRunnable(String UrlPath, String imageName, boolean isDelete) {
      super();
      this.UrlPath = UrlPath;
      this.imageName = imageName;
      this.isDelete = isDelete;
    }

    @Override
    public void run() {
      if (isDelete) {
        delete();
      } else {
        download();
      }
    }

    /**
     * Resolves the name against the folder and returns null when its canonical path falls outside
     * it, for example a name like ../a.png that resolves to the parent folder; an I/O error while
     * resolving also gives null.
     */
    private File getImageFile() {
      File imageFile = new File(path, imageName);
      try {
        String basePath = new File(path).getCanonicalPath();
        // The separator is appended so that a sibling folder whose name only starts with the same
        // text, such as printImage2, does not pass the prefix test.
        if (!basePath.endsWith(File.separator)) {
          basePath = basePath + File.separator;
        }
        if (imageFile.getCanonicalPath().startsWith(basePath)) {
          return imageFile;
        }
      } catch (IOException e) {
        Log.e(TAG, e.getMessage(), e);
      }
      PLog.i(LOG_TAG, "图片名称不在图片目录内：" + imageName);
      return null;
    }

    public void delete() {
      //查询本地图片
      File imageFile = getImageFile();
      if (imageFile == null) {
        return;
      }
      //如果图片存在,就删除
      if (imageFile.exists()) {
        PLog.i(LOG_TAG, "准备删除,图片本地地址：" + imageFile.getPath() + imageFile.getName());
        imageFile.delete();
        PLog.i(LOG_TAG, "已删除");
      } else {
        PLog.i(LOG_TAG, "准备删除,图片不存在");
      }
    }

    /**
     * Names already on disk are skipped, so a new URL for an existing name is not fetched until
     * some batch flags that name invalid and the file is deleted.
     */
    public void download() {
      InputStream is = null;
      OutputStream os = null;
      try {
        //查询图片是否已经下载
        File imageFile = getImageFile();
        if (imageFile == null) {
          return;
        }
        //如果图片已存在,说明已经下载过了,就不去请求url数据
        if (imageFile.exists()) {
          PLog.i(LOG_TAG, "准备下载图片，图片已存在，不予下载");
          return;
        }
        PLog.i(LOG_TAG, "准备下载图片,图片URL地址：" + UrlPath);
        //创建url对象
        URL url = new URL(UrlPath);
        //打开连接
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        //设置超时时间为2秒
        urlConnection.setConnectTimeout(2000);
        urlConnection.setReadTimeout(2000);
        //获取输入流
        is = urlConnection.getInputStream();
        //创建输出流
        os = new FileOutputStream(imageFile);
        //一个图片的大小一般几十k到几百k,所以1024的字节数组
        byte buffer[] = new byte[1024];
        int len = -1;
        //读取字节
        while ((len = is.read(buffer)) != -1) {
          //写入数据
          os.write(buffer, 0, len);
        }
        os.flush();
        PLog.i(LOG_TAG, "图片已下载，图片名称：" + imageName + ",图片URL地址：" + UrlPath);
      } catch (Exception e) {
        // Any failure, such as a timeout or a bad URL, removes whatever partial file was written,
        // so the next batch finds the name missing and downloads it again; this delete runs before
        // finally closes the output stream.
        PLog.i(LOG_TAG, "，图片下载失败，" + e.getMessage() + ",图片URL地址：" + UrlPath + ",准备删除本地残留图片");
        delete();
        Log.e(TAG, e.getMessage(), e);
      } finally {
        //关闭数据流
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
          }
        }

        if (os != null) {
          try {
            os.close();
          } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
          }
        }
      }
    }
  }
}
