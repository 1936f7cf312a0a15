package com.tencent.ilive.roomadminlistcomponent_interface;

public interface RoomAdminListAdapter {

}
