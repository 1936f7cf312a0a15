/*
 * Base for module report helpers: it holds the data report interface plus the page and page-module
 * names that subclasses attach to their events, with constructors for supplying no name, the page
 * only, or both names.
 */
package com.tencent.ilive.pages.livestart.modules.report;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public abstract class ModuleReport {

    /**
     * Action names matching the act types that the subclasses send as literals.
     */
    public class Action {
        static final String ACTION_VIEW = "view";
        static final String ACTION_CLICK = "click";
        static final String ACTION_DRAG = "drag";
        static final String ACTION_RESULT = "result";
    }

    protected String page;
    protected String pageModule;
    protected DataReportInterface reportInterface;

    public ModuleReport(DataReportInterface reportInterface){
        this.reportInterface = reportInterface;
    }

    public ModuleReport(DataReportInterface reportInterface, String page) {
        this.reportInterface = reportInterface;
        this.page = page;
    }

    public ModuleReport(DataReportInterface reportInterface, String page, String pageModule) {
        this.reportInterface = reportInterface;
        this.page = page;
        this.pageModule = pageModule;
    }
}
