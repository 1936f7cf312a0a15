/*
 * Decides how DLNA devices are named, ordered and picked for display. A singleton holds a table
 * that maps device name patterns to a default media type, which getDeviceSupportMediaType reads
 * and the sort order also uses through DlnaHelper.getMediaType. sortDeviceList ranks devices by
 * whether they are online. It then ranks by last selection time, or for never-selected devices by
 * model name and media type, and getPreferSelectedDevice relies on that order.
 * getDeviceListForDisplay collapses devices that share a host and puts the ones selected on the
 * current ssid first, taking selection records from DlnaHelper.
 */
package com.tencent.qqsports.tvproj.dlna;

import com.tencent.qqsports.logger.Loger;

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

/**
 * Desc: DLNA 设备信息管理
 */
public class DlnaPolicyModel {
    private static final String TAG = "DLNAPolicy";

    /**
     * Matched case-insensitively against the raw device's getModelName(). Such a device sorts first among
     * never-selected devices.
     */
    private static final String TEN_VIDEO_TV = "tenvideo";
    // 投屏设备默认只支持mp4, "manu_modelName_swver"
    private static final String[] KNOWN_MP4_DEVICES = new String[]{
            "mikan_tv_*_*",
            "*_AllShare1.0_Samsung Electronics", //三星
            "TCL Media Render_*_TCL", //TCL
            "*_MINT1.7.0.1_Sony Corporation", // 索尼
            "*_*_Hisense", // 海信
            "*_*_SkyworthSRI", // 创维
            "*_*_Skyworth", // 创维
    };

    /**
     * Uppercased pattern strings mapped to media type 2; filled once in the constructor and only
     * read afterwards.
     */
    private Map<String, Integer> defaultDevices;

    private static class DlnaPolicyModelHolder {
        private static DlnaPolicyModel instance = new DlnaPolicyModel();
    }

    public static DlnaPolicyModel getInstance() {
        return DlnaPolicyModelHolder.instance;
    }

    private DlnaPolicyModel() {
        defaultDevices = new HashMap<>();
        initDefaultDevices();
    }

    private void initDefaultDevices() {
        for (String item : KNOWN_MP4_DEVICES) {
            // Keys are uppercased and the asterisks are stored as literal characters, so the exact
            // HashMap lookup later matches only a name that equals the uppercased pattern
            // character for character.
            defaultDevices.put(item.toUpperCase(), 2);
        }
    }

    /**
     * usable tells whether the wrapper carries a live Device. subName needs that Device but
     * mainName does not, so an offline record still gets its friendly name. A null wrapper gives
     * an unusable result with no names.
     */
    public DeviceName getDisplayName(DeviceWrapper device) {
        DeviceName deviceName = new DeviceName();
        deviceName.usable = device != null && device.getDevice() != null;
        if (deviceName.usable) {
            deviceName.subName = device.getDevice().getModelName();
        }
        deviceName.mainName = device != null ? device.getDeviceFriendlyName() : null;
        return deviceName;
    }


