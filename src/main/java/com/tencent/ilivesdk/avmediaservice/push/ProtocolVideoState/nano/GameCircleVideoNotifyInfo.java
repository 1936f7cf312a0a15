/*
 * Holds one message of six fields (two byte strings, an unsigned 32-bit value, a repeated
 * VideoResInfo list, another 32-bit value and a 64-bit value) and converts it to and from the
 * protobuf wire format through the nano runtime. clear sets the defaults and runs from the
 * constructor. writeTo and computeSerializedSize walk the fields in the same order and under the
 * same conditions, so the computed length matches the written bytes. mergeFrom dispatches on each
 * tag until the input ends, appending runs of list records and overwriting the other fields.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GameCircleVideoNotifyInfo extends MessageNano {
   /**
    * Shared zero-length array, built once under the nano runtime's global lock; volatile so the
    * double-checked null test is sound.
    */
   private static volatile GameCircleVideoNotifyInfo[] _emptyArray;
   public int liveType;
   public int operType;
   public byte[] sessionid;
   public long uin;
   public byte[] uuid;
   public VideoResInfo[] videoResList;

   public static GameCircleVideoNotifyInfo[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new GameCircleVideoNotifyInfo[0];
            }
         }
      }

      return _emptyArray;
   }

   public GameCircleVideoNotifyInfo() {
      this.clear();
   }

   public GameCircleVideoNotifyInfo clear() {
      this.uuid = WireFormatNano.EMPTY_BYTES;
      this.sessionid = WireFormatNano.EMPTY_BYTES;
      this.operType = 0;
      this.videoResList = VideoResInfo.emptyArray();
      this.liveType = 0;
      this.uin = 0L;
      // -1 means no size has been computed yet, which forces recomputation after the reset.
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields 1 to 3 are always written, even when empty or zero; fields 5 and 6 are written only
      // when nonzero, so a reader cannot tell a zero apart from an absent field.
      output.writeBytes(1, this.uuid);
      output.writeBytes(2, this.sessionid);
      output.writeUInt32(3, this.operType);
      if(this.videoResList != null && this.videoResList.length > 0) {
         for(int i = 0; i < this.videoResList.length; ++i) {
            VideoResInfo info = this.videoResList[i];
            // Null entries are left out, and each remaining entry is written as a separate field 4
            // record.
            if(info != null) {
               output.writeMessage(4, info);
            }
         }
      }

      if(this.liveType != 0) {
         output.writeUInt32(5, this.liveType);
      }

      if(this.uin != 0L) {
         output.writeUInt64(6, this.uin);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      // Starts with the sizes of the three unconditional fields, mirroring the first three writes
      // in writeTo.
      int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeBytesSize(1, this.uuid) + CodedOutputByteBufferNano.computeBytesSize(2, this.sessionid) + CodedOutputByteBufferNano.computeUInt32Size(3, this.operType);
      int result = size;
      if(this.videoResList != null) {
         result = size;
         if(this.videoResList.length > 0) {
            int i = 0;

            while(true) {
               // result is refreshed from size on every pass, so at the break it holds the base
               // size plus all list entries.
               result = size;
               if(i >= this.videoResList.length) {
                  break;
               }

               VideoResInfo info = this.videoResList[i];
               result = size;
               if(info != null) {
                  size += CodedOutputByteBufferNano.computeMessageSize(4, info);
               }

               ++i;
            }
         }
      }

      // At this point result equals size including the list, so liveType's size is added on top of
      // everything counted so far.
      if(this.liveType != 0) {
         result += CodedOutputByteBufferNano.computeUInt32Size(5, this.liveType);
      }

      size = result;
      if(this.uin != 0L) {
         size = result + CodedOutputByteBufferNano.computeUInt64Size(6, this.uin);
      }

      return size;
   }

   @Override
   public GameCircleVideoNotifyInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         if(tag == 0) {
            return this;
         }

         VideoResInfo[] infos;
         // Tags 10 and 18 are length-delimited fields 1 and 2, 24 is a varint for field 3, 34 is
         // length-delimited field 4, and 40 and 48 are varints for fields 5 and 6.
         if(tag != 10) {
            if(tag != 18) {
               if(tag != 24) {
                  if(tag != 34) {
                     if(tag != 40) {
                        if(tag != 48) {
                           // Skips a field this message does not know; a false result ends the
                           // parse and returns the partly filled message.
                           if(WireFormatNano.parseUnknownField(input, tag)) {
                              continue;
                           }

                           return this;
                        }

                        this.uin = input.readUInt64();
                        continue;
                     }

                     this.liveType = input.readUInt32();
                     continue;
                  }

                  // Peeks ahead to count the consecutive field 4 records so the array is resized
                  // once for the whole run.
                  int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                  int i;
                  if(this.videoResList == null) {
                     i = 0;
                  } else {
                     i = this.videoResList.length;
                  }

                  // Existing entries keep their slots: with none held and a run of 1, the array
                  // has one slot, the inner loop is skipped, and index 0 is read below.
                  infos = new VideoResInfo[arrayLength + i];
                  if(i != 0) {
                     System.arraycopy(this.videoResList, 0, infos, 0, i);
                  }

                  while(i < infos.length - 1) {
                     infos[i] = new VideoResInfo();
                     input.readMessage(infos[i]);
                     // Reads the repeated tag between records of the run; the final record leaves
                     // the next tag for the outer loop.
                     input.readTag();
                     ++i;
                  }

                  infos[i] = new VideoResInfo();
                  input.readMessage(infos[i]);
                  this.videoResList = infos;
                  continue;
               }

               this.operType = input.readUInt32();
               continue;
            }

            this.sessionid = input.readBytes();
            continue;
         }

         // A repeated field 1 replaces the earlier bytes instead of concatenating them.
         this.uuid = input.readBytes();
      }
   }

   public static GameCircleVideoNotifyInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new GameCircleVideoNotifyInfo()).mergeFrom(input);
   }

   public static GameCircleVideoNotifyInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GameCircleVideoNotifyInfo(), data);
   }
}
