package com.tencent.ilivesdk.accompanywatchserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Watching a film together: the server mixes the film into the anchor's stream while a task runs. */
public interface AccompanyWatchServiceInterface extends ServiceBaseInterface {
    void setAdapter(AccompanyWatchServiceAdapter adapter);

    void startAccompanyWatch(AccomStartRequest request, AccomWatchCallBack callBack);

    void stopAccompanyWatch(AccomStopRequest request, AccomWatchCallBack callBack);

    void keepStateWithServer(AccomStateRequest request, AccomWatchCallBack callBack);

    void queryServerInAccompanyMode(AccomQueryRequest request, AccomWatchCallBack callBack);

    boolean isAccompanyWatchMode();

    void setAccompanyMode(boolean inMode);

    void setAccompanyInfo(FilmInfo filmInfo);

    FilmInfo getAccompanyVideoInfo();

    String getTaskId();

    long getStartTime();
}