    /**
     * Sorts the given list in place. Online before offline comes first. If either device was ever
     * selected, the later selection time wins. For two never-selected devices, the TEN_VIDEO_TV
     * model wins, then media type rank decides.
     */
    static void sortDeviceList(List<DeviceWrapper> devices) {
        if (devices != null && devices.size() > 0) {
            Collections.sort(devices, new Comparator<DeviceWrapper>() {
                @Override
                public int compare(DeviceWrapper o1, DeviceWrapper o2) {
                    Device device1 = o1.getDevice();
                    Device device2 = o2.getDevice();
                    // A wrapper holding a Device sorts ahead of a device-free record; otherwise
                    // both fall through to the time rules.
                    if (device1 != null) {
                        if (device2 == null) {
                            return -1;
                        }
                    } else {
                        if (device2 != null) {
                            return 1;
                        }
                    }
                    long time1 = o1.getSelectedTime();
                    long time2 = o2.getSelectedTime();
                    // If only one of the two was selected, its time is above 0, so the descending
                    // branch puts it first. For two unselected devices, the TEN_VIDEO_TV check
                    // reads only the raw Device, so offline records are never promoted by it.
                    if (time1 == 0 && time2 == 0) {
                        // 都没选择过
                        if (device1 != null && TEN_VIDEO_TV.equalsIgnoreCase(device1.getModelName())) {
                            return -1;
                        }
                        if (device2 != null && TEN_VIDEO_TV.equalsIgnoreCase(device2.getModelName())) {
                            return 1;
                        }
                        // Rank is type 1 first, type 0 second and any other value, such as the
                        // table's 2, last; equal ranks compare as 0. Example: types 0 and 2 return
                        // -1, so the type 0 device goes first.
                        int mediaType1 = DlnaHelper.getMediaType(o1);
                        int mediaType2 = DlnaHelper.getMediaType(o2);
                        if (mediaType1 == 1) {
                            if (mediaType2 == 1) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else if (mediaType1 == 0) {
                            if (mediaType2 == 1) {
                                return 1;
                            } else if (mediaType2 == 2) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            if (mediaType2 == 2) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    } else {
                        // 大的在前面
                        if (time1 > time2) {
                            // Example: selection times 500 and 200 return -1, so the device
                            // selected at 500 goes first.
                            return -1;
                        } else if (time1 < time2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });
        }
    }

    /**
     * Reorders the caller's list as a side effect and returns its head only if that device was
     * ever selected. Online devices rank first, so a selected offline record loses to any online
     * device; the head is then unselected and the result is null.
     */
    DeviceWrapper getPreferSelectedDevice(List<DeviceWrapper> devices) {
        if (devices != null && devices.size() > 0) {
            sortDeviceList(devices);
            DeviceWrapper device = devices.get(0);
            if (device.getSelectedTime() > 0) {
                return device;
            }
        }
        return null;
    }

    /**
     * Builds the list shown to the user. Online input devices are grouped by host. For each device
     * selected on this ssid, newest first, that is present in the input, the device is placed
     * first and its host group is consumed. One device per remaining host follows, then offline
     * copies of selected devices not yet shown. With null input the result is empty, and with a
     * null ssid no selection ordering happens.
     */
    public List<DeviceWrapper> getDeviceListForDisplay(List<DeviceWrapper> devices, String ssid) {
        List<DeviceWrapper> ret = new ArrayList<>();
        Map<String, List<DeviceWrapper>> locationMappedDevices = new LinkedHashMap<>();
        Map<String, DeviceWrapper> inputMapedUdnDevices = null;
        Map<String, DeviceWrapper> groupedUdnDevices = new HashMap<>();
        List<DeviceWrapper> selectedDevices = null;
        if (devices != null) {
            inputMapedUdnDevices = new HashMap<>();
            for (DeviceWrapper device : devices) {
                Device rawDevice = device.getDevice();
                if (rawDevice != null) {
                    Loger.d(TAG, "-->getDeviceListForDisplay(), found input device: " + device.getDeviceFriendlyName()
                            + ", location=" + rawDevice.getLocation() + ", udn=" + device.udn + ", ssid=" + ssid);
                    // Grouping by the host of the description location shows several devices on
                    // one host as a single entry; the LinkedHashMap keeps hosts in first-seen
                    // order.
                    String location = HTTP.getHost(rawDevice.getLocation());
                    List<DeviceWrapper> subDevices = locationMappedDevices.get(location);
                    if (subDevices == null) {
                        subDevices = new ArrayList<>();
                        locationMappedDevices.put(location, subDevices);
                    }
                    subDevices.add(device);
                    // A later input wrapper with the same udn replaces the earlier one in this
                    // index.
                    inputMapedUdnDevices.put(device.udn, device);
                }
            }

            if (ssid != null) {
                // Copied so it can be sorted newest selection first.
                selectedDevices = new ArrayList<>(DlnaHelper.getSelectedDeviceList(ssid));
                final int num = selectedDevices.size();
                if (num > 0) {
                    Collections.sort(selectedDevices, (o1, o2) -> {
                        long time1 = o1.getSelectedTime();
                        long time2 = o2.getSelectedTime();
                        return Long.compare(time2, time1);
                    });
                    for (int i = 0; i < num; i++) {
                        DeviceWrapper srcDevice = selectedDevices.get(i);
                        DeviceWrapper device = inputMapedUdnDevices.get(srcDevice.udn);
                        if (device != null) {
                            Device rawDevice = device.getDevice();
                            // device comes from the input index, which only holds wrappers with a
                            // raw Device, so getLocation is reached on a non-null Device.
                            String location = HTTP.getHost(rawDevice.getLocation());
                            List<DeviceWrapper> subDevices = locationMappedDevices.get(location);
                            // A null group means a more recent selection on the same host already
                            // took that host, so this device is not added twice.
                            if (subDevices != null) {
                                ret.add(device);
                                // Removing the host keeps the per-host loop below from adding it
                                // again, and every udn in the group is recorded as already shown.
                                locationMappedDevices.remove(location);
                                for (DeviceWrapper temp : subDevices) {
                                    groupedUdnDevices.put(temp.udn, temp);
                                }
                            }
                        }
                    }
                }
            }
        }

        Collection<List<DeviceWrapper>> devicesByLocation = locationMappedDevices.values();
        for (List<DeviceWrapper> subDevices : devicesByLocation) {
            if (subDevices != null && subDevices.size() > 0) {
                // The first device found on each remaining host stands for its whole group.
                DeviceWrapper device = subDevices.get(0);
                ret.add(device);
            }
        }

        // 添加未出现在当前wifi中的设备
        if (selectedDevices != null) {
            // Selected records whose udn was not shown above, such as devices absent from the
            // input, are appended as device-free copies. Example: two selected on this ssid with
            // only one online gives that one first, then the other as an offline entry at the end.
            for (DeviceWrapper device : selectedDevices) {
                DeviceWrapper temp = groupedUdnDevices.get(device.udn);
                if (temp == null) {
                    ret.add(device.copyWithoutDevice());
                }
            }
        }
        return ret;
    }

    /**
     * 对特定设备配置
     *
     * @param device 此设备
     * @return 该设备支持的默认的媒体类型
     */
    int getDeviceSupportMediaType(DeviceWrapper device) {
        // Checks the names in array order and returns the first table hit; 0 means the wrapper
        // gave no names or none of them is listed.
        String[] names = device.getInternalDeviceNames();
        if (null != names) {
            Integer mediaType;
            for (String name : names) {
                mediaType = defaultDevices.get(name);
                if (mediaType != null) {
                    return mediaType;
                }
            }
        }
        return 0;
    }
}
