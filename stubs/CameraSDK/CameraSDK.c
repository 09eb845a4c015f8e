/*
 * Stand-in of the camera maker's native CameraSDK (libCameraSDK.so) and of its cameras.
 * It is not the maker's SDK and drives no device: it simulates two cameras of one colour
 * model, so that GalviRo.CKSDK, its tests and its example run where the real SDK and its
 * cameras can't be had. Written from the binding's declarations, names and comments.
 * Its structs mirror the Java structures of CKSDK field for field
 * (Java boolean is a 32-bit int, long 64-bit, String a char *).
 */
#include <errno.h>
#include <math.h>
#include <png.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <jpeglib.h>

#define CAMERA_STATUS_SUCCESS 0
#define CAMERA_STATUS_NOT_SUPPORTED (-4)
#define CAMERA_STATUS_NOT_INITIALIZED (-5)
#define CAMERA_STATUS_PARAMETER_INVALID (-6)
#define CAMERA_STATUS_PARAMETER_OUT_OF_BOUND (-7)
#define CAMERA_STATUS_PATH_NOT_FOUND (-10)
#define CAMERA_STATUS_TIME_OUT (-12)
#define CAMERA_STATUS_NO_DEVICE_FOUND (-16)
#define CAMERA_STATUS_DEVICE_IS_OPENED (-18)
#define CAMERA_STATUS_NO_MEMORY (-21)
#define CAMERA_STATUS_FILE_CREATE_FAILED (-22)
#define CAMERA_STATUS_FILE_INVALID (-23)

#define MEDIA_TYPE_MONO8 0x01080001u
#define MEDIA_TYPE_BAYGR8 0x01080008u
#define MEDIA_TYPE_BGR8 0x02180015u
#define IMAGEOUT_MODE_CUSTOM 0xFF
#define PARAMETER_TEAM_DEFAULT 0xFF

typedef int32_t BOOL;

typedef struct {
    BOOL bAutoExposure;
    double ExposureTime;
    int AnalogGain, AeTarget, AeMode;
    double fMinExposureTime, fMaxExposureTime;
    int iMinAnalogGain, iMaxAnalogGain;
    BOOL bAntiFlick;
    int FrequencySel, Left, Top, Width, Height;
} tIspAe;

typedef struct {
    BOOL bAutoWb;
    int DGainR, DGainG, DGainB, Left, Top, Width, Height;
    int CCM[9];
} tIspWb;

typedef struct {
    int Mode, Gamma, GammaContrast, PresetSel;
    int rev[5];
} tIspGamma;

typedef struct {
    tIspAe sIspAe;
    tIspWb sIspWb;
    int TriggerMode, ResolutionMode, MediaTypeMode, FrameSpeedMode, Sharpness, Saturation, Contrast;
    tIspGamma sIspGamma;
    int ParameterMode, ParameterTeam, MirrorHEn, MirrorVEn, ColorToGrayEn, BlackLevel;
} tDevLoadMode;

typedef struct {
    uint32_t uiTargetMin, uiTargetMax, uiAnalogGainMin, uiAnalogGainMax, uiExposeTimeMin, uiExposeTimeMax;
} tExpose;

typedef struct {
    int iHeightMax, iHeightMin, iWidthMax, iWidthMin;
    uint32_t uSkipModeMask, uBinSumModeMask, uBinAverageModeMask, uResampleMask;
} tResolutionRange;

typedef struct {
    int iIndex;
    char acDescription[32];
} tSdkTrigger;
typedef tSdkTrigger tSdkColorTemperatureDes, tSdkPresetLut, tSdkAeAlgorithm, tSdkBayerDecodeAlgorithm, tSdkFrameSpeed;

typedef struct {
    int iIndex;
    char acDescription[32];
    uint32_t uBinSumMode, uBinAverageMode, uSkipMode, uResampleMask;
    int iHOffsetFOV, iVOffsetFOV, iWidthFOV, iHeightFOV, iWidth, iHeight;
    int iWidthZoomHd, iHeightZoomHd, iWidthZoomSw, iHeightZoomSw;
} tSdkImageResolution;

typedef struct {
    int iIndex;
    char acDescription[32];
    int iPackSize;
} tSdkPackLength;

typedef struct {
    int iIndex;
    char acDescription[32];
    uint32_t iMediaType;
} tSdkMediaType;
typedef tSdkMediaType tSdkBayerType;

typedef struct {
    int iRGainMin, iRGainMax, iGGainMin, iGGainMax, iBGainMin, iBGainMax;
} tRgbGainRange;

typedef struct {
    int iMin, iMax;
} tSaturationRange;
typedef tSaturationRange tSharpnessRange, tGammaRange, tGammaContrastRange, tContrastRange;

typedef struct {
    BOOL bMonoSensor, bWbOnce, bAutoWb, bAutoExposure, bManualExposure, bAntiFlick, bIspGamma, bDeviceIsp,
        bForceUseDeviceIsp, bZoomHD;
    int rev[4];
} tSdkIspCapacity;

typedef struct {
    tExpose sExposeDesc;
    tResolutionRange sResolutionRange;
    tSdkImageResolution sMaxResolution;
} tSensorCfg;

typedef struct {
    tRgbGainRange sRgbGainRange;
    tSaturationRange sSaturationRange;
    tGammaRange sGammaRange;
    tGammaContrastRange sGammaContrastRange;
    tContrastRange sContrastRange;
    tSharpnessRange sSharpnessRange;
    tSdkIspCapacity sIspCapacity;
    tSdkTrigger *pTriggerDesc;
    int iTriggerDesc;
    tSdkImageResolution *pImageSizeDesc;
    int iImageSizeDesc;
    tSdkColorTemperatureDes *pClrTempDesc;
    int iClrTempDesc;
    tSdkBayerType *pBayerTypeDesc;
    int iBayerTypeDesc;
    tSdkMediaType *pMediaTypeDesc;
    int iMediaTypeDesc;
    tSdkFrameSpeed *pFrameSpeedDesc;
    int iFrameSpeedDesc;
    tSdkPackLength *pPackLenDesc;
    int iPackLenDesc;
    int iOutputIoCounts, iInputIoCounts;
    tSdkPresetLut *pPresetLutDesc;
    int iPresetLut, iUserDataMaxLen;
    BOOL bParamInDevice;
    tSdkAeAlgorithm *pAeAlmSwDesc;
    int iAeAlmSwDesc;
    tSdkAeAlgorithm *pAeAlmHdDesc;
    int iAeAlmHdDesc;
    tSdkBayerDecodeAlgorithm *pBayerDecAlmSwDesc;
    int iBayerDecAlmSwDesc;
    tSdkBayerDecodeAlgorithm *pBayerDecAlmHdDesc;
    int iBayerDecAlmHdDesc;
} tDeviceCfg;

typedef struct {
    tDeviceCfg tDeviceCapbility;
    tSensorCfg tSensorCapbility;
} tSdkCameraCapbility;

typedef struct {
    char acProductSeries[32], acProductName[32], acFriendlyName[32], acLinkName[32], acDriverName[128];
    char acDriverVersion[32], acSensorType[32], acPortType[32];
    int uInstance;
    char acSn[32];
    int16_t VendorID, DeviceDrvID, DeviceDrvVersionID;
    int DeviceID;
    char SymbolicName[128], Name[64];
    int SensorID;
} tDevInfo;

typedef struct {
    tDevInfo DevAttribute;
    BOOL bDevOpen;
} tDevEnumInfo;

typedef struct {
    tDevEnumInfo DevEnumInfo;
    tDevLoadMode DevLoadMode;
} tDevLoadInfo;

typedef struct {
    int iWidth, iHeight, TotalBytes;
    uint32_t uiMediaType;
    double ExpTime, ExpLineTime;
    int Gain;
} stImageInfo;

typedef struct {
    int iTotal, iCapture, iLost;
} tFrameStatistic;

typedef void (*CAMERA_SNAP_PROC)(void *hCamera, unsigned char *pFrameBuffer, stImageInfo *pImageInfo, void *pContext);

typedef struct {
    int left, top, right, bottom;
} tRect;

typedef struct {
    int ImageWidth, ImageHeight;
    tRect WinRect, ImageRect;
} tDisplayWindow;

typedef void (*CAMERA_DISPLAY_PROC)(void *hCamera, unsigned char *pFrameBuffer, tDisplayWindow *pDisplayWindow,
                                    void *pContext);

/* ---- the simulated model: a 1280x1024 Bayer GR colour sensor ---- */

#define CAMERA_COUNT 2
#define SENSOR_W 1280
#define SENSOR_H 1024
#define USER_DATA_LEN 256
#define SDK_FIRMWARE "FW 2.1.0"

static tSdkTrigger triggers[] = {{0, "Continuous"}, {1, "Soft trigger"}, {2, "Hard trigger"}};
static struct { int index, w, h; } sizes[] = {
    {9, 1280, 1024}, {5, 1280, 960}, {4, 1280, 720}, {3, 1024, 768}, {2, 800, 600}, {1, 640, 480}, {8, 320, 240}};
