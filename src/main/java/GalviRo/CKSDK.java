/*
 * Declares a JNA binding to a native camera library. Each abstract method of the interface maps by
 * exact name onto an exported native function, and the single API constant is the proxy through
 * which every call is made. The enums hold the integer codes those functions take and return, and
 * callers pass them as plain ints through their value field. The Structure subclasses mirror
 * native structs field for field, so JNA can copy them into native memory before a call and back
 * afterwards. A session gets a handle Pointer from a CameraInit variant's PointerByReference, then
 * passes it as hCamera to the other calls. Callers check int results against CAMERA_STATUS_SUCCESS
 * and read outputs from the ByReference holders or structures once each call returns.
 */
package GalviRo;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.ptr.ShortByReference;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings ("checkstyle:FinalParameters")
public interface CKSDK extends Library {
    // Native.loadLibrary turns the base name into the platform's file name, loads that file and
    // returns a proxy implementing this interface. The name gets a lib prefix with a .so or .dylib
    // suffix on Unix-like systems, or a .dll suffix on Windows. Because this is an interface
    // constant, the proxy is created when the interface is first initialized. A missing library
    // therefore surfaces as an error on first use of API rather than at startup. JNA looks up each
    // function on its first call, so a name absent from the library fails only when that method is
    // invoked.
    CKSDK API = Native.loadLibrary("CameraSDK", CKSDK.class);

    // Status codes returned by the int-valued native calls: zero is success, and every failure
    // listed runs from -1 down to -59. Nothing in the enum maps an int back to a constant. Callers
    // compare a result with a constant's value field instead; for example, a return of -12 equals
    // CAMERA_STATUS_TIME_OUT.value.
    enum CameraSdkStatus {
        CAMERA_STATUS_SUCCESS(0),
        CAMERA_STATUS_FAILED(-1),
        CAMERA_STATUS_INTERNAL_ERROR(-2),
        CAMERA_STATUS_UNKNOW(-3),
        CAMERA_STATUS_NOT_SUPPORTED(-4),
        CAMERA_STATUS_NOT_INITIALIZED(-5),
        CAMERA_STATUS_PARAMETER_INVALID(-6),
        CAMERA_STATUS_PARAMETER_OUT_OF_BOUND(-7),
        CAMERA_STATUS_UNENABLED(-8),
        CAMERA_STATUS_USER_CANCEL(-9),
        CAMERA_STATUS_PATH_NOT_FOUND(-10),
        CAMERA_STATUS_SIZE_DISMATCH(-11),
        CAMERA_STATUS_TIME_OUT(-12),
        CAMERA_STATUS_IO_ERROR(-13),
        CAMERA_STATUS_COMM_ERROR(-14),
        CAMERA_STATUS_BUS_ERROR(-15),
        CAMERA_STATUS_NO_DEVICE_FOUND(-16),
        CAMERA_STATUS_NO_LOGIC_DEVICE_FOUND(-17),
        CAMERA_STATUS_DEVICE_IS_OPENED(-18),
        CAMERA_STATUS_DEVICE_IS_CLOSED(-19),
        CAMERA_STATUS_DEVICE_VEDIO_CLOSED(-20),
        CAMERA_STATUS_NO_MEMORY(-21),
        CAMERA_STATUS_FILE_CREATE_FAILED(-22),
        CAMERA_STATUS_FILE_INVALID(-23),
        CAMERA_STATUS_WRITE_PROTECTED(-24),
        CAMERA_STATUS_GRAB_FAILED(-25),
        CAMERA_STATUS_LOST_DATA(-26),
        CAMERA_STATUS_EOF_ERROR(-27),
        CAMERA_STATUS_BUSY(-28),
        CAMERA_STATUS_WAIT(-29),
        CAMERA_STATUS_IN_PROCESS(-30),
        CAMERA_STATUS_IIC_ERROR(-31),
        CAMERA_STATUS_SPI_ERROR(-32),
        CAMERA_STATUS_USB_CONTROL_ERROR(-33),
        CAMERA_STATUS_USB_BULK_ERROR(-34),
        CAMERA_STATUS_SOCKET_INIT_ERROR(-35),
        CAMERA_STATUS_GIGE_FILTER_INIT_ERROR(-36),
        CAMERA_STATUS_NET_SEND_ERROR(-37),
        CAMERA_STATUS_DEVICE_LOST(-38),
        CAMERA_STATUS_DATA_RECV_LESS(-39),
        CAMERA_STATUS_FUNCTION_LOAD_FAILED(-40),
        CAMERA_STATUS_CRITICAL_FILE_LOST(-41),
        CAMERA_STATUS_SENSOR_ID_DISMATCH(-42),
        CAMERA_STATUS_OUT_OF_RANGE(-43),
        CAMERA_STATUS_REGISTRY_ERROR(-44),
        CAMERA_STATUS_ACCESS_DENY(-45),
        CAMERA_STATUS_CAMERA_NEED_RESET(-46),
        CAMERA_STATUS_ISP_MOUDLE_NOT_INITIALIZED(-47),
        CAMERA_STATUS_ISP_DATA_CRC_ERROR(-48),
        CAMERA_STATUS_MV_TEST_FAILED(-49),
        CAMERA_STATUS_WAIT_TRIGGER(-50),
        CAMERA_STATUS_EEPROM_UPDATA(-51),
        CAMERA_STATUS_OPEN_DEVICE_ERROR(-52),
        CAMERA_STATUS_OPEN_STREAM_ERROR(-53),
        CAMERA_STATUS_READ_ERROR(-54),
        CAMERA_STATUS_WRITE_ERROR(-55),
        CAMERA_STATUS_NO_OPEN_DEVICE(-56),
        CAMERA_STATUS_UNKNOW_SENSOR(-57),
        CAMERA_STATUS_NO_WRITE_EEPROM(-58),
        CMAERA_STATUS_FPGA_CFG_ERROR(-59);
        /**
         * Every enum in this interface follows the same pattern: the constructor copies its
         * argument into this public field. That field, not ordinal(), is what the native calls
         * expect. The two differ whenever codes start away from zero or skip numbers;
         * CAMERA_STATUS_FAILED, for instance, has ordinal 1 but value -1.
         */
        public int value;
        CameraSdkStatus(int setValue) {
            this.value = setValue;
        }
    }

    // Two codes, 0 and 1, in declaration order, so ordinal() happens to equal value here; value is
    // still the field to pass.
    enum emAeExpMode {
        AE_EXP_MODE(0),
        AE_FRAME_MODE(1);
        public int value;
        emAeExpMode(int setValue) {
            this.value = setValue;
        }
    }

    // The two trigger-signal enums are numbered differently, so their values are not
    // interchangeable. Here the leading edge is code 0. In emTriggerHardType, code 0 is idle, the
    // two edges are 1 and 2, and the two levels are 3 and 4.
    enum emExtTrigSignal {
        EXT_TRIG_LEADING_EDGE(0),
        EXT_TRIG_TRAILING_EDGE(1),
        EXT_TRIG_HIGH_LEVEL(2),
        EXT_TRIG_LOW_LEVEL(3),
        EXT_TRIG_DOUBLE_EDGE(4);
        public int value;
        emExtTrigSignal(int setValue) {
            this.value = setValue;
        }
    }

    /**
     * 文件类型
     */
    enum emFileType {
        /**
         * Each code is a single bit, from 1 up to 64, so ordinal() and value differ for every
         * constant after the first. FILE_BMP, for example, has ordinal 1 but value 2, and
         * CameraSaveImage takes one of these values as its int byFileType.
         */
        FILE_JPG(1),
        FILE_BMP(2),
        FILE_RAW(4),
        FILE_PNG(8),
        FILE_BMP_8BIT(16),
        FILE_PNG_8BIT(32),
        FILE_RAW_16BIT(64);
        public int value;
        emFileType(int setValue) {
            this.value = setValue;
        }
    }

    // Codes 0 to 2 in declaration order; the first constant's name refers to a code of zero, not
    // to a Java null.
    enum emFlickerMode {
        FREQ_FLICKER_MODE_NULL(0),
        FREQ_FLICKER_MODE_50HZ(1),
        FREQ_FLICKER_MODE_60HZ(2);
        public int value;
        emFlickerMode(int setValue) {
            this.value = setValue;
        }
    }

    enum emFrameMode {
        FRAME_SPEED_LOW(0),
        FRAME_SPEED_MIDDLE(1),
        FRAME_SPEED_HIGH(2);
        public int value;
        emFrameMode(int setValue) {
            this.value = setValue;
        }
    }

