/*
 * Checks the device-level calls reached through CKSDK.API: the SDK version, enumeration of two
 * devices, opening by index, serial, friendly name or device name, the capability tables, stored
 * serial, user data and friendly name, firmware and interface strings, and the status codes for
 * bad indices, handles and offsets. Each test works on the inherited hCamera handle. The
 * assertions expect that handle to hold device 0 already open and device 1 to be free, so tests
 * that open device 1 close it again. Tests that change the stored serial or friendly name write
 * the old value back, so enumeration keeps reporting the expected names. Results are compared with
 * 0 for success or with a CameraSdkStatus value.
 */
package GalviRo;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import org.junit.jupiter.api.Test;

import static GalviRo.CKSDK.API;
import static GalviRo.CKSDK.CameraSdkStatus.*;
import static org.junit.jupiter.api.Assertions.*;

class DeviceTest extends OpenCamera {
    @Test
    void sdkVersion() {
        // The buffer receives a NUL-terminated C string, and Native.toString stops at the first
        // zero byte, so the unused tail of the 64 bytes never reaches the comparison.
        byte[] version = new byte[64];
        assertEquals(0, API.CameraSdkGetVersionString(version));
        assertTrue(Native.toString(version).startsWith("CameraSDK"));
    }

    @Test
    void findCameras() {
        IntByReference piCount = new IntByReference();
        assertEquals(0, API.CameraEnumerateDevice(piCount));
        // Exactly two devices are expected: index 0 is the one hCamera holds and index 1 is free,
        // which the two bDevOpen checks below depend on.
        assertEquals(2, piCount.getValue());
        CKSDK.tDevEnumInfo.ByReference info = new CKSDK.tDevEnumInfo.ByReference();
        assertEquals(0, API.CameraGetEnumIndexInfo(1, info));
        CKSDK.tDevInfo dev = info.DevAttribute;
        assertEquals("Camera B", Native.toString(dev.acFriendlyName));
        assertEquals("SIM01002", Native.toString(dev.acSn));
        assertEquals("SIM-U130C#1", Native.toString(dev.Name));
        assertEquals(0x1280, dev.SensorID);
        assertFalse(info.bDevOpen);
        // Reusing info for index 0 overwrites the fields read for index 1, and the status is not
        // checked. Only bDevOpen is asserted, and it is true because hCamera holds device 0.
        API.CameraGetEnumIndexInfo(0, info);
        assertTrue(info.bDevOpen);
        int[] piHandles = new int[2];
        // The flags start at -1, so the 0 expected for slot 0 proves the call wrote it.
        int[] piFlags = {-1, -1};
        // The capacity of 2 bounds how many entries may be written, and piCount is updated to the
        // number actually filled: one, since only hCamera is open.
        assertEquals(0, API.CameraEnumerateDeviceFromOpenedDevList(piCount, 2, piHandles, piFlags, null));
        assertEquals(1, piCount.getValue());
        // The list reports handles as ints, so the handle is compared through its native address.
        assertEquals(Pointer.nativeValue(hCamera), piHandles[0]);
        assertEquals(0, piFlags[0]);
    }

