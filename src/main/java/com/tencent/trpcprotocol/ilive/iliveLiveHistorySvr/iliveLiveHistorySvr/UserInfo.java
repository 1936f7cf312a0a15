package com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 * 用户相关
 * </pre>
 */
public final class UserInfo extends
        GeneratedMessageLite<UserInfo, UserInfo.Builder> implements
        UserInfoOrBuilder {
    private UserInfo() {
        logoURL_ = "";
        nickName_ = "";
    }

    public static final int LOGOURL_FIELD_NUMBER = 1;
    private String logoURL_;
    /**
     * <pre>
     * 头像url
     * </pre>
     *
     * <code>string logoURL = 1;</code>
     * @return The logoURL.
     */
    @Override
    public String getLogoURL() {
        return logoURL_;
    }
    /**
     * <pre>
     * 头像url
     * </pre>
     *
     * <code>string logoURL = 1;</code>
     * @return The bytes for logoURL.
     */
    @Override
    public ByteString
    getLogoURLBytes() {
        return ByteString.copyFromUtf8(logoURL_);
    }
    /**
     * <pre>
     * 头像url
     * </pre>
     *
     * <code>string logoURL = 1;</code>
     * @param value The logoURL to set.
     */
    private void setLogoURL(
            String value) {
        value.getClass();

        logoURL_ = value;
    }
    /**
     * <pre>
     * 头像url
     * </pre>
     *
     * <code>string logoURL = 1;</code>
     */
    private void clearLogoURL() {

        logoURL_ = getDefaultInstance().getLogoURL();
    }
    /**
     * <pre>
     * 头像url
     * </pre>
     *
     * <code>string logoURL = 1;</code>
     * @param value The bytes for logoURL to set.
     */
    private void setLogoURLBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        logoURL_ = value.toStringUtf8();

    }

    public static final int NICKNAME_FIELD_NUMBER = 2;
    private String nickName_;
    /**
     * <pre>
     * 昵称
     * </pre>
     *
     * <code>string nickName = 2;</code>
     * @return The nickName.
     */
    @Override
    public String getNickName() {
        return nickName_;
    }
    /**
     * <pre>
     * 昵称
     * </pre>
     *
     * <code>string nickName = 2;</code>
     * @return The bytes for nickName.
     */
    @Override
    public ByteString
    getNickNameBytes() {
        return ByteString.copyFromUtf8(nickName_);
    }
    /**
     * <pre>
     * 昵称
     * </pre>
     *
     * <code>string nickName = 2;</code>
     * @param value The nickName to set.
     */
    private void setNickName(
            String value) {
        value.getClass();

        nickName_ = value;
    }
    /**
     * <pre>
     * 昵称
     * </pre>
     *
     * <code>string nickName = 2;</code>
     */
    private void clearNickName() {

        nickName_ = getDefaultInstance().getNickName();
    }
    /**
     * <pre>
     * 昵称
     * </pre>
     *
     * <code>string nickName = 2;</code>
     * @param value The bytes for nickName to set.
     */
    private void setNickNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        nickName_ = value.toStringUtf8();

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
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserInfo parseFrom(CodedInputStream input)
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
        return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UserInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * 用户相关
     * </pre>
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    UserInfo, Builder> implements
            UserInfoOrBuilder {
        // Construct using com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.UserInfo.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 头像url
         * </pre>
         *
         * <code>string logoURL = 1;</code>
         * @return The logoURL.
         */
        @Override
        public String getLogoURL() {
            return instance.getLogoURL();
        }
        /**
         * <pre>
         * 头像url
         * </pre>
         *
         * <code>string logoURL = 1;</code>
         * @return The bytes for logoURL.
         */
        @Override
        public ByteString
        getLogoURLBytes() {
            return instance.getLogoURLBytes();
        }
        /**
         * <pre>
         * 头像url
         * </pre>
         *
         * <code>string logoURL = 1;</code>
         * @param value The logoURL to set.
         * @return This builder for chaining.
         */
        public Builder setLogoURL(
                String value) {
            copyOnWrite();
            instance.setLogoURL(value);
            return this;
        }
        /**
         * <pre>
         * 头像url
         * </pre>
         *
         * <code>string logoURL = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearLogoURL() {
            copyOnWrite();
            instance.clearLogoURL();
            return this;
        }
        /**
         * <pre>
         * 头像url
         * </pre>
         *
         * <code>string logoURL = 1;</code>
         * @param value The bytes for logoURL to set.
         * @return This builder for chaining.
         */
        public Builder setLogoURLBytes(
                ByteString value) {
            copyOnWrite();
            instance.setLogoURLBytes(value);
            return this;
        }

        /**
         * <pre>
         * 昵称
         * </pre>
         *
         * <code>string nickName = 2;</code>
         * @return The nickName.
         */
        @Override
        public String getNickName() {
            return instance.getNickName();
        }
        /**
         * <pre>
         * 昵称
         * </pre>
         *
         * <code>string nickName = 2;</code>
         * @return The bytes for nickName.
         */
        @Override
        public ByteString
        getNickNameBytes() {
            return instance.getNickNameBytes();
        }
        /**
         * <pre>
         * 昵称
         * </pre>
         *
         * <code>string nickName = 2;</code>
         * @param value The nickName to set.
         * @return This builder for chaining.
         */
        public Builder setNickName(
                String value) {
            copyOnWrite();
            instance.setNickName(value);
            return this;
        }
        /**
         * <pre>
         * 昵称
         * </pre>
         *
         * <code>string nickName = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearNickName() {
            copyOnWrite();
            instance.clearNickName();
            return this;
        }
        /**
         * <pre>
         * 昵称
         * </pre>
         *
         * <code>string nickName = 2;</code>
         * @param value The bytes for nickName to set.
         * @return This builder for chaining.
         */
        public Builder setNickNameBytes(
                ByteString value) {
            copyOnWrite();
            instance.setNickNameBytes(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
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
                        "logoURL_",
                        "nickName_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208";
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
