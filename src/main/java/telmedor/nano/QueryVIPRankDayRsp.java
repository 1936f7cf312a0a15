/*
 * Defines a protobuf-nano response with an int result code, an anchor id and a repeated list of
 * UserILiveVipInfo entries. Each scalar is written only when non-zero, and null array slots are
 * skipped, so computeSerializedSize mirrors writeTo field for field. mergeFrom appends incoming
 * list entries to any already present rather than replacing them. Parsing into a reused instance
 * therefore accumulates the list unless clear() runs first.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankDayRsp extends MessageNano {
  private static volatile QueryVIPRankDayRsp[] _emptyArray;
  public int result;
  public long anchorUin;
  public UserILiveVipInfo[] userVipInfos;

  public static QueryVIPRankDayRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new QueryVIPRankDayRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public QueryVIPRankDayRsp() {
    clear();
  }

  public QueryVIPRankDayRsp clear() {
    result = 0;
    anchorUin = 0L;
    // Starts with the shared empty array rather than null, so callers can iterate without a null
    // check; writeTo and the size code still tolerate null.
    userVipInfos = UserILiveVipInfo.emptyArray();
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
    // Each non-null element becomes its own length-delimited field 3 record, and null slots are
    // neither written nor counted in the size.
    if (userVipInfos != null && userVipInfos.length > 0) {
      for (int i = 0; i < userVipInfos.length; i++) {
        UserILiveVipInfo element = userVipInfos[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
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
    return size;
  }

  public QueryVIPRankDayRsp mergeFrom(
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
          // Tag 26 is field 3 with wire type 2. The library looks ahead to count how many
          // consecutive field 3 records follow, then rewinds, so the array is resized once per
          // run.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          // With 2 existing entries and a run of 3, newArray has length 5. Entries 0 and 1 are
          // copied, the loop fills 2 and 3, and the final step fills 4.
          int i = userVipInfos == null ? 0 : userVipInfos.length;
          UserILiveVipInfo[] newArray = new UserILiveVipInfo[i + arrayLength];
          if (i != 0) {
            System.arraycopy(userVipInfos, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new UserILiveVipInfo();
            input.readMessage(newArray[i]);
            // Consumes the tag of the next record in the run. The last record is read outside the
            // loop so the tag after the run is left for the outer readTag.
            input.readTag();
          }
          newArray[i] = new UserILiveVipInfo();
          input.readMessage(newArray[i]);
          userVipInfos = newArray;
          break;
        }
      }
    }
  }

  public static QueryVIPRankDayRsp parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new QueryVIPRankDayRsp(), data);
  }

  public static QueryVIPRankDayRsp parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new QueryVIPRankDayRsp().mergeFrom(input);
  }
}