#define SIZE_COUNT ((int) (sizeof sizes / sizeof sizes[0]))
static tSdkImageResolution imageSizes[SIZE_COUNT];
static tSdkColorTemperatureDes clrTemps[] = {{0, "Auto"}, {1, "5000K"}, {2, "6500K"}};
static tSdkBayerType bayerTypes[] = {{0, "BayerGR8", MEDIA_TYPE_BAYGR8}};
static tSdkFrameSpeed frameSpeeds[] = {{0, "Low"}, {1, "Middle"}, {2, "High"}};
static tSdkPackLength packLens[] = {{0, "USB bulk 4096", 4096}};
static tSdkPresetLut presetLuts[] = {{0, "Linear"}, {1, "Gamma 0.45"}, {2, "Gamma 2.2"}};
static tSdkAeAlgorithm aeAlgorithms[] = {{0, "Mean"}};
static tSdkBayerDecodeAlgorithm bayerAlgorithms[] = {{0, "Nearest 2x2"}};
#define COUNT(a) ((int) (sizeof a / sizeof a[0]))

/* what a camera keeps of its settings while open, and what a parameter team saves */
typedef struct {
    tDevLoadMode m;
    int expLines;
    tSdkImageResolution res, snapRes;
    uint32_t ispFormat;
    int triggerCount, triggerDelay, triggerJitter, triggerSignal;
    BOOL aeVisible, wbVisible;
    short lut[3][256];
    int bayerAlgorithm, bayerThreshold;
    int strobeMode, strobeDelay, strobeWidth, strobePolarity;
    int outputMode[2], outputState[2], pwmCycle[2], pwmWidth[2], inputMode[2];
} Settings;

#define CROSS_LINES 9

/* how a camera's frames are shown: its window, overlay and settings page */
typedef struct {
    BOOL init, pageCreated, pageShown;
    void *hWnd;
    int mode, ratio, x, y, width, height, activePage;
    CAMERA_DISPLAY_PROC proc;
    void *context;
    struct {
        int x, y, color;
        BOOL on;
    } crossLine[CROSS_LINES];
} Display;

/* a raw frame; its address is the frame handle the SDK gives */
typedef struct {
    stImageInfo info;
    int snap;
    unsigned char raw[];
} Frame;

typedef struct {
    tDevInfo info;
    char firmware[32];
    unsigned char userData[USER_DATA_LEN];
    BOOL open;
    int openMode;
    Settings s;
    pthread_t thread;
    int playing, quit, pending, snapRequest;
    unsigned frameNumber;
    Frame *ready;
    tFrameStatistic statistic;
    double frameTime;
    CAMERA_SNAP_PROC snapProc;
    void *snapContext;
    unsigned snapCalls; /* counts each snap callback's start and its return: odd while one runs */
    unsigned char *out;
    size_t outSize;
    Display display;
} Camera;

static Camera cams[CAMERA_COUNT];
static pthread_mutex_t mx = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;

static void describe(tSdkImageResolution *r, int index, int w, int h) {
    memset(r, 0, sizeof *r);
    r->iIndex = index;
    snprintf(r->acDescription, sizeof r->acDescription, "%dX%d", w, h);
    r->iHOffsetFOV = (SENSOR_W - w) / 2 & ~1;
    r->iVOffsetFOV = (SENSOR_H - h) / 2 & ~1;
    r->iWidthFOV = r->iWidth = w;
    r->iHeightFOV = r->iHeight = h;
}

__attribute__((constructor)) static void start(void) {
    for (int i = 0; i < SIZE_COUNT; i++) {
        describe(&imageSizes[i], sizes[i].index, sizes[i].w, sizes[i].h);
    }
    for (int i = 0; i < CAMERA_COUNT; i++) {
        tDevInfo *d = &cams[i].info;
        strcpy(d->acProductSeries, "SIM");
        strcpy(d->acProductName, "SIM-U130C");
        sprintf(d->acFriendlyName, "Camera %c", 'A' + i);
        sprintf(d->acLinkName, "sim-usb-%d", i);
        strcpy(d->acDriverName, "CameraSDK stand-in");
        strcpy(d->acDriverVersion, "1.0.0");
        strcpy(d->acSensorType, "SIM1280C");
        strcpy(d->acPortType, "USB3.0");
        d->uInstance = i;
        sprintf(d->acSn, "SIM%05d", 1001 + i);
        d->VendorID = 0x1234;
        d->DeviceDrvID = 0x0130;
        d->DeviceDrvVersionID = 0x0100;
        d->DeviceID = 0x0130;
        sprintf(d->SymbolicName, "sim://usb/%d", i);
        sprintf(d->Name, "SIM-U130C#%d", i);
        d->SensorID = 0x1280;
        strcpy(cams[i].firmware, i == 0 ? SDK_FIRMWARE : "FW 2.0.3");
    }
}

/* the settings of a camera as it leaves the factory */
static void factory(Settings *s) {
    memset(s, 0, sizeof *s);
    tDevLoadMode *m = &s->m;
    m->sIspAe.AnalogGain = 1;
    m->sIspAe.AeTarget = 120;
    m->sIspAe.fMinExposureTime = 100;
    m->sIspAe.fMaxExposureTime = 100000;
    m->sIspAe.iMinAnalogGain = 1;
    m->sIspAe.iMaxAnalogGain = 16;
    m->sIspAe.FrequencySel = 1;
    m->sIspAe.Width = SENSOR_W;
    m->sIspAe.Height = SENSOR_H;
    m->sIspWb.DGainR = m->sIspWb.DGainG = m->sIspWb.DGainB = 100;
    m->sIspWb.Width = SENSOR_W;
    m->sIspWb.Height = SENSOR_H;
    for (int i = 0; i < 9; i += 4) {
        m->sIspWb.CCM[i] = 100;
    }
    m->ResolutionMode = sizes[0].index;
    s->res = s->snapRes = imageSizes[0];
    s->ispFormat = MEDIA_TYPE_BGR8;
    s->triggerCount = 1;
    for (int i = 0; i < 256; i++) {
        s->lut[0][i] = s->lut[1][i] = s->lut[2][i] = i;
    }
    m->FrameSpeedMode = 1;
    m->Saturation = 100;
    m->Contrast = 100;
    m->sIspGamma.Gamma = 100;
    m->sIspGamma.GammaContrast = 100;
    s->expLines = 500;
}

static void *handleOf(Camera *c) {
    return (void *) (intptr_t) (c - cams + 1);
}

/* the open camera a handle names, or NULL */
static Camera *cam(void *hCamera) {
    intptr_t i = (intptr_t) hCamera - 1;
    return i >= 0 && i < CAMERA_COUNT && cams[i].open ? &cams[i] : NULL;
}

#define CAM \
    Camera *c = cam(hCamera); \
    if (!c) return CAMERA_STATUS_PARAMETER_INVALID

/* a setter that keeps v in field while it lies in lo..hi, a getter, and the two */
#define SET_IN(name, field, lo, hi) \
    int name(void *hCamera, int v) { \
        CAM; \
        return setIn(&c->s.field, v, lo, hi); \
    }
#define SETTING(setName, getName, field, lo, hi) \
    SET_IN(setName, field, lo, hi) \
    GET(getName, int, c->s.field)
#define GET(name, type, value) \
    int name(void *hCamera, type *p) { \
        CAM; \
        *p = value; \
        return CAMERA_STATUS_SUCCESS; \
    }

static int setIn(int *field, int v, int lo, int hi) {
    if (v < lo || v > hi) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    *field = v;
    return CAMERA_STATUS_SUCCESS;
}

/* exposure line time in microseconds: it follows the frame speed */
static double lineTime(Camera *c) {
    return 40.0 / (1 << c->s.m.FrameSpeedMode);
}

int CameraSdkGetVersionString(char *pVersionString) {
    strcpy(pVersionString, "CameraSDK stand-in 1.0.0");
    return CAMERA_STATUS_SUCCESS;
}

