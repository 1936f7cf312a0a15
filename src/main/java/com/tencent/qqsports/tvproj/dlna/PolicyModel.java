/*
 * Ranks discovered DLNA renderers and builds the device list shown to the user, through one lazily
 * created instance. sortDeviceList orders wrappers by online state, then by most recent selection
 * time, then by a specific model name, then by media type. getPreferSelectedDevice relies on that
 * order and returns the top entry only if it was ever selected. getDeviceListForDisplay keeps one
 * device per network host, putting previously selected hosts first and offline selections last.
 * getDeviceSupportMediaType reads a name table that is filled once in the constructor.
 */
package com.tencent.qqsports.tvproj.dlna;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cybergarage.http.HTTP;
import org.cybergarage.upnp.Device;

public class PolicyModel {

    private static final String TAG = "DLNAPolicy";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-constructed instance.
     */
    private static volatile PolicyModel instance = null;

    /**
     * Each entry is upper-cased and mapped to media type 2 by initDefaultDevices.
     */
    private static final String[] KNOWN_MP4_DEVICES = {
            "mikan_tv_*_*", // 米卡
            "*_AllShare1.0_Samsung Electronics", // 三星
            "TCL Media Render_*_TCL", //tcl
            "*_MINT1.7.0.1_Sony Corporation", //索尼
            "*_*_Hisense", // 海信
            "*_*_SkyworthSRI", // 创维
            "*_*_Skyworth", // 创维
    };

    /**
     * Compared case-insensitively against getModelName() when neither device has a selection time.
     */
    private static final String TEN_VIDEO_TV = "tenvideo";

    /**
     * Keys are upper-cased KNOWN_MP4_DEVICES entries and values are media types; filled in the
     * constructor and only read afterwards.
     */
    private Map<String, Integer> defaultDevices = new HashMap();

