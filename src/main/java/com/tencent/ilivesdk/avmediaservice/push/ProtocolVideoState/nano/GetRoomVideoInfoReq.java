/*
 * Holds a request message of four unsigned 64-bit values and one byte string, and converts it to
 * and from the protobuf wire format through the nano runtime. The constructor resets every field
 * through clear, writeTo emits fields 1 to 5 in order, and computeSerializedSize adds up the same
 * fields under the same conditions. mergeFrom reads tags until the input ends and overwrites each
 * field it meets.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomVideoInfoReq extends MessageNano {
   /**
    * Shared zero-length array, lazily created under the nano runtime's lock with a volatile
    * double-checked test.
    */
   private static volatile GetRoomVideoInfoReq[] _emptyArray;
   public long dstRoomID;
   public long roomID;
   public long rootRoomID;
   public byte[] sig;
   public long uin;

   public static GetRoomVideoInfoReq[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new GetRoomVideoInfoReq[0];
            }
         }
      }

      return _emptyArray;
   }

   public GetRoomVideoInfoReq() {
      this.clear();
   }

   public GetRoomVideoInfoReq clear() {
      this.uin = 0L;
      this.roomID = 0L;
      this.sig = WireFormatNano.EMPTY_BYTES;
      this.rootRoomID = 0L;
      this.dstRoomID = 0L;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields 1 to 3 are always written, even at zero or empty, while fields 4 and 5 are written
      // only when nonzero.
      output.writeUInt64(1, this.uin);
      output.writeUInt64(2, this.roomID);
      output.writeBytes(3, this.sig);
      if(this.rootRoomID != 0L) {
         output.writeUInt64(4, this.rootRoomID);
      }

      if(this.dstRoomID != 0L) {
         output.writeUInt64(5, this.dstRoomID);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      // Must match writeTo field for field, or the length the runtime reserves will not match the
      // bytes written.
      int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin) + CodedOutputByteBufferNano.computeUInt64Size(2, this.roomID) + CodedOutputByteBufferNano.computeBytesSize(3, this.sig);
      int result = size;
      // The two conditional sizes chain through result and size: with rootRoomID 0 and dstRoomID
      // nonzero, result stays equal to size and only field 5's size is added.
      if(this.rootRoomID != 0L) {
         result = size + CodedOutputByteBufferNano.computeUInt64Size(4, this.rootRoomID);
      }

      size = result;
      if(this.dstRoomID != 0L) {
         size = result + CodedOutputByteBufferNano.computeUInt64Size(5, this.dstRoomID);
      }

      return size;
   }

   @Override
   public GetRoomVideoInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         if(tag == 0) {
            return this;
         }

         // Tags 8 and 16 are varints for fields 1 and 2, 26 is length-delimited field 3, and 32
         // and 40 are varints for fields 4 and 5.
         if(tag != 8) {
            if(tag != 16) {
               if(tag != 26) {
                  if(tag != 32) {
                     if(tag != 40) {
                        // Unknown fields are skipped; a false result stops parsing and returns the
                        // message as read so far.
                        if(WireFormatNano.parseUnknownField(input, tag)) {
                           continue;
                        }

                        return this;
                     }

                     this.dstRoomID = input.readUInt64();
                     continue;
                  }

                  this.rootRoomID = input.readUInt64();
                  continue;
               }

               this.sig = input.readBytes();
               continue;
            }

            this.roomID = input.readUInt64();
            continue;
         }

         // If field 1 appears more than once, the last value read wins.
         this.uin = input.readUInt64();
      }
   }

   public static GetRoomVideoInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new GetRoomVideoInfoReq()).mergeFrom(input);
   }

   public static GetRoomVideoInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GetRoomVideoInfoReq(), data);
   }
}
