/*
 * Empty subclass of the support-library FileProvider, adding no behaviour of its own.
 */
package com.zenlanor.takephoto;

public class FileProvider extends android.support.v4.content.FileProvider {

}
