/*
 * Checks the image-processing stages applied when a raw frame becomes the output image. They cover
 * analog gain and auto exposure, white balance, lookup tables, mirroring, black level, monochrome
 * and output format, resolution and frame speed, plus range checks on the setters. raw fetches the
 * next raw frame and keeps its handle in phFrame. output converts that same held frame with the
 * current settings, so several output calls after one raw show how each setting change alters the
 * same input. mean(byte[], int) averages one BGR channel, while the one-argument mean is used for
 * whole buffers.
 */
package GalviRo;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.ptr.ShortByReference;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static GalviRo.CKSDK.API;
import static GalviRo.CKSDK.CameraSdkStatus.*;
import static org.junit.jupiter.api.Assertions.*;

class ImageTest extends OpenCamera {
    /**
     * Holds the handle of the last raw frame so that output can convert it again under new
     * settings.
     */
    PointerByReference phFrame = new PointerByReference();

    /**
     * The raw data of the frame the playing camera gives next.
     */
    byte[] raw() {
        API.CameraPlay(hCamera);
        assertEquals(0, API.CameraGetRawImageBuffer(hCamera, phFrame, 1000));
        CKSDK.stImageInfo.ByReference imageInfo = new CKSDK.stImageInfo.ByReference();
        // Copies TotalBytes bytes out of the native frame. That is one byte per raw pixel, so the
        // length equals width times height.
        return API.CameraGetImageInfo(hCamera, phFrame.getValue(), imageInfo).getByteArray(0, imageInfo.TotalBytes);
    }

    /**
     * The output image that the current settings make of the last raw frame.
     */
    byte[] output() {
        CKSDK.stImageInfo.ByReference imageInfo = new CKSDK.stImageInfo.ByReference();
        Pointer raw = API.CameraGetImageInfo(hCamera, phFrame.getValue(), imageInfo);
        // The buffer is sized at three times the raw size, enough for BGR8. The copy is then cut
        // to the TotalBytes that conversion writes back, which is only the raw size for MONO8.
        byte[] out = new byte[imageInfo.TotalBytes * 3];
        API.CameraGetOutImageBuffer(hCamera, imageInfo, raw, out);
        return Arrays.copyOf(out, imageInfo.TotalBytes);
    }

    static double mean(byte[] bgr, int channel) {
        long sum = 0;
        for (int i = channel; i < bgr.length; i += 3) {
            sum += bgr[i] & 0xFF;
        }
        // Multiplying by 3 and dividing by the length averages over pixels, because each pixel
        // adds one byte per channel. A 1280x1024 BGR buffer, for example, has 3932160 bytes and
        // 1310720 pixels.
        return sum * 3.0 / bgr.length;
    }

    @Test
    void exposure() {
        double dark = mean(raw());
        // Gain 2 should double the brightness. Only the second frame after the change is measured
        // and compared with 2*dark within 5%.
        API.CameraSetAnalogGain(hCamera, 2);
        raw();
        assertEquals(2 * dark, mean(raw()), 0.05 * dark);
        // Auto exposure aims at a mean of 100 over the window 0,0,640,512. Eight frames let it
        // settle before the mean is checked within 4.
        assertEquals(0, API.CameraSetAeTarget(hCamera, (short) 100));
        assertEquals(0, API.CameraSetAeWindow(hCamera, 0, 0, 640, 512));
        assertEquals(0, API.CameraSetAeState(hCamera, true));
        for (int i = 0; i < 8; i++) {
            raw();
        }
        assertEquals(100, mean(raw()), 4);
        DoubleByReference time = new DoubleByReference();
        API.CameraGetExposureTime(hCamera, time);
        // The expected exposure scales 10000 by 100/dark, within 10% of the value read.
        assertEquals(100 * 10000 / dark, time.getValue(), 0.1 * time.getValue());
        API.CameraGetExposureLineTime(hCamera, time);
        assertEquals(20, time.getValue());
        ShortByReference target = new ShortByReference();
        API.CameraGetAeTarget(hCamera, target);
        assertEquals(100, target.getValue());
    }