int CameraEnumerateDevice(int *piCount) {
    *piCount = CAMERA_COUNT;
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetEnumIndexInfo(int iIndex, tDevEnumInfo *pDevEnumInfo) {
    if (iIndex < 0 || iIndex >= CAMERA_COUNT) return CAMERA_STATUS_NO_DEVICE_FOUND;
    pDevEnumInfo->DevAttribute = cams[iIndex].info;
    pDevEnumInfo->bDevOpen = cams[iIndex].open;
    return CAMERA_STATUS_SUCCESS;
}

int CameraEnumerateDeviceFromOpenedDevList(int *piCount, int iArrayLength, int *piHandles, int *piFlags,
                                           char **psNames) {
    int n = 0;
    for (int i = 0; i < CAMERA_COUNT; i++) {
        if (!cams[i].open) continue;
        if (n < iArrayLength) {
            if (piHandles) piHandles[n] = (int) (intptr_t) handleOf(&cams[i]);
            if (piFlags) piFlags[n] = cams[i].openMode;
        }
        n++;
    }
    *piCount = n;
    return CAMERA_STATUS_SUCCESS;
}

static void *run(void *camera);

static int openCamera(void **phCamera, int index, int paramMode, int openMode) {
    if (index < 0 || index >= CAMERA_COUNT) return CAMERA_STATUS_NO_DEVICE_FOUND;
    Camera *c = &cams[index];
    if (c->open) return CAMERA_STATUS_DEVICE_IS_OPENED;
    factory(&c->s);
    c->s.m.ParameterMode = paramMode;
    c->openMode = openMode;
    c->playing = c->quit = c->pending = c->snapRequest = 0;
    c->statistic = (tFrameStatistic) {0, 0, 0};
    c->frameTime = 0;
    c->snapProc = NULL;
    c->snapContext = NULL;
    c->display = (Display) {.ratio = 100};
    c->open = 1;
    pthread_create(&c->thread, NULL, run, c);
    *phCamera = handleOf(c);
    return CAMERA_STATUS_SUCCESS;
}

int CameraInit(void **phCamera, int iDeviceIndex) {
    return openCamera(phCamera, iDeviceIndex, 0, 0);
}

int CameraInitEx(void **phCamera, int iDeviceIndex, int iParamLoadMode, int iOpenMode) {
    return openCamera(phCamera, iDeviceIndex, iParamLoadMode, iOpenMode);
}

/* the index of the camera whose friendly name (byName) or Name is sName */
static int find(const char *sName, int byName) {
    for (int i = 0; i < CAMERA_COUNT; i++) {
        if (!strcmp(byName ? cams[i].info.acFriendlyName : cams[i].info.Name, sName)) return i;
    }
    return -1;
}

int CameraInitEx2(void **phCamera, char *sDeviceName) {
    return openCamera(phCamera, find(sDeviceName, 1), 0, 0);
}

int CameraInitEx3(void **phCamera, char *sDeviceName) {
    return openCamera(phCamera, find(sDeviceName, 0), 0, 0);
}

int CameraUnInit(void *hCamera) {
    CAM;
    pthread_mutex_lock(&mx);
    c->open = 0;
    c->quit = 1;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mx);
    pthread_join(c->thread, NULL);
    free(c->ready);
    c->ready = NULL;
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetCurDevInfo(void *hCamera, tDevLoadInfo *pDevLoadInfo) {
    CAM;
    pDevLoadInfo->DevEnumInfo.DevAttribute = c->info;
    pDevLoadInfo->DevEnumInfo.bDevOpen = 1;
    pDevLoadInfo->DevLoadMode = c->s.m;
    pDevLoadInfo->DevLoadMode.sIspAe.ExposureTime = c->s.expLines * lineTime(c);
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetCapability(void *hCamera, tSdkCameraCapbility *pCameraCapability) {
    CAM;
    tSdkCameraCapbility *p = pCameraCapability;
    memset(p, 0, sizeof *p);
    tDeviceCfg *d = &p->tDeviceCapbility;
    d->sRgbGainRange = (tRgbGainRange) {0, 400, 0, 400, 0, 400};
    d->sSaturationRange = (tSaturationRange) {0, 200};
    d->sGammaRange = (tGammaRange) {10, 1000};
    d->sGammaContrastRange = (tGammaContrastRange) {0, 200};
    d->sContrastRange = (tContrastRange) {0, 200};
    d->sSharpnessRange = (tSharpnessRange) {0, 100};
    tSdkIspCapacity *isp = &d->sIspCapacity;
    isp->bWbOnce = isp->bAutoWb = isp->bAutoExposure = isp->bManualExposure = isp->bAntiFlick = isp->bIspGamma = 1;
    d->pTriggerDesc = triggers;
    d->iTriggerDesc = COUNT(triggers);
    d->pImageSizeDesc = imageSizes;
    d->iImageSizeDesc = SIZE_COUNT;
    d->pClrTempDesc = clrTemps;
    d->iClrTempDesc = COUNT(clrTemps);
    d->pBayerTypeDesc = bayerTypes;
    d->iBayerTypeDesc = COUNT(bayerTypes);
    d->pMediaTypeDesc = bayerTypes;
    d->iMediaTypeDesc = COUNT(bayerTypes);
    d->pFrameSpeedDesc = frameSpeeds;
    d->iFrameSpeedDesc = COUNT(frameSpeeds);
    d->pPackLenDesc = packLens;
    d->iPackLenDesc = COUNT(packLens);
    d->iOutputIoCounts = d->iInputIoCounts = 2;
    d->pPresetLutDesc = presetLuts;
    d->iPresetLut = COUNT(presetLuts);
    d->iUserDataMaxLen = USER_DATA_LEN;
    d->bParamInDevice = 1;
    d->pAeAlmSwDesc = aeAlgorithms;
    d->iAeAlmSwDesc = COUNT(aeAlgorithms);
    d->pBayerDecAlmSwDesc = bayerAlgorithms;
    d->iBayerDecAlmSwDesc = COUNT(bayerAlgorithms);
    tSensorCfg *s = &p->tSensorCapbility;
    /* exposure time in lines */
    s->sExposeDesc = (tExpose) {20, 235, 1, 16, 1, 10000};
    s->sResolutionRange = (tResolutionRange) {SENSOR_H, 16, SENSOR_W, 16, 0, 0, 0, 0};
    s->sMaxResolution = imageSizes[0];
    return CAMERA_STATUS_SUCCESS;
}

int CameraWriteSN(void *hCamera, unsigned char *pbySN, int iLen) {
    CAM;
    snprintf(c->info.acSn, sizeof c->info.acSn, "%.*s", iLen, pbySN);
    return CAMERA_STATUS_SUCCESS;
}

int CameraReadSN(void *hCamera, unsigned char *pbySN, int iLen) {
    CAM;
    memcpy(pbySN, c->info.acSn, iLen < (int) sizeof c->info.acSn ? iLen : (int) sizeof c->info.acSn);
    return CAMERA_STATUS_SUCCESS;
}

static int userData(void *hCamera, int iAddress, unsigned char *pbData, int iLen, int save) {
    CAM;
    if (iAddress < 0 || iLen < 0 || iAddress + iLen > USER_DATA_LEN) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    if (save) {
        memcpy(c->userData + iAddress, pbData, iLen);
    } else {
        memcpy(pbData, c->userData + iAddress, iLen);
    }
    return CAMERA_STATUS_SUCCESS;
}

int CameraSaveUserData(void *hCamera, int iAddress, unsigned char *pbData, int iLen) {
    return userData(hCamera, iAddress, pbData, iLen, 1);
}

int CameraLoadUserData(void *hCamera, int iAddress, unsigned char *pbData, int iLen) {
    return userData(hCamera, iAddress, pbData, iLen, 0);
}

int CameraGetFriendlyName(void *hCamera, char *pName) {
    CAM;
    strcpy(pName, c->info.acFriendlyName);
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetFriendlyName(void *hCamera, char *pName) {
    CAM;
    snprintf(c->info.acFriendlyName, sizeof c->info.acFriendlyName, "%s", pName);
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetFirmwareVision(void *hCamera, char *pVersion) {
    CAM;
    strcpy(pVersion, c->firmware);
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetInerfaceVersion(void *hCamera, char *pVersion) {
    CAM;
    strcpy(pVersion, "USB3.0 IF 1.2");
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetDeviceType(void *hCamera, int *piDeviceType) {
    CAM;
    *piDeviceType = c->info.DeviceID;
    return CAMERA_STATUS_SUCCESS;
}

/* a camera needs an update while its firmware is not the one this SDK carries */
int CameraCheckFwUpdate(void *hCamera, BOOL *pNeedUpdate) {
    CAM;
    *pNeedUpdate = strcmp(c->firmware, SDK_FIRMWARE) != 0;
    return CAMERA_STATUS_SUCCESS;
}

/* ---- frames ---- */

/* the exposure time in microseconds, kept as whole lines */
int CameraSetExposureTime(void *hCamera, double fExposureTime) {
    CAM;
    return setIn(&c->s.expLines, (int) lround(fExposureTime / lineTime(c)), 1, 10000);
}

GET(CameraGetExposureTime, double, c->s.expLines * lineTime(c))

static const int scene[3] = {200, 256, 160}; /* the simulated scene's red, green and blue, per 256 */

/* the colour (0 red, 1 green, 2 blue) of the Bayer GR sample at x, y */
static int colourAt(int x, int y) {
    return y & 1 ? (x & 1 ? 1 : 2) : (x & 1 ? 0 : 1);
}

/* a raw frame of the scene, a diagonal ramp that moves with the frame number, as exposed now */
static Frame *makeFrame(Camera *c, const tSdkImageResolution *r) {
    int w = r->iWidth, h = r->iHeight;
    Frame *f = malloc(sizeof *f + (size_t) w * h);
    double lt = lineTime(c);
    f->info = (stImageInfo) {w, h, w * h, MEDIA_TYPE_BAYGR8, c->s.expLines * lt, lt, c->s.m.sIspAe.AnalogGain};
    f->snap = 0;
    double k = f->info.ExpTime * f->info.Gain / 20000.0 / 256;
    int shift = r->iHOffsetFOV + r->iVOffsetFOV + c->frameNumber++ * 4;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int v = ((x + y + shift) & 255) * scene[colourAt(x, y)] * k;
            f->raw[y * w + x] = v > 255 ? 255 : v;
        }
    }
    return f;
}

static struct timespec after(double us) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    long long ns = t.tv_nsec + (long long) (us * 1000);
    t.tv_sec += ns / 1000000000;
    t.tv_nsec = ns % 1000000000;
    return t;
}

/* the mean levels of red, green, blue and of all samples of a raw frame inside a window (Left, Top, Width, Height) */
static void means(const stImageInfo *info, const unsigned char *raw, const int *window, double mean[4]) {
    double sum[4] = {0, 0, 0, 0}, n[4] = {0, 0, 0, 0};
    for (int y = window[1]; y < window[1] + window[3] && y < info->iHeight; y++) {
        for (int x = window[0]; x < window[0] + window[2] && x < info->iWidth; x++) {
            int colour = colourAt(x, y);
            sum[colour] += raw[y * info->iWidth + x];
            n[colour]++;
        }
    }
    for (int i = 0; i < 3; i++) {
        sum[3] += sum[i];
        n[3] += n[i];
    }
    for (int i = 0; i < 4; i++) {
        mean[i] = n[i] ? sum[i] / n[i] : 0;
    }
}

/* the gray level of a red, green and blue */
static int gray(int r, int g, int b) {
    return (77 * r + 150 * g + 29 * b) >> 8;
}

static double clamp(double v, double lo, double hi) {
    return v < lo ? lo : v > hi ? hi : v;
}

/* AE: the exposure time and gain, within the AE ranges, that bring the mean level in the AE window to the AE target */
static void autoExposure(Camera *c, Frame *f) {
    tIspAe *ae = &c->s.m.sIspAe;
    double mean[4];
    means(&f->info, f->raw, &ae->Left, mean);
    double want = f->info.ExpTime * f->info.Gain * ae->AeTarget / (mean[3] > 1 ? mean[3] : 1);
    double exposure = clamp(want / ae->iMinAnalogGain, ae->fMinExposureTime, ae->fMaxExposureTime);
    double period = ae->FrequencySel == 2 ? 1e6 / 120 : 1e6 / 100;
    if (ae->bAntiFlick && ae->FrequencySel && exposure >= period) {
        exposure = floor(exposure / period) * period;
    }
    c->s.expLines = clamp(lround(exposure / lineTime(c)), 1, 10000);
    ae->AnalogGain = clamp(lround(want / (c->s.expLines * lineTime(c))), ae->iMinAnalogGain, ae->iMaxAnalogGain);
}

/* white balance: the red and blue gains that make the mean in the white balance window gray */
static void whiteBalance(Camera *c, const stImageInfo *info, const unsigned char *raw) {
    tIspWb *wb = &c->s.m.sIspWb;
    double mean[4];
    means(info, raw, &wb->Left, mean);
    wb->DGainG = 100;
    wb->DGainR = mean[0] ? clamp(lround(100 * mean[1] / mean[0]), 0, 400) : 100;
    wb->DGainB = mean[2] ? clamp(lround(100 * mean[1] / mean[2]), 0, 400) : 100;
}

static const int presetGamma[] = {100, 45, 220};

/* the LUT in use for a channel (emSdkLutChannel): dynamic from gamma and contrast, a preset, or the user's */
static void currentLut(Camera *c, int iChannel, short *lut) {
    tIspGamma *g = &c->s.m.sIspGamma;
    if (g->Mode == 2) {
        memcpy(lut, c->s.lut[iChannel ? iChannel - 1 : 0], sizeof c->s.lut[0]);
        return;
    }
    double gamma = (g->Mode == 1 ? presetGamma[g->PresetSel] : g->Gamma) / 100.0;
    double k = g->Mode == 1 ? 1 : g->GammaContrast / 100.0;
    for (int i = 0; i < 256; i++) {
        lut[i] = lround(clamp(k * (255 * pow(i / 255.0, gamma) - 127) + 127, 0, 255));
    }
}

/* the camera: while it plays, it makes a frame each frame time, steadily or per trigger */
static void *run(void *camera) {
    Camera *c = camera;
    pthread_mutex_lock(&mx);
    while (!c->quit) {
        int mode = c->s.m.TriggerMode;
        if (!c->playing || (mode == 1 && c->pending == 0) || mode == 2) {
            pthread_cond_wait(&cv, &mx);
            continue;
        }
        if (mode == 1) c->pending--;
        Frame *f = makeFrame(c, c->snapRequest ? &c->s.snapRes : &c->s.res);
        f->snap = c->snapRequest;
        c->snapRequest = 0;
        if (c->s.m.sIspAe.bAutoExposure) autoExposure(c, f);
        c->statistic.iTotal++;
        c->frameTime = f->info.ExpTime + f->info.iHeight * f->info.ExpLineTime;
        struct timespec next = after(c->frameTime);
        if (c->snapProc && !f->snap) {
            CAMERA_SNAP_PROC proc = c->snapProc;
            void *context = c->snapContext;
            c->statistic.iCapture++;
            c->snapCalls++;
            pthread_mutex_unlock(&mx);
            proc(handleOf(c), f->raw, &f->info, context);
            free(f);
            pthread_mutex_lock(&mx);
            c->snapCalls++;
            pthread_cond_broadcast(&cv);
        } else {
            if (c->ready) {
                free(c->ready);
                c->statistic.iLost++;
            }
            c->ready = f;
            pthread_cond_broadcast(&cv);
        }
        while (!c->quit && pthread_cond_timedwait(&cv, &mx, &next) != ETIMEDOUT) {
        }
    }
    pthread_mutex_unlock(&mx);
    return NULL;
}

/* waits up to iTimeOut ms for the camera's next frame (a snap frame when snap is set) and takes it */
static int grab(Camera *c, int iTimeOut, int snap, Frame **frame) {
    struct timespec end = after(iTimeOut * 1000.0);
    pthread_mutex_lock(&mx);
    if (snap) {
        c->snapRequest = 1;
        pthread_cond_broadcast(&cv);
    }
    while (!c->ready || (snap && !c->ready->snap)) {
        if (pthread_cond_timedwait(&cv, &mx, &end) == ETIMEDOUT) {
            c->snapRequest = 0;
            pthread_mutex_unlock(&mx);
            return CAMERA_STATUS_TIME_OUT;
        }
    }
    *frame = c->ready;
    c->ready = NULL;
    c->statistic.iCapture++;
    pthread_mutex_unlock(&mx);
    return CAMERA_STATUS_SUCCESS;
}

/* the SDK's ISP: turns the raw frame that pImageInfo describes into the output image, and describes that */
static void isp(Camera *c, stImageInfo *pImageInfo, const unsigned char *raw, unsigned char *out) {
    tDevLoadMode *m = &c->s.m;
    int w = pImageInfo->iWidth, h = pImageInfo->iHeight, mono = c->s.ispFormat == MEDIA_TYPE_MONO8;
    if (m->sIspWb.bAutoWb) whiteBalance(c, pImageInfo, raw);
    int gain[3] = {m->sIspWb.DGainR, m->sIspWb.DGainG, m->sIspWb.DGainB};
    short lut[3][256];
    for (int i = 0; i < 3; i++) {
        currentLut(c, i + 1, lut[i]);
    }
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int v[3] = {0, 0, 0}, n[3] = {0, 0, 0};
            for (int i = 0; i < 4; i++) {
                int sx = (x & ~1) + (i & 1), sy = (y & ~1) + (i >> 1);
                sx = sx < w ? sx : w - 1;
                sy = sy < h ? sy : h - 1;
                v[colourAt(sx, sy)] += raw[sy * w + sx];
                n[colourAt(sx, sy)]++;
            }
            for (int i = 0; i < 3; i++) {
                v[i] = n[i] ? v[i] / n[i] : 0;
                v[i] = lut[i][(int) clamp((v[i] - m->BlackLevel) * gain[i] / 100, 0, 255)];
                v[i] = clamp(v[i], 0, 255);
            }
            if (m->ColorToGrayEn) {
                v[0] = v[1] = v[2] = gray(v[0], v[1], v[2]);
            }
            int ox = m->MirrorHEn ? w - 1 - x : x, oy = m->MirrorVEn ? h - 1 - y : y;
            unsigned char *o = out + (size_t) (oy * w + ox) * (mono ? 1 : 3);
            if (mono) {
                o[0] = gray(v[0], v[1], v[2]);
            } else {
                o[0] = v[2];
                o[1] = v[1];
                o[2] = v[0];
            }
        }
    }
    pImageInfo->uiMediaType = c->s.ispFormat;
    pImageInfo->TotalBytes = w * h * (mono ? 1 : 3);
}

/* the output image of a taken frame, into the buffer the camera holds until its next such call */
static unsigned char *held(Camera *c, Frame *f, stImageInfo *pImageInfo) {
    size_t size = (size_t) f->info.iWidth * f->info.iHeight * 3;
    if (c->outSize < size) {
        c->out = realloc(c->out, size);
        c->outSize = size;
    }
    *pImageInfo = f->info;
    isp(c, pImageInfo, f->raw, c->out);
    return c->out;
}

int CameraPlay(void *hCamera) {
    CAM;
    pthread_mutex_lock(&mx);
    c->playing = 1;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mx);
    return CAMERA_STATUS_SUCCESS;
}

