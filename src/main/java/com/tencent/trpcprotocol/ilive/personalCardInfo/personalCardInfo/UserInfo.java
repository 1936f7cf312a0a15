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

public final class UserInfo extends
        GeneratedMessageLite<UserInfo, UserInfo.Builder> implements
        UserInfoOrBuilder {
  private UserInfo() {
    userNick_ = "";
    userLogoUrl_ = "";
    businessUid_ = "";
  }
  public static final int USER_NICK_FIELD_NUMBER = 2;
  private String userNick_;
  /**
   * <pre>
   * 上行
   * 用户昵称
   * </pre>
   *
   * <code>string user_nick = 2;</code>
   */
  public String getUserNick() {
    return userNick_;
  }
  /**
   * <pre>
   * 上行
   * 用户昵称
   * </pre>
   *
   * <code>string user_nick = 2;</code>
   */
  public ByteString
      getUserNickBytes() {
    return ByteString.copyFromUtf8(userNick_);
  }
  /**
   * <pre>
   * 上行
   * 用户昵称
   * </pre>
   *
   * <code>string user_nick = 2;</code>
   */
  private void setUserNick(
      String value) {
    value.getClass();

    userNick_ = value;
  }
  /**
   * <pre>
   * 上行
   * 用户昵称
   * </pre>
   *
   * <code>string user_nick = 2;</code>
   */
  private void clearUserNick() {

    userNick_ = getDefaultInstance().getUserNick();
  }
  /**
   * <pre>
   * 上行
   * 用户昵称
   * </pre>
   *
   * <code>string user_nick = 2;</code>
   */
  private void setUserNickBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);

    userNick_ = value.toStringUtf8();
  }

  public static final int USER_LOGO_URL_FIELD_NUMBER = 9;
  private String userLogoUrl_;
  /**
   * <pre>
   * 上行
   * 用户头像
   * </pre>
   *
   * <code>string user_logo_url = 9;</code>
   */
  public String getUserLogoUrl() {
    return userLogoUrl_;
  }
  /**
   * <pre>
   * 上行
   * 用户头像
   * </pre>
   *
   * <code>string user_logo_url = 9;</code>
   */
  public ByteString
      getUserLogoUrlBytes() {
    return ByteString.copyFromUtf8(userLogoUrl_);
  }
  /**
   * <pre>
   * 上行
   * 用户头像
   * </pre>
   *
   * <code>string user_logo_url = 9;</code>
   */
  private void setUserLogoUrl(
      String value) {
    value.getClass();

    userLogoUrl_ = value;
  }
  /**
   * <pre>
   * 上行
   * 用户头像
   * </pre>
   *
   * <code>string user_logo_url = 9;</code>
   */
  private void clearUserLogoUrl() {

    userLogoUrl_ = getDefaultInstance().getUserLogoUrl();
  }
  /**
   * <pre>
   * 上行
   * 用户头像
   * </pre>
   *
   * <code>string user_logo_url = 9;</code>
   */
  private void setUserLogoUrlBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);

    userLogoUrl_ = value.toStringUtf8();
  }

  public static final int EXPLICIT_UID_FIELD_NUMBER = 12;
  private long explicitUid_;
  /**
   * <pre>
   * 显示uid
   * </pre>
   *
   * <code>uint64 explicit_uid = 12;</code>
   */
  public long getExplicitUid() {
    return explicitUid_;
  }
  /**
   * <pre>
   * 显示uid
   * </pre>
   *
   * <code>uint64 explicit_uid = 12;</code>
   */
  private void setExplicitUid(long value) {
    
    explicitUid_ = value;
  }
  /**
   * <pre>
   * 显示uid
   * </pre>
   *
   * <code>uint64 explicit_uid = 12;</code>
   */
  private void clearExplicitUid() {
    
    explicitUid_ = 0L;
  }

  public static final int INITIAL_CLIENT_TYPE_FIELD_NUMBER = 81;
  private int initialClientType_;
  /**
   * <pre>
   * 当前客户端上报进入直播间的终端类型
   * </pre>
   *
   * <code>uint32 initial_client_type = 81;</code>
   */
  public int getInitialClientType() {
    return initialClientType_;
  }
  /**
   * <pre>
   * 当前客户端上报进入直播间的终端类型
   * </pre>
   *
   * <code>uint32 initial_client_type = 81;</code>
   */
  private void setInitialClientType(int value) {
    
    initialClientType_ = value;
  }
  /**
   * <pre>
   * 当前客户端上报进入直播间的终端类型
   * </pre>
   *
   * <code>uint32 initial_client_type = 81;</code>
   */
  private void clearInitialClientType() {
    
    initialClientType_ = 0;
  }

  public static final int BUSINESS_UID_FIELD_NUMBER = 82;
  private String businessUid_;
  /**
   * <pre>
   * 业务uid
   * </pre>
   *
   * <code>string business_uid = 82;</code>
   */
  public String getBusinessUid() {
    return businessUid_;
  }
  /**
   * <pre>
   * 业务uid
   * </pre>
   *
   * <code>string business_uid = 82;</code>
   */
  public ByteString
      getBusinessUidBytes() {
    return ByteString.copyFromUtf8(businessUid_);
  }
  /**
   * <pre>
   * 业务uid
   * </pre>
   *
   * <code>string business_uid = 82;</code>
   */
  private void setBusinessUid(
      String value) {
    value.getClass();

    businessUid_ = value;
  }
  /**
   * <pre>
   * 业务uid
   * </pre>
   *
   * <code>string business_uid = 82;</code>
   */
  private void clearBusinessUid() {

    businessUid_ = getDefaultInstance().getBusinessUid();
  }
  /**
   * <pre>
   * 业务uid
   * </pre>
   *
   * <code>string business_uid = 82;</code>
   */
  private void setBusinessUidBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);

    businessUid_ = value.toStringUtf8();
  }

  public static UserInfo parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfo parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfo parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfo parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserInfo parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserInfo parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UserInfo parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserInfo parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserInfo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(UserInfo prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UserInfo, Builder> implements
      UserInfoOrBuilder {
    // Construct using com.tencent.trpcprotocol.ilive.personalCardInfo.personalCardInfo.UserInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 上行
     * 用户昵称
     * </pre>
     *
     * <code>string user_nick = 2;</code>
     */
    public String getUserNick() {
      return instance.getUserNick();
    }
    /**
     * <pre>
     * 上行
     * 用户昵称
     * </pre>
     *
     * <code>string user_nick = 2;</code>
     */
    public ByteString
        getUserNickBytes() {
      return instance.getUserNickBytes();
    }
    /**
     * <pre>
     * 上行
     * 用户昵称
     * </pre>
     *
     * <code>string user_nick = 2;</code>
     */
    public Builder setUserNick(
        String value) {
      copyOnWrite();
      instance.setUserNick(value);
      return this;
    }
    /**
     * <pre>
     * 上行
     * 用户昵称
     * </pre>
     *
     * <code>string user_nick = 2;</code>
     */
    public Builder clearUserNick() {
      copyOnWrite();
      instance.clearUserNick();
      return this;
    }
    /**
     * <pre>
     * 上行
     * 用户昵称
     * </pre>
     *
     * <code>string user_nick = 2;</code>
     */
    public Builder setUserNickBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUserNickBytes(value);
      return this;
    }

    /**
     * <pre>
     * 上行
     * 用户头像
     * </pre>
     *
     * <code>string user_logo_url = 9;</code>
     */
    public String getUserLogoUrl() {
      return instance.getUserLogoUrl();
    }
    /**
     * <pre>
     * 上行
     * 用户头像
     * </pre>
     *
     * <code>string user_logo_url = 9;</code>
     */
    public ByteString
        getUserLogoUrlBytes() {
      return instance.getUserLogoUrlBytes();
    }
    /**
     * <pre>
     * 上行
     * 用户头像
     * </pre>
     *
     * <code>string user_logo_url = 9;</code>
     */
    public Builder setUserLogoUrl(
        String value) {
      copyOnWrite();
      instance.setUserLogoUrl(value);
      return this;
    }
    /**
     * <pre>
     * 上行
     * 用户头像
     * </pre>
     *
     * <code>string user_logo_url = 9;</code>
     */
    public Builder clearUserLogoUrl() {
      copyOnWrite();
      instance.clearUserLogoUrl();
      return this;
    }
    /**
     * <pre>
     * 上行
     * 用户头像
     * </pre>
     *
     * <code>string user_logo_url = 9;</code>
     */
    public Builder setUserLogoUrlBytes(
        ByteString value) {
      copyOnWrite();
      instance.setUserLogoUrlBytes(value);
      return this;
    }

    /**
     * <pre>
     * 显示uid
     * </pre>
     *
     * <code>uint64 explicit_uid = 12;</code>
     */
    public long getExplicitUid() {
      return instance.getExplicitUid();
    }
    /**
     * <pre>
     * 显示uid
     * </pre>
     *
     * <code>uint64 explicit_uid = 12;</code>
     */
    public Builder setExplicitUid(long value) {
      copyOnWrite();
      instance.setExplicitUid(value);
      return this;
    }
    /**
     * <pre>
     * 显示uid
     * </pre>
     *
     * <code>uint64 explicit_uid = 12;</code>
     */
    public Builder clearExplicitUid() {
      copyOnWrite();
      instance.clearExplicitUid();
      return this;
    }

    /**
     * <pre>
     * 当前客户端上报进入直播间的终端类型
     * </pre>
     *
     * <code>uint32 initial_client_type = 81;</code>
     */
    public int getInitialClientType() {
      return instance.getInitialClientType();
    }
    /**
     * <pre>
     * 当前客户端上报进入直播间的终端类型
     * </pre>
     *
     * <code>uint32 initial_client_type = 81;</code>
     */
    public Builder setInitialClientType(int value) {
      copyOnWrite();
      instance.setInitialClientType(value);
      return this;
    }
    /**
     * <pre>
     * 当前客户端上报进入直播间的终端类型
     * </pre>
     *
     * <code>uint32 initial_client_type = 81;</code>
     */
    public Builder clearInitialClientType() {
      copyOnWrite();
      instance.clearInitialClientType();
      return this;
    }

    /**
     * <pre>
     * 业务uid
     * </pre>
     *
     * <code>string business_uid = 82;</code>
     */
    public String getBusinessUid() {
      return instance.getBusinessUid();
    }
    /**
     * <pre>
     * 业务uid
     * </pre>
     *
     * <code>string business_uid = 82;</code>
     */
    public ByteString
        getBusinessUidBytes() {
      return instance.getBusinessUidBytes();
    }
    /**
     * <pre>
     * 业务uid
     * </pre>
     *
     * <code>string business_uid = 82;</code>
     */
    public Builder setBusinessUid(
        String value) {
      copyOnWrite();
      instance.setBusinessUid(value);
      return this;
    }
    /**
     * <pre>
     * 业务uid
     * </pre>
     *
     * <code>string business_uid = 82;</code>
     */
    public Builder clearBusinessUid() {
      copyOnWrite();
      instance.clearBusinessUid();
      return this;
    }
    /**
     * <pre>
     * 业务uid
     * </pre>
     *
     * <code>string business_uid = 82;</code>
     */
    public Builder setBusinessUidBytes(
        ByteString value) {
      copyOnWrite();
      instance.setBusinessUidBytes(value);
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
        return new UserInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "userNick_",
            "userLogoUrl_",
            "explicitUid_",
            "initialClientType_",
            "businessUid_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0002R\u0005\u0000\u0000\u0000\u0002\u0208\t\u0208\f\u0003" +
              "\u0051\u000bR\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<UserInfo> parser = PARSER;
        if (parser == null) {
          synchronized (UserInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserInfo>(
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


  private static final UserInfo DEFAULT_INSTANCE;
  static {
    UserInfo defaultInstance = new UserInfo();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      UserInfo.class, defaultInstance);
  }

  public static UserInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<UserInfo> PARSER;

  public static Parser<UserInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
