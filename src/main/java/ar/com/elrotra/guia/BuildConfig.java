package ar.com.elrotra.guia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ar.com.fennoma.gigared";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gigared";
  public static final int VERSION_CODE = 304;
  public static final String VERSION_NAME = "Echo";
}
