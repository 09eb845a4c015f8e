/*
 * Lists the connected cameras, opens the one at the chosen index, starts it streaming, waits for
 * one frame and writes it as a BMP file through the JNA bindings in CKSDK. Each SDK status goes
 * through check, which turns a failure into an IllegalStateException, so main can print the
 * message and still release the camera handle in finally.
 */
package GalviRo;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * Lists the cameras by friendly name, opens one, takes a frame and saves it as a BMP file.
 * Arguments: the index of the camera (0 when none) and the file to save (frame.bmp when none).
 */
public class CKSDKExample {
    public static void main(String[] args) {
        int index = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String file = args.length > 1 ? args[1] : "frame.bmp";
        IntByReference piCount = new IntByReference();
        CKSDK.API.CameraEnumerateDevice(piCount);
        // One tDevEnumInfo is reused for every index; each call overwrites it before its friendly
        // name is printed.
        CKSDK.tDevEnumInfo.ByReference devEnumInfo = new CKSDK.tDevEnumInfo.ByReference();
        for (int i = 0; i < piCount.getValue(); i++) {
            CKSDK.API.CameraGetEnumIndexInfo(i, devEnumInfo);
            System.out.println(i + ": " + Native.toString(devEnumInfo.DevAttribute.acFriendlyName));
        }
        PointerByReference phCamera = new PointerByReference();
        try {
            check(CKSDK.API.CameraInit(phCamera, index));
        } catch (IllegalStateException e) {
            System.out.println(e.getMessage());
            // Returning here skips the finally block below, because no handle was opened that
            // would need releasing.
            return;
        }
        Pointer hCamera = phCamera.getValue();
        try {
            CKSDK.tSdkImageResolution.ByReference resolution = new CKSDK.tSdkImageResolution.ByReference();
            check(CKSDK.API.CameraGetCurResolution(hCamera, resolution));
            System.out.println("frame: " + resolution.iWidth + "x" + resolution.iHeight);
            check(CKSDK.API.CameraSetExposureTime(hCamera, 20000));
            check(CKSDK.API.CameraPlay(hCamera));
            CKSDK.stImageInfo.ByReference imageInfo = new CKSDK.stImageInfo.ByReference();
            Pointer buffer = CKSDK.API.CameraGetImageBufferEx(hCamera, imageInfo, 1000);
            // A null buffer is mapped to the timeout status, so check throws before
            // buffer.getByteArray can run.
            if (buffer == null) {
                check(CKSDK.CameraSdkStatus.CAMERA_STATUS_TIME_OUT.value);
            }
            // Copies exactly imageInfo.TotalBytes bytes from the native buffer into a Java array
            // for saving.
            check(CKSDK.API.CameraSaveImage(hCamera, file, buffer.getByteArray(0, imageInfo.TotalBytes), imageInfo,
                                            CKSDK.emFileType.FILE_BMP.value, (byte) 90));
            System.out.println("saved " + file);
        } catch (IllegalStateException e) {
            System.out.println(e.getMessage());
        } finally {
            CKSDK.API.CameraUnInit(hCamera);
        }
    }

    /**
     * Stops with the CameraSdkStatus name of a code that is not CAMERA_STATUS_SUCCESS.
     */
    private static void check(int status) {
        if (status == CKSDK.CameraSdkStatus.CAMERA_STATUS_SUCCESS.value) {
            return;
        }
        // A code that matches no constant falls through to its decimal text, so a status of -999
        // throws with the message "-999".
        for (CKSDK.CameraSdkStatus sdkStatus : CKSDK.CameraSdkStatus.values()) {
            if (sdkStatus.value == status) {
                throw new IllegalStateException(sdkStatus.name());
            }
        }
        throw new IllegalStateException(String.valueOf(status));
    }
}
