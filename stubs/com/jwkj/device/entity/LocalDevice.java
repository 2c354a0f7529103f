// Stand-in for the camera configuration SDK's answering device, handed to the sound-wave callback.
package com.jwkj.device.entity;

public class LocalDevice {
}