    // Media type codes are packed bit fields that the three mask constants below separate. Bits 24
    // to 31 hold the colour class (MONO or COLOR), and bits 16 to 23 hold the bits each pixel
    // occupies. Bits 0 to 15 hold an identifier whose low byte matches one of the CAMERA_FORMAT
    // codes for the colour types. A full type such as RGB8 is the bitwise OR of one constant from
    // each group. Decode a type with & and the masks rather than by comparing it for equality with
    // single constants.
    enum emMediaType {
        CAMERA_MEDIA_TYPE_MONO(0x01000000),
        CAMERA_MEDIA_TYPE_RGB(0x02000000),
        /**
         * RGB and COLOR share 0x02000000, so a search through values() for that code stops at
         * CAMERA_MEDIA_TYPE_RGB and never reaches COLOR. Compare the int values, not the
         * constants, when either name may be involved.
         */
        CAMERA_MEDIA_TYPE_COLOR(0x02000000),
        /**
         * In each OCCUPY constant, the byte in bits 16 to 23 is the bit count itself: 0x0A is 10,
         * 0x0C is 12, 0x18 is 24 and 0x20 is 32. So (type & 0x00FF0000) >>> 16 gives bits per
         * pixel, and dividing by 8 gives bytes per pixel for the byte-aligned depths.
         */
        CAMERA_MEDIA_TYPE_OCCUPY1BIT(0x00010000),
        CAMERA_MEDIA_TYPE_OCCUPY2BIT(0x00020000),
        CAMERA_MEDIA_TYPE_OCCUPY4BIT(0x00040000),
        CAMERA_MEDIA_TYPE_OCCUPY8BIT(0x00080000),
        CAMERA_MEDIA_TYPE_OCCUPY10BIT(0x000A0000),
        CAMERA_MEDIA_TYPE_OCCUPY12BIT(0x000C0000),
        CAMERA_MEDIA_TYPE_OCCUPY16BIT(0x00100000),
        CAMERA_MEDIA_TYPE_OCCUPY24BIT(0x00180000),
        CAMERA_MEDIA_TYPE_OCCUPY32BIT(0x00200000),
        /**
         * RGB8 and RGBA8 end in 0x14, the value of CAMERA_FORMAT_RGB, while BGR8 and BGRA8 end in
         * 0x15, the value of CAMERA_FORMAT_BGR. Masking a type with CAMERA_MEDIA_TYPE_MEDIA_FORMAT
         * (0xFF) recovers that byte.
         */
        CAMERA_FORMAT_RGB(0x00000014),
        CAMERA_FORMAT_BGR(0x00000015),
        CAMERA_FORMAT_MONO(0x00000000),
        /**
         * Written as 0xFF000000, this mask is a negative Java int (-16777216). Test masked results
         * with == or != rather than < or >, and shift with >>> so the sign bit is not spread.
         * After masking, a COLOR type gives 0x02000000 and a MONO type gives 0x01000000.
         */
        CAMERA_MEDIA_TYPE_COLOR_MASK(0xFF000000),
        CAMERA_MEDIA_TYPE_EFFECTIVE_PIXEL_SIZE_MASK(0x00FF0000),
        CAMERA_MEDIA_TYPE_ID_MASK(0x0000FFFF),
        CAMERA_MEDIA_TYPE_MEDIA_FORMAT(0x000000FF),
        /**
         * Worked split of BAYGR8, 0x01080008: & 0xFF000000 gives 0x01000000 (MONO), and &
         * 0x00FF0000 gives 0x00080000 (OCCUPY8BIT, 8 bits per pixel). Finally, & 0x0000FFFF gives
         * 0x0008. The four Bayer codes differ only in that last field, which runs from 0x08 to
         * 0x0B.
         */
        CAMERA_MEDIA_TYPE_BAYGR8(0x01080008),
        CAMERA_MEDIA_TYPE_BAYRG8(0x01080009),
        CAMERA_MEDIA_TYPE_BAYGB8(0x0108000A),
        CAMERA_MEDIA_TYPE_BAYBG8(0x0108000B),
        /**
         * RGB8, 0x02180014, splits into COLOR, OCCUPY24BIT and id 0x14. A 640 x 480 frame of this
         * type therefore spans 640 x 480 x 24 / 8 = 921,600 bytes. The RGBA8 and BGRA8 entries
         * instead carry 0x20, or 32 bits, per pixel.
         */
        CAMERA_MEDIA_TYPE_RGB8(0x02180014),
        CAMERA_MEDIA_TYPE_BGR8(0x02180015),
        CAMERA_MEDIA_TYPE_RGBA8(0x02200014),
        CAMERA_MEDIA_TYPE_BGRA8(0x02200015),
        /**
         * MONO8 shares BAYGR8's MONO class and 8-bit field and differs only in its identifier,
         * 0x0001 against 0x0008. Colour class and depth alone therefore cannot tell these two
         * types apart.
         */
        CAMERA_MEDIA_TYPE_MONO8(0x01080001);
        public int value;
        emMediaType(int setValue) {
            this.value = setValue;
        }
    }

    enum emMirrorMode {
        MIRROR_MODE_H(0),
        MIRROR_MODE_V(1);
        public int value;
        emMirrorMode(int setValue) {
            this.value = setValue;
        }
    }

    // Preset resolution codes. The number in each constant name is the only size information here,
    // and the codes do not follow size order: 320X240 is code 8, while 512X384 is code 0.
    enum emResolutionMode {
        IMAGEOUT_MODE_512X384(0),
        IMAGEOUT_MODE_640X480(1),
        IMAGEOUT_MODE_800X600(2),
        IMAGEOUT_MODE_1024X768(3),
        IMAGEOUT_MODE_1280X720(4),
        IMAGEOUT_MODE_1280X960(5),
        IMAGEOUT_MODE_1920X1280(6),
        IMAGEOUT_MODE_2048X1536(7),
        IMAGEOUT_MODE_320X240(8),
        IMAGEOUT_MODE_1280X1024(9),
        IMAGEOUT_MODE_1600X1200(10),
        IMAGEOUT_MODE_2592X1944(11),
        IMAGEOUT_MODE_752X480(12),
        IMAGEOUT_MODE_768X576(13),
        IMAGEOUT_MODE_3664X2748(14),
        /**
         * NUM, 15, is one past the last preset code, 14, so it equals the number of presets; no
         * resolution of its own is attached to it.
         */
        IMAGEOUT_MODE_NUM(15),
        /**
         * CUSTOM, 0xFF or 255, lies well outside the preset run, so a check such as value <
         * IMAGEOUT_MODE_NUM.value classes it as not a preset.
         */
        IMAGEOUT_MODE_CUSTOM(0xFF);
        public int value;
        emResolutionMode(int setValue) {
            this.value = setValue;
        }
    }

    // The codes are 0 and 2, with nothing at 1, so DISPLAYMODE_REAL has ordinal 1 but value 2.
    // Passing ordinal() would send 1 instead of 2.
    enum emSdkDisplayMode {
        DISPLAYMODE_SCALE(0),
        DISPLAYMODE_REAL(2);
        public int value;
        emSdkDisplayMode(int setValue) {
            this.value = setValue;
        }
    }

    enum emSdkInputIOMode {
        IOMODE_TRIG_INPUT(0),
        IOMODE_GP_INPUT(1);
        public int value;
        emSdkInputIOMode(int setValue) {
            this.value = setValue;
        }
    }

    enum emSdkLutChannel {
        LUT_CHANNEL_ALL(0),
        LUT_CHANNEL_RED(1),
        LUT_CHANNEL_GREEN(2),
        LUT_CHANNEL_BLUE(3);
        public int value;
        emSdkLutChannel(int setValue) {
            this.value = setValue;
        }
    }

    enum emSdkLutMode {
        GAMMA_DYNAMIC_MODE(0),
        GAMMA_PRESET_MODE(1),
        GAMMA_USER_MODE(2);
        public int value;
        emSdkLutMode(int setValue) {
            this.value = setValue;
        }
    }

    enum emSdkOutputIOMode {
        IOMODE_STROBE_OUTPUT(0),
        IOMODE_GP_OUTPUT(1),
        IOMODE_PWM_OUTPUT(2);
        public int value;
        emSdkOutputIOMode(int setValue) {
            this.value = setValue;
        }
    }

    /**
     * 初始化加载时，参数组的加载方式
     */
    enum emSdkParameterMode {
        PARAM_MODE_BY_MODEL(0), // 由型号决定，同样型号的相机，参数在同一组中。如MV-U300，所有设备可以共享一组参数。
        PARAM_MODE_BY_NAME(1), // 由名称决定，以相机的设备名的不同而区分不同组的参数。相机的名称可以由CameraSetFriendlyName函数来修改和配置。
        PARAM_MODE_BY_SN(2), // 由序列号决定，拥有唯一的序列号的相机，存在独立的一组参数。
        PARAM_MODE_IN_DEVICE(3); // 由相机内存来定，此模式下不支持导出参数组的功能函数。
        public int value;
        emSdkParameterMode(int setValue) {
            this.value = setValue;
        }
    }

    /**
     * 相机参数组，只存在A,B,C,D四个组。分区是连续的。例如，用户选择3组（由CameraSetParameterMode指定），
     * 那么数组PARAM_TEAM_A,PARAM_TEAM_B,PARAM_TEAM_C满足要求。
     * 用户选择4组，分区是PARAM_TEAM_A,PARAM_TEAM_B,PARAM_TEAM_C,PARAM_TEAM_D满足要求。
     */
    enum emSdkParameterTeam {
        /**
         * A to D are consecutive codes 0 to 3, so choosing n teams covers exactly the codes below
         * n. DEFAULT jumps to 0xFF and is not part of that run.
         */
        PARAMETER_TEAM_A(0),
        PARAMETER_TEAM_B(1),
        PARAMETER_TEAM_C(2),
        PARAMETER_TEAM_D(3),
        PARAMETER_TEAM_DEFAULT(0xFF);
        public int value;
        emSdkParameterTeam(int setValue) {
            this.value = setValue;
        }
    }

    /**
     * 状态配置页面
     */
    enum emSettingPage {
        /**
         * Each page code is a single bit from 0x01 to 0x80, so pages can be combined by OR-ing
         * their values. For example, DEVINFO | EXP_SETTING gives 0x05.
         */
        SETTING_PAGE_DEVINFO(0x01),             //相机信息
        SETTING_PAGE_IMG_SETTING(0x02),         //图像设置
        SETTING_PAGE_EXP_SETTING(0x04),         //曝光设置
        SETTING_PAGE_AWB_SETTING(0x08),         //白平衡设置
        SETTING_PAGE_CROSS_LINE(0x10),          //十字线设置
        SETTING_PAGE_OUT_SETTING(0x20),         //分辨率与I/O设置
        SETTING_PAGE_REL_SETTING(0x40),         //上下文配置
        SETTING_PAGE_GAMMA_SETTING(0x80),       //伽马设置
        /**
         * ALL, 0xFF, is exactly the OR of the eight single-page bits: 1 + 2 + 4 + 8 + 16 + 32 + 64
         * + 128 = 255.
         */
        SETTING_PAGE_ALL(0xFF);                 //显示全部页面
        public int value;
        emSettingPage(int setValue) {
            this.value = setValue;
        }
    }

