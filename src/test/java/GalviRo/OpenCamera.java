package GalviRo;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Opens camera 0 of the CameraSDK stand-in before each test and closes it after.
 */
abstract class OpenCamera {
    Pointer hCamera;
    CKSDK.stImageInfo.ByReference imageInfo = new CKSDK.stImageInfo.ByReference();
    /**
     * 1280 * 1024 * 3 = 3,932,160 bytes.
     */
    byte[] buffer = new byte[1280 * 1024 * 3];

    @BeforeEach
    void open() {
        PointerByReference phCamera = new PointerByReference();
        assertEquals(0, CKSDK.API.CameraInit(phCamera, 0));
        hCamera = phCamera.getValue();
    }

    @AfterEach
    void close() {
        CKSDK.API.CameraUnInit(hCamera);
    }

    /**
     * The mean level of an image's bytes.
     */
    static double mean(byte[] image) {
        long sum = 0;
        for (byte level : image) {
            // Bytes are signed in Java, so the mask makes -1 count as 255 rather than pulling the
            // sum down.
            sum += level & 0xFF;
        }
        // An empty image gives 0.0 / 0, which is NaN.
        return (double) sum / image.length;
    }

    /**
     * The output image of the camera's next frame, whose stImageInfo goes into imageInfo.
     */
    byte[] frame() {
        // The call fills imageInfo before getByteArray runs, so TotalBytes is this frame's size.
        return CKSDK.API.CameraGetImageBufferEx(hCamera, imageInfo, 1000).getByteArray(0, imageInfo.TotalBytes);
    }

    /**
     * Takes the output image of the camera's next frame into buffer, as CameraGetImageBufferEx1 does.
     */
    int grab(int iTimeOut) {
        return CKSDK.API.CameraGetImageBufferEx1(hCamera, buffer, imageInfo, iTimeOut);
    }
}
