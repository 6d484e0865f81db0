/*
 * Fixed build metadata for the update module: debug flag, application id, build type, flavor,
 * version code and version name.
 */
package com.ixraro.mgp.sdk.update;

public final class UpdateConstants {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixraro.mgp.sdk.update";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 305;
  public static final String VERSION_NAME = "3.0.5";
}
