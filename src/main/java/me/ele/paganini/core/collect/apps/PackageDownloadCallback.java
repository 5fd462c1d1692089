/*
 * A package-private download callback that keeps the package-name array passed to its constructor.
 * Both the stream branch and the IOException branch run in native code.
 */
package me.ele.paganini.core.collect.apps;

import java.io.IOException;
import java.io.InputStream;

import me.ele.paganini.utils.Downloader.SimpleDownloadCallback;
import me.ele.paganini.utils.SoLoad;

final class PackageDownloadCallback extends SimpleDownloadCallback {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", PackageDownloadCallback.class);
  }

  final String[] packages;

  PackageDownloadCallback(final String[] packages) {
    // Keeps the caller's array reference, not a copy, so later changes by the caller are visible
    // here.
    this.packages = packages;
  }

  @Override
  public native void a(InputStream data);

  @Override
  public native void a(IOException exception);
}