    @Test
    void whiteBalance() {
        raw();
        byte[] cast = output();
        // Before balancing, the output has a green cast: the green mean is over 1.4 times the blue
        // mean.
        assertTrue(mean(cast, 1) > 1.4 * mean(cast, 0));
        assertEquals(0, API.CameraSetWbWindow(hCamera, 0, 0, 640, 512));
        // One-shot white balance over the window sets channel gains so that blue and red come
        // within 2% of green; the blue gain ends near 160.
        assertEquals(0, API.CameraSetOnceWB(hCamera));
        byte[] gray = output();
        assertEquals(mean(gray, 1), mean(gray, 0), 0.02 * mean(gray, 1));
        assertEquals(mean(gray, 1), mean(gray, 2), 0.02 * mean(gray, 1));
        ShortByReference red = new ShortByReference();
        ShortByReference green = new ShortByReference();
        ShortByReference blue = new ShortByReference();
        API.CameraGetGain(hCamera, red, green, blue);
        assertEquals(160, blue.getValue(), 2);
        // With gains reset to 100, turning on auto white balance brings blue back to the balanced
        // level within 2%.
        API.CameraSetGain(hCamera, (short) 100, (short) 100, (short) 100);
        assertEquals(0, API.CameraSetWbMode(hCamera, true));
        assertEquals(mean(gray, 0), mean(output(), 0), 0.02 * mean(gray, 0));
        IntByReference width = new IntByReference();
        IntByReference none = new IntByReference();
        // Only the width of reference window type 1 is checked; the other three outputs share one
        // holder that is never read.
        API.CameraCustomizeReferWin(hCamera, 1, width, none, none, none);
        assertEquals(640, width.getValue());
    }

    @Test
    void lut() {
        raw();
        byte[] normal = output();
        // The table maps each level i to 255-i.
        short[] inverse = new short[256];
        for (int i = 0; i < 256; i++) {
            inverse[i] = (short) (255 - i);
        }
        assertEquals(0, API.CameraSetCustomLut(hCamera, CKSDK.emSdkLutChannel.LUT_CHANNEL_ALL.value, inverse));
        assertEquals(0, API.CameraSetLutMode(hCamera, CKSDK.emSdkLutMode.GAMMA_USER_MODE.value));
        byte[] inverted = output();
        // Samples every 997th output byte to confirm that each one is inverted.
        for (int i = 0; i < normal.length; i += 997) {
            assertEquals(255 - (normal[i] & 0xFF), inverted[i] & 0xFF);
        }
        short[] lut = new short[256];
        API.CameraGetCustomLut(hCamera, CKSDK.emSdkLutChannel.LUT_CHANNEL_BLUE.value, lut);
        // The table set for LUT_CHANNEL_ALL reads back unchanged from the blue channel.
        assertArrayEquals(inverse, lut);
        API.CameraSetLutMode(hCamera, CKSDK.emSdkLutMode.GAMMA_DYNAMIC_MODE.value);
        API.CameraSetGamma(hCamera, 45);
        API.CameraSetContrastLut(hCamera, 50);
        API.CameraGetCurrentLut(hCamera, CKSDK.emSdkLutChannel.LUT_CHANNEL_RED.value, lut);
        // In dynamic mode, gamma 45 acts as exponent 0.45 and contrast 50 halves the distance from
        // 127. For input 64, 255*(64/255)^0.45 is about 136.9, and 0.5*(136.9-127)+127 rounds to
        // 132.
        assertEquals(Math.round(0.5 * (255 * Math.pow(64 / 255.0, 0.45) - 127) + 127), lut[64]);
        API.CameraSelectLutPreset(hCamera, 2);
        API.CameraSetLutMode(hCamera, CKSDK.emSdkLutMode.GAMMA_PRESET_MODE.value);
        API.CameraGetCurrentLut(hCamera, CKSDK.emSdkLutChannel.LUT_CHANNEL_RED.value, lut);
        // Preset 2 follows a 2.2 power curve: 255*(64/255)^2.2 is about 12.2, which rounds to 12.
        assertEquals(Math.round(255 * Math.pow(64 / 255.0, 2.2)), lut[64]);
    }