int CameraPause(void *hCamera) {
    CAM;
    c->playing = 0;
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetRawImageBuffer(void *hCamera, void **phFrame, int iTimeOut) {
    CAM;
    return grab(c, iTimeOut, 0, (Frame **) phFrame);
}

unsigned char *CameraGetImageInfo(void *hCamera, void *hFrame, stImageInfo *pImageInfo) {
    if (!cam(hCamera)) return NULL;
    *pImageInfo = ((Frame *) hFrame)->info;
    return ((Frame *) hFrame)->raw;
}

int CameraGetOutImageBuffer(void *hCamera, stImageInfo *pImageInfo, unsigned char *pRaw, unsigned char *pOut) {
    CAM;
    isp(c, pImageInfo, pRaw, pOut);
    return CAMERA_STATUS_SUCCESS;
}

int CameraReleaseFrameHandle(void *hCamera, void *hFrame) {
    CAM;
    free(hFrame);
    return CAMERA_STATUS_SUCCESS;
}

unsigned char *CameraGetImageBufferEx(void *hCamera, stImageInfo *pImageInfo, int iTimeOut) {
    Camera *c = cam(hCamera);
    Frame *f;
    if (!c || grab(c, iTimeOut, 0, &f)) return NULL;
    unsigned char *out = held(c, f, pImageInfo);
    free(f);
    return out;
}

int CameraGetImageBufferEx1(void *hCamera, unsigned char *pBuffer, stImageInfo *pImageInfo, int iTimeOut) {
    CAM;
    Frame *f;
    int status = grab(c, iTimeOut, 0, &f);
    if (status) return status;
    *pImageInfo = f->info;
    isp(c, pImageInfo, f->raw, pBuffer);
    free(f);
    return CAMERA_STATUS_SUCCESS;
}

GET(CameraGetFrameStatistic, tFrameStatistic, c->statistic)
/* the time the last frame took, its exposure and its readout, in microseconds */
GET(CameraGetFrameTime, double, c->frameTime)

int CameraSetCallbackFunction(void *hCamera, CAMERA_SNAP_PROC pSnapProc, void *pContext, void **ppOldContext) {
    CAM;
    pthread_mutex_lock(&mx);
    if (ppOldContext) *ppOldContext = c->snapContext;
    c->snapProc = pSnapProc;
    c->snapContext = pContext;
    /* the callback replaced may still run: wait for its return, unless this is its own call */
    unsigned calls = c->snapCalls;
    while (calls % 2 && calls == c->snapCalls && !pthread_equal(pthread_self(), c->thread)) {
        pthread_cond_wait(&cv, &mx);
    }
    pthread_mutex_unlock(&mx);
    return CAMERA_STATUS_SUCCESS;
}

/* the resolution a descriptor asks for: a preset by its iIndex, or a custom region inside the sensor */
static int pick(const tSdkImageResolution *p, tSdkImageResolution *r) {
    if (p->iIndex == IMAGEOUT_MODE_CUSTOM) {
        if (p->iWidthFOV < 16 || p->iHeightFOV < 16 || p->iHOffsetFOV < 0 || p->iVOffsetFOV < 0
            || p->iHOffsetFOV + p->iWidthFOV > SENSOR_W || p->iVOffsetFOV + p->iHeightFOV > SENSOR_H) {
            return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
        }
        *r = *p;
        r->iWidth = p->iWidthFOV;
        r->iHeight = p->iHeightFOV;
        return CAMERA_STATUS_SUCCESS;
    }
    for (int i = 0; i < SIZE_COUNT; i++) {
        if (imageSizes[i].iIndex == p->iIndex) {
            *r = imageSizes[i];
            return CAMERA_STATUS_SUCCESS;
        }
    }
    return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
}

int CameraSetResolutionForSnap(void *hCamera, tSdkImageResolution *pResolution) {
    CAM;
    return pick(pResolution, &c->s.snapRes);
}

GET(CameraGetResolutionForSnap, tSdkImageResolution, c->s.snapRes)

int CameraSnapToBuffer(void *hCamera, void **phFrame, stImageInfo *pImageInfo, unsigned char **ppOut, int iTimeOut) {
    CAM;
    Frame *f;
    int status = grab(c, iTimeOut, 1, &f);
    if (status) return status;
    *phFrame = f;
    *ppOut = held(c, f, pImageInfo);
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetTriggerMode(void *hCamera, int iModeSel) {
    CAM;
    pthread_mutex_lock(&mx);
    int status = setIn(&c->s.m.TriggerMode, iModeSel, 0, COUNT(triggers) - 1);
    c->pending = 0;
    free(c->ready);
    c->ready = NULL;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mx);
    return status;
}

GET(CameraGetTriggerMode, int, c->s.m.TriggerMode)

int CameraSoftTrigger(void *hCamera) {
    CAM;
    pthread_mutex_lock(&mx);
    c->pending += c->s.triggerCount;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mx);
    return CAMERA_STATUS_SUCCESS;
}

