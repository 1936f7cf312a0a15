package com.tencent.ilivesdk.startliveservice_interface.model;

/** A label on the room as the start page shows it: the start service's label. */
public class RoomTagElement extends com.tencent.ilivesdk.startliveserviceinterface.model.RoomTagElement {
}