    @Test
    void openAndReadState() {
        PointerByReference phCamera = new PointerByReference();
        // Opens device 1 by index with PARAM_MODE_BY_SN while device 0 stays open, so the opened
        // list then has two entries whose flags come back as 0 and 1.
        assertEquals(0, API.CameraInitEx(phCamera, 1, CKSDK.emSdkParameterMode.PARAM_MODE_BY_SN.value, 1));
        IntByReference piCount = new IntByReference();
        int[] piFlags = new int[2];
        API.CameraEnumerateDeviceFromOpenedDevList(piCount, 2, new int[2], piFlags, null);
        assertArrayEquals(new int[] {0, 1}, piFlags);
        CKSDK.tDevLoadInfo info = new CKSDK.tDevLoadInfo();
        assertEquals(0, API.CameraGetCurDevInfo(phCamera.getValue(), info));
        assertEquals("SIM-U130C#1", Native.toString(info.DevEnumInfo.DevAttribute.Name));
        assertTrue(info.DevEnumInfo.bDevOpen);
        // Apart from ParameterMode, which echoes the mode passed to CameraInitEx, these are the
        // load-time defaults of a freshly opened device.
        CKSDK.tDevLoadMode mode = info.DevLoadMode;
        assertEquals(10000, mode.sIspAe.ExposureTime, 1e-9);
        assertEquals(100, mode.sIspWb.DGainB);
        assertEquals(CKSDK.emResolutionMode.IMAGEOUT_MODE_1280X1024.value, mode.ResolutionMode);
        assertEquals(100, mode.sIspGamma.Gamma);
        assertEquals(CKSDK.emSdkParameterMode.PARAM_MODE_BY_SN.value, mode.ParameterMode);
        assertEquals(0, mode.BlackLevel);
        // Each open is closed before the next call opens the same device again, because opening an
        // open device fails with DEVICE_IS_OPENED, as errors shows.
        assertEquals(0, API.CameraUnInit(phCamera.getValue()));
        // CameraInitEx2 looks the device up by friendly name and CameraInitEx3 by its Name field,
        // and both resolve to device 1.
        assertEquals(0, API.CameraInitEx2(phCamera, "Camera B"));
        assertEquals(0, API.CameraUnInit(phCamera.getValue()));
        assertEquals(0, API.CameraInitEx3(phCamera, "SIM-U130C#1"));
        assertEquals(0, API.CameraUnInit(phCamera.getValue()));
    }

    @Test
    void capability() {
        CKSDK.tSdkCameraCapbility.ByReference capability = new CKSDK.tSdkCameraCapbility.ByReference();
        assertEquals(0, API.CameraGetCapability(hCamera, capability));
        CKSDK.tDeviceCfg device = capability.tDeviceCapbility;
        assertEquals(100, device.sSharpnessRange.iMax);
        assertTrue(device.sIspCapacity.bAutoExposure);
        // pTriggerDesc points to consecutive tSdkTrigger structs. toArray(3) maps three of them,
        // and the third describes the hard trigger.
        assertEquals("Hard trigger", Native.toString(((CKSDK.tSdkTrigger) device.pTriggerDesc.toArray(3)[2]).acDescription));
        // iImageSizeDesc gives the number of resolution entries. Each entry's iIndex selects an
        // emResolutionMode constant, and the text after its last underscore (1280X1024 for
        // IMAGEOUT_MODE_1280X1024) must equal both the description and the width and height joined
        // by X.
        for (Object size : device.pImageSizeDesc.toArray(device.iImageSizeDesc)) {
            CKSDK.tSdkImageResolution resolution = (CKSDK.tSdkImageResolution) size;
            String name = CKSDK.emResolutionMode.values()[resolution.iIndex].name();
            assertEquals(name.substring(name.lastIndexOf('_') + 1), Native.toString(resolution.acDescription));
            assertEquals(name.substring(name.lastIndexOf('_') + 1), resolution.iWidth + "X" + resolution.iHeight);
        }
        assertEquals(CKSDK.emMediaType.CAMERA_MEDIA_TYPE_BAYGR8.value, device.pBayerTypeDesc.iMediaType);
        assertEquals(3, device.iPresetLut);
        assertEquals(2, device.iInputIoCounts);
        assertEquals(256, device.iUserDataMaxLen);
        // One Bayer decoding algorithm is listed in all, hardware and software counted together.
        assertEquals(1, device.iBayerDecAlmHdDesc + device.iBayerDecAlmSwDesc);
        CKSDK.tSensorCfg sensor = capability.tSensorCapbility;
        assertEquals(10000, sensor.sExposeDesc.uiExposeTimeMax);
        assertEquals(1024, sensor.sMaxResolution.iHeight);
    }

