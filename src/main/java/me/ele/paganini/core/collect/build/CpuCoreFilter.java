package me.ele.paganini.core.collect.build;

import java.io.File;
import java.io.FileFilter;

import me.ele.paganini.utils.SoLoad;

/**
 * File filter whose check is done in native code.
 */
final class CpuCoreFilter implements FileFilter {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", CpuCoreFilter.class);
  }

  @Override
  public native boolean accept(final File pathname);
}
