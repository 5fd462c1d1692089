package com.norvator.sysapi.intf;

import java.util.ArrayList;

/**
 * The touch panels: which are on an external display, and the list of touch input devices.
 */
public interface ITouchPanelSetting {

    class TouchInputDeviceInfo {
        public int id;
        public int vid;
        public int pid;
        public String productName;
        public String vendorName;
        public String devicePath;
        public String location;
        public boolean externalDisplayTouch;
        public boolean idcFileOverrided;
    }

    void init();

    void setTouchExternal(int vid, int pid, String devicePath, boolean isExternal);

    boolean isAllIdcFileOverrided();

    ArrayList<TouchInputDeviceInfo> getTouchInputDeviceInfoList();
}
