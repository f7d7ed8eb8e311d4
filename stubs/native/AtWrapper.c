/*
 * Stand-in for the native sign-in library AtWrapper that vrts.vss.sdk.at.lib.core.Authenticator
 * (003_sdk) loads: the client side of the authentication broker, as far as the secure login of
 * vrts.vxcs.ipm.vss.VCSAuthenticator uses it. It signs a user in against the account file
 * /opt/VRTSat/accounts (one "user@domain password" a line) and hands out a plain credential
 * "user TAB domain TAB domaintype TAB issuer". On the engine's socket it exchanges the
 * credentials (4-byte big-endian length + UTF-8 text each way), then passes the bytes unchanged:
 * no encryption. Only the natives of that path are here.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <netinet/in.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define ACCOUNTS "/opt/VRTSat/accounts"
#define STR "Ljava/lang/String;"
#define PKG "vrts/vss/sdk/at/comm/struct/"
#define FN(name) JNICALL Java_vrts_vss_sdk_at_lib_core_Authenticator_##name
#define TEXT(s) text(env, (s), (jsize) strlen(s))

/* new cls(args...) by the constructor of signature sig; NULL if an exception is pending */
static jobject make(JNIEnv *env, const char *cls, const char *sig, ...)
{
    jclass c;
    jobject o = NULL;
    jmethodID m;
    va_list ap;
    if ((*env)->ExceptionCheck(env) || (c = (*env)->FindClass(env, cls)) == NULL)
        return NULL;
    if ((m = (*env)->GetMethodID(env, c, "<init>", sig)) != NULL) {
        va_start(ap, sig);
        o = (*env)->NewObjectV(env, c, m, ap);
        va_end(ap);
    }
    return o;
}

/* Throws VRTSAtException(code, msg); an I/O failure (code 6006) adds the error err, or end of
 * stream for err 0 */
static void fail(JNIEnv *env, int code, const char *msg, int err)
{
    char m[256];
    jobject e;
    if (code == 6006)
        snprintf(m, sizeof(m), "%s: %s", msg, err != 0 ? strerror(err) : "end of stream");
    e = make(env, "vrts/vss/sdk/at/exception/VRTSAtException", "(I" STR ")V", (jint) code,
             (*env)->NewStringUTF(env, code == 6006 ? m : msg));
    if (e != NULL)
        (*env)->Throw(env, e);
}

/* The object field name (of signature sig) of obj; NULL for a null obj */
static jobject field(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    jfieldID f = NULL;
    if (obj != NULL && !(*env)->ExceptionCheck(env))
        f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig);
    return f == NULL ? NULL : (*env)->GetObjectField(env, obj, f);
}

/* s in UTF-8, NUL-terminated, to free(); NULL for null, on an exception or with a NUL inside */
static char *utf8(JNIEnv *env, jstring s, jsize *len)
{
    jclass sc;
    jbyteArray b;
    char *out;
    jsize n;
    if (s == NULL || (*env)->ExceptionCheck(env) || (sc = (*env)->FindClass(env, "java/lang/String")) == NULL)
        return NULL;
    b = (*env)->CallObjectMethod(env, s, (*env)->GetMethodID(env, sc, "getBytes", "(" STR ")[B"),
                                 (*env)->NewStringUTF(env, "UTF-8"));
    if (b == NULL || (*env)->ExceptionCheck(env))
        return NULL;
    if ((out = malloc((n = (*env)->GetArrayLength(env, b)) + 1)) == NULL)
        return NULL;
    (*env)->GetByteArrayRegion(env, b, 0, n, (jbyte *) out);
    out[n] = '\0';
    if (len != NULL)
        *len = n;
    if (memchr(out, '\0', n) == NULL)
        return out;
    free(out);
    return NULL;
}

/* new String(the n bytes at s, "UTF-8") */
static jstring text(JNIEnv *env, const char *s, jsize n)
{
    jbyteArray b;
    if ((*env)->ExceptionCheck(env) || (b = (*env)->NewByteArray(env, n)) == NULL)
        return NULL;
    (*env)->SetByteArrayRegion(env, b, 0, n, (const jbyte *) s);
    return make(env, "java/lang/String", "([B" STR ")V", b, (*env)->NewStringUTF(env, "UTF-8"));
}

/* Usable as a field of a credential: not empty, no tab */
static int plain(const char *s)
{
    return s != NULL && *s != '\0' && strchr(s, '\t') == NULL;
}

/* Splits the credential s in place into its four fields; 0 if it is not a credential */
static int split(char *s, char *f[4])
{
    int i;
    for (i = 0; i < 4; i++) {
        f[i] = s;
        if (((s = strchr(s, '\t')) == NULL) != (i == 3))
            return 0;
        if (s != NULL)
            *s++ = '\0';
        if (*f[i] == '\0')
            return 0;
    }
    return 1;
}

