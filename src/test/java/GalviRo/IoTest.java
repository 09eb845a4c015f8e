/*
 * Covers strobe settings, general-purpose IO, parameter groups and parameter files. The field
 * value is one holder reused by every getter, and gain reads the analog gain through it. That lets
 * the parameter tests tell which stored group or file was applied. parameterSets closes hCamera
 * and reopens it on device 1 to show which groups carry across devices. errors checks range codes
 * and shows that failed file loads leave settings untouched.
 */
package GalviRo;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;

import static GalviRo.CKSDK.API;
import static GalviRo.CKSDK.CameraSdkStatus.*;
import static GalviRo.CKSDK.emSdkInputIOMode.*;
import static GalviRo.CKSDK.emSdkOutputIOMode.*;
import static GalviRo.CKSDK.emSdkParameterMode.*;
import static GalviRo.CKSDK.emSdkParameterTeam.*;
import static GalviRo.CKSDK.emStrobeControl.*;
import static org.junit.jupiter.api.Assertions.*;

class IoTest extends OpenCamera {
    IntByReference value = new IntByReference();

    int gain() {
        API.CameraGetAnalogGain(hCamera, value);
        return value.getValue();
    }

    @Test
    void strobe() {
        assertEquals(0, API.CameraSetStrobeMode(hCamera, STROBE_SYNC_WITH_TRIG_MANUAL.value));
        assertEquals(0, API.CameraSetStrobeDelayTime(hCamera, 100));
        assertEquals(0, API.CameraSetStrobePulseWidth(hCamera, 500));
        assertEquals(0, API.CameraSetStrobePolarity(hCamera, 1));
        API.CameraGetStrobeMode(hCamera, value);
        assertEquals(STROBE_SYNC_WITH_TRIG_MANUAL.value, value.getValue());
        API.CameraGetStrobeDelayTime(hCamera, value);
        assertEquals(100, value.getValue());
    }

    @Test
    void generalIo() {
        assertEquals(0, API.CameraSetOutputIOMode(hCamera, 1, IOMODE_GP_OUTPUT.value));
        assertEquals(0, API.CameraSetInputIOMode(hCamera, 1, IOMODE_GP_INPUT.value));
        // Driving output 1 high reads back as 1 on input 1, while input 0 stays 0.
        assertEquals(0, API.CameraSetOutputIOState(hCamera, 1, 1));
        assertEquals(0, API.CameraGetInputIOState(hCamera, 1, value));
        assertEquals(1, value.getValue());
        API.CameraGetInputIOState(hCamera, 0, value);
        assertEquals(0, value.getValue());
        assertEquals(0, API.CameraSetOutputIOPWM(hCamera, 0, 1000, 250));
    }

    @Test
    void parameterSets(@TempDir File dir) {
        API.CameraSetAnalogGain(hCamera, 3);
        // Gain 3 is stored both in group B and in a file; loading B then undoes the later change
        // to gain 5.
        assertEquals(0, API.CameraSaveParameter(hCamera, PARAMETER_TEAM_B.value));
        String file = new File(dir, "camera.param").getPath();
        assertEquals(0, API.CameraSaveParameterToFile(hCamera, file));
        API.CameraSetAnalogGain(hCamera, 5);
        assertEquals(0, API.CameraLoadParameter(hCamera, PARAMETER_TEAM_B.value));
        assertEquals(3, gain());
        API.CameraGetCurrentParameterGroup(hCamera, value);
        assertEquals(PARAMETER_TEAM_B.value, value.getValue());
        // The default group restores gain 1, and reading the file brings gain 3 back.
        assertEquals(0, API.CameraLoadParameter(hCamera, PARAMETER_TEAM_DEFAULT.value));
        assertEquals(1, gain());
        assertEquals(0, API.CameraReadParameterFromFile(hCamera, file));
        assertEquals(3, gain());
        // Group C is saved on device 0 in serial-number mode while the gain is 3.
        API.CameraSetParameterMode(hCamera, PARAM_MODE_BY_SN.value);
        API.CameraSaveParameter(hCamera, PARAMETER_TEAM_C.value);
        API.CameraUnInit(hCamera);
        PointerByReference phCamera = new PointerByReference();
        // Index 1 opens the other device, and hCamera now refers to it.
        API.CameraInit(phCamera, 1);
        hCamera = phCamera.getValue();
        // Group B was saved outside serial-number mode and still gives gain 3 on device 1.
        API.CameraLoadParameter(hCamera, PARAMETER_TEAM_B.value);
        assertEquals(3, gain());
        API.CameraSetParameterMode(hCamera, PARAM_MODE_BY_SN.value);
        // In serial-number mode device 1 does not get device 0's group C, so the gain stays 1.
        API.CameraLoadParameter(hCamera, PARAMETER_TEAM_C.value);
        assertEquals(1, gain());
        API.CameraGetParameterMode(hCamera, value);
        assertEquals(PARAM_MODE_BY_SN.value, value.getValue());
    }

    @Test
    void errors(@TempDir File dir) throws Exception {
        int outOfBound = CAMERA_STATUS_PARAMETER_OUT_OF_BOUND.value;
        assertEquals(outOfBound, API.CameraSetStrobePolarity(hCamera, 2));
        assertEquals(outOfBound, API.CameraSetOutputIOState(hCamera, 2, 1));
        assertEquals(outOfBound, API.CameraGetInputIOState(hCamera, -1, value));
        // The default group cannot be saved over.
        assertEquals(outOfBound, API.CameraSaveParameter(hCamera, PARAMETER_TEAM_DEFAULT.value));
        File other = new File(dir, "other.param");
        Files.write(other.toPath(), new byte[] {1, 2, 3});
        API.CameraSetAnalogGain(hCamera, 4);
        // Both failed reads leave gain 4 in place: a missing path gives PATH_NOT_FOUND, and a
        // 3-byte file gives FILE_INVALID.
        assertEquals(CAMERA_STATUS_PATH_NOT_FOUND.value, API.CameraReadParameterFromFile(hCamera, dir + "/missing"));
        assertEquals(CAMERA_STATUS_FILE_INVALID.value, API.CameraReadParameterFromFile(hCamera, other.getPath()));
        assertEquals(4, gain());
        // With parameters kept in the device, saving to a file and reading from one both answer
        // NOT_SUPPORTED.
        API.CameraSetParameterMode(hCamera, PARAM_MODE_IN_DEVICE.value);
        assertEquals(CAMERA_STATUS_NOT_SUPPORTED.value, API.CameraSaveParameterToFile(hCamera, other.getPath()));
        assertEquals(CAMERA_STATUS_NOT_SUPPORTED.value, API.CameraReadParameterFromFile(hCamera, other.getPath()));
    }
}