    public static PolicyModel getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each building one.
        if (null == instance) {
            synchronized (PolicyModel.class) {
                if (null == instance) {
                    instance = new PolicyModel();
                }
            }
        }
        return instance;
    }

    private PolicyModel () {
        initDefaultDevices();
    }

    private void initDefaultDevices() {
        for (String device : KNOWN_MP4_DEVICES) {
            defaultDevices.put(device.toUpperCase(), 2);
        }
    }

    /**
     * mainName is always the friendly name; subName is set, and usable is true, only when the
     * wrapper holds a live Device.
     */
    public DeviceName getDisplayName(DeviceWrapper deviceWrapper) {
        DeviceName deviceName = new DeviceName();
        deviceName.usable= deviceWrapper.getDevice() != null;
        if (deviceName.usable) {
            deviceName.subName = deviceWrapper.getDevice().getModelName();
        }
        deviceName.mainName = deviceWrapper.getDeviceFriendlyName();
        return deviceName;
    }

    // 排序优先级：在线设备 --> 选择时间较近的设备 --> tenvideo --> 媒体类型1 --> 媒体类型0 --> 媒体类型2
    public static void sortDeviceList(List<DeviceWrapper> list) {
        // Sorts the caller's list in place; a null or empty list is left untouched.
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return comparePriority((DeviceWrapper)o1, (DeviceWrapper)o2);
                }

                // A negative result puts wrapper1 first, so wrappers with a Device come before
                // those without.
                public int comparePriority(DeviceWrapper deviceWrapper1, DeviceWrapper deviceWrapper2) {
                    Device device1 = deviceWrapper1.getDevice();
                    Device device2 = deviceWrapper2.getDevice();
                    if (device1 != null) {
                        if (device2 == null) {
                            return -1;
                        }
                    } else if (device2 != null) {
                        return 1;
                    }
                    //选择的时间
                    long timeDevice1 = deviceWrapper1.getSelectedTime();
                    long timeDevice2 = deviceWrapper2.getSelectedTime();
                    if (timeDevice1 == 0 && timeDevice2 == 0) {
                        // 按照tenvideo-媒体类型1-媒体类型0-媒体类型2
                        if (device1 != null && TEN_VIDEO_TV.equalsIgnoreCase(device1.getModelName())) {
                            return -1;
                        } else if (device2 != null && TEN_VIDEO_TV.equalsIgnoreCase(device2.getModelName())) {
                            return 1;
                        } else {
                            // Media type 1 ranks first, then 0, and any other value ranks last:
                            // types 0 and 2 give -1, types 2 and 1 give 1.
                            int typeDevice1 = DlnaHelper.getMediaType(deviceWrapper1);
                            int typeDevice2 = DlnaHelper.getMediaType(deviceWrapper2);
                            if (typeDevice1 == 1) {
                                if (typeDevice2 != 1) {
                                    return -1;
                                }
                            } else if (typeDevice1 == 0) {
                                if (typeDevice2 == 1) {
                                    return 1;
                                } else if (typeDevice2 == 2) {
                                    return -1;
                                }
                            } else {
                                if (typeDevice2 != 2) {
                                    return 1;
                                }
                            }
                        }
                    } else {
                        if (timeDevice1 > timeDevice2) {
                            return -1;
                        } else if (timeDevice1 < timeDevice2) {
                            return 1;
                        }
                    }


                    // Equal ranks return 0, and Collections.sort is stable, so ties keep their
                    // input order.
                    return 0;
                }
            });
        }
    }

    /**
     * Reorders the caller's list as a side effect. Because online devices sort first, an online
     * device that was never selected beats an offline selected one, and the result is then null.
     */
    public DeviceWrapper getPreferSelectedDevice(List<DeviceWrapper> list) {
        DeviceWrapper preferDevice = null;
        if (list != null && list.size() > 0) {
            sortDeviceList(list);
            preferDevice = list.get(0);
            if (preferDevice.getSelectedTime() <= 0) {
                preferDevice = null;
            }
        }
        return preferDevice;
    }

    public List<DeviceWrapper> getDeviceListForDisplay(List<DeviceWrapper> list, String selectDeviceName) {
        // 分组device
        Map<String, List<DeviceWrapper>> groupMap = new LinkedHashMap<String, List<DeviceWrapper>>();
        Map<String, DeviceWrapper> allDeviceMap = new HashMap<String, DeviceWrapper>();
        Map<String, DeviceWrapper> reservedMap = new HashMap<String, DeviceWrapper>();
        List<DeviceWrapper> selectedList = null;
        List<DeviceWrapper> unionList = new ArrayList<DeviceWrapper>();
        if (list != null) {
            for (DeviceWrapper v : list) {
                Device device = v.getDevice();
                if (device != null) {
                    // Devices are grouped by the host of their location URL, and the first one
                    // seen for a host stands for that group.
                    String key = HTTP.getHost(device.getLocation());
                    List<DeviceWrapper> deviceList = groupMap.get(key);
                    if (deviceList == null) {
                        deviceList = new ArrayList<DeviceWrapper>();
                        groupMap.put(key, deviceList);
                    }
                    deviceList.add(v);
                    // Keyed by udn; if the same udn appears twice, the later wrapper replaces the
                    // earlier one.
                    allDeviceMap.put(v.udn, v);
                }
            }
            if (selectDeviceName != null) {
                List<DeviceWrapper> selectList = DlnaHelper.getSelectedDeviceList(selectDeviceName);
                //已选择的按时间排序
                selectedList = new ArrayList<DeviceWrapper>(selectList);
                int size = selectedList.size();
                if (size > 0) {
                    // Newest selection first, so earlier entries claim their host group before
                    // older ones.
                    Collections.sort(selectedList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareSelectedTime((DeviceWrapper)o1, (DeviceWrapper)o2);
                        }

                        public int compareSelectedTime(DeviceWrapper deviceWrapper1, DeviceWrapper deviceWrapper2) {
                            long time1 = deviceWrapper1.getSelectedTime();
                            long time2 = deviceWrapper2.getSelectedTime();
                            if (time1 > time2) {
                                return -1;
                            } else if (time1 < time2) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    for (int i = 0; i < size; i++){
                        DeviceWrapper selectWrapper = selectedList.get(i);
                        // A selected entry counts only if the same udn is online in the input. Its
                        // online wrapper is added, and its whole host group is removed and
                        // recorded in reservedMap. A later selected device on an already claimed
                        // host finds no group and adds nothing here.
                        DeviceWrapper preselectWrapper = allDeviceMap.get(selectWrapper.udn);
                        if (preselectWrapper != null) {
                            String vendor = HTTP.getHost(preselectWrapper.getDevice().getLocation());
                            List<DeviceWrapper> deviceList = groupMap.get(vendor);
                            if (deviceList != null) {
                                unionList.add(preselectWrapper);
                                groupMap.remove(vendor);
                                for (DeviceWrapper device : deviceList) {
                                    reservedMap.put(device.udn, device);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 遍历每个分组
        for (List<DeviceWrapper> value : groupMap.values()) {
            if (value != null && value.size() > 0) {
                //放入该分组的第一个
                unionList.add(value.get(0));
            }
        }

        // 选择过但不在已保留分组中的设备，以不带device的副本放到最后
        if (selectedList != null) {
            // Entries whose udn did not land in a reserved group are appended as device-less
            // copies, in newest-first order.
            for (DeviceWrapper rsvWrapper : selectedList) {
                if (reservedMap.get(rsvWrapper.udn) == null) {
                    DeviceWrapper cpWrapper = rsvWrapper.copyWithoutDevice();
                    unionList.add(cpWrapper);
                }
            }
        }
        return unionList;
    }

    /**
     * Returns the type of the first internal name found in the table, or 0. Lookup uses the exact
     * key, so a name matches only if it equals an upper-cased entry.
     */
    public int getDeviceSupportMediaType(DeviceWrapper deviceWrapper) {
        int result = 0;
        String[] names = deviceWrapper.getInternalDeviceNames();
        if (names != null) {
            for (String name : names) {
                Integer type = defaultDevices.get(name);
                if (type != null) {
                    result = type;
                    break;
                }
            }
        }
        return result;
    }
}
