package com.jwkj.device.entity;

/**
 * Stand-in for the camera configuration SDK's answering device, handed to the sound-wave callback.
 */
public class LocalDevice {
}
