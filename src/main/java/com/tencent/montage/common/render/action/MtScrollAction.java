/*
 * Scroll action whose nextState is an array of sections rather than a single state name.
 * parseCustomProperty builds the sections, updateSectionState links each section to its state
 * object by name, and calculateMinBeginAndMaxEnd converts section bounds to pixels and records the
 * overall range.
 */
package com.tencent.montage.common.render.action;

import com.tencent.montage.common.render.MtConstant;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MtScrollAction extends MtAction {

    public ArrayList<MtActionSection> mtActionSections;

    /**
     * Starts at -1, below every 1-based section index assigned during parsing.
     */
    public int currentSectionIndex = -1;

    //最小的begin
    public int minBegin;
    //最大的end
    public int maxEnd;


    public MtScrollAction(String actionId, JSONObject actionJSON) {
        super(actionId, actionJSON);
    }

    @Override
    protected void parseCustomProperty(JSONObject actionJSON) {

        if (actionJSON == null) {
            return;
        }

        // A string nextState was already taken by the base constructor; only the array form builds
        // sections here.
        Object nStates = actionJSON.opt(NEXT_STATE);
        if (nStates instanceof JSONArray) {
            JSONArray jsStates = actionJSON.optJSONArray(NEXT_STATE);
            if (mtActionSections == null) {
                mtActionSections = new ArrayList<>();
            }

            for (int i = 0; i < jsStates.length(); i++) {
                try {
                    mtActionSections.add(new MtActionSection(i + 1, jsStates.getJSONObject(i)));
                } catch (Throwable e) {
                    MtLog.d(e.getMessage());
                }
            }
        }
    }

    public void updateSectionState(HashMap<String, MtState> mtStateMap) {
        if (MtUtil.isEmpty(mtActionSections) || MtUtil.isEmpty(mtStateMap)) {
            return;
        }

        for (MtActionSection section : mtActionSections) {
            // Sections whose state name is absent from the map keep their previous crState.
            if (mtStateMap.containsKey(section.crStateName)) {
                section.crState = mtStateMap.get(section.crStateName);
            }
        }
    }

    public void calculateMinBeginAndMaxEnd(int parentMeasureLength) {
        if (MtUtil.isEmpty(mtActionSections)) {
            return;
        }

        // Computed only while both values are still zero, so later calls reuse the first result
        // whatever parentMeasureLength they pass.
        if (minBegin == 0 && maxEnd == 0) {
            //计算最小的begin和最大的end
            for (MtActionSection section : mtActionSections) {
                // Percentages apply only when both begin and end use them. For example,
                // parentMeasureLength 1000 with begin 10% and end 60% gives beginPx 100 and endPx
                // 600. Otherwise both values are read as integers and passed through dpToPx.
                if (section.begin.endsWith(MtConstant.VALUE_PERCENT) && section.end.endsWith(MtConstant.VALUE_PERCENT)) {//使用百分比定位的
                    section.beginPx = (int) (MtUtil.parseFloat(section.begin.substring(0, section.begin.length() - 1), 0) * parentMeasureLength / 100.0F);
                    section.endPx = (int) MtUtil.parseFloat(section.end.substring(0, section.end.length() - 1), 0) * parentMeasureLength / 100;
                } else {
                    section.beginPx = (int)MtUtil.dpToPx(MtUtil.parseInt(section.begin, 0));
                    section.endPx = (int)MtUtil.dpToPx(MtUtil.parseInt(section.end, 0));
                }

                if (minBegin > section.beginPx) {
                    minBegin = section.beginPx;
                }

                if (maxEnd < section.endPx) {
                    maxEnd = section.endPx;
                }
            }
        }
    }
}