SETTING(CameraSetTriggerFrameCount, CameraGetTriggerFrameCount, triggerCount, 1, 1000)
SETTING(CameraSetTriggerDelayTime, CameraGetTriggerDelayTime, triggerDelay, 0, 1000000)
SETTING(CameraSetTriggerJitterTime, CameraGetTriggerJitterTime, triggerJitter, 0, 100000)
SETTING(CameraSetTriggerSignalType, CameraGetTriggerSignalType, triggerSignal, 0, 4)

/* ---- saving images ---- */

/* row y of the image that info describes, as gray (channels 1) or as three bytes in B, G, R (or R, G, B) order */
static void row(const stImageInfo *info, const unsigned char *buf, int y, int channels, int rgb, unsigned char *out) {
    int colour = info->uiMediaType == MEDIA_TYPE_BGR8 ? 3 : 1;
    const unsigned char *p = buf + (size_t) y * info->iWidth * colour;
    for (int x = 0; x < info->iWidth; x++, p += colour) {
        int b = p[0], g = p[colour > 1], r = p[colour > 1 ? 2 : 0];
        if (channels == 1) {
            out[x] = gray(r, g, b);
        } else {
            out[3 * x] = rgb ? r : b;
            out[3 * x + 1] = g;
            out[3 * x + 2] = rgb ? b : r;
        }
    }
}

static void put32(unsigned char *p, uint32_t v) {
    for (int i = 0; i < 4; i++) {
        p[i] = v >> 8 * i;
    }
}

static void saveBmp(FILE *f, const stImageInfo *info, const unsigned char *buf, int channels, unsigned char *line) {
    int w = info->iWidth, h = info->iHeight, stride = (w * channels + 3) & ~3;
    uint32_t offset = 54 + (channels == 1 ? 1024 : 0);
    unsigned char head[54] = {'B', 'M'};
    put32(head + 2, offset + stride * h);
    put32(head + 10, offset);
    put32(head + 14, 40);
    put32(head + 18, w);
    put32(head + 22, h);
    head[26] = 1;
    head[28] = channels * 8;
    put32(head + 34, stride * h);
    put32(head + 46, channels == 1 ? 256 : 0);
    fwrite(head, 1, sizeof head, f);
    for (int i = 0; channels == 1 && i < 256; i++) {
        unsigned char gray[4] = {i, i, i, 0};
        fwrite(gray, 1, 4, f);
    }
    memset(line, 0, stride);
    for (int y = h - 1; y >= 0; y--) {
        row(info, buf, y, channels, 0, line);
        fwrite(line, 1, stride, f);
    }
}

static void savePng(FILE *f, const stImageInfo *info, const unsigned char *buf, int channels, unsigned char *line) {
    png_structp png = png_create_write_struct(PNG_LIBPNG_VER_STRING, NULL, NULL, NULL);
    png_infop pngInfo = png_create_info_struct(png);
    png_init_io(png, f);
    png_set_IHDR(png, pngInfo, info->iWidth, info->iHeight, 8, channels == 3 ? PNG_COLOR_TYPE_RGB : PNG_COLOR_TYPE_GRAY,
                 PNG_INTERLACE_NONE, PNG_COMPRESSION_TYPE_DEFAULT, PNG_FILTER_TYPE_DEFAULT);
    png_write_info(png, pngInfo);
    for (int y = 0; y < info->iHeight; y++) {
        row(info, buf, y, channels, 1, line);
        png_write_row(png, line);
    }
    png_write_end(png, NULL);
    png_destroy_write_struct(&png, &pngInfo);
}

