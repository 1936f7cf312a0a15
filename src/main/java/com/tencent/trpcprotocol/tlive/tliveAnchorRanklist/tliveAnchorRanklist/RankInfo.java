package com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class RankInfo extends GeneratedMessageLite<RankInfo, RankInfo.Builder>
        implements RankInfoOrBuilder {
    public static final int ACT_ID_FIELD_NUMBER = 1;
    private long actId_;
    public static final int MODULE_ID_FIELD_NUMBER = 2;
    private long moduleId_;
    public static final int RANK_NAME_FIELD_NUMBER = 3;
    private java.lang.String rankName_;
    public static final int RANK_TYPE_FIELD_NUMBER = 4;
    private int rankType_;
    public static final int RANK_NUM_FIELD_NUMBER = 5;
    private int rankNum_;
    public static final int START_TIME_FIELD_NUMBER = 6;
    private long startTime_;
    public static final int END_TIME_FIELD_NUMBER = 7;
    private long endTime_;
    public static final int RANK_DESC_FIELD_NUMBER = 8;
    private java.lang.String rankDesc_;

    private RankInfo() {
        rankName_ = "";
        rankDesc_ = "";
    }

    public long getActId() {
        return actId_;
    }
    private void setActId(long value) {
        actId_ = value;
    }
    private void clearActId() {
        actId_ = 0;
    }

    public long getModuleId() {
        return moduleId_;
    }
    private void setModuleId(long value) {
        moduleId_ = value;
    }
    private void clearModuleId() {
        moduleId_ = 0;
    }

    public java.lang.String getRankName() {
        return rankName_;
    }

    public ByteString getRankNameBytes() {
        return ByteString.copyFromUtf8(rankName_);
    }
    private void setRankName(
            java.lang.String value) {
        value.getClass();

        rankName_ = value;
    }
    private void clearRankName() {

        rankName_ = getDefaultInstance().getRankName();
    }
    private void setRankNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        rankName_ = value.toStringUtf8();
    }

    public int getRankType() {
        return rankType_;
    }
    private void setRankType(int value) {
        rankType_ = value;
    }
    private void clearRankType() {
        rankType_ = 0;
    }

    public int getRankNum() {
        return rankNum_;
    }
    private void setRankNum(int value) {
        rankNum_ = value;
    }
    private void clearRankNum() {
        rankNum_ = 0;
    }

    public long getStartTime() {
        return startTime_;
    }
    private void setStartTime(long value) {
        startTime_ = value;
    }
    private void clearStartTime() {
        startTime_ = 0;
    }

    public long getEndTime() {
        return endTime_;
    }
    private void setEndTime(long value) {
        endTime_ = value;
    }
    private void clearEndTime() {
        endTime_ = 0;
    }

    public java.lang.String getRankDesc() {
        return rankDesc_;
    }

    public ByteString getRankDescBytes() {
        return ByteString.copyFromUtf8(rankDesc_);
    }
    private void setRankDesc(
            java.lang.String value) {
        value.getClass();

        rankDesc_ = value;
    }
    private void clearRankDesc() {

        rankDesc_ = getDefaultInstance().getRankDesc();
    }
    private void setRankDescBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        rankDesc_ = value.toStringUtf8();
    }

    public static RankInfo parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RankInfo parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RankInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RankInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

  public static RankInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static RankInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static RankInfo parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static RankInfo parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static RankInfo parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static RankInfo parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static RankInfo parseFrom(
          CodedInputStream input)
          throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static RankInfo parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(RankInfo prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
          GeneratedMessageLite.Builder<
              RankInfo, Builder>
            implements RankInfoOrBuilder {
    // Construct using com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.RankInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public long getActId() {
      return instance.getActId();
    }
    public Builder setActId(long value) {
      copyOnWrite();
      instance.setActId(value);
      return this;
    }
    public Builder clearActId() {
      copyOnWrite();
      instance.clearActId();
      return this;
    }

    @Override
    public long getModuleId() {
      return instance.getModuleId();
    }
    public Builder setModuleId(long value) {
      copyOnWrite();
      instance.setModuleId(value);
      return this;
    }
    public Builder clearModuleId() {
      copyOnWrite();
      instance.clearModuleId();
      return this;
    }

    @Override
    public java.lang.String getRankName() {
      return instance.getRankName();
    }

    @Override
    public ByteString getRankNameBytes() {
      return instance.getRankNameBytes();
    }
    public Builder setRankName(
        java.lang.String value) {
      copyOnWrite();
      instance.setRankName(value);
      return this;
    }
    public Builder clearRankName() {
      copyOnWrite();
      instance.clearRankName();
      return this;
    }
    public Builder setRankNameBytes(
        ByteString value) {
      copyOnWrite();
      instance.setRankNameBytes(value);
      return this;
    }

    @Override
    public int getRankType() {
      return instance.getRankType();
    }
    public Builder setRankType(int value) {
      copyOnWrite();
      instance.setRankType(value);
      return this;
    }
    public Builder clearRankType() {
      copyOnWrite();
      instance.clearRankType();
      return this;
    }

    @Override
    public int getRankNum() {
      return instance.getRankNum();
    }
    public Builder setRankNum(int value) {
      copyOnWrite();
      instance.setRankNum(value);
      return this;
    }
    public Builder clearRankNum() {
      copyOnWrite();
      instance.clearRankNum();
      return this;
    }

    @Override
    public long getStartTime() {
      return instance.getStartTime();
    }
    public Builder setStartTime(long value) {
      copyOnWrite();
      instance.setStartTime(value);
      return this;
    }
    public Builder clearStartTime() {
      copyOnWrite();
      instance.clearStartTime();
      return this;
    }

    @Override
    public long getEndTime() {
      return instance.getEndTime();
    }
    public Builder setEndTime(long value) {
      copyOnWrite();
      instance.setEndTime(value);
      return this;
    }
    public Builder clearEndTime() {
      copyOnWrite();
      instance.clearEndTime();
      return this;
    }

    @Override
    public java.lang.String getRankDesc() {
      return instance.getRankDesc();
    }

    @Override
    public ByteString getRankDescBytes() {
      return instance.getRankDescBytes();
    }
    public Builder setRankDesc(
        java.lang.String value) {
      copyOnWrite();
      instance.setRankDesc(value);
      return this;
    }
    public Builder clearRankDesc() {
      copyOnWrite();
      instance.clearRankDesc();
      return this;
    }
    public Builder setRankDescBytes(
        ByteString value) {
      copyOnWrite();
      instance.setRankDescBytes(value);
      return this;
    }
  }
  @SuppressWarnings({"unchecked", "fallthrough"})
  @Override
  protected final java.lang.Object dynamicMethod(
          MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new RankInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "actId_",
            "moduleId_",
            "rankName_",
            "rankType_",
            "rankNum_",
            "startTime_",
            "endTime_",
            "rankDesc_",
          };
          java.lang.String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0002\u0002\u0002\u0003\u0208"
              + "\u0004\u0004\u0005\u0004\u0006\u0002\u0007\u0002\b\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<RankInfo> parser = PARSER;
        if (parser == null) {
          synchronized (RankInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<RankInfo>(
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


  private static final RankInfo DEFAULT_INSTANCE = new RankInfo();
  static {
    GeneratedMessageLite.registerDefaultInstance(
      RankInfo.class, DEFAULT_INSTANCE);
  }

  public static RankInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<RankInfo> PARSER;

  public static com.google.protobuf.Parser<RankInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
