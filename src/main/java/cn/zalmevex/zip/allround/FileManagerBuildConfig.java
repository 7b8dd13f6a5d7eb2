/*
 * Constant flags for a release build with debugging turned off.
 */
package cn.zalmevex.zip.allround;

public final class FileManagerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.misatix.file.manager";
  public static final String BUILD_TYPE = "release";
}
