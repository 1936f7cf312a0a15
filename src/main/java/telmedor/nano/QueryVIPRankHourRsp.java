/*
 * Defines a protobuf-nano response with a result code, an anchor id, a repeated UserILiveVipInfo
 * list at field 3 and an optional embedded UserILiveVipInfo at field 4. Scalars are written only
 * when non-zero, list entries only when non-null, and the embedded message only when present, with
 * computeSerializedSize using the same tests. mergeFrom appends each run of field 3 records to the
 * existing list. It creates the field 4 instance on first sight and merges any later field 4
 * records into it.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankHourRsp extends MessageNano {
  private static volatile QueryVIPRankHourRsp[] _emptyArray;
  public int result;
  public long anchorUin;
  public UserILiveVipInfo[] userVipInfos;
  /**
   * Null marks the embedded message as absent, and clear() restores null rather than an empty
   * instance.
   */
  public UserILiveVipInfo anchorVipInfos;

  public static QueryVIPRankHourRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new QueryVIPRankHourRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public QueryVIPRankHourRsp() {
    clear();
  }

  public QueryVIPRankHourRsp clear() {
    result = 0;
    anchorUin = 0L;
    userVipInfos = UserILiveVipInfo.emptyArray();
    anchorVipInfos = null;
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (result != 0) {
      output.writeInt32(1, result);
    }
    if (anchorUin != 0L) {
      output.writeUInt64(2, anchorUin);
    }
    if (userVipInfos != null && userVipInfos.length > 0) {
      for (int i = 0; i < userVipInfos.length; i++) {
        UserILiveVipInfo element = userVipInfos[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    // Field 4 is emitted whenever the object exists, even if all its fields are default, so an
    // empty instance still costs a tag and a zero length byte.
    if (anchorVipInfos != null) {
      output.writeMessage(4, anchorVipInfos);
    }
    super.writeTo(output);
  }

  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (result != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, result);
    }
    if (anchorUin != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, anchorUin);
    }
    if (userVipInfos != null && userVipInfos.length > 0) {
      for (int i = 0; i < userVipInfos.length; i++) {
        UserILiveVipInfo element = userVipInfos[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(3, element);
        }
      }
    }
    if (anchorVipInfos != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, anchorVipInfos);
    }
    return size;
  }

  public QueryVIPRankHourRsp mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          result = input.readInt32();
          break;
        }
        case 16: {
          anchorUin = input.readUInt64();
          break;
        }
        case 26: {
          // Counts the run of consecutive field 3 records ahead without consuming them; the array
          // then grows by exactly that many slots after the existing ones.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = userVipInfos == null ? 0 : userVipInfos.length;
          UserILiveVipInfo[] newArray = new UserILiveVipInfo[i + arrayLength];
          if (i != 0) {
            System.arraycopy(userVipInfos, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new UserILiveVipInfo();
            input.readMessage(newArray[i]);
            // Moves past the next record's tag. The final record is read after the loop so the
            // following tag stays unread for the outer switch.
            input.readTag();
          }
          newArray[i] = new UserILiveVipInfo();
          input.readMessage(newArray[i]);
          userVipInfos = newArray;
          break;
        }
        case 34: {
          // A second field 4 record merges into the existing instance instead of replacing it,
          // following protobuf merge rules for embedded messages.
          if (anchorVipInfos == null) {
            anchorVipInfos = new UserILiveVipInfo();
          }
          input.readMessage(anchorVipInfos);
          break;
        }
      }
    }
  }

  public static QueryVIPRankHourRsp parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new QueryVIPRankHourRsp(), data);
  }

  /**
   * Reads up to the input's end or current limit, treating everything in that range as one
   * message.
   */
  public static QueryVIPRankHourRsp parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new QueryVIPRankHourRsp().mergeFrom(input);
  }
}
