/*
 * Adds a hidden debug panel in portrait that pushes fake room traffic through PushDebugTool. The
 * panel is inflated from a view stub when the room is entered, and is skipped in landscape or when
 * the slot is missing. Five quick taps on a hidden click target show or hide it. Each send button
 * toggles a boolean flag and starts a loop that sends once and reschedules itself on the UI thread
 * while its flag stays true. Clearing the flag stops that loop at its next tick. A stream button
 * lists the stream URLs in a text view, and a long press copies that text.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.commonpages.room.basemodule.debugtools.PushDebugTool;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

import java.util.Random;

public class DebugToolModule extends RoomBizModule implements View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = "DebugToolModule";
    private RoomPushServiceInterface roomPushService;
    private PushDebugTool pushDebugTool;
    /**
     * Each loop checks its flag to decide whether to send and reschedule. onClick sets and clears
     * these flags, and onExitRoom resets the two gift flags.
     */
    private boolean isSendingGift = false;
    private boolean isSendingComboGift = false;
    private boolean isSendingQuickMsg = false;

    private View panelView;
    /**
     * Counts taps on the hidden target. It is reset when a tap comes 500 ms or more after the
     * previous one, and after the panel is toggled.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    private TextView showText;
    private boolean isSendMsg = false;
    private boolean isSendNobelEnter = false;

    /**
     * sendGiftLoop draws one ID at random from this pool on each tick.
     */
    private int[] giftIds = new int[]{100247, 100246, 100103, 100207, 100074};
    /**
     * The seed is the creation time, so the sequence of gift IDs differs from one run to the next.
     */
    private Random random = new Random(System.currentTimeMillis());

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    /**
     * Runs at room entry, as set by getInflateTime. In landscape, or without the slot, nothing is
     * inflated and the click fields stay null.
     */
    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();

        ViewStub toolSlot = (ViewStub) getRootView().findViewById(R.id.debug_tool_slot);
        if (landscape || toolSlot == null) {
            return;
        }

        toolSlot.setLayoutResource(R.layout.portrait_debug_tool_layout);
        View toolView = toolSlot.inflate();

        // This is the panel the five-tap gesture shows and hides. The click target stays on screen
        // either way.
        panelView = toolView.findViewById(R.id.debug_panel);
        View stub = toolView.findViewById(R.id.click_stub);
        stub.setOnClickListener(this);

        View sendGrfBtn = toolView.findViewById(R.id.debug_send_gift_btn);
        sendGrfBtn.setOnClickListener(this);

        View sendCgfBtn = toolView.findViewById(R.id.debug_send_combo_gift_btn);
        sendCgfBtn.setOnClickListener(this);

        View sendVipEnter = toolView.findViewById(R.id.debug_send_noble_btn);
        sendVipEnter.setOnClickListener(this);

        View sendMsgBtn = toolView.findViewById(R.id.debug_send_msg_btn);
        sendMsgBtn.setOnClickListener(this);

        View showStreamBtn = toolView.findViewById(R.id.show_stream_btn);
        showStreamBtn.setOnClickListener(this);

        View showQuickMsgBtn = toolView.findViewById(R.id.debug_quick_msg_btn);
        showQuickMsgBtn.setOnClickListener(this);

        showText = (TextView) toolView.findViewById(R.id.show_text);
        showText.setOnLongClickListener(this);
    }

    @Override
    protected InflateComponentTime getInflateTime() {
        return InflateComponentTime.ENTERROOM_INFLATE;
    }

    @Override
    public void onEnterRoom(boolean isSuccess) {
        super.onEnterRoom(isSuccess);
        // A new PushDebugTool is created on every room entry with the current push service, and
        // all the send loops go through it.
        roomPushService = getRoomEngine().getService(RoomPushServiceInterface.class);
        pushDebugTool = new PushDebugTool(roomPushService);
    }

    @Override
    public void onExitRoom(boolean isSuccess) {
        super.onExitRoom(isSuccess);
        // Only the gift and combo-gift flags are reset here. The message, noble and quick-message
        // flags keep their values.
        isSendingGift = false;
        isSendingComboGift = false;
    }

    @Override
    public void onClick(View view) {
        // Turning a button on starts its loop at once. Turning it off only clears the flag and
        // shows a toast, and the pending task then finds the flag false and stops.
        if (view.getId() == R.id.debug_send_gift_btn) {
            if (!isSendingGift) {
                isSendingGift = true;
                sendGiftLoop();
            } else {
                isSendingGift = false;
                Toast.makeText(context, "已关闭", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.debug_send_combo_gift_btn) {
            if (!isSendingComboGift) {
                isSendingComboGift = true;
                sendComboGiftLoop();
            } else {
                isSendingComboGift = false;
                Toast.makeText(context, "已关闭", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.debug_send_msg_btn) {
            if (!isSendMsg) {
                isSendMsg = true;
                sendMsgLoop();
            } else {
                isSendMsg = false;
                Toast.makeText(context, "已关闭", Toast.LENGTH_SHORT).show();
            }
        } else if(view.getId() == R.id.debug_send_noble_btn) {
            if (!isSendNobelEnter) {
                isSendNobelEnter = true;
                sendNobelEnterLoop();
            } else {
                isSendNobelEnter = false;
                Toast.makeText(context, "已关闭", Toast.LENGTH_SHORT).show();
            }
        } else if(view.getId() == R.id.click_stub) {
            // 连续快速点击5次切换调试面板的显示
            if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime >= 500) {
                lastClickTime = 0;
                clickCount = 0;
            } else {
                clickCount++;
                lastClickTime = System.currentTimeMillis();
            }

            if (clickCount >= 5) {
                if (panelView.getVisibility() == View.VISIBLE) {
                    panelView.setVisibility(View.GONE);
                } else {
                    panelView.setVisibility(View.VISIBLE);
                }
                // Resetting the count means another five quick taps are needed to toggle the panel
                // back.
                clickCount = 0;
            }
        } else if(view.getId() == R.id.show_stream_btn) {
            if (showText.getVisibility() == View.VISIBLE) {
                showText.setVisibility(View.GONE);
            } else {
                showText.setVisibility(View.VISIBLE);
                // The URLs are collected only when the text is shown, so they reflect the live
                // info at that moment.
                showStreamInfo();
            }
        } else if(view.getId() == R.id.show_trace_info) {
            if (showText.getVisibility() == View.VISIBLE) {
                showText.setVisibility(View.GONE);
            } else {
                showText.setVisibility(View.VISIBLE);
            }
        } else if(view.getId() == R.id.debug_quick_msg_btn) {
            // The flag is flipped before branching, so the first send happens immediately when it
            // turns on.
            isSendingQuickMsg = !isSendingQuickMsg;
            if (isSendingQuickMsg) {
                sendQuickMsg();
            } else {
                Toast.makeText(context, "已关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends one message before checking the flag, then reschedules every 500 ms. If the flag is
     * cleared mid-interval, the pending task still sends one last message and then stops.
     */
    private void sendQuickMsg() {
        pushDebugTool.sendMsgData();
        if (isSendingQuickMsg) {
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    sendQuickMsg();
                }
            }, 500);
        }
    }

    /**
     * Joins every address URL of every frame, each followed by a comma. For example, frames with
     * one and two addresses give the prefix then "a,b,c,". With no live info or no frames it
     * returns early, and the previous text stays.
     */
    private void showStreamInfo() {
        LiveInfo liveInfo = getRoomEngine().getEnginLogic().getLiveInfo();
        if (liveInfo == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (liveInfo.watchMediaInfo == null || liveInfo.watchMediaInfo.serviceStreamInfo == null || liveInfo.watchMediaInfo.serviceStreamInfo.frames.size() <= 0) {
            return;
        }
        stringBuilder.append( "所有流地址：");
        for (int i = 0; i < liveInfo.watchMediaInfo.serviceStreamInfo.frames.size(); i++) {
            int addrSize = liveInfo.watchMediaInfo.serviceStreamInfo.frames.get(i).addresses.size();
            if (addrSize > 0) {
                for (int j = 0; j < addrSize; j++) {
                    stringBuilder.append(liveInfo.watchMediaInfo.serviceStreamInfo.frames.get(i).addresses.get(j).url);
                    stringBuilder.append(",");
                }
            }
        }
        showText.setText(stringBuilder.toString());
    }

    /**
     * Sends one chat message every 3 seconds while isSendMsg stays true.
     */
    private void sendMsgLoop() {
        if (isSendMsg) {
            pushDebugTool.sendMsgData();
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    sendMsgLoop();
                }
            }, 3* 1000);
        }
    }

    /**
     * Sends one noble-enter push every 5 seconds while isSendNobelEnter stays true.
     */
    private void sendNobelEnterLoop() {
        if (isSendNobelEnter) {
            pushDebugTool.sendNobleEnter();
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    sendNobelEnterLoop();
                }
            }, 5 * 1000);
        }
    }

    /**
     * Every 10 seconds, pushes a random gift from giftIds to the current room. The last argument
     * is 101, the gift type value that ComboGiftModule's listener checks for. Each tick reads the
     * room ID from live info afresh.
     */
    private void sendGiftLoop() {
        if (isSendingGift) {
            LiveInfo liveInfo = getRoomEngine().getEnginLogic().getLiveInfo();
            long roomId = liveInfo.roomInfo.roomId;
            pushDebugTool.sendDebugGift(roomId, giftIds[random.nextInt(giftIds.length)], 101);
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    sendGiftLoop();
                }
            }, 10 * 1000);
        }
    }

    private void sendComboGiftLoop() {
        if (isSendingComboGift) {
            LiveInfo liveInfo = getRoomEngine().getEnginLogic().getLiveInfo();
            long roomId = liveInfo.roomInfo.roomId;
            // Same as sendGiftLoop, but with a fixed gift ID and a 5-second period.
            pushDebugTool.sendDebugGift(roomId, 1622, 101);
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    sendComboGiftLoop();
                }
            }, 5 * 1000);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.show_text) {
            ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text shown in the view, with a null clip label.
            cmb.setPrimaryClip(ClipData.newPlainText(null, ((TextView) view).getText()));
            Toast.makeText(view.getContext(), "已复制文本内容", Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
