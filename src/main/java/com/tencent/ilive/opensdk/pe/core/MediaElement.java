/*
 * Builds a media processing graph from elements created by reflection out of configuration maps.
 * Lifecycle calls cascade depth-first through mChildList. Data flows through mDestList: input runs
 * doProcess and forwards the output to each destination's input, recursively. Children and
 * destinations both get this element as parent, so events they post bubble up through it, and the
 * atomic lock guards edits to both lists.
 */
package com.tencent.ilive.opensdk.pe.core;

import com.tencent.ilive.opensdk.pe.config.PEScriptConst;
import com.tencent.ilive.opensdk.utils.LogUtils;
import com.tencent.ilive.opensdk.utils.PluginClassLoaderUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaElement extends MediaBase {

    static final String TAG = "MediaPE|MediaElement";

    protected String mElementType = "";

    protected ArrayList<MediaElement> mChildList = new ArrayList<MediaElement>();
    protected ArrayList<MediaElement> mDestList = new ArrayList<MediaElement>();


    /**
     * Loads the class named by the elementtype entry through PluginClassLoaderUtil, calls its
     * public no-argument constructor, casts the result to MediaElement and takes its name from
     * elementname. Every failure returns null. A missing type becomes the literal class name
     * "null" through the concatenation and fails the lookup; a class that is not a MediaElement
     * fails the cast; a null Config fails on the first get.
     */
    public static MediaElement createElement(HashMap<String, Object> Config) {
        //创建该Element
        MediaElement pNewPE = null;
        String strClassName = "";
        String strClassType = "";
        try {
            strClassName = (String) Config.get(PEScriptConst.SCRIPTELEMENTNAME);
            strClassType = (String) Config.get(PEScriptConst.SCRIPTELEMENTTYPE);

            Class<?> classProcessElement = PluginClassLoaderUtil.forName("" + strClassType);
            Constructor<?> mConstructor = classProcessElement.getConstructor();

            pNewPE = (MediaElement) mConstructor.newInstance();

            pNewPE.name = strClassName;
            pNewPE.mElementType = strClassType;

            LogUtils.getLogger().i(TAG, " ->createElement().strClassName=" + strClassName + " .ClassType=" + strClassType + ".");
        } catch (ClassNotFoundException e) {
            pNewPE = null;
            e.printStackTrace();
            LogUtils.getLogger().e(TAG, "->createElement().strClassName=" + strClassName + " .ClassType=" + strClassType + ".error_message:" + e
                    .getLocalizedMessage());

        } catch (Exception e) {
            pNewPE = null;
            LogUtils.getLogger().e(TAG, "->createElement().strClassName=" + strClassName + " .ClassType=" + strClassType + " .error_message:" + e
                    .getLocalizedMessage());
            e.printStackTrace();
        }

        return pNewPE;
    }

    /**
     * Each lifecycle method calls the same method on every child first, ignores the children's
     * results and always returns true; it reads the child list without the lock.
     */
    public boolean resume() {
        for (MediaElement pe : mChildList) {
            pe.resume();
        }

        LogUtils.getLogger().i(TAG, "->resume().");

        return true;
    }


    public boolean pause() {
        for (MediaElement pe : mChildList) {
            pe.pause();
        }

        LogUtils.getLogger().i(TAG, "->pause().");
        return true;
    }


    public boolean start() {
        for (MediaElement pe : mChildList) {
            pe.start();
        }

        LogUtils.getLogger().i(TAG, "->start().");
        return true;
    }

    public boolean stop() {
        for (MediaElement pe : mChildList) {
            pe.stop();
        }

        LogUtils.getLogger().i(TAG, "->stop().");

        return true;
    }


    /**
     * Children are destroyed before this element's dictionary is cleared. The child and
     * destination lists and the parent links are left as they are.
     */
    public boolean destroy() {
        for (MediaElement pe : mChildList) {
            pe.destroy();
        }
        destoryMediaBaseDictionary();
        LogUtils.getLogger().i(TAG, "->destroy().");

        return true;
    }

    private void destoryMediaBaseDictionary() {
        if (null != mediaBaseDictionary) {
            mediaBaseDictionary.clear();
        }
        LogUtils.getLogger().i(TAG, "->destoryMediaBaseDictionary().");
    }

    private final Integer atomic = 0;

    /**
     * Null is ignored. Adding the same element twice lists it twice, so lifecycle calls reach it
     * twice.
     */
    public void addChildElement(MediaElement aMediaElement) {
        if (aMediaElement == null) {
            return;
        }
        synchronized (atomic) {
            if (aMediaElement != null) {
                mChildList.add(aMediaElement);
                aMediaElement.setParent(this);
            }
        }
        LogUtils.getLogger().i(TAG, "mChildList->addChildElement(element{}", aMediaElement);
    }

    /**
     * ArrayList.remove drops only the first equal entry, and the parent is cleared even when the
     * element was not in the list.
     */
    public void removeChildElement(MediaElement aMediaElement) {
        synchronized (atomic) {
            if (aMediaElement != null) {
                mChildList.remove(aMediaElement);
                aMediaElement.setParent(null);
                LogUtils.getLogger().i(TAG, "->removeChildElement(element: " + aMediaElement.getElementType() + " )");

            }
        }
    }


    /**
     * Also sets the parent, so an element attached under two owners keeps whichever owner was set
     * last.
     */
    public void addDestElement(MediaElement aMediaElement) {
        synchronized (atomic) {
            if (aMediaElement != null) {

                mDestList.add(aMediaElement);
                aMediaElement.setParent(this);

                LogUtils.getLogger().i(TAG, "->addDestElement(element: " + aMediaElement.getElementType() + " )");
            }
        }
    }

    public void removeDestElement(MediaElement aMediaElement) {
        synchronized (atomic) {
            if (aMediaElement != null) {
                mDestList.remove(aMediaElement);
                aMediaElement.setParent(null);
                LogUtils.getLogger().i(TAG, "->removeDestElement(element: " + aMediaElement.getElementType() + " )");
            }
        }
    }


    public int getDestElementNum() {
        return mDestList.size();
    }

    public String getElementType() {
        return mElementType;
    }


    public MediaDictionary getData() {

        return null;
    }

    /**
     * Output is forwarded only when doProcess returns nonzero, and the result then comes from
     * postOutputData, so this returns 0 or -1, never the doProcess value. With the base doProcess
     * returning 0, nothing is forwarded and 0 comes back.
     */
    public int input(MediaBuffer srcData) {
        MediaBuffer outputData = new MediaBuffer();
        int state = doProcess(srcData, outputData);
        if (state != 0) {
            state = postOutputData(outputData);
        }

        return state;
    }


    /**
     * Copies the destinations under the lock so the list can change during delivery. Every
     * destination gets the same buffer object. The first nonzero result stops delivery to the rest
     * and returns -1; with no destinations the result is 0.
     */
    public int postOutputData(MediaBuffer outputData) {
        int ret = 0;
        ArrayList<MediaElement> dests;
        synchronized (atomic) {
            dests = new ArrayList<MediaElement>(mDestList);
        }
        for (MediaElement pe : dests) {
            ret = pe.input(outputData);
            if (ret != 0) {
                LogUtils.getLogger().e(TAG, "->postOutputData(inputdata, outputdata).error");

                return -1;
            }
        }

        return ret;
    }

    protected int doProcess(MediaBuffer srcMediaBuffer, MediaBuffer resultMediaBuffer) {

        return 0;
    }
}