    @Test
    void deviceMemoryAndNames() {
        byte[] sn = new byte[32];
        // The lengths are passed explicitly because arrays from getBytes carry no terminating
        // zero.
        assertEquals(0, API.CameraWriteSN(hCamera, "NEW-SN".getBytes(), 6));
        assertEquals(0, API.CameraReadSN(hCamera, sn, 32));
        assertEquals("NEW-SN", Native.toString(sn));
        // Writes back the serial that device 0 enumerates with, so later tests see it unchanged;
        // the status is not checked.
        API.CameraWriteSN(hCamera, "SIM01001".getBytes(), 8);
        byte[] data = {1, 2, 3};
        // Offset 253 plus 3 bytes ends exactly at 256, the iUserDataMaxLen reported by capability.
        // In errors, offset 254 with 3 bytes is out of bound.
        assertEquals(0, API.CameraSaveUserData(hCamera, 253, data, 3));
        byte[] read = new byte[3];
        assertEquals(0, API.CameraLoadUserData(hCamera, 253, read, 3));
        assertArrayEquals(data, read);
        byte[] name = new byte[32];
        assertEquals(0, API.CameraSetFriendlyName(hCamera, "Left"));
        assertEquals(0, API.CameraGetFriendlyName(hCamera, name));
        assertEquals("Left", Native.toString(name));
        CKSDK.tDevEnumInfo.ByReference info = new CKSDK.tDevEnumInfo.ByReference();
        API.CameraGetEnumIndexInfo(0, info);
        // The friendly name is stored with the device, so enumeration by index reports the new
        // name too.
        assertEquals("Left", Native.toString(info.DevAttribute.acFriendlyName));
        // Closes device 0 and reopens it by its new name, which proves the lookup sees the change.
        // hCamera is reassigned so that it again refers to an open device.
        API.CameraUnInit(hCamera);
        PointerByReference phCamera = new PointerByReference();
        assertEquals(0, API.CameraInitEx2(phCamera, "Left"));
        hCamera = phCamera.getValue();
        // Restores the name that other tests expect for device 0.
        API.CameraSetFriendlyName(hCamera, "Camera A");
    }

    @Test
    void versions() {
        byte[] version = new byte[64];
        assertEquals(0, API.CameraGetFirmwareVision(hCamera, version));
        assertEquals("FW 2.1.0", Native.toString(version));
        assertEquals(0, API.CameraGetInerfaceVersion(hCamera, version));
        assertEquals("USB3.0 IF 1.2", Native.toString(version));
        // Starting at -1 shows that CameraGetDeviceType actually writes the value.
        IntByReference value = new IntByReference(-1);
        assertEquals(0, API.CameraGetDeviceType(hCamera, value));
        assertEquals(0x0130, value.getValue());
        assertEquals(0, API.CameraCheckFwUpdate(hCamera, value));
        assertEquals(0, value.getValue());
        PointerByReference phCamera = new PointerByReference();
        // Device 1 is opened briefly, because its firmware-update flag differs from device 0's.
        API.CameraInit(phCamera, 1);
        assertEquals(0, API.CameraCheckFwUpdate(phCamera.getValue(), value));
        API.CameraUnInit(phCamera.getValue());
        // The flag was filled before CameraUnInit, so closing the handle does not change the value
        // checked here: device 0 reports 0 and device 1 reports 1.
        assertEquals(1, value.getValue());
    }

    @Test
    void errors() {
        PointerByReference phCamera = new PointerByReference();
        // Index 2 is one past the two enumerated devices, so lookup by index and open by index
        // both report NO_DEVICE_FOUND.
        assertEquals(CAMERA_STATUS_NO_DEVICE_FOUND.value, API.CameraGetEnumIndexInfo(2, new CKSDK.tDevEnumInfo.ByReference()));
        assertEquals(CAMERA_STATUS_NO_DEVICE_FOUND.value, API.CameraInit(phCamera, 2));
        assertEquals(CAMERA_STATUS_NO_DEVICE_FOUND.value, API.CameraInitEx2(phCamera, "nobody"));
        // Device 0 is held by hCamera, so opening it a second time is refused.
        assertEquals(CAMERA_STATUS_DEVICE_IS_OPENED.value, API.CameraInit(phCamera, 0));
        // Handles built from the arbitrary addresses 9 and 2 are answered with PARAMETER_INVALID.
        assertEquals(CAMERA_STATUS_PARAMETER_INVALID.value, API.CameraUnInit(new Pointer(9)));
        assertEquals(CAMERA_STATUS_PARAMETER_INVALID.value, API.CameraGetFriendlyName(new Pointer(2), new byte[32]));
        // User data is bound-checked at both ends: 254 + 3 runs past 256, and -1 is below zero.
        assertEquals(CAMERA_STATUS_PARAMETER_OUT_OF_BOUND.value, API.CameraSaveUserData(hCamera, 254, new byte[3], 3));
        assertEquals(CAMERA_STATUS_PARAMETER_OUT_OF_BOUND.value, API.CameraLoadUserData(hCamera, -1, new byte[3], 3));
    }
}