    @Test
    void tuning() {
        raw();
        byte[] normal = output();
        assertEquals(0, API.CameraSetMirror(hCamera, CKSDK.emMirrorMode.MIRROR_MODE_H.value, true));
        byte[] mirrored = output();
        // A horizontal mirror moves pixel 5 of the first row to pixel 1279-5, and +2 selects its
        // third channel byte.
        assertEquals(normal[3 * 5 + 2], mirrored[3 * (1279 - 5) + 2]);
        assertFalse(Arrays.equals(normal, mirrored));
        API.CameraSetMirror(hCamera, CKSDK.emMirrorMode.MIRROR_MODE_H.value, false);
        assertEquals(0, API.CameraSetBlackLevel(hCamera, 20));
        // Black level 20 lowers the overall mean by more than 10.
        assertTrue(mean(output()) < mean(normal) - 10);
        assertEquals(0, API.CameraSetMonochrome(hCamera, true));
        byte[] gray = output();
        // In monochrome the first and third channels have equal means.
        assertEquals(mean(gray, 0), mean(gray, 2));
        assertEquals(0, API.CameraSetIspOutFormat(hCamera, CKSDK.emMediaType.CAMERA_MEDIA_TYPE_MONO8.value));
        // MONO8 output is one byte per pixel, 1280*1024, which is what output() trims to.
        assertEquals(1280 * 1024, output().length);
    }

    @Test
    void resolutionAndFrameSpeed() {
        assertEquals(0, API.CameraSetResolution(hCamera, CKSDK.emResolutionMode.IMAGEOUT_MODE_640X480.value));
        IntByReference width = new IntByReference();
        IntByReference height = new IntByReference();
        API.CameraGetOutImageSize(hCamera, width, height);
        assertEquals(480, height.getValue());
        // Raw data follows the resolution: 640*480 bytes at IMAGEOUT_MODE_640X480.
        assertEquals(640 * 480, raw().length);
        CKSDK.tSdkImageResolution.ByReference resolution = new CKSDK.tSdkImageResolution.ByReference();
        // Custom mode takes its size from the FOV fields: 320x200, starting 100 pixels in from the
        // left.
        resolution.iIndex = CKSDK.emResolutionMode.IMAGEOUT_MODE_CUSTOM.value;
        resolution.iHOffsetFOV = 100;
        resolution.iWidthFOV = 320;
        resolution.iHeightFOV = 200;
        assertEquals(0, API.CameraSetResolutionEx(hCamera, resolution));
        assertEquals(320 * 200, raw().length);
        // Querying another mode only fills that mode's description, and the current resolution
        // remains the custom one, 200 rows high.
        API.CameraGetResolutionEx(hCamera, CKSDK.emResolutionMode.IMAGEOUT_MODE_1024X768.value, resolution);
        assertEquals(768, resolution.iHeight);
        API.CameraGetCurResolution(hCamera, resolution);
        assertEquals(200, resolution.iHeight);
        // After switching to high frame speed the exposure reads 5000.
        assertEquals(0, API.CameraSetFrameSpeed(hCamera, CKSDK.emFrameMode.FRAME_SPEED_HIGH.value));
        DoubleByReference time = new DoubleByReference();
        API.CameraGetExposureTime(hCamera, time);
        assertEquals(5000, time.getValue());
    }

    @Test
    void outOfRange() {
        int outOfBound = CAMERA_STATUS_PARAMETER_OUT_OF_BOUND.value;
        assertEquals(outOfBound, API.CameraSetAnalogGain(hCamera, 17));
        assertEquals(outOfBound, API.CameraSetExposureTime(hCamera, 1e6));
        // The AE range is rejected because its minimum, 2000, is above its maximum, 1000.
        assertEquals(outOfBound, API.CameraSetAeExposureRange(hCamera, 2000, 1000));
        // Window x 1000 starts outside the frame.
        assertEquals(outOfBound, API.CameraSetAeWindow(hCamera, 1000, 0, 400, 100));
        assertEquals(outOfBound, API.CameraSetGain(hCamera, (short) 100, (short) 401, (short) 100));
        assertEquals(outOfBound, API.CameraSetCustomLut(hCamera, 4, new short[256]));
        assertEquals(outOfBound, API.CameraSetMirror(hCamera, 2, true));
        assertEquals(outOfBound, API.CameraSetResolution(hCamera, CKSDK.emResolutionMode.IMAGEOUT_MODE_3664X2748.value));
        assertEquals(CAMERA_STATUS_NOT_SUPPORTED.value,
                     API.CameraSetIspOutFormat(hCamera, CKSDK.emMediaType.CAMERA_MEDIA_TYPE_RGB8.value));
        // The rejected gain of 17 leaves the analog gain at 1.
        IntByReference value = new IntByReference();
        API.CameraGetAnalogGain(hCamera, value);
        assertEquals(1, value.getValue());
    }
}
