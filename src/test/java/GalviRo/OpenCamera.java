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
}
