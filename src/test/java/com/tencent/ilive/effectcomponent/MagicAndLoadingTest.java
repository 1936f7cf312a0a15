/*
 * Three Robolectric tests. The first covers how MagicEffectViewModel turns a category map into
 * tabs and a "mine" list of downloaded items ordered by localPriority. The second checks that
 * MagicComponentImpl's portrait dialog keeps one child page per tab through an activity
 * recreation. The third has PrepareLoadingComponentImpl inflate into a ViewStub the lottie view
 * served by a ServiceAccessor loaded from DefaultServiceConfig. The helpers downloaded and ids
 * build items and then read back their order for list comparisons.
 */
package com.tencent.ilive.effectcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.ilive.effectcomponent.magic.MagicComponentImpl;
import com.tencent.ilive.effectcomponent.magic.fragment.MagicEffectFragment;
import com.tencent.ilive.effectcomponent.magic.viewmodel.MagicEffectViewModel;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;
import com.tencent.ilive.prepareloadingcomponent.PrepareLoadingComponentImpl;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingAdapter;
import com.tencent.livesdk.servicefactory.DefaultServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The magic panel's "mine" list order and its pages through a recreation, and the lottie service the prepare page's loading asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagicAndLoadingTest {

    /**
     * Builds an item already in the downloaded state, which is what puts it on the mine list; id
     * and priority are the only other fields set.
     */
    private static EffectProcessItem downloaded(String id, int priority) {
        EffectProcessItem item = new EffectProcessItem();
        item.itemId = id;
        item.localPriority = priority;
        item.itemDownloadStatus = EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED;
        return item;
    }

    /**
     * Maps items to their ids in list order, so assertEquals checks the order as well as the
     * members.
     */
    private static List<String> ids(List<EffectProcessItem> items) {
        List<String> ids = new ArrayList<>();
        for (EffectProcessItem item : items) {
            ids.add(item.itemId);
        }
        return ids;
    }

    @Test
    public void mineTabListsDownloadedMagicByPriorityAndTakesNewOnesInOrder() {
        MagicEffectViewModel model = new MagicEffectViewModel();
        // LinkedHashMap keeps insertion order, which the tab assertion relies on: CATEGORY_MINE
        // first, then the categories in the order they were put.
        Map<String, List<EffectProcessItem>> raw = new LinkedHashMap<>();
        // This item keeps its default download status, so "c" is expected to stay off the mine
        // list even though it sits in the category.
        EffectProcessItem notDownloaded = new EffectProcessItem();
        notDownloaded.itemId = "c";
        raw.put("热门", new ArrayList<>(Arrays.asList(downloaded("a", 98), downloaded("b", 100), notDownloaded)));

        // Worked order: b has priority 100 and a has 98, so the mine list reads b then a, with the
        // higher priority first; the two null arguments are not used by this test.
        model.loadAllCategoryMapDataAndNotify(raw, null, null);
        assertEquals(Arrays.asList(MagicEffectViewModel.CATEGORY_MINE, "热门"), model.getTabList());
        assertEquals(Arrays.asList("b", "a"), ids(model.getMineEffectListLiveData().getValue()));

        // d at 99 falls between b (100) and a (98). Passing a second item with id "a" must not add
        // a duplicate, which leaves b, d, a.
        model.updateMineItemAndNotify(downloaded("d", 99));
        model.updateMineItemAndNotify(downloaded("a", 98));
        assertEquals(Arrays.asList("b", "d", "a"), ids(model.getMineEffectListLiveData().getValue()));
    }

    @Test
    public void magicPagesKeepTheirCategoryWhenThePageTurns() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        MagicComponentImpl magic = new MagicComponentImpl(null);
        magic.onCreate(new FrameLayout(page.get()));
        // The adapter is a dynamic proxy: any method returning boolean answers false, and every
        // other method answers null.
        magic.setEffectAdapter((EffectInterfaceAdapter) Proxy.newProxyInstance(EffectInterfaceAdapter.class.getClassLoader(),
                new Class<?>[] {EffectInterfaceAdapter.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? false : null));
        Map<String, List<EffectProcessItem>> raw = new LinkedHashMap<>();
        raw.put("热门", new ArrayList<>(Arrays.asList(downloaded("a", 1))));
        // The data is set before the dialog is shown, so the pages built after recreation have a
        // "热门" category to restore.
        magic.setEffectData(raw, null, null);
        magic.showPortraitDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the dialog is found again by its tag. Each child fragment must be a
        // MagicEffectFragment, and their category names must match the tab list, with mine first.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = page.get().getSupportFragmentManager().findFragmentByTag("MagicPortraitDialogFragment");
        List<String> categories = new ArrayList<>();
        for (Fragment fragment : panel.getChildFragmentManager().getFragments()) {
            categories.add(((MagicEffectFragment) fragment).getCategoryName());
        }
        assertEquals(Arrays.asList(MagicEffectViewModel.CATEGORY_MINE, "热门"), categories);
    }

    @Test
    public void prepareLoadingPlaysTheRegisteredLottieService() {
        // The accessor is named "live", given the application context and then loaded with the
        // default builders; getService is only called after these three steps.
        ServiceAccessor live = new ServiceAccessor("live", null);
        live.setContext(org.robolectric.RuntimeEnvironment.getApplication());
        live.registerBuilders(DefaultServiceConfig.load());
        final LottieServiceInterface lottie = live.getService(LottieServiceInterface.class);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ViewStub slot = new ViewStub(activity);
        root.addView(slot);
        // A one-element array lets the anonymous adapter record the view it handed out, so the
        // assertions after onCreate can inspect it.
        final LottieAnimationViewInterface[] given = new LottieAnimationViewInterface[1];
        PrepareLoadingComponentImpl loading = new PrepareLoadingComponentImpl();
        loading.setAdapter(new PrepareLoadingAdapter() {
            @Override
            public LogInterface getLogger() {
                // Only the lottie view matters to this test, so the logger and the data reporter
                // are returned as null.
                return null;
            }

            @Override
            public DataReportInterface getDataReporter() {
                return null;
            }

            @Override
            public LottieAnimationViewInterface getLottieAnimationView(Context context) {
                given[0] = lottie.getLottieView(context);
                return given[0];
            }
        });
        // onCreate with the stub is where the adapter is asked for its view; the assertions below
        // expect the Lottie library's LottieAnimationView, already attached to a parent.
        loading.onCreate(slot);

        assertTrue("the served lottie view", given[0] instanceof com.airbnb.lottie.LottieAnimationView);
        View lottieView = (View) given[0];
        assertTrue(lottieView.getParent() != null);
        // isShown also checks every ancestor, so it passes only when the inflated content is
        // visible inside the attached root; after hideLoading it must fail.
        loading.showLoading();
        assertTrue(lottieView.isShown());
        loading.hideLoading();
        assertTrue(!lottieView.isShown());
    }
}
