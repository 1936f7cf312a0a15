package com.tencent.livesdk.roomengine;

import com.tencent.livesdk.servicefactory.ServiceAccessor;

/** The engine of the room being lived: the room level of the service registry and the room state. */
public class RoomEngine {
    private final ServiceAccessor accessor;
    private final RoomEngineLogic logic = new RoomEngineLogic();
    private boolean enterRoomSuccess;

    public RoomEngine(ServiceAccessor accessor) {
        this.accessor = accessor;
    }

    public <T> T getService(Class<T> serviceClass) {
        return accessor.getService(serviceClass);
    }

    public ServiceAccessor getServiceAccessor() {
        return accessor;
    }

    public RoomEngineLogic getEnginLogic() {
        return logic;
    }

    /** Marks the room as entered. */
    public void enterRoomSuccess() {
        enterRoomSuccess = true;
    }

    public boolean isEnterRoomSuccess() {
        return enterRoomSuccess;
    }

    /** Leaves the room: its services are destroyed and the state is reset. */
    public void exitRoom() {
        enterRoomSuccess = false;
        logic.setLiveInfo(null);
        accessor.destroy();
    }

    /** Room state kept by the engine. */
    public static class RoomEngineLogic {
        private Object liveInfo;

        public void setLiveInfo(Object liveInfo) {
            this.liveInfo = liveInfo;
        }

        /** The live info of the entered room, of the room service's LiveInfo type; null before entering. */
        @SuppressWarnings("unchecked")
        public <T> T getLiveInfo() {
            return (T) liveInfo;
        }
    }
}
