/*
 * Base node of a tree of media objects. Each node keeps a name, a type, a parameter dictionary and
 * a parent link, merges incoming configuration and passes each entry to handleMessage, and relays
 * events up the parent chain.
 */
package com.tencent.ilive.opensdk.pe.core;

import java.util.Map;

public class MediaBase {


    protected String name;
    protected String type;

    protected MediaDictionary mediaBaseDictionary = new MediaDictionary();

    protected MediaBase parent = null;

    /**
     * Merges before dispatching, so handlers already see the updated dictionary. Always returns
     * true, whatever handleMessage answers.
     */
    public boolean setDescription(MediaDictionary config) {

        mediaBaseDictionary.putAll(config);

        dispatchParameter(config);

        return true;
    }

    /**
     * @return 返回参数存在MediaDictionary内
     */
    public MediaDictionary getDescription(MediaArray arrayConfig) {

        // Ignores the argument and returns the stored dictionary object itself.
        return mediaBaseDictionary;

    }

    public MediaBase getParent() {
        return parent;
    }

    public void setParent(MediaBase parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    private boolean dispatchParameter(MediaDictionary config) {


        for (Map.Entry<String, Object> entry : config.entrySet()) {
            handleMessage(entry.getKey(), entry.getValue());
        }

        return true;
    }

    /**
     * Recurses through the parents; at a root with no override, the event is dropped.
     */
    protected void postEvent(int eventID, Object para) {
        if (parent != null)
            parent.postEvent(eventID, para);
    }


        protected boolean handleMessage(String key, Object value) {
        return false;
    }
}
