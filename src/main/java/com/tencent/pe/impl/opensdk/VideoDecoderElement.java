/*
 * Pipeline element whose process, input and output overrides accept data and return 0 without
 * acting on it. Its start and stop always report success, and its getData returns a new empty
 * MediaDictionary. Adding and removing children and destinations is delegated to MediaElement, and
 * getElementType returns the inherited mElementType.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class VideoDecoderElement extends MediaElement{

    @Override
    public MediaDictionary getData(){
        return new MediaDictionary();
    }
    @Override
    public int        doProcess(MediaBuffer inData, MediaBuffer outData){
        return 0;
    }
    @Override
    public int input(MediaBuffer buffer) {
        return 0;
    }
    @Override
    public int postOutputData(MediaBuffer outData){
        return 0;
    }
    @Override
    public boolean   start(){
        return true;
    }
    @Override
    public boolean   stop(){
        return true;
    }
    @Override
    public void addChildElement(MediaElement child){
        super.addChildElement(child);
    }
    @Override
    public void           removeChildElement(MediaElement child){
        super.removeChildElement(child);
    }


    @Override
    public void              addDestElement(MediaElement dest){
        super.addDestElement(dest);
    }
    @Override
    public int               getDestElementNum(){
        return super.getDestElementNum();
    }
    @Override
    public String            getElementType(){
        return mElementType;
    }
}
