/*
 * Build constants for the library: a release build with debugging off, version 3.0.7, code 307.
 */
package com.ixraro.mgp.sdk.cmbi;

public final class SdkBuildConfig {
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE_NAME = "com.ixraro.mgp.sdk.cmbi";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 307;
	public static final String VERSION_NAME = "3.0.7";
}
