package com.tencent.falco.base.location;

public class LocationComponent {
}