    /**
     * 统计Area的统计模式
     */
    enum emStatisticsMode {
        STATISTICS_AVG(0),      //平均值
        STATISTICS_HIST(1),     //直方图画图区域
        STATISTICS_WINDOW(2),   //统计窗口(整个画面)
        STATISTICS_REFER_WINDOW(3); //参考窗口(仅用于自动白平衡)
        public int value;
        emStatisticsMode(int setValue) {
            this.value = setValue;
        }
    }

    /**
     * 频闪产生模式
     */
    enum emStrobeControl {
        STROBE_SYNC_WITH_TRIG_AUTO(0),      //跟随每一次触发过程，频闪同时输出（1）。（一般用于外部触发）
        STROBE_SYNC_WITH_TRIG_MANUAL(1),    //跟随每一次触发过程，频闪同时输出（2）。（一般用于内触发或软触发时，与CameraSoftTrigger配合使用）。频闪输出相对于曝光时间的延时通过CameraSetStrobeDelayTime来指定，相对于曝光时间的脉宽由CameraSetStrobePulseWidth来指定。
        STROBE_ALWAYS_HIGH(2),              //频闪信号始终为高电平
        STROBE_ALWAYS_LOW(3);               //频闪信号始终为低电平
        public int value;
        emStrobeControl(int value) {
            this.value = value;
        }
    }

    /**
     * 外触发信号类型
     */
    enum emTriggerHardType {
        TRIGGER_HARD_IDLE(0),//没信号，空闲
        TRIGGER_HARD_RISE(1),
        TRIGGER_HARD_FALL(2),
        TRIGGER_HARD_HIGH(3),//高电平
        TRIGGER_HARD_LOW(4);//低电平
        public int value;
        emTriggerHardType(int setValue) {
            this.value = setValue;
        }
    }

    /**
     * 触发模式
     */
    enum emTriggerMode {
        /**
         * Passing a mode means passing its value: CameraSetTriggerMode(h,
         * emTriggerMode.TRIGGER_MODE_SOFT.value) sends 1.
         */
        TRIGGER_MODE_CONTINUOUS(0), //连续采集模式
        TRIGGER_MODE_SOFT(1), //软触发模式
        TRIGGER_MODE_HARD(2); //硬触发模式
        public int value;
        emTriggerMode(int setValue) {
            this.value = setValue;
        }
    }

    // JNA builds this struct's native layout from getFieldOrder, not from the Java declaration
    // order. Each boolean is marshalled as a 4-byte int, each int as 4 bytes and each double as 8
    // bytes. Default platform alignment pads before any double that would otherwise start off its
    // natural boundary. On platforms that align doubles to 8 bytes, bAutoExposure fills bytes 0 to
    // 3 and ExposureTime starts at offset 8.
    class tIspAe extends Structure {
        public boolean bAutoExposure;
        public double ExposureTime;
        public int AnalogGain;
        public int AeTarget;
        public int AeMode;
        public double fMinExposureTime;
        public double fMaxExposureTime;
        public int iMinAnalogGain;
        public int iMaxAnalogGain;
        public boolean bAntiFlick;
        public int FrequencySel;
        public int Left;
        public int Top;
        public int Width;
        public int Height;
        /**
         * These two marker subclasses tell JNA how the struct is passed. A ByReference field or
         * parameter becomes a pointer to separate memory. A ByValue field is embedded inline in
         * its enclosing struct, and a ByValue parameter is copied into the call itself. Every
         * Structure in this interface declares this same pair.
         */
        public static class ByReference extends tIspAe implements Structure.ByReference { }

