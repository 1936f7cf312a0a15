/*
 * Describes how a run went and is passed among the objects given to JudgeItem.feed. It carries
 * either a TraceException with a description, which makes the run fail without any condition being
 * checked, or a list of key/value assets for conditions to read. Assets can be read by position or
 * by a case-insensitive key, and the first match wins. toString prints the description, then the
 * exception if there is one, otherwise every asset.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;

import com.tencent.avflow.data.IRecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RunTimeStatus implements IRecycle {

      /**
       * Non-null means JudgeItem.feed records the run as failed and skips the conditions.
       */
      private TraceException traceException;
      /**
       * The list can hold several entries with the same key even though Item equality uses only
       * the key; key lookups return the earliest one.
       */
      private List<Item> mAssetList=new ArrayList<>();
      private String mDesInfo;

      public RunTimeStatus(){
          this.mDesInfo="";
      }

          public RunTimeStatus(String mDesInfo){
              this.mDesInfo =mDesInfo;
          }
          public RunTimeStatus(String mDesInfo, TraceException traceException) {
              setTraceException(mDesInfo,traceException);
          }

      /**
       * mDesInfo stays null here, unlike the no-argument constructor, which sets it to an empty
       * string.
       */
      public RunTimeStatus(String key,Object value){
          addNeedAssetInfo(key,value);
      }

    public RunTimeStatus setTraceException(String desInfo,TraceException traceException) {
        this.mDesInfo =desInfo;
        this.traceException = traceException;
        return this;
    }

    public String getDesInfo(){
           return this.mDesInfo;
      }
    public RunTimeStatus setDesInfo(String mDesInfo){
          this.mDesInfo =mDesInfo;
          return this;
      }

      public TraceException getTraceException(){
              return this.traceException;
          }
          public boolean hasTraceException(){
              return this.traceException!=null;
          }
      public boolean IsNeedAsset(){
              return mAssetList.size()>0;
          }
      public List<Item> getNeedAssetList(){
              return this.mAssetList;
          }
      public void setNeedAssetList(List<Item> list){
              this.mAssetList=list;
          }

      /**
       * 为当前规则提供标准AssetList
       * @param key
       * @param value
       * @return
       */
    public RunTimeStatus addNeedAssetInfo(String key,Object value){
        this.mAssetList.add(new Item(key,value));
        return this;
    }

    /**
     * A bare key is stored with Boolean true as its value.
     */
    public RunTimeStatus addNeedAssetInfo(String key){
        this.mAssetList.add(new Item(key,true));
        return this;
    }

      /**
       * 获取处理后的标准值
       * @param index
       * @return
       */
    public Object getNeedAssetRunValue(int index){
        // Any index out of range, negative ones included, gives null instead of throwing.
        if (index>=0&&index<mAssetList.size()){
            return mAssetList.get(index).getRunValue();
        }
        return null;
    }

    public Object getNeedAssetRunValue(String key){
        // A null or empty key gives null. Otherwise equalsIgnoreCase returns false for a null item
        // key, so such items never match.
        if (TextUtils.isEmpty(key)){
            return null;
        }
        for (Item item:mAssetList){
            if (key.equalsIgnoreCase(item.getKey())) {
                return item.getRunValue();
            }

        }
        return null;
    }
    @Override
    public void onReset() {
          // mDesInfo ends as null, not empty; toString treats both alike through
          // TextUtils.isEmpty.
          this.traceException=null;
          this.mDesInfo="";
          this.mDesInfo=null;
          mAssetList.clear();
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("RunTime{");
        if (!TextUtils.isEmpty(this.mDesInfo)){
            builder.append(" des:"+this.mDesInfo+"\n");
        }
        // When an exception is present, the asset list is not printed.
        if (traceException!=null){
            builder.append(" traceException=" + traceException.toString() + "\n");
        }else {
            for (Item item:this.mAssetList){
                builder.append(item.getKey()+"->"+item.getRunValue()+"\n");
            }
        }

        builder.append("}");
        return builder.toString();
    }

    /**
     * Being a non-static inner class, each Item holds a reference to its RunTimeStatus. equals and
     * hashCode compare only the key.
     */
    public class Item implements IRecycle{
        private Object mRunValue="OK";
        private String mKey="done";

        public Item(String key,Object runValue){
                  this.mRunValue=runValue;
                  this.mKey=key;
              }

              public Object getRunValue() {
                  return mRunValue;
              }
              public void setRunValue(Object mRunValue) {
                  this.mRunValue = mRunValue;
              }
              public String getKey() {
                  return mKey;
              }
              public void setKey(String mKey) {
                  this.mKey = mKey;
              }

              @Override
              public void onReset() {
                  // Restores the field initializer values, which otherwise matter nowhere because
                  // the constructor always overwrites both fields.
                  mKey="done";
                  mRunValue="OK";
              }

              @Override
              public boolean equals(Object o) {
                  if (this == o) return true;
                  if (o == null || getClass() != o.getClass()) return false;
                  Item item = (Item) o;
                  return Objects.equals(mKey, item.mKey);
              }

              @Override
              public int hashCode() {
                  return Objects.hash(mKey);
              }
          }
}