/* Whether the account file has the line "who password" (password: the rest after the blanks) */
static int account(const char *who, const char *password)
{
    char line[4096], *p;
    int ok = 0;
    FILE *f = fopen(ACCOUNTS, "r");
    while (f != NULL && !ok && fgets(line, sizeof(line), f) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        p = line + strcspn(line, " \t");
        if (line[0] == '#' || line[0] == '\0' || *p == '\0')
            continue;
        *p++ = '\0';
        p += strspn(p, " \t");
        ok = *p != '\0' && strcmp(line, who) == 0 && strcmp(p, password) == 0;
    }
    if (f != NULL)
        fclose(f);
    return ok;
}

/* Sends (out 1) or receives up to n bytes, again after EINTR; the count (0 = end of stream),
 * -1 on an error (errno) */
static ssize_t io(int fd, char *b, size_t n, int out)
{
    ssize_t k;
    do
        k = out ? send(fd, b, n, MSG_NOSIGNAL) : recv(fd, b, n, 0);
    while (k < 0 && errno == EINTR);
    return k;
}

/* Sends or receives exactly n bytes; 1, 0 at end of stream, -errno on an error */
static int all(int fd, char *b, size_t n, int out)
{
    ssize_t k;
    for (; n > 0; b += k, n -= k)
        if ((k = io(fd, b, n, out)) <= 0)
            return k == 0 ? (out ? -EPIPE : 0) : -errno;
    return 1;
}

static int port(const struct sockaddr_storage *a)
{
    return a->ss_family == AF_INET ? ntohs(((const struct sockaddr_in *) a)->sin_port)
         : a->ss_family == AF_INET6 ? ntohs(((const struct sockaddr_in6 *) a)->sin6_port) : -1;
}

JNIEXPORT jlong FN(atInit)(JNIEnv *env, jobject self, jobject version)
{
    return 1;
}

JNIEXPORT jlong FN(atTerminate)(JNIEnv *env, jobject self, jlong handle)
{
    return 0;
}

JNIEXPORT jstring FN(atSetupTrust)(JNIEnv *env, jobject self, jlong handle, jobject broker, jint level, jobject trust)
{
    return NULL;
}

/* The credential of the user if the account file has him with that password, else null */
JNIEXPORT jstring FN(atAuthenticate)(JNIEnv *env, jobject self, jlong handle, jobject user, jobject broker)
{
    jobject dom = field(env, user, "m_domainInfo", "L" PKG "AtDomainInfo;");
    char *name = utf8(env, field(env, user, "m_userName", STR), NULL);
    char *password = utf8(env, field(env, user, "m_password", STR), NULL);
    char *domain = utf8(env, field(env, dom, "m_domainName", STR), NULL);
    char *type = utf8(env, field(env, dom, "m_domainType", STR), NULL);
    char *issuer = utf8(env, field(env, broker, "m_brokerName", STR), NULL);
    char host[256] = "", *buf = NULL;
    const char *t = type != NULL && *type != '\0' ? type : "unixpwd";
    const char *is = issuer != NULL && *issuer != '\0' ? issuer : host;
    jstring cred = NULL;

    if (is == host && gethostname(host, sizeof(host) - 1) != 0)
        host[0] = '\0';
    if (plain(name) && password != NULL && plain(domain) && plain(t) && plain(is)
            && (buf = malloc(strlen(name) + strlen(domain) + strlen(t) + strlen(is) + 4)) != NULL) {
        sprintf(buf, "%s@%s", name, domain);
        if (account(buf, password)) {
            sprintf(buf, "%s\t%s\t%s\t%s", name, domain, t, is);
            cred = TEXT(buf);
        }
    }
    free(name), free(password), free(domain), free(type), free(issuer), free(buf);
    return cred;
}

JNIEXPORT jobject FN(atExtractCredentialInfo)(JNIEnv *env, jobject self, jlong handle, jstring credential)
{
    char *s = utf8(env, credential, NULL), *f[4], *who;
    jobject dom, user, cred;
    jstring whoText;

    if (s == NULL || !split(s, f) || (who = malloc(strlen(f[0]) + strlen(f[1]) + 2)) == NULL) {
        free(s);
        if (!(*env)->ExceptionCheck(env))
            fail(env, 6010, "Invalid credential", 0);
        return NULL;
    }
    sprintf(who, "%s@%s", f[0], f[1]);
    whoText = TEXT(who);
    dom = make(env, PKG "AtDomainInfo", "(" STR STR ")V", TEXT(f[1]), TEXT(f[2]));
    user = make(env, PKG "AtUserInfo", "(L" PKG "AtDomainInfo;" STR STR ")V", dom, TEXT(f[0]), NULL);
    cred = make(env, PKG "AtCredential", "(L" PKG "AtUserInfo;[" STR STR STR STR "I[B" STR "III)V",
                user, NULL, TEXT(f[3]), whoText, TEXT("never"), (jint) 0, NULL, whoText, (jint) 0, (jint) 0, (jint) 0);
    free(s), free(who);
    return make(env, "vrts/vss/sdk/at/lib/core/AtObject", "(Ljava/lang/Object;)V", cred);
}

