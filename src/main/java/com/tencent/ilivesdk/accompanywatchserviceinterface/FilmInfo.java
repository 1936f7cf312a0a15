package com.tencent.ilivesdk.accompanywatchserviceinterface;

/** The film being watched together. */
public class FilmInfo {
    public String vid;
    public String title;
    public String type;
    public String url;
}
