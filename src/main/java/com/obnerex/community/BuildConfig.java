package com.obnerex.community;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.obnerex.mycommunity.ORG_ID.COMMUNITY_ID";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "com_obnerex_mycommunity_ORG_ID_COMMUNITY_ID";

  public static final int VERSION_CODE = 10100000;

  public static final String VERSION_NAME = "10.1";

  public static final boolean IS_WEBVIEW_DEBUGGING_ENABLED = false;

  public static final boolean IS_BUILD_LOCAL = false;

  /**
   * Includes the exact commit hash in the format like "abc1234".
   */
  public static final String COMMIT = "15fca9c";

  /**
   * Includes the build timestamp in the format "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'".
   */
  public static final String BUILD_DATE = "2022-03-24T15:55:03.132481Z";

  /**
   * Includes the user name who builds the apk file
   */
  public static final String BUILD_USER = "null";

  /**
   * Asset files under the www folder.
   */
  public static final String[] ASSETS_UNDER_WWW = {
    "localhost/cordova.js",
    "localhost/cordova_plugins.js",
    "localhost/plugins/com.salesforce/com.salesforce.plugin.mobilesync.js",
    "localhost/plugins/com.salesforce/com.salesforce.plugin.network.js",
    "localhost/plugins/com.salesforce/com.salesforce.plugin.oauth.js",
    "localhost/plugins/com.salesforce/com.salesforce.plugin.sdkinfo.js",
    "localhost/plugins/com.salesforce/com.salesforce.plugin.sfaccountmanager.js",
    "localhost/plugins/com.salesforce/com.salesforce.plugin.smartstore.client.js",
    "localhost/plugins/com.salesforce/com.salesforce.plugin.smartstore.js",
    "localhost/plugins/com.salesforce/com.salesforce.util.bootstrap.js",
    "localhost/plugins/com.salesforce/com.salesforce.util.event.js",
    "localhost/plugins/com.salesforce/com.salesforce.util.exec.js",
    "localhost/plugins/com.salesforce/com.salesforce.util.logger.js",
    "localhost/plugins/com.salesforce/com.salesforce.util.promiser.js",
    "localhost/plugins/com.salesforce/com.salesforce.util.push.js"
  };
}
