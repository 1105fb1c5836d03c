/*
 * Switches a camera flash on and off as a torch through the camera2 CameraManager. start and stop
 * both go through switchTorch, which fetches the camera service and the flash camera id on first
 * use, caches both, and then sets torch mode. The running flag changes only after that call
 * returns without throwing. The selected flag is separate and only records what setActive was
 * given.
 */
package com.garverel.glimmer.data;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.garverel.glimmer.DreamingApplication;

/**
 * The torch: the flash unit of the first camera that has one
 */
public final class DataStore {
    private CameraManager cameraManager;
    private String torchId;
    private boolean running;
    private boolean selected;

    public final boolean isRunning() {
        return this.running;
    }

    public final void start() throws CameraAccessException {
        this.switchTorch(true);
        // Set after switchTorch, so a thrown exception leaves running as it was.
        this.running = true;
    }

    public final void stop() throws CameraAccessException {
        this.switchTorch(false);
        this.running = false;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setActive(boolean active) {
        this.selected = active;
    }

    private void switchTorch(boolean on) throws CameraAccessException {
        if (this.cameraManager == null) {
            this.cameraManager = (CameraManager) DreamingApplication.Companion.getContext().getSystemService(Context.CAMERA_SERVICE);
        }
        // The first id in the camera list whose characteristics report a flash is kept; a null
        // FLASH_INFO_AVAILABLE counts as no flash.
        if (this.torchId == null) {
            for (String id : this.cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(this.cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    this.torchId = id;
                    break;
                }
            }
            // With no flash camera the call throws before torch mode is touched, and torchId stays
            // null, so the next call searches the list again.
            if (this.torchId == null) {
                throw new IllegalStateException("no camera with a flash");
            }
        }
        this.cameraManager.setTorchMode(this.torchId, on);
    }
}
