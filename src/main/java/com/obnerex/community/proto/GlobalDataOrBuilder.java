package com.obnerex.community.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * GlobalData and its Builder both implement this, so code can read the fields from either one.
 */
public interface GlobalDataOrBuilder extends MessageLiteOrBuilder {

  /**
   * <code>int64 last_session_refresh_time_ms = 1;</code>
   * @return The lastSessionRefreshTimeMs.
   */
  long getLastSessionRefreshTimeMs();

  /**
   * <code>int32 last_app_version_code = 2;</code>
   * @return The lastAppVersionCode.
   */
  int getLastAppVersionCode();
}
