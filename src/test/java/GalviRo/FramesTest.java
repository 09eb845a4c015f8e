/*
 * Exercises frame acquisition. The tests pull raw frames and convert them to BGR, measure how
 * exposure changes brightness, and read frame statistics and frame time. They also cover the snap
 * callback, snapping at a separate snap resolution, soft and hard triggering, saving in every file
 * type, and timeout and save errors. The shared hCamera, imageInfo and buffer carry state between
 * calls within a test. After grab returns, the assertions read the frame from buffer and its
 * description from imageInfo. Frames come only while the camera plays: after CameraPause, grab
 * times out.
 */
package GalviRo;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static GalviRo.CKSDK.API;
import static GalviRo.CKSDK.CameraSdkStatus.*;
import static org.junit.jupiter.api.Assertions.*;

class FramesTest extends OpenCamera {
    @Test
    void takeFrames() {
        API.CameraPlay(hCamera);
        PointerByReference phFrame = new PointerByReference();
        // Waits up to 1000 ms for a raw frame. CameraGetImageInfo then fills imageInfo and returns
        // the raw bytes, and the handle is released once conversion is done.
        assertEquals(0, API.CameraGetRawImageBuffer(hCamera, phFrame, 1000));
        Pointer raw = API.CameraGetImageInfo(hCamera, phFrame.getValue(), imageInfo);
        // Raw data is BAYGR8 with one byte per pixel, so 1280*1024 = 1310720 bytes.
        assertEquals(1280 * 1024, imageInfo.TotalBytes);
        assertEquals(CKSDK.emMediaType.CAMERA_MEDIA_TYPE_BAYGR8.value, imageInfo.uiMediaType);
        byte[] first = new byte[1280 * 1024 * 3];
        // Conversion rewrites imageInfo in place to describe the BGR8 result, so TotalBytes then
        // equals first.length, three times the raw size.
        assertEquals(0, API.CameraGetOutImageBuffer(hCamera, imageInfo, raw, first));
        assertEquals(CKSDK.emMediaType.CAMERA_MEDIA_TYPE_BGR8.value, imageInfo.uiMediaType);
        assertEquals(first.length, imageInfo.TotalBytes);
        assertEquals(0, API.CameraReleaseFrameHandle(hCamera, phFrame.getValue()));
        assertNotEquals(mean(first), 0);
        // The next frame differs from the first, so repeated frames are not identical copies.
        assertFalse(java.util.Arrays.equals(first, frame()));
        API.CameraSetExposureTime(hCamera, 20000);
        // The first grab after the exposure change is discarded. Only the second must report 20000
        // and be about twice as bright as the first frame taken at 10000, within 10%.
        grab(1000);
        assertEquals(0, grab(1000));
        assertEquals(20000, imageInfo.ExpTime, 1e-9);
        assertEquals(2 * mean(first), mean(buffer), 0.1 * mean(first));
        CKSDK.tFrameStatistic.ByReference statistic = new CKSDK.tFrameStatistic.ByReference();
        assertEquals(0, API.CameraGetFrameStatistic(hCamera, statistic));
        // Four captures in all: the raw frame, frame() and two grabs. iTotal must equal captured
        // plus lost, within 1.
        assertEquals(4, statistic.iCapture);
        assertEquals(statistic.iTotal, statistic.iCapture + statistic.iLost, 1);
        DoubleByReference time = new DoubleByReference();
        assertEquals(0, API.CameraGetFrameTime(hCamera, time));
        // Frame time is exposure plus readout: 20000 plus 1024 rows times ExpLineTime.
        assertEquals(20000 + 1024 * imageInfo.ExpLineTime, time.getValue(), 1e-6);
    }

    @Test
    void receiveFramesByCallback() throws InterruptedException {
        AtomicInteger frames = new AtomicInteger();
        int[] width = new int[1];
        Pointer context = new Pointer(42);
        CKSDK.CAMERA_SNAP_PROC snapProc = (hCamera, pFrameBuffer, pImageInfo, pContext) -> {
            width[0] = pImageInfo.iWidth;
            // A frame counts 1 when its context comes back as the one registered and 1000
            // otherwise, so a wrong context pushes the total past the accepted range.
            frames.addAndGet(pContext.equals(context) ? 1 : 1000);
        };
        PointerByReference ppOldContext = new PointerByReference();
        assertEquals(0, API.CameraSetCallbackFunction(hCamera, snapProc, context, ppOldContext));
        API.CameraPlay(hCamera);
        Thread.sleep(300);
        // Passing null removes the callback and returns the previous context through ppOldContext.
        assertEquals(0, API.CameraSetCallbackFunction(hCamera, null, null, ppOldContext));
        assertEquals(context, ppOldContext.getValue());
        int received = frames.get();
        // About 300 ms of streaming must yield between 3 and 19 frames.
        assertTrue(received >= 3 && received < 20, "frames " + received);
        assertEquals(1280, width[0]);
        Thread.sleep(100);
        // After another 100 ms the count must be unchanged, showing that no callback runs once it
        // is removed.
        assertEquals(received, frames.get());
    }

