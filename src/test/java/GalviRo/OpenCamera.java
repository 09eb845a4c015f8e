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
            sum += level & 0xFF;
        }
        return (double) sum / image.length;
    }

    /**
     * The output image of the camera's next frame, whose stImageInfo goes into imageInfo.
     */
    byte[] frame(CKSDK.stImageInfo.ByReference imageInfo) {
        Pointer buffer = CKSDK.API.CameraGetImageBufferEx(hCamera, imageInfo, 1000);
        return buffer.getByteArray(0, imageInfo.TotalBytes);
    }
}
