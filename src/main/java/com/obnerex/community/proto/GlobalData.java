package com.obnerex.community.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code GlobalData}
 */
public final class GlobalData extends
        GeneratedMessageLite<GlobalData, GlobalData.Builder> implements
        // @@protoc_insertion_point(message_implements:GlobalData)
        GlobalDataOrBuilder {
  private GlobalData() {
  }
  public static final int LAST_SESSION_REFRESH_TIME_MS_FIELD_NUMBER = 1;
  private long lastSessionRefreshTimeMs_;
  /**
   * <code>int64 last_session_refresh_time_ms = 1;</code>
   */
  @java.lang.Override
  public long getLastSessionRefreshTimeMs() {
    return lastSessionRefreshTimeMs_;
  }
  /**
   * <code>int64 last_session_refresh_time_ms = 1;</code>
   * @param value The lastSessionRefreshTimeMs to set.
   */
  private void setLastSessionRefreshTimeMs(long value) {

    lastSessionRefreshTimeMs_ = value;
  }
  /**
   * <code>int64 last_session_refresh_time_ms = 1;</code>
   */
  private void clearLastSessionRefreshTimeMs() {

    lastSessionRefreshTimeMs_ = 0L;
  }

  public static final int LAST_APP_VERSION_CODE_FIELD_NUMBER = 2;
  private int lastAppVersionCode_;
  /**
   * <code>int32 last_app_version_code = 2;</code>
   */
  @java.lang.Override
  public int getLastAppVersionCode() {
    return lastAppVersionCode_;
  }
  /**
   * <code>int32 last_app_version_code = 2;</code>
   * @param value The lastAppVersionCode to set.
   */
  private void setLastAppVersionCode(int value) {

    lastAppVersionCode_ = value;
  }
  /**
   * <code>int32 last_app_version_code = 2;</code>
   */
  private void clearLastAppVersionCode() {

    lastAppVersionCode_ = 0;
  }


  public static GlobalData parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
  }
  public static GlobalData parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GlobalData parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
  }
  public static GlobalData parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GlobalData parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
  }
  public static GlobalData parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GlobalData parseFrom(java.io.InputStream input)
          throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
  }
  public static GlobalData parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static GlobalData parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static GlobalData parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static GlobalData parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
  }
  public static GlobalData parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(GlobalData prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code GlobalData}
   */
  public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.
                  Builder<GlobalData, Builder> implements
          // @@protoc_insertion_point(builder_implements:GlobalData)
          GlobalDataOrBuilder {
    // Construct using com.obnerex.community.proto.GlobalData.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>int64 last_session_refresh_time_ms = 1;</code>
     */
    @java.lang.Override
    public long getLastSessionRefreshTimeMs() {
      return instance.getLastSessionRefreshTimeMs();
    }
    /**
     * <code>int64 last_session_refresh_time_ms = 1;</code>
     * @param value The lastSessionRefreshTimeMs to set.
     * @return This builder for chaining.
     */
    public Builder setLastSessionRefreshTimeMs(long value) {
      copyOnWrite();
      instance.setLastSessionRefreshTimeMs(value);
      return this;
    }
    /**
     * <code>int64 last_session_refresh_time_ms = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearLastSessionRefreshTimeMs() {
      copyOnWrite();
      instance.clearLastSessionRefreshTimeMs();
      return this;
    }

    /**
     * <code>int32 last_app_version_code = 2;</code>
     */
    @java.lang.Override
    public int getLastAppVersionCode() {
      return instance.getLastAppVersionCode();
    }
    /**
     * <code>int32 last_app_version_code = 2;</code>
     * @param value The lastAppVersionCode to set.
     * @return This builder for chaining.
     */
    public Builder setLastAppVersionCode(int value) {
      copyOnWrite();
      instance.setLastAppVersionCode(value);
      return this;
    }
    /**
     * <code>int32 last_app_version_code = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearLastAppVersionCode() {
      copyOnWrite();
      instance.clearLastAppVersionCode();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:GlobalData)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new GlobalData();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
          "lastSessionRefreshTimeMs_",
          "lastAppVersionCode_",
        };
        String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002" +
                        "\u0004";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<GlobalData> parser = PARSER;
        if (parser == null) {
          synchronized (GlobalData.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                      new DefaultInstanceBasedParser<GlobalData>(
                              DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:GlobalData)
  private static final GlobalData DEFAULT_INSTANCE;
  static {
    GlobalData defaultInstance = new GlobalData();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      GlobalData.class, defaultInstance);
  }

  public static GlobalData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<GlobalData> PARSER;

  public static com.google.protobuf.Parser<GlobalData> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
