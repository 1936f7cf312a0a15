package com.tencent.trpcprotocol.ilive.personalCardInfo.personalCardInfo;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UserInfoExt extends
        GeneratedMessageLite<UserInfoExt, UserInfoExt.Builder> implements
        UserInfoExtOrBuilder {
  private UserInfoExt() {
    fromAppName_ = "";
  }
  public static final int FROM_APP_NAME_FIELD_NUMBER = 1;
  private String fromAppName_;
  /**
   * <pre>
   * 来自哪个app，比如：看点点、腾讯视频等
   * </pre>
   *
   * <code>string from_app_name = 1;</code>
   */
  public String getFromAppName() {
    return fromAppName_;
  }
  /**
   * <pre>
   * 来自哪个app，比如：看点点、腾讯视频等
   * </pre>
   *
   * <code>string from_app_name = 1;</code>
   */
  public ByteString
      getFromAppNameBytes() {
    return ByteString.copyFromUtf8(fromAppName_);
  }
  /**
   * <pre>
   * 来自哪个app，比如：看点点、腾讯视频等
   * </pre>
   *
   * <code>string from_app_name = 1;</code>
   */
  private void setFromAppName(
      String value) {
    value.getClass();

    fromAppName_ = value;
  }
  /**
   * <pre>
   * 来自哪个app，比如：看点点、腾讯视频等
   * </pre>
   *
   * <code>string from_app_name = 1;</code>
   */
  private void clearFromAppName() {

    fromAppName_ = getDefaultInstance().getFromAppName();
  }
  /**
   * <pre>
   * 来自哪个app，比如：看点点、腾讯视频等
   * </pre>
   *
   * <code>string from_app_name = 1;</code>
   */
  private void setFromAppNameBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);

    fromAppName_ = value.toStringUtf8();
  }

  public static UserInfoExt parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfoExt parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfoExt parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfoExt parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfoExt parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfoExt parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfoExt parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserInfoExt parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserInfoExt parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UserInfoExt parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserInfoExt parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserInfoExt parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(UserInfoExt prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UserInfoExt, Builder> implements
      UserInfoExtOrBuilder {
    // Construct using com.tencent.trpcprotocol.ilive.personalCardInfo.personalCardInfo.UserInfoExt.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 来自哪个app，比如：看点点、腾讯视频等
     * </pre>
     *
     * <code>string from_app_name = 1;</code>
     */
    public String getFromAppName() {
      return instance.getFromAppName();
    }
    /**
     * <pre>
     * 来自哪个app，比如：看点点、腾讯视频等
     * </pre>
     *
     * <code>string from_app_name = 1;</code>
     */
    public ByteString
        getFromAppNameBytes() {
      return instance.getFromAppNameBytes();
    }
    /**
     * <pre>
     * 来自哪个app，比如：看点点、腾讯视频等
     * </pre>
     *
     * <code>string from_app_name = 1;</code>
     */
    public Builder setFromAppName(
        String value) {
      copyOnWrite();
      instance.setFromAppName(value);
      return this;
    }
    /**
     * <pre>
     * 来自哪个app，比如：看点点、腾讯视频等
     * </pre>
     *
     * <code>string from_app_name = 1;</code>
     */
    public Builder clearFromAppName() {
      copyOnWrite();
      instance.clearFromAppName();
      return this;
    }
    /**
     * <pre>
     * 来自哪个app，比如：看点点、腾讯视频等
     * </pre>
     *
     * <code>string from_app_name = 1;</code>
     */
    public Builder setFromAppNameBytes(
        ByteString value) {
      copyOnWrite();
      instance.setFromAppNameBytes(value);
      return this;
    }
  }
  @SuppressWarnings({"unchecked", "fallthrough"})
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UserInfoExt();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "fromAppName_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<UserInfoExt> parser = PARSER;
        if (parser == null) {
          synchronized (UserInfoExt.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserInfoExt>(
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


  private static final UserInfoExt DEFAULT_INSTANCE;
  static {
    UserInfoExt defaultInstance = new UserInfoExt();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      UserInfoExt.class, defaultInstance);
  }

  public static UserInfoExt getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<UserInfoExt> PARSER;

  public static Parser<UserInfoExt> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