        public static class ByValue extends tIspAe implements Structure.ByValue { }
        /**
         * JNA lays the fields out in exactly this list's order, and each name must match a public
         * field. A misspelt, missing or extra name makes JNA reject the class when it first
         * computes the layout. Adding a field therefore means adding its name here at its native
         * position as well.
         */
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("bAutoExposure");
            field.add("ExposureTime");
            field.add("AnalogGain");
            field.add("AeTarget");
            field.add("AeMode");
            field.add("fMinExposureTime");
            field.add("fMaxExposureTime");
            field.add("iMinAnalogGain");
            field.add("iMaxAnalogGain");
            field.add("bAntiFlick");
            field.add("FrequencySel");
            field.add("Left");
            field.add("Top");
            field.add("Width");
            field.add("Height");
            return field;
        }
    }

    // CCM is declared after the nested classes, but only getFieldOrder decides positions. So CCM
    // is laid out last, straight after Height.
    class tIspWb extends Structure {
        public boolean bAutoWb;
        public int DGainR;
        public int DGainG;
        public int DGainB;
        public int Left;
        public int Top;
        public int Width;
        public int Height;
        public static class ByReference extends tIspWb implements Structure.ByReference { }

        public static class ByValue extends tIspWb implements Structure.ByValue { }
        /**
         * A fixed-length array field is embedded inline, here 9 ints, or 36 bytes. Its length is
         * fixed when the object is built, so swapping in an array of another length changes the
         * struct size and breaks the match with native memory.
         */
        public int[] CCM = new int[9];
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("bAutoWb");
            field.add("DGainR");
            field.add("DGainG");
            field.add("DGainB");
            field.add("Left");
            field.add("Top");
            field.add("Width");
            field.add("Height");
            field.add("CCM");
            return field;
        }
    }

    class tIspGamma extends Structure {
        public int Mode;
        public int Gamma;
        public int GammaContrast;
        public int PresetSel;
        public static class ByReference extends tIspGamma implements Structure.ByReference { }

        public static class ByValue extends tIspGamma implements Structure.ByValue { }
        /**
         * Five ints, 20 bytes, placed inline after PresetSel. They still count toward the struct's
         * size, so dropping them would shift whatever follows an inline tIspGamma, such as
         * ParameterMode in tDevLoadMode.
         */
        public int[] rev = new int[5];
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("Mode");
            field.add("Gamma");
            field.add("GammaContrast");
            field.add("PresetSel");
            field.add("rev");
            return field;
        }
    }

    // Because sIspAe, sIspWb and sIspGamma are ByValue, their full bytes sit inside this struct. A
    // size change in any of them therefore moves every later field; each int added to tIspWb, for
    // example, pushes TriggerMode back by 4 bytes.
    class tDevLoadMode extends Structure {
        public static class ByReference extends tDevLoadMode implements Structure.ByReference { }

        public static class ByValue extends tDevLoadMode implements Structure.ByValue { }

        public tIspAe.ByValue sIspAe = new tIspAe.ByValue();
        public tIspWb.ByValue sIspWb = new tIspWb.ByValue();
        public int TriggerMode;
        public int ResolutionMode;
        public int MediaTypeMode;
        public int FrameSpeedMode;
        public int Sharpness;
        public int Saturation;
        public int Contrast;
        public tIspGamma.ByValue sIspGamma = new tIspGamma.ByValue();
        public int ParameterMode;
        public int ParameterTeam;
        public int MirrorHEn;
        public int MirrorVEn;
        public int ColorToGrayEn;
        public int BlackLevel;
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("sIspAe");
            field.add("sIspWb");
            field.add("TriggerMode");
            field.add("ResolutionMode");
            field.add("MediaTypeMode");
            field.add("FrameSpeedMode");
            field.add("Sharpness");
            field.add("Saturation");
            field.add("Contrast");
            field.add("sIspGamma");
            field.add("ParameterMode");
            field.add("ParameterTeam");
            field.add("MirrorHEn");
            field.add("MirrorVEn");
            field.add("ColorToGrayEn");
            field.add("BlackLevel");
            return field;
        }
    }

    // Six ints in min-then-max pairs, 24 bytes in total with no padding, embedded inline as
    // sExposeDesc in tSensorCfg.
    class tExpose extends Structure {
        public int uiTargetMin;
        public int uiTargetMax;
        public int uiAnalogGainMin;
        public int uiAnalogGainMax;
        public int uiExposeTimeMin;
        public int uiExposeTimeMax;
        public static class ByReference extends tExpose implements Structure.ByReference { }

        public static class ByValue extends tExpose implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("uiTargetMin");
            field.add("uiTargetMax");
            field.add("uiAnalogGainMin");
            field.add("uiAnalogGainMax");
            field.add("uiExposeTimeMin");
            field.add("uiExposeTimeMax");
            return field;
        }
    }

    // Each limit pair here puts max before min, the reverse of tRgbGainRange. The four mask fields
    // are Java ints, which have no unsigned form, so a mask with bit 31 set reads as negative;
    // Integer.toUnsignedLong shows its true magnitude.
    class tResolutionRange extends Structure {
        public int iHeightMax;
        public int iHeightMin;
        public int iWidthMax;
        public int iWidthMin;
        public int uSkipModeMask;
        public int uBinSumModeMask;
        public int uBinAverageModeMask;
        public int uResampleMask;
        public static class ByReference extends tResolutionRange implements Structure.ByReference { }

        public static class ByValue extends tResolutionRange implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iHeightMax");
            field.add("iHeightMin");
            field.add("iWidthMax");
            field.add("iWidthMin");
            field.add("uSkipModeMask");
            field.add("uBinSumModeMask");
            field.add("uBinAverageModeMask");
            field.add("uResampleMask");
            return field;
        }
    }

    // An index followed by a 32-byte inline text buffer. Native.toString(acDescription) turns the
    // buffer into a String, stopping at the first zero byte, and uses the whole array when no zero
    // byte is present.
    class tSdkTrigger extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkTrigger implements Structure.ByReference { }

        public static class ByValue extends tSdkTrigger implements Structure.ByValue { }

        public byte[] acDescription = new byte[32];
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            return field;
        }
    }

    // The largest descriptor here: an index, a 32-byte description and fourteen ints, for 4 + 32 +
    // 56 = 92 bytes. It is passed ByReference to several calls below. JNA writes every field into
    // native memory before each call and reads the fields back after it, so fields left unset go
    // across as zero.
    class tSdkImageResolution extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkImageResolution implements Structure.ByReference {}

        public static class ByValue extends tSdkImageResolution implements Structure.ByValue { }

        public byte[] acDescription = new byte[32];
        public int uBinSumMode;
        public int uBinAverageMode;
        public int uSkipMode;
        public int uResampleMask;
        public int iHOffsetFOV;
        public int iVOffsetFOV;
        public int iWidthFOV;
        public int iHeightFOV;
        public int iWidth;
        public int iHeight;
        public int iWidthZoomHd;
        public int iHeightZoomHd;
        public int iWidthZoomSw;
        public int iHeightZoomSw;
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            field.add("uBinSumMode");
            field.add("uBinAverageMode");
            field.add("uSkipMode");
            field.add("uResampleMask");
            field.add("iHOffsetFOV");
            field.add("iVOffsetFOV");
            field.add("iWidthFOV");
            field.add("iHeightFOV");
            field.add("iWidth");
            field.add("iHeight");
            field.add("iWidthZoomHd");
            field.add("iHeightZoomHd");
            field.add("iWidthZoomSw");
            field.add("iHeightZoomSw");
            return field;
        }

    }

    // Same index-plus-32-byte-text layout as tSdkTrigger, tSdkPresetLut, tSdkAeAlgorithm,
    // tSdkBayerDecodeAlgorithm and tSdkFrameSpeed. Each is 36 bytes, so a native array of any of
    // them advances 36 bytes per element.
    class tSdkColorTemperatureDes extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkColorTemperatureDes implements Structure.ByReference { }

        public static class ByValue extends tSdkColorTemperatureDes implements Structure.ByValue { }

        public byte[] acDescription = new byte[32]; //描述
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            return field;
        }
    }

    // Adding iPackSize after the text makes 40 bytes. tSdkMediaType and tSdkBayerType share this
    // 40-byte shape, with iMediaType in that last slot.
    class tSdkPackLength extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkPackLength implements Structure.ByReference { }

        public static class ByValue extends tSdkPackLength implements Structure.ByValue { }

        public byte[] acDescription = new byte[32];
        public int iPackSize;
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            field.add("iPackSize");
            return field;
        }
    }

    class tSdkPresetLut extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkPresetLut implements Structure.ByReference { }

        public static class ByValue extends tSdkPresetLut implements Structure.ByValue { }

        public byte[] acDescription = new byte[32]; //描述
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            return field;
        }
    }

    class tSdkAeAlgorithm extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkAeAlgorithm implements Structure.ByReference { }

        public static class ByValue extends tSdkAeAlgorithm implements Structure.ByValue { }

        public byte[] acDescription = new byte[32]; //描述
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            return field;
        }
    }

    class tSdkBayerDecodeAlgorithm extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkBayerDecodeAlgorithm implements Structure.ByReference { }
        public static class ByValue extends tSdkBayerDecodeAlgorithm implements Structure.ByValue { }
        public byte[] acDescription = new byte[32]; //描述
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            return field;
        }
    }

    class tSdkMediaType extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkMediaType implements Structure.ByReference { }

        public static class ByValue extends tSdkMediaType implements Structure.ByValue { }

        public byte[] acDescription = new byte[32];
        public int iMediaType;
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            field.add("iMediaType");
            return field;
        }
    }

    class tSdkBayerType extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkBayerType implements Structure.ByReference { }

        public static class ByValue extends tSdkBayerType implements Structure.ByValue { }

        public byte[] acDescription = new byte[32]; //描述
        public int iMediaType;

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            field.add("iMediaType");
            return field;
        }
    }

    class tSdkFrameSpeed extends Structure {
        public int iIndex;
        public static class ByReference extends tSdkFrameSpeed implements Structure.ByReference { }

        public static class ByValue extends tSdkFrameSpeed implements Structure.ByValue { }

        public byte[] acDescription = new byte[32]; //描述
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iIndex");
            field.add("acDescription");
            return field;

        }
    }

    // Three min/max pairs, one per colour channel, each with its minimum first, 24 bytes in all.
    class tRgbGainRange extends Structure {
        public int iRGainMin;
        public int iRGainMax;
        public int iGGainMin;
        public int iGGainMax;
        public int iBGainMin;
        public int iBGainMax;
        public static class ByReference extends tRgbGainRange implements Structure.ByReference { }

        public static class ByValue extends tRgbGainRange implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iRGainMin");
            field.add("iRGainMax");
            field.add("iGGainMin");
            field.add("iGGainMax");
            field.add("iBGainMin");
            field.add("iBGainMax");
            return field;
        }
    }

    // This and the four other two-int range types (sharpness, gamma, gamma contrast, contrast)
    // have identical 8-byte layouts. They are still distinct Java classes, so tDeviceCfg's fields
    // cannot take one in place of another.
    class tSaturationRange extends Structure {
        public int iMin;
        public int iMax;
        public static class ByReference extends tSaturationRange implements Structure.ByReference { }

        public static class ByValue extends tSaturationRange implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iMin");
            field.add("iMax");
            return field;
        }
    }

    class tSharpnessRange extends Structure {
        public int iMin;
        public int iMax;
        public static class ByReference extends tSharpnessRange implements Structure.ByReference { }

        public static class ByValue extends tSharpnessRange implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iMin");
            field.add("iMax");
            return field;
        }
    }

    class tGammaRange extends Structure {
        public int iMin;
        public int iMax;
        public static class ByReference extends tGammaRange implements Structure.ByReference { }

        public static class ByValue extends tGammaRange implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iMin");
            field.add("iMax");
            return field;
        }
    }

    class tGammaContrastRange extends Structure {
        public int iMin;
        public int iMax;
        public static class ByReference extends tGammaContrastRange implements Structure.ByReference { }

        public static class ByValue extends tGammaContrastRange implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iMin");
            field.add("iMax");
            return field;
        }
    }

    class tContrastRange extends Structure {
        public int iMin;
        public int iMax;
        public static class ByReference extends tContrastRange implements Structure.ByReference { }

        public static class ByValue extends tContrastRange implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iMin");
            field.add("iMax");
            return field;
        }
    }

    // Ten booleans, each marshalled by JNA as a 4-byte int, followed by four reserved ints: 40 +
    // 16 = 56 bytes. When read back, a flag is true for any nonzero native word.
    class tSdkIspCapacity extends Structure {
        public boolean bMonoSensor;
        public boolean bWbOnce;
        public boolean bAutoWb;
        public boolean bAutoExposure; //是否自动曝光
        public boolean bManualExposure;
        public boolean bAntiFlick;
        public boolean bIspGamma;
        public boolean bDeviceIsp; //是否带有硬件ISP能力
        public boolean bForceUseDeviceIsp;
        public boolean bZoomHD;
        public int[] rev = new int[4]; //保留
        public static class ByReference extends tSdkIspCapacity implements Structure.ByReference { }

        public static class ByValue extends tSdkIspCapacity implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("bMonoSensor");
            field.add("bWbOnce");
            field.add("bAutoWb");
            field.add("bAutoExposure");
            field.add("bManualExposure");
            field.add("bAntiFlick");
            field.add("bIspGamma");
            field.add("bDeviceIsp");
            field.add("bForceUseDeviceIsp");
            field.add("bZoomHD");
            field.add("rev");
            return field;
        }

    }

    // Three ByValue sub-structs embedded back to back: tExpose (24 bytes), tResolutionRange (32
    // bytes) and tSdkImageResolution (92 bytes), for 148 bytes in total.
    class tSensorCfg extends Structure {
        public static class ByReference extends tSensorCfg implements Structure.ByReference { }

        public static class ByValue extends tSensorCfg implements Structure.ByValue { }

        public tExpose.ByValue sExposeDesc = new tExpose.ByValue(); //曝光值设置范围
        public tResolutionRange.ByValue sResolutionRange = new tResolutionRange.ByValue();
        public tSdkImageResolution.ByValue sMaxResolution = new tSdkImageResolution.ByValue();
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("sExposeDesc");
            field.add("sResolutionRange");
            field.add("sMaxResolution");
            return field;
        }
    }

    // Capability tables arrive as pointer-and-count pairs. Each ByReference field holds the
    // address of the first element of a native array, and the int after it holds that array's
    // length. JNA auto-reads only the first element; pImageSizeDesc.toArray(iImageSizeDesc) maps
    // the remaining elements onto the same memory, element i at i times the struct size. A NULL
    // address leaves the field null, so check it before calling toArray. Pointer fields are 4 or 8
    // bytes wide depending on the process, so this struct's size differs between 32-bit and 64-bit
    // runtimes.
    class tDeviceCfg extends Structure {
        public tRgbGainRange.ByValue sRgbGainRange = new tRgbGainRange.ByValue(); //RGB三通道增益范围
        public tSaturationRange.ByValue sSaturationRange = new tSaturationRange.ByValue(); //饱和度设定范围
        public tGammaRange.ByValue sGammaRange = new tGammaRange.ByValue(); //Gamma设定范围
        public tGammaContrastRange.ByValue sGammaContrastRange = new tGammaContrastRange.ByValue();
        public tContrastRange.ByValue sContrastRange = new tContrastRange.ByValue();
        public tSharpnessRange.ByValue sSharpnessRange = new tSharpnessRange.ByValue();
        public tSdkIspCapacity.ByValue sIspCapacity = new tSdkIspCapacity.ByValue();
        public tSdkTrigger.ByReference pTriggerDesc;
        public int iTriggerDesc; //Trigger个数
        public tSdkImageResolution.ByReference pImageSizeDesc; //预设分辨率
        public int iImageSizeDesc;
        public tSdkColorTemperatureDes.ByReference pClrTempDesc; //预设色温
        public int iClrTempDesc;
        public tSdkBayerType.ByReference pBayerTypeDesc; //预设输出格式
        public int iBayerTypeDesc;
        public tSdkMediaType.ByReference pMediaTypeDesc; //预设输出格式
        public int iMediaTypeDesc;
        public tSdkFrameSpeed.ByReference pFrameSpeedDesc; //预设帧速模式
        public int iFrameSpeedDesc;
        public tSdkPackLength.ByReference pPackLenDesc; //预设网络封包大小
        public int iPackLenDesc;
        public int iOutputIoCounts; //可编程输出IO个数
        public int iInputIoCounts; //可编程输入IO个数
        public tSdkPresetLut.ByReference pPresetLutDesc; //预设场景模式Lut文件
        public int iPresetLut; //预设场景模式Lut文件个数
        public int iUserDataMaxLen; //提供用户可以用于保存自定义数据的存储空间大小
        public boolean bParamInDevice; //指示该Sensor是否带有外存
        public tSdkAeAlgorithm.ByReference pAeAlmSwDesc; //软件自动曝光算法描述
        public int iAeAlmSwDesc;
        public tSdkAeAlgorithm.ByReference pAeAlmHdDesc; //硬件自动曝光算法描述
        public int iAeAlmHdDesc;
        public tSdkBayerDecodeAlgorithm.ByReference pBayerDecAlmSwDesc; //软件BayerBuffer转换算法描述
        public int iBayerDecAlmSwDesc;
        public tSdkBayerDecodeAlgorithm.ByReference pBayerDecAlmHdDesc; //硬件BayerBuffer转换算法描述
        public int iBayerDecAlmHdDesc;
        public static class ByReference extends tDeviceCfg implements Structure.ByReference { }

        public static class ByValue extends tDeviceCfg implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("sRgbGainRange");
            field.add("sSaturationRange");
            field.add("sGammaRange");
            field.add("sGammaContrastRange");
            field.add("sContrastRange");
            field.add("sSharpnessRange");
            field.add("sIspCapacity");
            field.add("pTriggerDesc");
            field.add("iTriggerDesc");
            field.add("pImageSizeDesc");
            field.add("iImageSizeDesc");
            field.add("pClrTempDesc");
            field.add("iClrTempDesc");
            field.add("pBayerTypeDesc");
            field.add("iBayerTypeDesc");
            field.add("pMediaTypeDesc");
            field.add("iMediaTypeDesc");
            field.add("pFrameSpeedDesc");
            field.add("iFrameSpeedDesc");
            field.add("pPackLenDesc");
            field.add("iPackLenDesc");
            field.add("iOutputIoCounts");
            field.add("iInputIoCounts");
            field.add("pPresetLutDesc");
            field.add("iPresetLut");
            field.add("iUserDataMaxLen");
            field.add("bParamInDevice");
            field.add("pAeAlmSwDesc");
            field.add("iAeAlmSwDesc");
            field.add("pAeAlmHdDesc");
            field.add("iAeAlmHdDesc");
            field.add("pBayerDecAlmSwDesc");
            field.add("iBayerDecAlmSwDesc");
            field.add("pBayerDecAlmHdDesc");
            field.add("iBayerDecAlmHdDesc");
            return field;
        }
    }

    // Text fields are fixed inline byte buffers of 32, 64 or 128 bytes, and Native.toString reads
    // each up to its first zero byte.
    class tDevInfo extends Structure {
        public static class ByReference extends tDevInfo implements Structure.ByReference { }

        public static class ByValue extends tDevInfo implements Structure.ByValue { }

        public byte[] acProductSeries = new byte[32];
        public byte[] acProductName = new byte[32];
        public byte[] acFriendlyName = new byte[32];
        public byte[] acLinkName = new byte[32];
        public byte[] acDriverName = new byte[128];
        public byte[] acDriverVersion = new byte[32];
        public byte[] acSensorType = new byte[32]; //获得该设备详细型号
        public byte[] acPortType = new byte[32]; //设备端口类型
        public int uInstance; //设备索引号
        public byte[] acSn = new byte[32]; //设备自定义SN
        /**
         * VendorID, DeviceDrvID and DeviceDrvVersionID sit at offsets 356, 358 and 360. The next
         * int cannot start at 362, so default alignment adds 2 padding bytes and DeviceID lands at
         * 364, giving the whole struct 564 bytes. Java shorts are signed, so a value above 0x7FFF
         * reads as negative unless it is masked with & 0xFFFF.
         */
        public short VendorID;
        public short DeviceDrvID;
        public short DeviceDrvVersionID;
        public int DeviceID;
        public byte[] SymbolicName = new byte[128];
        public byte[] Name = new byte[64];
        public int SensorID;
        protected List<String> getFieldOrder() {
            ArrayList<String> field = new ArrayList<>();
            field.add("acProductSeries");
            field.add("acProductName");
            field.add("acFriendlyName");
            field.add("acLinkName");
            field.add("acDriverName");
            field.add("acDriverVersion");
            field.add("acSensorType");
            field.add("acPortType");
            field.add("uInstance");
            field.add("acSn");
            field.add("VendorID");
            field.add("DeviceDrvID");
            field.add("DeviceDrvVersionID");
            field.add("DeviceID");
            field.add("SymbolicName");
            field.add("Name");
            field.add("SensorID");
            return field;
        }
    }

    /**
     * SDK内部图像帧的图像参数描述，和图像数据
     */
    class stImageInfo extends Structure {
        /**
         * Layout: four ints take 16 bytes, the two doubles follow at offsets 16 and 24 with no
         * padding needed, and Gain sits at 32. On platforms that align doubles to 8 bytes, the
         * struct's size rounds up from 36 to 40.
         */
        public int iWidth;
        public int iHeight;
        public int TotalBytes;
        public int uiMediaType;
        public double ExpTime;//曝光时间，单位微秒
        public double ExpLineTime;//单行曝光时间
        public int Gain;//图像增益模拟值
        public static class ByReference extends stImageInfo implements Structure.ByReference { }

        public static class ByValue extends stImageInfo implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            ArrayList<String> field = new ArrayList<>();
            field.add("iWidth");
            field.add("iHeight");
            field.add("TotalBytes");
            field.add("uiMediaType");
            field.add("ExpTime");
            field.add("ExpLineTime");
            field.add("Gain");
            return field;
        }
    }

    // Three int counters, 12 bytes. When an instance is passed as CameraGetFrameStatistic's
    // ByReference argument, JNA reads the updated values back into these fields after the call.
    class tFrameStatistic extends Structure {
        public int iTotal;
        public int iCapture;
        public int iLost;

        public static class ByReference extends tFrameStatistic implements Structure.ByReference { }

        public static class ByValue extends tFrameStatistic implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("iTotal");
            field.add("iCapture");
            field.add("iLost");
            return field;
        }
    }

    /**
     * @brief	相机能力描述结构体
     */
    class tSdkCameraCapbility extends Structure {
        /**
         * Wraps the device and sensor capability blocks inline. Passing an instance to
         * CameraGetCapability makes JNA read both blocks after the call, including the first
         * element of each pointer-and-count table in tDeviceCfg.
         */
        public static class ByReference extends tSdkCameraCapbility implements Structure.ByReference { }

        public static class ByValue extends tSdkCameraCapbility implements Structure.ByValue { }

        public tDeviceCfg.ByValue tDeviceCapbility = new tDeviceCfg.ByValue();
        public tSensorCfg.ByValue tSensorCapbility = new tSensorCfg.ByValue();
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("tDeviceCapbility");
            field.add("tSensorCapbility");
            return field;
        }
    }

    // Holds four edge coordinates rather than the Left, Top, Width, Height quartets that tIspAe
    // and tIspWb use.
    class tRect extends Structure {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public static class ByReference extends tRect implements Structure.ByReference { }

        public static class ByValue extends tRect implements Structure.ByValue { }

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("left");
            field.add("top");
            field.add("right");
            field.add("bottom");
            return field;
        }
    }

    // Two ints followed by two inline tRects, for 8 + 16 + 16 = 40 bytes. Within this interface it
    // appears only as the third argument of CAMERA_DISPLAY_PROC.
    class tDisplayWindow extends Structure {
        public int ImageWidth;
        public int ImageHeight;
        public tRect.ByValue WinRect = new tRect.ByValue();
        public tRect.ByValue ImageRect = new tRect.ByValue();

        public static class ByReference extends tDisplayWindow implements Structure.ByReference { }

        public static class ByValue extends tDisplayWindow implements Structure.ByValue { }
        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("ImageWidth");
            field.add("ImageHeight");
            field.add("WinRect");
            field.add("ImageRect");
            return field;
        }
    }

    /**
     * 图像显示回调函数
     */
    interface CAMERA_DISPLAY_PROC extends Callback {
        /**
         * JNA invokes a callback interface through its single declared method. The object given to
         * CameraSetDisplayCallbackFun must stay strongly reachable, for example held in a field,
         * for as long as native code may call it. Once it is garbage collected, its native stub
         * goes too, and a later call from native code can crash the process.
         */
        public void CameraDisplayProc(Pointer hCamera, Pointer pFrameBuffer, tDisplayWindow.ByReference pDisplayWindow, Pointer pContext);
    }

    /**
     * @brief   保存相机连接信息和状态的信息头
     */
    class tDevEnumInfo extends Structure {
        /**
         * An inline tDevInfo (564 bytes) followed by a 4-byte boolean, 568 bytes in all.
         */
        public static class ByReference extends tDevEnumInfo implements Structure.ByReference { }

        public static class ByValue extends tDevEnumInfo implements Structure.ByValue { }

        public tDevInfo.ByValue DevAttribute = new tDevInfo.ByValue();
        public boolean bDevOpen;

        protected List<String> getFieldOrder() {
            List<String> field = new ArrayList<>();
            field.add("DevAttribute");
            field.add("bDevOpen");
            return field;
        }
    }

    /**
     * 相机当前的连接信息和参数信息
     */
    class tDevLoadInfo extends Structure {
        /**
         * Nests two levels of inline structs, so a size change in tDevInfo, tIspAe, tIspWb or
         * tIspGamma alters this struct's layout too.
         */
        public static class ByReference extends tDevLoadInfo implements Structure.ByReference { }

        public static class ByValue extends tDevLoadInfo implements Structure.ByValue { }

        public tDevEnumInfo.ByValue DevEnumInfo = new tDevEnumInfo.ByValue();
        public tDevLoadMode.ByValue DevLoadMode = new tDevLoadMode.ByValue();
        protected List<String> getFieldOrder() {
            ArrayList<String> field = new ArrayList<>();
            field.add("DevEnumInfo");
            field.add("DevLoadMode");
            return field;
        }
    }

    // The same reachability rule as CAMERA_DISPLAY_PROC applies to the registered object. JNA
    // reads the stImageInfo argument from native memory before the Java method runs. The method
    // runs on whichever native thread calls it, so any state it shares with other threads needs
    // its own synchronization.
    interface CAMERA_SNAP_PROC extends Callback {
        void CameraSnapProc(Pointer hCamera, Pointer pFrameBuffer, stImageInfo.ByReference pImageInfo, Pointer pContext);
    }

    // The count comes back through piCount; read it with piCount.getValue() after checking the int
    // result.
    int CameraEnumerateDevice(IntByReference piCount);

    // int[] arrays are passed as pointers to their elements, and iArrayLength is the only size
    // information the native side receives. Keep iArrayLength no larger than the shortest of the
    // three arrays.
    int CameraEnumerateDeviceFromOpenedDevList(IntByReference piCount, int iArrayLength, int[] piHandles, int[] piFlags,
                                               String[] psNames);

    // JNA writes the current contents of pDevEnumInfo before the call and reads every field back
    // afterwards, including the nested tDevInfo.
    int CameraGetEnumIndexInfo(int iIndex, tDevEnumInfo.ByReference pDevEnumInfo);

    // On return the handle sits in phCamera, and phCamera.getValue() gives the Pointer passed as
    // hCamera to the other calls. Check the int result against CAMERA_STATUS_SUCCESS.value before
    // using it, because a new PointerByReference starts out holding null.
    int CameraInit(PointerByReference phCamera, int iDeviceIndex);

    // Adds two int selectors to CameraInit. iParamLoadMode takes an emSdkParameterMode value, for
    // example PARAM_MODE_BY_SN.value, which is 2.
    int CameraInitEx(PointerByReference phCamera, int iDeviceIndex, int iParamLoadMode, int iOpenMode);

    // Selects the device by name instead of by index. JNA converts sDeviceName to NUL-terminated
    // bytes in its default encoding, so non-ASCII names depend on that encoding setting.
    int CameraInitEx2(PointerByReference phCamera, String sDeviceName);

    int CameraInitEx3(PointerByReference phCamera, String sDeviceName);

    // Takes the Pointer obtained from phCamera.getValue(), not the PointerByReference itself.
    int CameraUnInit(Pointer hCamera);

    int CameraGetCapability(Pointer hCamera, tSdkCameraCapbility.ByReference pCameraCapability);

    // The parameter is a plain tDevLoadInfo rather than its ByReference subclass. JNA still passes
    // any Structure argument by pointer unless it implements ByValue, so the fields are written
    // before the call and read back after it.
    int CameraGetCurDevInfo(Pointer hCamera, tDevLoadInfo pDevLoadInfo);

    // ppRawBuffer receives a native address whose memory JNA does not manage. Copy bytes out with
    // ppRawBuffer.getValue().getByteArray(0, n), taking n from the frame's size, before that
    // memory is handed back.
    int CameraGetRawImageBuffer(Pointer hCamera, PointerByReference ppRawBuffer, int iTimeOut);

    int CameraReleaseFrameHandle(Pointer hCamera, Pointer hFrame);

    // Returns a Pointer, not a status code, so the result must not be compared with
    // CameraSdkStatus. A NULL native return arrives as Java null.
    Pointer CameraGetImageInfo(Pointer hCamera, Pointer pBuffer, stImageInfo.ByReference pImageInfo);

    // abyData is passed as a pointer to the array's contents for the duration of the call, with no
    // length attached. The array must therefore be at least as large as whatever the native side
    // writes into it.
    int CameraGetOutImageBuffer(Pointer hCamera, stImageInfo.ByReference pImageInfo, Pointer pBuffer,
                                byte[] abyData);

    // Also returns a Pointer instead of a status, so test it for null first. pImageInfo is read
    // back by JNA after the call and can be used to size any copy made from the returned address.
    Pointer CameraGetImageBufferEx(Pointer hCamera, stImageInfo.ByReference pImageInfo, int iTimeOut);

    // No parameter tells the native side how long abyBuffer is, so size it from the expected
    // output. An RGB8 frame of 1280 x 1024 needs 1280 x 1024 x 3 = 3,932,160 bytes; the factor is
    // 3 because that type's pixel-size field is 0x18, which is 24 bits.
    int CameraGetImageBufferEx1(Pointer hCamera, byte[] abyBuffer, stImageInfo.ByReference pImageInfo, int iTimeOut);

    // Keep pSnapProc referenced from a field rather than a local for as long as it is registered.
    // ppOldContext receives a pointer-sized value through its holder.
    int CameraSetCallbackFunction(Pointer hCamera, CAMERA_SNAP_PROC pSnapProc, Pointer pContext,
                                  PointerByReference ppOldContext);

    int CameraPause(Pointer hCamera);

    int CameraPlay(Pointer hCamera);

    // hWnd is a native window handle wrapped in a Pointer. For an AWT component, JNA's
    // Native.getComponentPointer supplies one.
    int CameraDisplayInit(Pointer hCamera, Pointer hWnd);

    int CameraSetDisplayMode(Pointer hCamera, int iMode);

    int CameraSetDisplayScaleRadio(Pointer hCamera, int iRatio);

    int CameraSetDisplayOffset(Pointer hCamera, int iX, int iY);

    int CameraSetDisplaySize(Pointer hCamera, int iWidth, int iHeight);

    int CameraSetCrossLine(Pointer hCamera, int iLineIndex, int iX, int iY, int iColor, boolean bEnable);

    // The setter takes the enable flag as a Java boolean, marshalled as a 4-byte int. The getter
    // returns it through a ByteByReference, which is one byte wide, so read pbEnable.getValue() as
    // a byte rather than expecting an int.
    int CameraGetCrossLine(Pointer hCamera, int iLineIndex, IntByReference piX, IntByReference piY,
                           IntByReference piColor, ByteByReference pbEnable);

    int CameraImageOverlay(Pointer hCamera, byte[] abyBuffer, stImageInfo.ByReference pImageInfo);

    // Both String arguments become NUL-terminated bytes in JNA's default encoding. Italic,
    // underline and strike-out are separate int parameters, not booleans.
    int CameraDrawText(byte[] abyBuffer, stImageInfo.ByReference pImageInfo, String sText, int iX, int iY,
                       String sFontName, int iFontSize, int iFontWeight, int iItalic, int iUnderline,
                       int iStrikeOut, int iColor);

    int CameraDisplay(Pointer hCamera, byte[] abyBuffer, stImageInfo.ByReference pImageInfo);

    int CameraSetDisplayCallbackFun(Pointer hCamera, CAMERA_DISPLAY_PROC pDisplayProc, Pointer pContext,
                                    PointerByReference ppOldContext);

    // Both PointerByReference outputs receive native addresses that Java does not own. pImageInfo
    // is read back by JNA after the call.
    int CameraSnapToBuffer(Pointer hCamera, PointerByReference ppFrameBuffer, stImageInfo.ByReference pImageInfo,
                           PointerByReference ppOutBuffer, int iTimeOut);

    int CameraSetResolutionForSnap(Pointer hCamera, tSdkImageResolution.ByReference pResolution);

    int CameraGetResolutionForSnap(Pointer hCamera, tSdkImageResolution.ByReference pResolution);

    int CameraSetAeState(Pointer hCamera, boolean bEnable);

    // The flag goes in as a Java boolean but comes back through an IntByReference. Reading it as
    // getValue() != 0 matches how JNA turns a native int into a boolean. The same pattern recurs
    // in the AeWinVisible, AntiFlick, WbMode and WbWinVisible pairs below.
    int CameraGetAeState(Pointer hCamera, IntByReference pbEnable);

    // sTarget is a Java short, so a literal needs a cast, for example (short) 120. Values above
    // 32767 cannot be expressed.
    int CameraSetAeTarget(Pointer hCamera, short sTarget);

    int CameraGetAeTarget(Pointer hCamera, ShortByReference psTarget);

    int CameraSetAnalogGain(Pointer hCamera, int iGain);

    int CameraGetAnalogGain(Pointer hCamera, IntByReference piGain);

    int CameraSetExposureTime(Pointer hCamera, double dExposureTime);

    int CameraGetExposureTime(Pointer hCamera, DoubleByReference pdExposureTime);

    int CameraSetAeWindow(Pointer hCamera, int iLeft, int iTop, int iWidth, int iHeight);

    int CameraGetAeWindow(Pointer hCamera, IntByReference piLeft, IntByReference piTop, IntByReference piWidth,
                          IntByReference piHeight);

    int CameraSetAeWinVisible(Pointer hCamera, boolean bVisible);

    int CameraGetAeWinVisible(Pointer hCamera, IntByReference piVisible);

    int CameraSetAntiFlick(Pointer hCamera, boolean bEnable);

    int CameraGetAntiFlick(Pointer hCamera, IntByReference piEnable);

    int CameraSetLightFrequency(Pointer hCamera, int iFrequency);

    int CameraGetLightFrequency(Pointer hCamera, IntByReference piFrequency);

    int CameraGetExposureLineTime(Pointer hCamera, DoubleByReference pdLineTime);

    int CameraSetAeExposureMode(Pointer hCamera, int iMode);

    int CameraGetAeExposureMode(Pointer hCamera, IntByReference piMode);

    // The exposure range travels as two doubles, while the gain range pair below it uses ints.
    int CameraSetAeExposureRange(Pointer hCamera, double dMin, double dMax);

    int CameraGetAeExposureRange(Pointer hCamera, DoubleByReference pdMin, DoubleByReference pdMax);

    int CameraSetAeAnalogGainRange(Pointer hCamera, int iMin, int iMax);

    int CameraGetAeAnalogGainRange(Pointer hCamera, IntByReference piMin, IntByReference piMax);

    // Three gains as shorts in R, G, B order; CameraGetGain writes them back through three
    // ShortByReference holders in the same order.
    int CameraSetGain(Pointer hCamera, short sRGain, short sGGain, short sBGain);

    int CameraGetGain(Pointer hCamera, ShortByReference psRGain, ShortByReference psGGain, ShortByReference psBGain);

    int CameraSetWbMode(Pointer hCamera, boolean bEnable);

    int CameraGetWbMode(Pointer hCamera, IntByReference piEnable);

    int CameraSetOnceWB(Pointer hCamera);

    int CameraSetWbWindow(Pointer hCamera, int iLeft, int iTop, int iWidth, int iHeight);

    int CameraGetWbWindow(Pointer hCamera, IntByReference piLeft, IntByReference piTop, IntByReference piWidth,
                          IntByReference piHeight);

    int CameraSetWbWinVisible(Pointer hCamera, boolean bVisible);

    int CameraGetWbWinVisible(Pointer hCamera, IntByReference piVisible);
    /**
     * @brief   设置LUT模式.
     * @param   hCamera    相机句柄，由CameraInit等函数获得.
     * @param   iMode      参照emSdkLutMode定义
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetLutMode(Pointer hCamera, int iMode);
    /**
     * @brief    得到LUT模式.
     * @param    hCamera    相机句柄，由CameraInit等函数获得.
     * @param    piMode     LUT模式的指针，参照emSdkLutMode定义
     * @return   如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetLutMode(Pointer hCamera, IntByReference piMode);
    /**
     * @brief   设定Gamma值.
     * @param   hCamera    相机句柄，由CameraInit等函数获得.
     * @param   iGamma     Gamma值
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetGamma(Pointer hCamera, int iGamma);
    /**
     * @brief    获得Gamma值.
     * @param    hCamera    相机句柄，由CameraInit等函数获得.
     * @param    piGamma 返回Gamma值
     * @return   如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetGamma(Pointer hCamera, IntByReference piGamma);
    /**
     * @brief   设置对比度值.
     * @param   hCamera    相机句柄，由CameraInit等函数获得.
     * @param   iContrast  对比度值，LUT表的值为X = K(X-127) + 127， 其中K为对比度的线性调节比例
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetContrastLut(Pointer hCamera, int iContrast);
    /**
     * @brief    读取对比度值.
     * @param    hCamera    相机句柄，由CameraInit等函数获得.
     * @param    piContrast 返回对比度值
     * @return   如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetContrastLut(Pointer hCamera, IntByReference piContrast);
    /**
     * @brief   选择LUT预设模式.
     * @param   hCamera    相机句柄，由CameraInit等函数获得.
     * @param   iPreset    预设LUT模式的序号
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSelectLutPreset(Pointer hCamera, int iPreset);
    /**
     * @brief    获得LUT预设模式的序号.
     * @param    hCamera    相机句柄，由CameraInit等函数获得.
     * @param    piPresetSel 指向存放LUT预设模式序号值的指针
     * @return   如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetLutPresetSel(Pointer hCamera, IntByReference piPresetSel);
    /**
     * @brief   设置指定通道的LUT表.
     * @param   hCamera    相机句柄，由CameraInit等函数获得.
     * @param   iChannel   通道.参照emSdkLutChannel定义
     * @param   piLut      输入的LUT的指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetCustomLut(Pointer hCamera, int iChannel, short[] piLut);
    /**
     * @brief   得到指定通道的LUT表.
     * @param   hCamera    相机句柄，由CameraInit等函数获得.
     * @param   iChannel   通道.参照emSdkLutChannel定义
     * @param   piLut      用以保存读出的LUT的指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetCustomLut(Pointer hCamera, int iChannel, short[] piLut);
    /**
     * @brief    获得指定通道当前使用的LUT表.
     * @param    hCamera    相机句柄，由CameraInit等函数获得.
     * @param    iChannel   通道.参照emSdkLutChannel定义
     * @param    piLut      用以保存读出的LUT的指针
     * @return   如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetCurrentLut(Pointer hCamera, int iChannel, short[] piLut);
    /**
     * @brief   设置图像锐化参数.
     * @param   hCamera    相机句柄，由CameraInit等函数获得.
     * @param   iSharpness 锐化参数，0表示关闭锐化
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetSharpness(Pointer hCamera, int iSharpness);
    /**
     * @brief	获得图像锐化参数.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	piSharpness	获得锐化值指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetSharpness(Pointer hCamera, IntByReference piSharpness);
    /**
     * @brief	色彩饱和度调节.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	iSaturation 饱和度值
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetSaturation(Pointer hCamera, int iSaturation);
    /**
     * @brief	获得色彩饱和度值.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	piSaturation 指向返回的色彩饱和度值指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetSaturation(Pointer hCamera, IntByReference piSaturation);
    /**
     * @brief	设置对比度.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	iContrast	对比度值
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetContrast(Pointer hCamera, int iContrast);
    /**
     * @brief	获得对比度的值.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	piContrast  指针，用以返回当前的对比度的数值
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetContrast(Pointer hCamera, IntByReference piContrast);
    /**
     * @brief	获得上一次采集或软触发的帧采集时间
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	pTime 帧采集时间
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetFrameTime(Pointer hCamera, DoubleByReference pTime);
    /**
     * @brief	设置当前帧速.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	iFrameSpeed 帧速模式序号，参照emFrameMode定义
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetFrameSpeed(Pointer hCamera, int iFrameSpeed);
    /**
     * @brief   获得当前帧速度.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	piFrameSpeed 指向帧速模式序号的指针,参照emFrameMode定义
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetFrameSpeed(Pointer hCamera, IntByReference piFrameSpeed);
    /**
     * @brief	  选择一个预览和抓拍的分辨率.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iImageSize	分辨率的序号
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetResolution(Pointer hCamera, int iImageSize);
    /**
     * @brief   获得当前的分辨率序号
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piImageSize 指向分辨率的序号
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetResolution(Pointer hCamera, IntByReference piImageSize);
    /**
     * @brief	  选择一个预览和抓拍的分辨率.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	pImageResolution	指向分辨率描述的指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetResolutionEx(Pointer hCamera, tSdkImageResolution.ByReference pImageResolution);
    /**
     * @brief	  获得指定索引号的分辨率.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iIndex	索引
     * @param	pImageResolution			指向分辨率描述的指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetResolutionEx(Pointer hCamera, int iIndex, tSdkImageResolution.ByReference pImageResolution);
    /**
     * @brief	  获得当前使用的分辨率.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	pImageResolution			指向分辨率描述的指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetCurResolution(Pointer hCamera, tSdkImageResolution.ByReference pImageResolution);
    /**
     * @brief	  获得最终输出的图像大小.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piWidth	图像宽度
     * @param   piHeight 图像高度
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetOutImageSize(Pointer hCamera, IntByReference piWidth, IntByReference piHeight);
    /**
     * @brief	设置Bayer解码算法
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iIndex Bayer解码算法类型索引
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetBayerAlgMode(Pointer hCamera, int iIndex);
    /**
     * @brief	设置Bayer解码算法阈值
     */
    int CameraSetBayerAlgThreshold(Pointer hCamera, int iMode);
    /**
     * @brief	  获得所使用的Bayer解码算法
     * @param	hCamera	 相机句柄，由CameraInit等函数获得.
     * @param	piIndex	 当前算法的索引
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetBayerAlgMode(Pointer hCamera, IntByReference piIndex);
    /**
     * @brief	  选择ISP图像输出格式，仅支持Bayer格式的相机有效。
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	iMode		输出的图像格式，有 CAMERA_MEDIA_TYPE_BAYGR8
     *	CAMERA_MEDIA_TYPE_BAYRG8
     *	CAMERA_MEDIA_TYPE_BAYGB8
     *	CAMERA_MEDIA_TYPE_BAYBG8 等，参考SDK定义。
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     * @see     CameraGetIspOutFormat
     */
    int CameraSetIspOutFormat(Pointer hCamera, int iMode);
    /**
     * @brief	  获得ISP图像输出格式.
     * @param	hCamera		相机句柄，由CameraInit等函数获得.
     * @param	piIndex		返回的图像格式
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetIspOutFormat(Pointer hCamera, IntByReference piIndex);
    /**
     * @brief	  获得当前帧的统计帧数.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	psFrameStatistic	保存帧信息的结构体
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetFrameStatistic(Pointer hCamera, tFrameStatistic.ByReference psFrameStatistic);
    /**
     * @brief	把原始图像格式存为指定格式的文件,CAMERA_MEDIA_TYPE_BAYGR8,CAMERA_MEDIA_TYPE_BAYRG8,CAMERA_MEDIA_TYPE_BAYGB8,CAMERA_MEDIA_TYPE_BAYBG8.
     * @param	hCamera			相机句柄，由CameraInit等函数获得.
     * @param	sImageFileName	文件路径，包括文件名
     * @param	byImageBuffer	原始图像
     * @param	sImageInfo		图像的属性信息
     * @param	byFileType		文件格式，参照emFileType定义
     * @param	byQuality		要保存为JPG文件时，该值用于标识压缩的质量 1~100
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     * @remark	把原始图像格式存为指定格式的文件
     */
    int CameraSaveImage(Pointer hCamera, String sImageFileName, byte[] byImageBuffer,
                        stImageInfo.ByReference sImageInfo, int byFileType, byte byQuality);
    /**
     * @brief	  图像镜像.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iDirection	镜像方向，参照emMirrorMode定义：MIRROR_MODE_H=0 表示水平方向，MIRROR_MODE_V=1 表示垂直方向
     * @param	bEnable		TRUE或FALSE
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     * @attention 默认为不镜像
     */
    int CameraSetMirror(Pointer hCamera, int iDirection, boolean bEnable);
    /**
     * @brief	  获得当前镜像状态.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iDirection	镜像方向，参照emMirrorMode定义：MIRROR_MODE_H=0 表示水平方向，MIRROR_MODE_V=1 表示垂直方向
     * @param	piEnable		TRUE或FALSE
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetMirror(Pointer hCamera, int iDirection, IntByReference piEnable);
    /**
     * @brief	  图像黑白转换.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	bEnable	TRUE or FALSE.
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     * @attention 默认为不转换
     */
    int CameraSetMonochrome(Pointer hCamera, boolean bEnable);
    /**
     * @brief	  获得是否将输出图像转换为黑白图像.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piEnable	指针
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetMonochrome(Pointer hCamera, IntByReference piEnable);
    /**
     * @brief	设置黑电平.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iMinBlack	黑电平值
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetBlackLevel(Pointer hCamera, int iMinBlack);
    /**
     * @brief	获得黑电平.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piMinBlack 返回黑电平值
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetBlackLevel(Pointer hCamera, IntByReference piMinBlack);
    /**
     * @brief	设置触发模式.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iModeSel 触发模式序号，参照emTriggerMode定义
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetTriggerMode(Pointer hCamera, int iModeSel);
    /**
     * @brief	获得触发模式.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piModeSel 触发模式序号
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetTriggerMode(Pointer hCamera, IntByReference piModeSel);
    /**
     * @brief	软件方式执行一次触发.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     * @attention 在软触发模式（TRIGGER_MODE_SOFT）下，调用一次该函数，触发一次图像采集。
     */
    int CameraSoftTrigger(Pointer hCamera);
    /**
     * @brief	设定相机收到触发信号后的帧数.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iCount 采集的帧数
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetTriggerFrameCount(Pointer hCamera, int iCount);
    /**
     * @brief	获得相机收到触发信号后的帧数.
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piCount 采集的帧数
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetTriggerFrameCount(Pointer hCamera, IntByReference piCount);
    /**
     * @brief	设定触发延时
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iTimeInUs 延时时间，单位微秒
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetTriggerDelayTime(Pointer hCamera, int iTimeInUs);
    /**
     * @brief	获得触发延时
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piTimeInUs 延时时间，单位微秒
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetTriggerDelayTime(Pointer hCamera, IntByReference piTimeInUs);
    /**
     * @brief	设定可以忍受的触发信号抖动间隔
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iTimeInUs 可以忍受的触发信号抖动间隔，单位微秒
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     * @attention 小于该间隔的相邻两个外触发信号，后面一个信号将被忽略
     */
    int CameraSetTriggerJitterTime(Pointer hCamera, int iTimeInUs);
    /**
     * @brief	获得可以忍受的触发信号抖动间隔
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piTimeInUs 可以忍受的触发信号抖动间隔，单位微秒
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     * @attention 小于该间隔的相邻两个外触发信号，后面一个信号将被忽略
     */
    int CameraGetTriggerJitterTime(Pointer hCamera, IntByReference piTimeInUs);
    /**
     * @brief	设定外触发信号类型
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iType 外触发信号类型，参照emExtTrigSignal定义
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetTriggerSignalType(Pointer hCamera, int iType);
    /**
     * @brief	获得外触发信号类型
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piType 得到的外触发信号类型
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetTriggerSignalType(Pointer hCamera, IntByReference piType);
    /**
     * @brief	设定频闪模式
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iMode 模式
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetStrobeMode(Pointer hCamera, int iMode);
    /**
     * @brief	获得频闪模式
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piMode 模式
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetStrobeMode(Pointer hCamera, IntByReference piMode);
    /**
     * @brief	设定频闪延时
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iDelayTimeInUs 频闪延时
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetStrobeDelayTime(Pointer hCamera, int iDelayTimeInUs);
    /**
     * @brief	获得频闪延时
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piDelayTimeInUs 频闪延时
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetStrobeDelayTime(Pointer hCamera, IntByReference piDelayTimeInUs);
    /**
     * @brief	设定频闪脉宽
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iTimeInUs 频闪脉宽
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetStrobePulseWidth(Pointer hCamera, int iTimeInUs);
    /**
     * @brief	获得频闪脉宽
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piTimeInUs 频闪脉宽
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetStrobePulseWidth(Pointer hCamera, IntByReference piTimeInUs);
    /**
     * @brief	设定频闪信号有效极性
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	iPolarity 频闪信号有效极性
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraSetStrobePolarity(Pointer hCamera, int iPolarity);
    /**
     * @brief	获得频闪信号有效极性
     * @param	hCamera 相机句柄，由CameraInit等函数获得.
     * @param	piPolarity 频闪信号有效极性
     * @return  如果函数执行成功，返回CAMERA_STATUS_SUCCESS(0),否则返回非0值，错误码请参考CameraStatus.h.
     */
    int CameraGetStrobePolarity(Pointer hCamera, IntByReference piPolarity);

    // tDeviceCfg.iOutputIoCounts reports how many programmable output lines the device has. iMode
    // takes an emSdkOutputIOMode value, for example IOMODE_PWM_OUTPUT.value, which is 2.
    int CameraSetOutputIOMode(Pointer hCamera, int iOutputIndex, int iMode);

    int CameraSetInputIOMode(Pointer hCamera, int iInputIndex, int iMode);

    int CameraSetOutputIOState(Pointer hCamera, int iOutputIndex, int iState);

    int CameraSetOutputIOPWM(Pointer hCamera, int iOutputIndex, int iCycleTime, int iPulseWidth);

    // tDeviceCfg.iInputIoCounts reports how many programmable input lines there are, and piState
    // receives the line's state as an int.
    int CameraGetInputIOState(Pointer hCamera, int iInputIndex, IntByReference piState);

    // iMode takes an emSdkParameterMode value; PARAM_MODE_IN_DEVICE, for example, is 3.
    int CameraSetParameterMode(Pointer hCamera, int iMode);

    int CameraGetParameterMode(Pointer hCamera, IntByReference piMode);

    // iTeam takes an emSdkParameterTeam value: 0 to 3 for teams A to D, or 0xFF for DEFAULT.
    int CameraSaveParameter(Pointer hCamera, int iTeam);

    // JNA converts the file path to NUL-terminated bytes in its default encoding, so paths with
    // non-ASCII characters depend on that setting.
    int CameraSaveParameterToFile(Pointer hCamera, String sFileName);

    int CameraReadParameterFromFile(Pointer hCamera, String sFileName);

    int CameraLoadParameter(Pointer hCamera, int iTeam);

    int CameraGetCurrentParameterGroup(Pointer hCamera, IntByReference piTeam);

    // The array goes across as a pointer, and iLen is the only length the native side sees, so
    // keep iLen no larger than abySn.length.
    int CameraWriteSN(Pointer hCamera, byte[] abySn, int iLen);

    int CameraReadSN(Pointer hCamera, byte[] abySn, int iLen);

    // Keep iLen no larger than abyData.length. tDeviceCfg.iUserDataMaxLen reports how much user
    // storage the device offers.
    int CameraSaveUserData(Pointer hCamera, int iAddress, byte[] abyData, int iLen);

    int CameraLoadUserData(Pointer hCamera, int iAddress, byte[] abyData, int iLen);

    // No length goes with abySn, so the array must hold the whole native text including its
    // terminator; read it back with Native.toString(abySn).
    int CameraGetFriendlyName(Pointer hCamera, byte[] abySn);

    int CameraSetFriendlyName(Pointer hCamera, String sSn);

    // The same unsized-buffer rule applies here and to the two version calls below: allocate
    // enough bytes and read the text back with Native.toString.
    int CameraSdkGetVersionString(byte[] abyVersionString);

    int CameraCheckFwUpdate(Pointer hCamera, IntByReference piNeedUpdate);

    int CameraGetFirmwareVision(Pointer hCamera, byte[] abyVersionString);

    int CameraGetDeviceType(Pointer hCamera, IntByReference piDeviceType);

    int CameraGetInerfaceVersion(Pointer hCamera, byte[] abyVersionString);

    int CameraShowSettingPage(Pointer hCamera, boolean bShow);

    // wParam is a Java long, so JNA passes a 64-bit integer whatever the process's pointer width.
    // iPage takes an emSettingPage bit value.
    int CameraSetActivePage(Pointer hCamera, long wParam, int iPage);

    int CameraCreateSettingPageEx(Pointer hCamera);

    // JNA writes pImageCustom's fields out before the call and reads them back afterwards, so any
    // value the native side changes shows up in the same object.
    int CameraCustomizeResolution(Pointer hCamera, tSdkImageResolution.ByReference pImageCustom);

    // Each IntByReference carries its current value into native memory and picks up whatever is
    // written there. Set meaningful starting values if the native side reads them as well as
    // writing them.
    int CameraCustomizeReferWin(Pointer hCamera, int iAeOrAwb, IntByReference iXWidthAdd, IntByReference iYHeightAdd,
                                IntByReference iXPosAdd, IntByReference iYPosAdd);
}