    @Test
    void snapAtTheSnapResolution() {
        CKSDK.tSdkImageResolution.ByReference resolution = new CKSDK.tSdkImageResolution.ByReference();
        resolution.iIndex = CKSDK.emResolutionMode.IMAGEOUT_MODE_640X480.value;
        // The snap resolution is kept apart from the streaming one: the snap comes out 640x480
        // BGR, while frame() afterwards still has 1280 * 1024 * 3 bytes, i.e. 1024 rows.
        assertEquals(0, API.CameraSetResolutionForSnap(hCamera, resolution));
        CKSDK.tSdkImageResolution.ByReference snap = new CKSDK.tSdkImageResolution.ByReference();
        assertEquals(0, API.CameraGetResolutionForSnap(hCamera, snap));
        assertEquals(480, snap.iHeight);
        API.CameraPlay(hCamera);
        PointerByReference phFrame = new PointerByReference();
        PointerByReference ppOut = new PointerByReference();
        assertEquals(0, API.CameraSnapToBuffer(hCamera, phFrame, imageInfo, ppOut, 1000));
        assertEquals(640, imageInfo.iWidth);
        assertEquals(640 * 480 * 3, imageInfo.TotalBytes);
        assertNotNull(ppOut.getValue());
        API.CameraReleaseFrameHandle(hCamera, phFrame.getValue());
        assertEquals(1024, frame().length / 1280 / 3);
    }

    @Test
    void trigger() throws InterruptedException {
        IntByReference value = new IntByReference();
        API.CameraPlay(hCamera);
        // Frames stream freely for 150 ms before the switch, yet the 100 ms grab after it must
        // still time out, so no frame queued in free run is handed out in trigger mode.
        Thread.sleep(150);
        assertEquals(0, API.CameraSetTriggerMode(hCamera, CKSDK.emTriggerMode.TRIGGER_MODE_SOFT.value));
        // One soft trigger yields the set count of 2 frames: two grabs succeed and the third times
        // out.
        assertEquals(0, API.CameraSetTriggerFrameCount(hCamera, 2));
        assertEquals(CAMERA_STATUS_TIME_OUT.value, grab(100));
        assertEquals(0, API.CameraSoftTrigger(hCamera));
        assertEquals(0, grab(1000));
        assertEquals(0, grab(1000));
        assertEquals(CAMERA_STATUS_TIME_OUT.value, grab(200));
        API.CameraGetTriggerMode(hCamera, value);
        assertEquals(CKSDK.emTriggerMode.TRIGGER_MODE_SOFT.value, value.getValue());
        assertEquals(0, API.CameraSetTriggerSignalType(hCamera, CKSDK.emExtTrigSignal.EXT_TRIG_HIGH_LEVEL.value));
        API.CameraGetTriggerSignalType(hCamera, value);
        assertEquals(CKSDK.emExtTrigSignal.EXT_TRIG_HIGH_LEVEL.value, value.getValue());
        // Signal type 5 is outside the accepted values.
        assertEquals(CAMERA_STATUS_PARAMETER_OUT_OF_BOUND.value, API.CameraSetTriggerSignalType(hCamera, 5));
        // In hard trigger mode a soft trigger produces no frame.
        API.CameraSetTriggerMode(hCamera, CKSDK.emTriggerMode.TRIGGER_MODE_HARD.value);
        API.CameraSoftTrigger(hCamera);
        assertEquals(CAMERA_STATUS_TIME_OUT.value, grab(200));
    }

    @Test
    void saveImages(@TempDir File dir) throws Exception {
        API.CameraPlay(hCamera);
        byte[] image = frame();
        // Each emFileType is saved to a file named after its constant. FILE_RAW must hold
        // image.length bytes and the other FILE_RAW types twice that; every other type must decode
        // with ImageIO at 1280x1024.
        for (CKSDK.emFileType type : CKSDK.emFileType.values()) {
            File file = new File(dir, type.name());
            assertEquals(0, API.CameraSaveImage(hCamera, file.getPath(), image, imageInfo, type.value, (byte) 90));
            if (type.name().startsWith("FILE_RAW")) {
                assertEquals(image.length * (type == CKSDK.emFileType.FILE_RAW ? 1 : 2), file.length());
            } else {
                BufferedImage saved = ImageIO.read(file);
                assertEquals(1280, saved.getWidth(), type.name());
                assertEquals(1024, saved.getHeight());
            }
        }
    }

    @Test
    void errors(@TempDir File dir) {
        // This runs before CameraPlay, so no frame arrives within 100 ms and the call yields null.
        assertNull(API.CameraGetImageBufferEx(hCamera, imageInfo, 100));
        API.CameraPlay(hCamera);
        byte[] image = frame();
        API.CameraPause(hCamera);
        // The result of the first grab after pausing is ignored; only the second must time out.
        grab(100);
        assertEquals(CAMERA_STATUS_TIME_OUT.value, grab(100));
        String missing = new File(dir, "no/such.bmp").getPath();
        // A path inside a subdirectory that does not exist fails with FILE_CREATE_FAILED.
        assertEquals(CAMERA_STATUS_FILE_CREATE_FAILED.value,
                     API.CameraSaveImage(hCamera, missing, image, imageInfo, CKSDK.emFileType.FILE_BMP.value, (byte) 90));
        String bmp = new File(dir, "frame.bmp").getPath();
        // File type 3 is answered with NOT_SUPPORTED, and no file is left behind.
        assertEquals(CAMERA_STATUS_NOT_SUPPORTED.value, API.CameraSaveImage(hCamera, bmp, image, imageInfo, 3, (byte) 90));
        assertFalse(new File(bmp).exists());
    }
}