static void saveJpg(FILE *f, const stImageInfo *info, const unsigned char *buf, int quality, unsigned char *line) {
    struct jpeg_compress_struct jpg;
    struct jpeg_error_mgr error;
    jpg.err = jpeg_std_error(&error);
    jpeg_create_compress(&jpg);
    jpeg_stdio_dest(&jpg, f);
    jpg.image_width = info->iWidth;
    jpg.image_height = info->iHeight;
    jpg.input_components = 3;
    jpg.in_color_space = JCS_RGB;
    jpeg_set_defaults(&jpg);
    jpeg_set_quality(&jpg, quality, TRUE);
    jpeg_start_compress(&jpg, TRUE);
    while (jpg.next_scanline < jpg.image_height) {
        row(info, buf, jpg.next_scanline, 3, 1, line);
        jpeg_write_scanlines(&jpg, &line, 1);
    }
    jpeg_finish_compress(&jpg);
    jpeg_destroy_compress(&jpg);
}

int CameraSaveImage(void *hCamera, char *sFileName, unsigned char *pBuffer, stImageInfo *pImageInfo, int iFileType,
                    unsigned char byQuality) {
    CAM;
    if (iFileType < 1 || iFileType > 64 || (iFileType & (iFileType - 1))) return CAMERA_STATUS_NOT_SUPPORTED;
    FILE *f = fopen(sFileName, "wb");
    if (!f) return CAMERA_STATUS_FILE_CREATE_FAILED;
    size_t samples = (size_t) pImageInfo->iWidth * pImageInfo->iHeight
        * (pImageInfo->uiMediaType == MEDIA_TYPE_BGR8 ? 3 : 1);
    unsigned char *line = malloc(pImageInfo->iWidth * 3 + 4);
    switch (iFileType) {
        case 1: saveJpg(f, pImageInfo, pBuffer, byQuality, line); break;
        case 2: saveBmp(f, pImageInfo, pBuffer, 3, line); break;
        case 4: fwrite(pBuffer, 1, samples, f); break;
        case 8: savePng(f, pImageInfo, pBuffer, 3, line); break;
        case 16: saveBmp(f, pImageInfo, pBuffer, 1, line); break;
        case 32: savePng(f, pImageInfo, pBuffer, 1, line); break;
        default:
            for (size_t i = 0; i < samples; i++) {
                unsigned char sample[2] = {pBuffer[i], 0};
                fwrite(sample, 1, 2, f);
            }
    }
    free(line);
    return fclose(f) ? CAMERA_STATUS_FILE_CREATE_FAILED : CAMERA_STATUS_SUCCESS;
}

/* ---- image settings ---- */

#define SET_BOOL(name, field) \
    int name(void *hCamera, BOOL v) { \
        CAM; \
        c->s.field = v != 0; \
        return CAMERA_STATUS_SUCCESS; \
    }

/* keeps a window (Left, Top, Width, Height) while it lies inside the sensor */
static int setWindow(int *window, int iLeft, int iTop, int iWidth, int iHeight) {
    if (iLeft < 0 || iTop < 0 || iWidth < 1 || iHeight < 1 || iLeft + iWidth > SENSOR_W || iTop + iHeight > SENSOR_H) {
        return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    }
    window[0] = iLeft;
    window[1] = iTop;
    window[2] = iWidth;
    window[3] = iHeight;
    return CAMERA_STATUS_SUCCESS;
}

static void getWindow(const int *window, int *piLeft, int *piTop, int *piWidth, int *piHeight) {
    *piLeft = window[0];
    *piTop = window[1];
    *piWidth = window[2];
    *piHeight = window[3];
}

/* the setter and getter of a window kept from field on */
#define WINDOW(setName, getName, field) \
    int setName(void *hCamera, int iLeft, int iTop, int iWidth, int iHeight) { \
        CAM; \
        return setWindow(&c->s.field, iLeft, iTop, iWidth, iHeight); \
    } \
    int getName(void *hCamera, int *piLeft, int *piTop, int *piWidth, int *piHeight) { \
        CAM; \
        getWindow(&c->s.field, piLeft, piTop, piWidth, piHeight); \
        return CAMERA_STATUS_SUCCESS; \
    }

SET_BOOL(CameraSetAeState, m.sIspAe.bAutoExposure)
GET(CameraGetAeState, BOOL, c->s.m.sIspAe.bAutoExposure)

int CameraSetAeTarget(void *hCamera, short sTarget) {
    CAM;
    return setIn(&c->s.m.sIspAe.AeTarget, sTarget, 20, 235);
}

GET(CameraGetAeTarget, short, c->s.m.sIspAe.AeTarget)
SETTING(CameraSetAnalogGain, CameraGetAnalogGain, m.sIspAe.AnalogGain, 1, 16)

WINDOW(CameraSetAeWindow, CameraGetAeWindow, m.sIspAe.Left)

SET_BOOL(CameraSetAeWinVisible, aeVisible)
GET(CameraGetAeWinVisible, BOOL, c->s.aeVisible)
SET_BOOL(CameraSetAntiFlick, m.sIspAe.bAntiFlick)
GET(CameraGetAntiFlick, BOOL, c->s.m.sIspAe.bAntiFlick)
SETTING(CameraSetLightFrequency, CameraGetLightFrequency, m.sIspAe.FrequencySel, 0, 2)
GET(CameraGetExposureLineTime, double, lineTime(c))
SETTING(CameraSetAeExposureMode, CameraGetAeExposureMode, m.sIspAe.AeMode, 0, 1)

/* a setter of an AE range, kept while lo <= min <= max <= hi, and its getter */
#define AE_RANGE(setName, getName, type, min, max, lo, hi) \
    int setName(void *hCamera, type vMin, type vMax) { \
        CAM; \
        if (vMin < (lo) || vMax > (hi) || vMin > vMax) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND; \
        c->s.m.sIspAe.min = vMin; \
        c->s.m.sIspAe.max = vMax; \
        return CAMERA_STATUS_SUCCESS; \
    } \
    int getName(void *hCamera, type *pMin, type *pMax) { \
        CAM; \
        *pMin = c->s.m.sIspAe.min; \
        *pMax = c->s.m.sIspAe.max; \
        return CAMERA_STATUS_SUCCESS; \
    }

AE_RANGE(CameraSetAeExposureRange, CameraGetAeExposureRange, double, fMinExposureTime, fMaxExposureTime,
         lineTime(c), 10000 * lineTime(c))
AE_RANGE(CameraSetAeAnalogGainRange, CameraGetAeAnalogGainRange, int, iMinAnalogGain, iMaxAnalogGain, 1, 16)

