package com.tencent.ilive.anchorfinishpagecomponentinterface;

/** One statistic of the finish page: its name and formatted number. */
public class NameNumItem {
    public String name;
    public String num;
}
