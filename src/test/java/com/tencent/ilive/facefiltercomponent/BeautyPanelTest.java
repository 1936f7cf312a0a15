package com.tencent.ilive.facefiltercomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent.widget.TextSeekBar;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older beauty panel that FaceFilterPanelComponentImp shows as a dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyPanelTest {
    private ActivityController<Activity> controller;
    private final List<String> applied = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static PTFilterItemInfo item(int type, String name, int progress, int defProgress, boolean selected) {
        PTFilterItemInfo info = new PTFilterItemInfo();
        info.type = type;
        info.name = name;
        info.progress = progress;
        info.defProgress = defProgress;
        info.isSelected = selected;
        return info;
    }

    @Test
    public void resetPutsTheChosenBeautyBackToItsDefaultAndAppliesIt() {
        FrameLayout root = new FrameLayout(controller.get());
        controller.get().setContentView(root);
        FaceFilterPanelComponentImp panel = new FaceFilterPanelComponentImp();
        panel.onCreate(root);
        panel.setFaceBeautyAdapter(new FaceFilterPanelComponent.FaceBeautyAdapter() {
            @Override
            public void updateVideoBeauty(int beautyType, int level) {
                applied.add(beautyType + ":" + level);
            }

            @Override
            public void updateVideoBeautySetNull() {
                applied.add("none");
            }

            @Override
            public List<PTFilterItemInfo> getBeautyDatas() {
                return null;
            }
        });
        PTFilterItemInfo smooth = item(FaceFilterViewModel.BEAUTY_TYPE.BEAUTY.value, "磨皮", 80, 50, true);
        panel.setHistoryBeautyData(Arrays.asList(item(-1, "无", 0, 0, false), smooth));
        assertEquals(R.drawable.beauty_smooth, smooth.resId);

        panel.showPortraitBeautyDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) controller.get().getFragmentManager()
                .findFragmentByTag("show_portrait_beauty_dialog_show");
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        TextSeekBar seekBar = dialog.findViewById(R.id.beauty_seek_bar);
        assertEquals(80, seekBar.getProgress());
        assertTrue(applied.contains("0:80"));

        applied.clear();
        dialog.findViewById(R.id.reset_button).performClick();
        assertEquals(50, smooth.progress);
        assertEquals(50, seekBar.getProgress());
        assertEquals("50", seekBar.getText());
        assertEquals("0:50", applied.get(applied.size() - 1));
        fragment.dismiss();
    }
}