int CameraSetGain(void *hCamera, short sRGain, short sGGain, short sBGain) {
    CAM;
    if (sRGain < 0 || sRGain > 400 || sGGain < 0 || sGGain > 400 || sBGain < 0 || sBGain > 400) {
        return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    }
    c->s.m.sIspWb.DGainR = sRGain;
    c->s.m.sIspWb.DGainG = sGGain;
    c->s.m.sIspWb.DGainB = sBGain;
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetGain(void *hCamera, short *psRGain, short *psGGain, short *psBGain) {
    CAM;
    *psRGain = c->s.m.sIspWb.DGainR;
    *psGGain = c->s.m.sIspWb.DGainG;
    *psBGain = c->s.m.sIspWb.DGainB;
    return CAMERA_STATUS_SUCCESS;
}

SET_BOOL(CameraSetWbMode, m.sIspWb.bAutoWb)
GET(CameraGetWbMode, BOOL, c->s.m.sIspWb.bAutoWb)

/* white balance once, from a frame the camera makes now */
int CameraSetOnceWB(void *hCamera) {
    CAM;
    pthread_mutex_lock(&mx);
    Frame *f = makeFrame(c, &c->s.res);
    whiteBalance(c, &f->info, f->raw);
    pthread_mutex_unlock(&mx);
    free(f);
    return CAMERA_STATUS_SUCCESS;
}

WINDOW(CameraSetWbWindow, CameraGetWbWindow, m.sIspWb.Left)

SET_BOOL(CameraSetWbWinVisible, wbVisible)
GET(CameraGetWbWinVisible, BOOL, c->s.wbVisible)

/* the SDK's dialog to pick a reference window; the stand-in has none and answers the AE (0) or WB (1) window */
int CameraCustomizeReferWin(void *hCamera, int iAeOrAwb, int *piWidth, int *piHeight, int *piLeft, int *piTop) {
    CAM;
    getWindow(iAeOrAwb ? &c->s.m.sIspWb.Left : &c->s.m.sIspAe.Left, piLeft, piTop, piWidth, piHeight);
    return CAMERA_STATUS_SUCCESS;
}

SETTING(CameraSetLutMode, CameraGetLutMode, m.sIspGamma.Mode, 0, 2)
SETTING(CameraSetGamma, CameraGetGamma, m.sIspGamma.Gamma, 10, 1000)
SETTING(CameraSetContrastLut, CameraGetContrastLut, m.sIspGamma.GammaContrast, 0, 200)
SETTING(CameraSelectLutPreset, CameraGetLutPresetSel, m.sIspGamma.PresetSel, 0, COUNT(presetLuts) - 1)

/* the user LUT of a channel; LUT_CHANNEL_ALL sets all three */
int CameraSetCustomLut(void *hCamera, int iChannel, short *pLut) {
    CAM;
    if (iChannel < 0 || iChannel > 3) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    for (int i = 0; i < 3; i++) {
        if (!iChannel || iChannel == i + 1) memcpy(c->s.lut[i], pLut, sizeof c->s.lut[i]);
    }
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetCustomLut(void *hCamera, int iChannel, short *pLut) {
    CAM;
    if (iChannel < 0 || iChannel > 3) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    memcpy(pLut, c->s.lut[iChannel ? iChannel - 1 : 0], sizeof c->s.lut[0]);
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetCurrentLut(void *hCamera, int iChannel, short *pLut) {
    CAM;
    if (iChannel < 0 || iChannel > 3) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    currentLut(c, iChannel, pLut);
    return CAMERA_STATUS_SUCCESS;
}

SETTING(CameraSetSharpness, CameraGetSharpness, m.Sharpness, 0, 100)
SETTING(CameraSetSaturation, CameraGetSaturation, m.Saturation, 0, 200)
SETTING(CameraSetContrast, CameraGetContrast, m.Contrast, 0, 200)

int CameraSetMirror(void *hCamera, int iDirection, BOOL bEnable) {
    CAM;
    if (iDirection < 0 || iDirection > 1) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    *(iDirection ? &c->s.m.MirrorVEn : &c->s.m.MirrorHEn) = bEnable != 0;
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetMirror(void *hCamera, int iDirection, BOOL *pbEnable) {
    CAM;
    if (iDirection < 0 || iDirection > 1) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    *pbEnable = iDirection ? c->s.m.MirrorVEn : c->s.m.MirrorHEn;
    return CAMERA_STATUS_SUCCESS;
}

SET_BOOL(CameraSetMonochrome, m.ColorToGrayEn)
GET(CameraGetMonochrome, BOOL, c->s.m.ColorToGrayEn)
SETTING(CameraSetBlackLevel, CameraGetBlackLevel, m.BlackLevel, 0, 128)
SETTING(CameraSetBayerAlgMode, CameraGetBayerAlgMode, bayerAlgorithm, 0, COUNT(bayerAlgorithms) - 1)
SET_IN(CameraSetBayerAlgThreshold, bayerThreshold, 0, 255)

int CameraSetIspOutFormat(void *hCamera, int iFormat) {
    CAM;
    if (iFormat != MEDIA_TYPE_MONO8 && iFormat != MEDIA_TYPE_BGR8) return CAMERA_STATUS_NOT_SUPPORTED;
    c->s.ispFormat = iFormat;
    return CAMERA_STATUS_SUCCESS;
}

GET(CameraGetIspOutFormat, uint32_t, c->s.ispFormat)

int CameraSetFrameSpeed(void *hCamera, int iFrameSpeed) {
    CAM;
    return setIn(&c->s.m.FrameSpeedMode, iFrameSpeed, 0, COUNT(frameSpeeds) - 1);
}

GET(CameraGetFrameSpeed, int, c->s.m.FrameSpeedMode)

int CameraSetResolutionEx(void *hCamera, tSdkImageResolution *pImageResolution) {
    CAM;
    pthread_mutex_lock(&mx);
    int status = pick(pImageResolution, &c->s.res);
    c->s.m.ResolutionMode = c->s.res.iIndex;
    free(c->ready);
    c->ready = NULL;
    pthread_mutex_unlock(&mx);
    return status;
}

int CameraSetResolution(void *hCamera, int iImageSize) {
    tSdkImageResolution resolution = {iImageSize};
    return CameraSetResolutionEx(hCamera, &resolution);
}

GET(CameraGetResolution, int, c->s.m.ResolutionMode)

int CameraGetResolutionEx(void *hCamera, int iIndex, tSdkImageResolution *pImageResolution) {
    CAM;
    tSdkImageResolution resolution = {iIndex};
    return iIndex == IMAGEOUT_MODE_CUSTOM ? CAMERA_STATUS_PARAMETER_OUT_OF_BOUND : pick(&resolution, pImageResolution);
}

GET(CameraGetCurResolution, tSdkImageResolution, c->s.res)

int CameraGetOutImageSize(void *hCamera, int *piWidth, int *piHeight) {
    CAM;
    *piWidth = c->s.res.iWidth;
    *piHeight = c->s.res.iHeight;
    return CAMERA_STATUS_SUCCESS;
}

/* the SDK's dialog to define a custom resolution; the stand-in has none and answers the current one */
GET(CameraCustomizeResolution, tSdkImageResolution, c->s.res)

/* ---- display, overlay and settings page: nothing is drawn on a screen, no dialog is shown ---- */

int CameraDisplayInit(void *hCamera, void *hWnd) {
    CAM;
    c->display.init = 1;
    c->display.hWnd = hWnd;
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetDisplayMode(void *hCamera, int iMode) {
    CAM;
    c->display.mode = iMode;
    return CAMERA_STATUS_SUCCESS;
}

/* the scale in real mode, in percent */
int CameraSetDisplayScaleRadio(void *hCamera, int iRatio) {
    CAM;
    c->display.ratio = iRatio;
    return CAMERA_STATUS_SUCCESS;
}

/* the point of the image shown at the window's corner in real mode */
int CameraSetDisplayOffset(void *hCamera, int iX, int iY) {
    CAM;
    c->display.x = iX;
    c->display.y = iY;
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetDisplaySize(void *hCamera, int iWidth, int iHeight) {
    CAM;
    c->display.width = iWidth;
    c->display.height = iHeight;
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetDisplayCallbackFun(void *hCamera, CAMERA_DISPLAY_PROC pDisplayProc, void *pContext, void **ppOldContext) {
    CAM;
    if (ppOldContext) *ppOldContext = c->display.context;
    c->display.proc = pDisplayProc;
    c->display.context = pContext;
    return CAMERA_STATUS_SUCCESS;
}

/* places the image in the window (the image fitted in scale mode, at the ratio in real mode) and hands it on */
int CameraDisplay(void *hCamera, unsigned char *pBuffer, stImageInfo *pImageInfo) {
    CAM;
    Display *d = &c->display;
    if (!d->init) return CAMERA_STATUS_NOT_INITIALIZED;
    int w = pImageInfo->iWidth, h = pImageInfo->iHeight;
    tDisplayWindow window = {w, h, {0, 0, d->width ? d->width : w, d->height ? d->height : h}};
    if (d->mode == 2) {
        int64_t left = -(int64_t) d->x * d->ratio / 100, top = -(int64_t) d->y * d->ratio / 100;
        window.ImageRect = (tRect) {left, top, left + (int64_t) w * d->ratio / 100, top + (int64_t) h * d->ratio / 100};
    } else {
        double scale = fmin((double) window.WinRect.right / w, (double) window.WinRect.bottom / h);
        int64_t width = lround(w * scale), height = lround(h * scale);
        int64_t left = (window.WinRect.right - width) / 2, top = (window.WinRect.bottom - height) / 2;
        window.ImageRect = (tRect) {left, top, left + width, top + height};
    }
    if (d->proc) d->proc(hCamera, pBuffer, &window, d->context);
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetCrossLine(void *hCamera, int iLineIndex, int iX, int iY, int iColor, BOOL bEnable) {
    CAM;
    if (iLineIndex < 0 || iLineIndex >= CROSS_LINES) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    c->display.crossLine[iLineIndex].x = iX;
    c->display.crossLine[iLineIndex].y = iY;
    c->display.crossLine[iLineIndex].color = iColor;
    c->display.crossLine[iLineIndex].on = bEnable != 0;
    return CAMERA_STATUS_SUCCESS;
}

int CameraGetCrossLine(void *hCamera, int iLineIndex, int *piX, int *piY, int *piColor, unsigned char *pbEnable) {
    CAM;
    if (iLineIndex < 0 || iLineIndex >= CROSS_LINES) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    *piX = c->display.crossLine[iLineIndex].x;
    *piY = c->display.crossLine[iLineIndex].y;
    *piColor = c->display.crossLine[iLineIndex].color;
    *pbEnable = c->display.crossLine[iLineIndex].on;
    return CAMERA_STATUS_SUCCESS;
}

/* fills a rectangle of a BGR8 (or gray) image in a colour 0x00BBGGRR, as far as it lies inside */
static void fill(const stImageInfo *info, unsigned char *buf, int left, int top, int width, int height, int color) {
    int bgr = info->uiMediaType == MEDIA_TYPE_BGR8;
    for (int y = top < 0 ? 0 : top; y < top + height && y < info->iHeight; y++) {
        for (int x = left < 0 ? 0 : left; x < left + width && x < info->iWidth; x++) {
            unsigned char *p = buf + (size_t) (y * info->iWidth + x) * (bgr ? 3 : 1);
            int r = color & 255, g = color >> 8 & 255, b = color >> 16 & 255;
            if (bgr) {
                p[0] = b;
                p[1] = g;
                p[2] = r;
            } else {
                p[0] = gray(r, g, b);
            }
        }
    }
}

static void outline(const stImageInfo *info, unsigned char *buf, const int *window, int color) {
    fill(info, buf, window[0], window[1], window[2], 1, color);
    fill(info, buf, window[0], window[1] + window[3] - 1, window[2], 1, color);
    fill(info, buf, window[0], window[1], 1, window[3], color);
    fill(info, buf, window[0] + window[2] - 1, window[1], 1, window[3], color);
}

/* draws the cross lines that are on, and the AE (green) and white balance (red) windows where they are visible */
int CameraImageOverlay(void *hCamera, unsigned char *pBuffer, stImageInfo *pImageInfo) {
    CAM;
    for (int i = 0; i < CROSS_LINES; i++) {
        if (!c->display.crossLine[i].on) continue;
        int x = c->display.crossLine[i].x, y = c->display.crossLine[i].y, color = c->display.crossLine[i].color;
        fill(pImageInfo, pBuffer, 0, y, pImageInfo->iWidth, 1, color);
        fill(pImageInfo, pBuffer, x, 0, 1, pImageInfo->iHeight, color);
    }
    if (c->s.aeVisible) outline(pImageInfo, pBuffer, &c->s.m.sIspAe.Left, 0x00FF00);
    if (c->s.wbVisible) outline(pImageInfo, pBuffer, &c->s.m.sIspWb.Left, 0x0000FF);
    return CAMERA_STATUS_SUCCESS;
}

/* a plain stand-in of the font renderer: one filled cell, iFontSize high and half as wide, per character but space */
int CameraDrawText(unsigned char *pBuffer, stImageInfo *pImageInfo, char *sText, int iX, int iY, char *sFontName,
                   int iFontSize, int iFontWeight, int iItalic, int iUnderline, int iStrikeOut, int iColor) {
    for (int i = 0; sText[i]; i++) {
        if (sText[i] != ' ') fill(pImageInfo, pBuffer, iX + i * (iFontSize / 2), iY, iFontSize / 2, iFontSize, iColor);
    }
    return CAMERA_STATUS_SUCCESS;
}

int CameraCreateSettingPageEx(void *hCamera) {
    CAM;
    c->display.pageCreated = 1;
    return CAMERA_STATUS_SUCCESS;
}

int CameraShowSettingPage(void *hCamera, BOOL bShow) {
    CAM;
    if (!c->display.pageCreated) return CAMERA_STATUS_NOT_INITIALIZED;
    c->display.pageShown = bShow != 0;
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetActivePage(void *hCamera, int64_t wParam, int iPage) {
    CAM;
    if (!c->display.pageCreated) return CAMERA_STATUS_NOT_INITIALIZED;
    c->display.activePage = iPage;
    return CAMERA_STATUS_SUCCESS;
}

/* ---- strobe, general IO ---- */

SETTING(CameraSetStrobeMode, CameraGetStrobeMode, strobeMode, 0, 3)
SETTING(CameraSetStrobeDelayTime, CameraGetStrobeDelayTime, strobeDelay, 0, 1000000)
SETTING(CameraSetStrobePulseWidth, CameraGetStrobePulseWidth, strobeWidth, 0, 1000000)
SETTING(CameraSetStrobePolarity, CameraGetStrobePolarity, strobePolarity, 0, 1)

#define IO_INDEX(i) \
    if (i < 0 || i >= 2) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND

int CameraSetOutputIOMode(void *hCamera, int iOutputIndex, int iMode) {
    CAM;
    IO_INDEX(iOutputIndex);
    return setIn(&c->s.outputMode[iOutputIndex], iMode, 0, 2);
}

int CameraSetInputIOMode(void *hCamera, int iInputIndex, int iMode) {
    CAM;
    IO_INDEX(iInputIndex);
    return setIn(&c->s.inputMode[iInputIndex], iMode, 0, 1);
}

int CameraSetOutputIOState(void *hCamera, int iOutputIndex, int iState) {
    CAM;
    IO_INDEX(iOutputIndex);
    c->s.outputState[iOutputIndex] = iState != 0;
    return CAMERA_STATUS_SUCCESS;
}

int CameraSetOutputIOPWM(void *hCamera, int iOutputIndex, int iCycleTime, int iPulseWidth) {
    CAM;
    IO_INDEX(iOutputIndex);
    if (iCycleTime < 1 || iPulseWidth < 0 || iPulseWidth > iCycleTime) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    c->s.pwmCycle[iOutputIndex] = iCycleTime;
    c->s.pwmWidth[iOutputIndex] = iPulseWidth;
    return CAMERA_STATUS_SUCCESS;
}

/* the simulated rig wires each input to the output of the same index */
int CameraGetInputIOState(void *hCamera, int iInputIndex, int *piState) {
    CAM;
    IO_INDEX(iInputIndex);
    *piState = c->s.outputState[iInputIndex];
    return CAMERA_STATUS_SUCCESS;
}

/* ---- parameter sets ---- */

#define TEAMS 64
#define PARAMETER_FILE "CameraSDK stand-in parameters"

/* the teams A to D saved in the SDK, each under the key of those who share it */
static struct {
    char key[48];
    int team;
    Settings s;
} teams[TEAMS];
static int teamCount;

/* who shares a team, as emSdkParameterMode says: the model, the friendly name, or the serial number */
static void teamKey(Camera *c, char *key) {
    int mode = c->s.m.ParameterMode;
    snprintf(key, 48, "%d:%s", mode, mode == 0 ? c->info.acProductName : mode == 1 ? c->info.acFriendlyName : c->info.acSn);
}

static int findTeam(Camera *c, int team) {
    char key[48];
    teamKey(c, key);
    for (int i = 0; i < teamCount; i++) {
        if (teams[i].team == team && !strcmp(teams[i].key, key)) return i;
    }
    return -1;
}

/* takes on saved settings, keeping the parameter mode */
static void load(Camera *c, const Settings *s, int team) {
    pthread_mutex_lock(&mx);
    int mode = c->s.m.ParameterMode;
    c->s = *s;
    c->s.m.ParameterMode = mode;
    c->s.m.ParameterTeam = team;
    pthread_mutex_unlock(&mx);
}

SETTING(CameraSetParameterMode, CameraGetParameterMode, m.ParameterMode, 0, 3)
GET(CameraGetCurrentParameterGroup, int, c->s.m.ParameterTeam)

int CameraSaveParameter(void *hCamera, int iTeam) {
    CAM;
    if (iTeam < 0 || iTeam > 3) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    int i = findTeam(c, iTeam);
    if (i < 0) {
        if (teamCount == TEAMS) return CAMERA_STATUS_NO_MEMORY;
        i = teamCount++;
        teamKey(c, teams[i].key);
        teams[i].team = iTeam;
    }
    c->s.m.ParameterTeam = iTeam;
    teams[i].s = c->s;
    return CAMERA_STATUS_SUCCESS;
}

/* a team never saved, and PARAMETER_TEAM_DEFAULT, hold the factory settings */
int CameraLoadParameter(void *hCamera, int iTeam) {
    CAM;
    if ((iTeam < 0 || iTeam > 3) && iTeam != PARAMETER_TEAM_DEFAULT) return CAMERA_STATUS_PARAMETER_OUT_OF_BOUND;
    int i = iTeam == PARAMETER_TEAM_DEFAULT ? -1 : findTeam(c, iTeam);
    Settings s;
    factory(&s);
    load(c, i < 0 ? &s : &teams[i].s, iTeam);
    return CAMERA_STATUS_SUCCESS;
}

int CameraSaveParameterToFile(void *hCamera, char *sFileName) {
    CAM;
    if (c->s.m.ParameterMode == 3) return CAMERA_STATUS_NOT_SUPPORTED;
    FILE *f = fopen(sFileName, "wb");
    if (!f) return CAMERA_STATUS_FILE_CREATE_FAILED;
    fwrite(PARAMETER_FILE, 1, sizeof PARAMETER_FILE, f);
    fwrite(&c->s, 1, sizeof c->s, f);
    return fclose(f) ? CAMERA_STATUS_FILE_CREATE_FAILED : CAMERA_STATUS_SUCCESS;
}

int CameraReadParameterFromFile(void *hCamera, char *sFileName) {
    CAM;
    if (c->s.m.ParameterMode == 3) return CAMERA_STATUS_NOT_SUPPORTED;
    FILE *f = fopen(sFileName, "rb");
    if (!f) return CAMERA_STATUS_PATH_NOT_FOUND;
    char head[sizeof PARAMETER_FILE];
    Settings s;
    int whole = fread(head, 1, sizeof head, f) == sizeof head && fread(&s, 1, sizeof s, f) == sizeof s
        && fgetc(f) == EOF && !memcmp(head, PARAMETER_FILE, sizeof head);
    fclose(f);
    if (!whole) return CAMERA_STATUS_FILE_INVALID;
    load(c, &s, c->s.m.ParameterTeam);
    return CAMERA_STATUS_SUCCESS;
}
