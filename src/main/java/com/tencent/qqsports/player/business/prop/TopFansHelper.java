/*
 * Keeps a local copy of the top-fans ranking and updates it after the user sends a gift, so
 * TopFansLayout shows the new points and rank before the server answers. lastHeartNum holds the
 * points of the last send: handlePropSendCompleted adds it to the user's points and re-ranks
 * within the top three, and handleRespSucess applies server data only while that value is still
 * pending, then clears it.
 */
package com.tencent.qqsports.player.business.prop;

import android.view.View;

import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropRankUser;
import com.tencent.qqsports.player.view.TopFansLayout;

import java.util.List;

/**
 * Topic: 排名处理
 */
public class TopFansHelper {

    //topFans当前的数据
    private PropRankInfo currentData;
    //跟随用户打榜的人气值
    private int lastHeartNum;

    private TopFansLayout topFansLayout;

    public TopFansHelper(TopFansLayout topFansLayout) {
        this.topFansLayout = topFansLayout;
    }

    //设置初始数据
    public void setCurrentData(PropRankInfo currentData) {
        this.currentData = currentData;
    }

    //设置打榜人气值
    public void setLastHeartNum(int lastHeartNum) {
        this.lastHeartNum = lastHeartNum;
    }

    //刷新列表
    public void updateData(PropRankInfo data) {
        this.currentData = data;
        if (topFansLayout != null && data != null) {
            topFansLayout.setData(data);
        }

    }

    //请求成功响应（有打榜人气值时才刷新）
    public void handleRespSucess(PropRankInfo propRankInfo) {
        if (topFansLayout != null && propRankInfo != null) {
            // Server data replaces the local list only when a send was counted; the pending points
            // are cleared either way.
            if (lastHeartNum > 0) {
                updateData(propRankInfo);
            }
        }
        lastHeartNum = 0;
    }

    /**
     * 处理送礼成功后 打榜值的变化 & 排行的变化
     */
    public void handlePropSendCompleted() {
        if (topFansLayout != null && currentData != null && lastHeartNum > 0) {
            int curPoint = currentData.getUserPointsValue() + lastHeartNum;
            currentData.userPoints = curPoint + "";

            // Rank is 1 plus the number of leading entries, at most three and fewer if the list is
            // shorter, whose points are at least curPoint. Example: tops of 500, 300, 100 and
            // curPoint 200 count two, giving rank 3.
            int startIndex = 3;
            int curRank = 0;
            startIndex = startIndex > currentData.getTopN().size() ? currentData.getTopN().size() : startIndex;
            for (int i = 0; i < startIndex; i++) {
                if (curPoint > currentData.getTopN().get(i).getPointsValue()) {
                    break;
                }
                curRank++;
            }
            curRank++;
            int userRank = currentData.getUserRankValue();
            // User already listed in the top three: the entry is moved to its new position and
            // shown without animation.
            if (userRank > 0 && userRank <= 3 && currentData.getTopN().size() >= userRank) {// update user rank
                List<PropRankUser> topN = currentData.getTopN();
                PropRankUser user = topN.get(userRank - 1);
                user.points = curPoint + "";
                currentData.getTopN().remove(user);
                currentData.getTopN().add(curRank - 1, user);
                currentData.userRank = curRank + "";
                topFansLayout.setData(currentData);
                lastHeartNum = 0;
            } else if (curRank < 4) {//add user rank
                PropRankUser user = new PropRankUser();
                user.points = curPoint + "";
                user.userIcon = LoginModuleMgr.getUserLogo();
                currentData.getTopN().add(curRank - 1, user);
                if (currentData.getTopN().size() > 3) {
                    currentData.getTopN().remove(currentData.getTopN().size() - 1);
                }
                currentData.userRank = curRank + "";
                handleLayoutData(curRank);
                lastHeartNum = 0;
            }

        }
    }


    /**
     * 显示动画或者正常显示
     */
    private void handleLayoutData(int topRank) {
        // Animates the entry into the given rank only while the layout is visible; ranks outside 1
        // to 3 change nothing.
        switch (topRank) {
            case 1:
                if (topFansLayout.getVisibility() == View.VISIBLE) {
                    topFansLayout.doAnim1(currentData);
                } else {
                    topFansLayout.setData(currentData);
                }
                break;
            case 2:
                if (topFansLayout.getVisibility() == View.VISIBLE) {
                    topFansLayout.doAnim2(currentData);
                } else {
                    topFansLayout.setData(currentData);
                }
                break;
            case 3:
                if (topFansLayout.getVisibility() == View.VISIBLE) {
                    topFansLayout.doAnim3(currentData);
                } else {
                    topFansLayout.setData(currentData);
                }
                break;
        }
    }

}
