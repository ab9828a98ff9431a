package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.ui.MeshDeviceView;
import com.torbetix.lyve.ui.MeshFragment;
import com.torbetix.lyve.ui.MeshScrollView;
import com.torbetix.standin.AgentBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeshSceneTest {

    private static final String OTHERS = "standin.mesh.others";

    @After
    public void forgetTheOtherDevice() {
        System.clearProperty(OTHERS);
    }

    /** A mesh of this device and a tablet: both listed with their storage, and the tablet going offline shows. */
    @Test
    public void theMeshListsBothDevicesAndFollowsPresence() throws Exception {
        System.setProperty(OTHERS, "Tablet,8000000000,2000000000,online");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_mesh);
        AppHost.waitFor("the Mesh scene", () -> AppHost.scene(main) instanceof MeshFragment);
        MeshScrollView devices = main.findViewById(R.id.device_list);
        AppHost.waitFor("both devices", () -> devices.getCount() == 3); // after "add device"
        StorageAgent here = agent(devices, 1);
        StorageAgent tablet = agent(devices, 2);
        assertEquals(AgentBackend.get().localAgent().get("getDisplayName"), here.getDisplayName());
        assertEquals(main.getFilesDir().getUsableSpace(), here.getStorageAvailableToMesh(), 50000000);
        assertEquals("Tablet", tablet.getDisplayName());
        assertEquals(2e9, tablet.getStorageUsedByMesh(), 1e3);

        System.setProperty(OTHERS, "Tablet,8000000000,2000000000,offline");
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("the tablet offline",
                () -> agent(devices, 2).getPresence() == MeshManager.Presence.OFFLINE);
        assertTrue(main.findViewById(R.id.pager).isShown());
    }

    private static StorageAgent agent(MeshScrollView devices, int index) {
        return ((MeshDeviceView) devices.getItemViewAt(index)).mAgent;
    }
}
