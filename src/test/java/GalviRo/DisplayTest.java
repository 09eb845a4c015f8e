/*
 * Drives the display path and the on-image drawing calls. A display callback receives each frame
 * with window geometry derived from the display size, mode, scale and offset. Cross lines, the AE
 * window outline and text are drawn into BGR buffers whose pixels are then inspected. The
 * settings-page calls succeed only after CameraCreateSettingPageEx, and CameraDisplay fails before
 * CameraDisplayInit. image builds the stImageInfo for a packed BGR8 buffer, and rect flattens a
 * tRect for array comparison.
 */
package GalviRo;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import org.junit.jupiter.api.Test;

import static GalviRo.CKSDK.API;
import static GalviRo.CKSDK.CameraSdkStatus.*;
import static org.junit.jupiter.api.Assertions.*;

class DisplayTest extends OpenCamera {
    static CKSDK.stImageInfo.ByReference image(int width, int height) {
        CKSDK.stImageInfo.ByReference imageInfo = new CKSDK.stImageInfo.ByReference();
        imageInfo.iWidth = width;
        imageInfo.iHeight = height;
        // BGR8 uses 3 bytes per pixel, so an 800x400 image takes 800*400*3 = 960000 bytes.
        imageInfo.TotalBytes = width * height * 3;
        imageInfo.uiMediaType = CKSDK.emMediaType.CAMERA_MEDIA_TYPE_BGR8.value;
        return imageInfo;
    }

    static long[] rect(CKSDK.tRect rect) {
        return new long[] {rect.left, rect.top, rect.right, rect.bottom};
    }

    @Test
    void display() {
        // A one-slot array lets the lambda hand the window it receives back to the test. The
        // callback runs within CameraDisplay, since shown[0] is read straight after that call.
        CKSDK.tDisplayWindow[] shown = new CKSDK.tDisplayWindow[1];
        CKSDK.CAMERA_DISPLAY_PROC displayProc = (hCamera, pFrameBuffer, pDisplayWindow, pContext) -> {
            assertEquals(7, pFrameBuffer.getByte(0));
            shown[0] = pDisplayWindow;
        };
        assertEquals(0, API.CameraDisplayInit(hCamera, new Pointer(1)));
        assertEquals(0, API.CameraSetDisplayCallbackFun(hCamera, displayProc, null, new PointerByReference()));
        // The 800x400 image is fitted into the 400x300 window keeping its 2:1 shape. That makes it
        // 400 wide and 200 high, with (300-200)/2 = 50 rows above it, giving the ImageRect
        // 0,50,400,250.
        assertEquals(0, API.CameraSetDisplaySize(hCamera, 400, 300));
        byte[] buffer = new byte[800 * 400 * 3];
        buffer[0] = 7;
        assertEquals(0, API.CameraDisplay(hCamera, buffer, image(800, 400)));
        assertEquals(800, shown[0].ImageWidth);
        assertEquals(300, shown[0].WinRect.bottom);
        assertArrayEquals(new long[] {0, 50, 400, 250}, rect(shown[0].ImageRect));
        // In real mode at scale 50 the image is 800*0.5 = 400 by 200. The offset 100,40 is also
        // scaled by 0.5 and shifts it by -50,-20, giving -50,-20,350,180.
        assertEquals(0, API.CameraSetDisplayMode(hCamera, CKSDK.emSdkDisplayMode.DISPLAYMODE_REAL.value));
        assertEquals(0, API.CameraSetDisplayScaleRadio(hCamera, 50));
        assertEquals(0, API.CameraSetDisplayOffset(hCamera, 100, 40));
        API.CameraDisplay(hCamera, buffer, image(800, 400));
        assertArrayEquals(new long[] {-50, -20, 350, 180}, rect(shown[0].ImageRect));
    }

