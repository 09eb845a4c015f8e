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
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define CAMERA_STATUS_SUCCESS 0
#define CAMERA_STATUS_NOT_SUPPORTED (-4)
#define CAMERA_STATUS_NOT_INITIALIZED (-5)
#define CAMERA_STATUS_PARAMETER_INVALID (-6)
#define CAMERA_STATUS_PARAMETER_OUT_OF_BOUND (-7)
#define CAMERA_STATUS_PATH_NOT_FOUND (-10)
#define CAMERA_STATUS_TIME_OUT (-12)
#define CAMERA_STATUS_NO_DEVICE_FOUND (-16)
#define CAMERA_STATUS_DEVICE_IS_OPENED (-18)
#define CAMERA_STATUS_FILE_CREATE_FAILED (-22)
#define CAMERA_STATUS_FILE_INVALID (-23)

#define MEDIA_TYPE_MONO8 0x01000000u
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
} Settings;

typedef struct {
    tDevInfo info;
    char firmware[32];
    unsigned char userData[USER_DATA_LEN];
    BOOL open;
    int openMode;
    Settings s;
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

static int openCamera(void **phCamera, int index, int paramMode, int openMode) {
    if (index < 0 || index >= CAMERA_COUNT) return CAMERA_STATUS_NO_DEVICE_FOUND;
    Camera *c = &cams[index];
    if (c->open) return CAMERA_STATUS_DEVICE_IS_OPENED;
    factory(&c->s);
    c->s.m.ParameterMode = paramMode;
    c->openMode = openMode;
    c->open = 1;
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
    c->open = 0;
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
