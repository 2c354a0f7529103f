package com.iot.alarm.application.db.dao;

import com.iot.alarm.application.bean.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceDaoTest {

    @Test
    public void camerasAreKeptPerGateway() {
        DeviceDao dao = new DeviceDao(RuntimeEnvironment.getApplication());
        dao.add("3001", "Hall", "123", "1", "127.0.0.1", "gw1", "true");
        dao.add("3002", "Yard", "456", "1", "127.0.0.1", "gw2", "true");

        List<Camera> cameras = dao.findAllCamera("gw1");
        assertEquals(1, cameras.size());
        assertEquals("3001", cameras.get(0).getID());
        assertEquals("gw1", cameras.get(0).getDid());
    }
}
