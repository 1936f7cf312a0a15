/*
 * Turns Android layout resource ids and root view tags into data-binding objects for nine layouts
 * of this module, one binding class per layout. A layout id is first mapped to a small local code,
 * and the switch in the single-view getDataBinder uses that code to pick the binding class. It
 * creates the binding only after checking that the view's tag matches the layout. getLayoutId goes
 * the other way, from tag string to resource id, and convertBrIdToString turns binding variable
 * ids into names. Each of these falls back to 0 or null for input it does not know.
 */
package com.tencent.qqsports.tvproj;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqsports.tvproj.databinding.ActivitySettingDeviceBindingImpl;
import com.tencent.qqsports.tvproj.databinding.DividerBindingImpl;
import com.tencent.qqsports.tvproj.databinding.ItemDeviceDotBindingImpl;
import com.tencent.qqsports.tvproj.databinding.ItemDeviceRemoteBindingImpl;
import com.tencent.qqsports.tvproj.databinding.ItemDeviceResearchBindingImpl;
import com.tencent.qqsports.tvproj.databinding.ItemDeviceSearchBindingImpl;
import com.tencent.qqsports.tvproj.databinding.ItemDeviceTitleBindingImpl;
import com.tencent.qqsports.tvproj.databinding.ItemLabelBindingImpl;
import com.tencent.qqsports.tvproj.databinding.SessionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYSETTINGDEVICE = 1;

  private static final int LAYOUT_DIVIDER = 2;

  private static final int LAYOUT_ITEMDEVICEDOT = 3;

  private static final int LAYOUT_ITEMDEVICEREMOTE = 4;

  private static final int LAYOUT_ITEMDEVICERESEARCH = 5;

  private static final int LAYOUT_ITEMDEVICESEARCH = 6;

  private static final int LAYOUT_ITEMDEVICETITLE = 7;

  private static final int LAYOUT_ITEMLABEL = 8;

  private static final int LAYOUT_SESSION = 9;

  /**
   * Capacity 9 matches the nine put calls below, so the array need not grow. Adding a layout needs
   * a new code, a new entry here, a switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.activity_setting_device, LAYOUT_ACTIVITYSETTINGDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.divider, LAYOUT_DIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.item_device_dot, LAYOUT_ITEMDEVICEDOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.item_device_remote, LAYOUT_ITEMDEVICEREMOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.item_device_research, LAYOUT_ITEMDEVICERESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.item_device_search, LAYOUT_ITEMDEVICESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.item_device_title, LAYOUT_ITEMDEVICETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.item_label, LAYOUT_ITEMLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.qqsports.tvproj.R.layout.session, LAYOUT_SESSION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.divider gives 2 and reaches the LAYOUT_DIVIDER case. An id not registered
    // above gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view must carry a tag of the form "layout/<name>_0". A missing tag throws
      // RuntimeException, while a tag for a different layout fails the case's equals check and
      // throws IllegalArgumentException naming the received tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSETTINGDEVICE: {
          // The literal is compared with equals, so a non-String tag is reported as invalid rather
          // than causing a cast error.
          if ("layout/activity_setting_device_0".equals(tag)) {
            return new ActivitySettingDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_device is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDER: {
          if ("layout/divider_0".equals(tag)) {
            return new DividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEDOT: {
          if ("layout/item_device_dot_0".equals(tag)) {
            return new ItemDeviceDotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_dot is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEREMOTE: {
          if ("layout/item_device_remote_0".equals(tag)) {
            return new ItemDeviceRemoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_remote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICERESEARCH: {
          if ("layout/item_device_research_0".equals(tag)) {
            return new ItemDeviceResearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_research is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICESEARCH: {
          if ("layout/item_device_search_0".equals(tag)) {
            return new ItemDeviceSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICETITLE: {
          if ("layout/item_device_title_0".equals(tag)) {
            return new ItemDeviceTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLABEL: {
          if ("layout/item_label_0".equals(tag)) {
            return new ItemLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_label is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSION: {
          if ("layout/session_0".equals(tag)) {
            return new SessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for session is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value used for an unknown tag, so callers need only test for
    // 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutTagToId.get(tag);
    // Unboxing happens only after the null check; an unregistered tag such as "layout/other_0"
    // yields 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id outside 0 to 7 gives null.
    String tmpVal = InnerBrLookup.brIdToName.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, the base adapters mapper, created fresh on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of binding variable ids. As a nested holder class, its static block runs only
   * the first time convertBrIdToString touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brIdToName = new SparseArray<String>(8);

    static {
      // Id 0 is the "_all" entry, and ids 1 to 7 are the variable names in alphabetical order.
      brIdToName.put(0, "_all");
      brIdToName.put(1, "activity");
      brIdToName.put(2, "content");
      brIdToName.put(3, "data");
      brIdToName.put(4, "device");
      brIdToName.put(5, "label");
      brIdToName.put(6, "search");
      brIdToName.put(7, "title");
    }
  }

  /**
   * Holds the reverse of the tag checks in getDataBinder, from tag string to resource id. Its keys
   * must match those literals exactly, or getLayoutId and getDataBinder will disagree about a
   * layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutTagToId = new HashMap<String, Integer>(9);

    static {
      // Example: "layout/activity_setting_device_0" resolves to R.layout.activity_setting_device,
      // which INTERNAL_LAYOUT_ID_LOOKUP maps to local code 1.
      layoutTagToId.put("layout/activity_setting_device_0", com.tencent.qqsports.tvproj.R.layout.activity_setting_device);
      layoutTagToId.put("layout/divider_0", com.tencent.qqsports.tvproj.R.layout.divider);
      layoutTagToId.put("layout/item_device_dot_0", com.tencent.qqsports.tvproj.R.layout.item_device_dot);
      layoutTagToId.put("layout/item_device_remote_0", com.tencent.qqsports.tvproj.R.layout.item_device_remote);
      layoutTagToId.put("layout/item_device_research_0", com.tencent.qqsports.tvproj.R.layout.item_device_research);
      layoutTagToId.put("layout/item_device_search_0", com.tencent.qqsports.tvproj.R.layout.item_device_search);
      layoutTagToId.put("layout/item_device_title_0", com.tencent.qqsports.tvproj.R.layout.item_device_title);
      layoutTagToId.put("layout/item_label_0", com.tencent.qqsports.tvproj.R.layout.item_label);
      layoutTagToId.put("layout/session_0", com.tencent.qqsports.tvproj.R.layout.session);
    }
  }
}
