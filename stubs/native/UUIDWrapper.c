/*
 * Stand-in for the native UUID library UUIDWrapper that uuid.UUIDManager (002_uuid) loads.
 * It answers this machine's UUID, read from its machine id (/etc/machine-id, else
 * /var/lib/dbus/machine-id), written in the 8-4-4-4-12 form.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static const char *ID_FILES[] = { "/etc/machine-id", "/var/lib/dbus/machine-id" };

JNIEXPORT jlong JNICALL Java_uuid_UUIDManager_uuidInitializeNative(JNIEnv *env, jobject self)
{
    return 1;
}

JNIEXPORT jlong JNICALL Java_uuid_UUIDManager_uuidTerminateNative(JNIEnv *env, jobject self, jlong client)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_uuid_UUIDManager_uuidGetOsUuidStrNative(JNIEnv *env, jobject self, jlong client)
{
    char id[64] = "";
    char out[40];
    size_t i;
    for (i = 0; i < sizeof(ID_FILES) / sizeof(ID_FILES[0]) && id[0] == '\0'; i++) {
        FILE *f = fopen(ID_FILES[i], "r");
        if (f != NULL) {
            if (fscanf(f, "%63s", id) != 1)
                id[0] = '\0';
            fclose(f);
        }
    }
    if (strlen(id) != 32)
        return NULL;
    snprintf(out, sizeof(out), "%.8s-%.4s-%.4s-%.4s-%.12s", id, id + 8, id + 12, id + 16, id + 20);
    return (*env)->NewStringUTF(env, out);
}
