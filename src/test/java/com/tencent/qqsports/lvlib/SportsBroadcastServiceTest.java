/*
 * Builds the sports broadcast service inside a ServiceAccessor room whose room push service is a
 * real RoomPushService that the test drives through debug pushes. It checks that only push type
 * 173 reaches float-heart listeners, decoded from ExtData into a SportsBroadcastMsg with its JSON
 * fields. It also checks the service's list of heart types and the icon for type 1.
 */
package com.tencent.qqsports.lvlib;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.ilivesdk.roompushservice.RoomPushService;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastServiceBuilder;
import com.tencent.trpcprotocol.ilive.commonNotify.commonNotify.nano.ExtData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Room push 173 carries ExtData{cmd, JSON}; the service hands it to its listeners as a SportsBroadcastMsg. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportsBroadcastServiceTest {

    /**
     * The one push instance the builder hands to the service, so pushes sent here reach it.
     */
    private final RoomPushService push = new RoomPushService(null);
    private FloatHeartServiceInterface service;

    @Before
    public void buildTheServiceInARoom() {
        ServiceAccessor room = new ServiceAccessor("room", null);
        room.setContext(RuntimeEnvironment.getApplication());
        // The builder returns this same push instance, so the service subscribes to what the test
        // pushes into.
        room.registerBuilder(RoomPushServiceInterface.class, accessor -> push);
        // build returns a general type; the result is used through FloatHeartServiceInterface.
        service = (FloatHeartServiceInterface) new SportsBroadcastServiceBuilder().build(room);
    }

    @Test
    public void roomPushBecomesABroadcastForTheListeners() {
        List<FloatHeartMessage> received = new ArrayList<>();
        service.addOnReceiveFloatHeartListener(new FloatHeartServiceInterface.OnReceiveFloatHeartListener() {
            @Override
            public void onFloatHeartReceive(ArrayList<FloatHeartMessage> messages) {
                received.addAll(messages);
            }

            @Override
            public void onGetRoomLikeTotalCount(long totalCount) {
            }

            @Override
            public void onReceiveRoomLikePush(String nickName, int count) {
            }
        });

        ExtData ext = new ExtData();
        ext.cmd = SportsBroadcastMsg.TYPE_PLAY_ANIM;
        // JSON payload whose distance, 1200, should come back from getDistance as a Long.
        ext.data = "{\"distance\":1200}".getBytes(Charset.defaultCharset());
        // Push type 173 is delivered; the identical payload on 172 below must be ignored, leaving
        // one received message.
        push.doDebugPush(173, MessageNano.toByteArray(ext), 0, 0, null);
        push.doDebugPush(172, MessageNano.toByteArray(ext), 0, 0, null);

        assertEquals(1, received.size());
        SportsBroadcastMsg msg = (SportsBroadcastMsg) received.get(0);
        // The TYPE_PLAY_ANIM cmd makes it a broadcast message and not a float-heart one.
        assertTrue(msg.isBroadcastType());
        assertFalse(msg.isFloatHeartType());
        assertEquals(Long.valueOf(1200), msg.getDistance());
    }

    @Test
    public void heartTypesMapToTheBundledIcons() {
        List<Integer> types = new ArrayList<>();
        // The types arrive through the callback; six are expected.
        service.fetchFloatHeartInfo(types::addAll);
        assertEquals(6, types.size());
        // The URL for type 1 is the bundled drawable's resource id as a string, not a web address.
        assertEquals(String.valueOf(R.drawable.live_fabulous_icon_love), service.getFloatHeartURLByType(1));
    }
}