/* The descriptor of the connected socket sock: the one whose two ends have sock's ports */
JNIEXPORT jint FN(getFileDescriptor)(JNIEnv *env, jobject self, jobject sock)
{
    jclass c = sock == NULL ? NULL : (*env)->GetObjectClass(env, sock);
    jint local, remote;
    int fd = -1;
    DIR *d;
    struct dirent *e;

    if (c == NULL)
        return -1;
    local = (*env)->CallIntMethod(env, sock, (*env)->GetMethodID(env, c, "getLocalPort", "()I"));
    if ((*env)->ExceptionCheck(env))
        return -1;
    remote = (*env)->CallIntMethod(env, sock, (*env)->GetMethodID(env, c, "getPort", "()I"));
    if ((*env)->ExceptionCheck(env) || local <= 0 || remote <= 0 || (d = opendir("/proc/self/fd")) == NULL)
        return -1;
    while (fd < 0 && (e = readdir(d)) != NULL) {
        struct sockaddr_storage a;
        socklen_t n = sizeof(a);
        int i = atoi(e->d_name);
        if (e->d_name[0] >= '0' && e->d_name[0] <= '9' && getsockname(i, (struct sockaddr *) &a, &n) == 0
                && port(&a) == local && (n = sizeof(a), getpeername(i, (struct sockaddr *) &a, &n)) == 0
                && port(&a) == remote)
            fd = i;
    }
    closedir(d);
    return fd;
}

/* Handshake: sends the credential, receives the peer's; null if the peer refuses */
JNIEXPORT jobject FN(atSecConnConnect)(JNIEnv *env, jobject self, jint fd, jstring credential, jint level, jobject ctx)
{
    jsize n;
    char *s = utf8(env, credential, &n), len[4], *peer;
    jobject info = NULL;
    int r;

    if (s == NULL || n == 0) {
        free(s);
        if (!(*env)->ExceptionCheck(env))
            fail(env, 6002, "Invalid credential", 0);
        return NULL;
    }
    len[0] = (char) (n >> 24), len[1] = (char) (n >> 16), len[2] = (char) (n >> 8), len[3] = (char) n;
    if ((r = all(fd, len, 4, 1)) > 0)
        r = all(fd, s, n, 1);
    free(s);
    if (r > 0 && (r = all(fd, len, 4, 0)) > 0) {
        n = (jsize) ((unsigned) (unsigned char) len[0] << 24 | (unsigned char) len[1] << 16
                     | (unsigned char) len[2] << 8 | (unsigned char) len[3]);
        if (n <= 0 || n > 65536 || (peer = malloc(n)) == NULL)
            return NULL;
        if ((r = all(fd, peer, n, 0)) > 0)
            info = make(env, PKG "AtConnectionInfo", "(J" STR "Z)V", (jlong) fd, text(env, peer, n), JNI_TRUE);
        free(peer);
    }
    if (r < 0)
        fail(env, 6006, "secure connect", -r);
    return info;
}

JNIEXPORT jint FN(atSecConnWrite)(JNIEnv *env, jobject self, jlong handle, jbyteArray msg, jint length)
{
    char *b;
    int r;
    if (msg == NULL || length < 0 || length > (*env)->GetArrayLength(env, msg) || (b = malloc(length + 1)) == NULL) {
        fail(env, 6002, "Invalid message", 0);
        return -1;
    }
    (*env)->GetByteArrayRegion(env, msg, 0, length, (jbyte *) b);
    r = all((int) handle, b, length, 1);
    free(b);
    if (r < 0)
        fail(env, 6006, "secure write", -r);
    return length;
}

/* 1..length bytes, as soon as some have arrived */
JNIEXPORT jbyteArray FN(atSecConnRead)(JNIEnv *env, jobject self, jlong handle, jint length)
{
    char *b;
    ssize_t k;
    jbyteArray out = NULL;
    if (length <= 0 || (b = malloc(length)) == NULL) {
        fail(env, 6002, "Invalid read length", 0);
        return NULL;
    }
    if ((k = io((int) handle, b, length, 0)) <= 0)
        fail(env, 6006, "secure read", k == 0 ? 0 : errno);
    else if ((out = (*env)->NewByteArray(env, (jsize) k)) != NULL)
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) k, (const jbyte *) b);
    free(b);
    return out;
}

/* Ends the connection; the descriptor stays the Java socket's to close */
JNIEXPORT jint FN(atSecConnClose)(JNIEnv *env, jobject self, jlong handle)
{
    shutdown((int) handle, SHUT_RDWR);
    return 0;
}