    @Test
    void overlayAndText() {
        byte[] buffer = new byte[100 * 80 * 3];
        assertEquals(0, API.CameraSetCrossLine(hCamera, 0, 30, 20, 0x0000FF, true));
        assertEquals(0, API.CameraImageOverlay(hCamera, buffer, image(100, 80)));
        int lit = 0;
        for (int i = 0; i < buffer.length; i += 3) {
            // In the 100-wide image, pixel i/3 sits at column (i/3) % 100 and row (i/3) / 100.
            int x = i / 3 % 100;
            int y = i / 3 / 100;
            boolean onLine = x == 30 || y == 20;
            assertEquals(onLine ? 255 : 0, buffer[i + 2] & 0xFF);
            lit += onLine && buffer[i] == 0 ? 1 : 0;
        }
        // A full-width line and a full-height line cover 100 + 80 pixels, but their crossing pixel
        // is counted once, so 179 pixels are lit.
        assertEquals(100 + 80 - 1, lit);
        // Only the outline of the 10x10 AE window at 60,50 is drawn. Pixel (65,50) on its top edge
        // gets green 255, which reads -1 as a signed byte, while (65,55) inside the window stays
        // 0.
        API.CameraSetAeWindow(hCamera, 60, 50, 10, 10);
        API.CameraSetAeWinVisible(hCamera, true);
        API.CameraImageOverlay(hCamera, buffer, image(100, 80));
        assertEquals(-1, buffer[(50 * 100 + 65) * 3 + 1]);
        assertEquals(0, buffer[(55 * 100 + 65) * 3 + 1]);
        IntByReference x = new IntByReference();
        IntByReference color = new IntByReference();
        ByteByReference enable = new ByteByReference();
        // Only the x position, colour and enable flag are read back; the y position goes into a
        // holder that is never checked.
        assertEquals(0, API.CameraGetCrossLine(hCamera, 0, x, new IntByReference(), color, enable));
        assertEquals(30, x.getValue());
        assertEquals(0x0000FF, color.getValue());
        assertEquals(1, enable.getValue());
        byte[] text = new byte[100 * 80 * 3];
        // Writes "A B" in white at 10,10 into an empty buffer. The checks expect lit first bytes
        // at (10,10) and (24,19) and unlit ones at (15,10) and (10,20).
        assertEquals(0, API.CameraDrawText(text, image(100, 80), "A B", 10, 10, "Arial", 10, 400, 0, 0, 0, 0xFFFFFF));
        assertEquals(-1, text[(10 * 100 + 10) * 3]);
        assertEquals(-1, text[(19 * 100 + 24) * 3]);
        assertEquals(0, text[(10 * 100 + 15) * 3]);
        assertEquals(0, text[(20 * 100 + 10) * 3]);
    }

    @Test
    void settingsPage() {
        int page = CKSDK.emSettingPage.SETTING_PAGE_EXP_SETTING.value;
        // Before CameraCreateSettingPageEx both page calls answer NOT_INITIALIZED, and afterwards
        // the same calls return 0.
        assertEquals(CAMERA_STATUS_NOT_INITIALIZED.value, API.CameraShowSettingPage(hCamera, true));
        assertEquals(CAMERA_STATUS_NOT_INITIALIZED.value, API.CameraSetActivePage(hCamera, 0, page));
        assertEquals(0, API.CameraCreateSettingPageEx(hCamera));
        assertEquals(0, API.CameraShowSettingPage(hCamera, true));
        assertEquals(0, API.CameraSetActivePage(hCamera, 0, page));
    }

    @Test
    void errors() {
        // No CameraDisplayInit has run in this test, so CameraDisplay reports NOT_INITIALIZED.
        assertEquals(CAMERA_STATUS_NOT_INITIALIZED.value, API.CameraDisplay(hCamera, new byte[300], image(10, 10)));
        // Index 9 is outside the range of cross lines.
        assertEquals(CAMERA_STATUS_PARAMETER_OUT_OF_BOUND.value, API.CameraSetCrossLine(hCamera, 9, 0, 0, 0, true));
    }
}
