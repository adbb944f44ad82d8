/*
 * Stand-in for the game engine's native library horizon_android: only the diagnostics report that
 * DiagnosticsActivity asks for. makeReport reads the game folder's logs/latest.log and the files in
 * crash-reports/ and returns their text; with keep it writes them into
 * <private folder>/performance/starling-diagnostics-<number>.zip (stored entries) and returns that
 * file name instead. Without logs/latest.log it throws java.io.IOException.
 */
#include <dirent.h>
#include <errno.h>
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>

typedef struct { char *name; char *data; long size; } entry;
typedef struct { entry *items; int count; } entries;

static char *slurp(const char *path, long *size) {
    FILE *in = fopen(path, "rb");
    if (!in) return NULL;
    char *data = NULL;
    long used = 0, got;
    do {
        data = realloc(data, used + 65536);
        got = (long) fread(data + used, 1, 65536, in);
        used += got;
    } while (got > 0);
    fclose(in);
    *size = used;
    return data;
}

static int add(entries *list, const char *folder, const char *name) {
    char path[4096];
    struct stat info;
    long size;
    snprintf(path, sizeof path, "%s/%s", folder, name);
    if (stat(path, &info) != 0 || !S_ISREG(info.st_mode)) return 0;
    char *data = slurp(path, &size);
    if (!data) return 0;
    list->items = realloc(list->items, (list->count + 1) * sizeof(entry));
    list->items[list->count].name = strdup(name);
    list->items[list->count].data = data;
    list->items[list->count++].size = size;
    return 1;
}

static int by_name(const void *a, const void *b) { return strcmp(((const entry *) a)->name, ((const entry *) b)->name); }

static uint32_t crc32(const char *data, long size) {
    uint32_t crc = 0xffffffffu;
    for (long i = 0; i < size; i++) {
        crc ^= (unsigned char) data[i];
        for (int bit = 0; bit < 8; bit++) crc = (crc >> 1) ^ (0xedb88320u & -(crc & 1));
    }
    return ~crc;
}

static void put(FILE *out, uint32_t value, int bytes) {
    for (int i = 0; i < bytes; i++) fputc((value >> (8 * i)) & 0xff, out);
}

/* One zip header: local (0x04034b50) or central (0x02014b50, with the local header's offset). */
static void header(FILE *out, const entry *item, uint32_t crc, int central, uint32_t offset) {
    put(out, central ? 0x02014b50 : 0x04034b50, 4);
    if (central) put(out, 20, 2);
    put(out, 20, 2);
    put(out, 0, 2);
    put(out, 0, 2);
    put(out, 0, 4);
    put(out, crc, 4);
    put(out, (uint32_t) item->size, 4);
    put(out, (uint32_t) item->size, 4);
    put(out, (uint32_t) strlen(item->name), 2);
    put(out, 0, 2);
    if (central) {
        put(out, 0, 2);
        put(out, 0, 2);
        put(out, 0, 2);
        put(out, 0, 4);
        put(out, offset, 4);
    }
    fputs(item->name, out);
}

static int zip(const char *path, const entries *list) {
    FILE *out = fopen(path, "wb");
    if (!out) return 0;
    uint32_t *offsets = malloc((list->count + 1) * sizeof(uint32_t));
    for (int i = 0; i < list->count; i++) {
        offsets[i] = (uint32_t) ftell(out);
        header(out, &list->items[i], crc32(list->items[i].data, list->items[i].size), 0, 0);
        fwrite(list->items[i].data, 1, list->items[i].size, out);
    }
    uint32_t start = (uint32_t) ftell(out);
    for (int i = 0; i < list->count; i++)
        header(out, &list->items[i], crc32(list->items[i].data, list->items[i].size), 1, offsets[i]);
    uint32_t end = (uint32_t) ftell(out);
    put(out, 0x06054b50, 4);
    put(out, 0, 4);
    put(out, list->count, 2);
    put(out, list->count, 2);
    put(out, end - start, 4);
    put(out, start, 4);
    put(out, 0, 2);
    free(offsets);
    return fclose(out) == 0;
}

static jstring fail(JNIEnv *env, const char *what, const char *path) {
    char message[4200];
    snprintf(message, sizeof message, "%s %s: %s", what, path, strerror(errno));
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), message);
    return NULL;
}

/* The Java string of UTF-8 bytes, made by String(byte[], String): NewStringUTF reads modified UTF-8. */
static jstring utf8(JNIEnv *env, const char *data, long size) {
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) size);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) size, (const jbyte *) data);
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID make = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, string, make, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jstring JNICALL Java_io_github_pelrovia_starling_DiagnosticsActivity_makeReport(
        JNIEnv *env, jobject self, jstring privateFolder, jstring game, jboolean keep) {
    (void) self;
    const char *own = (*env)->GetStringUTFChars(env, privateFolder, NULL);
    const char *folder = (*env)->GetStringUTFChars(env, game, NULL);
    char path[4096], name[4200];
    jstring result = NULL;
    entries list = {NULL, 0};
    if (!add(&list, folder, "logs/latest.log")) {
        snprintf(path, sizeof path, "%s/logs/latest.log", folder);
        result = fail(env, "no log at", path);
        goto done;
    }
    snprintf(path, sizeof path, "%s/crash-reports", folder);
    DIR *crashes = opendir(path);
    if (crashes) {
        struct dirent *item;
        while ((item = readdir(crashes)) != NULL) {
            if (item->d_name[0] == '.') continue;
            snprintf(name, sizeof name, "crash-reports/%s", item->d_name);
            add(&list, folder, name);
        }
        closedir(crashes);
        qsort(list.items + 1, list.count - 1, sizeof(entry), by_name);
    }
    if (keep) {
        /* Numbered by the time in milliseconds, so names of one digit count sort by age. */
        struct timeval now;
        gettimeofday(&now, NULL);
        long long number = (long long) now.tv_sec * 1000 + now.tv_usec / 1000;
        struct stat info;
        snprintf(path, sizeof path, "%s/performance", own);
        mkdir(path, 0700);
        do snprintf(name, sizeof name, "%s/starling-diagnostics-%lld.zip", path, number++);
        while (stat(name, &info) == 0);
        if (!zip(name, &list)) {
            result = fail(env, "cannot write", name);
            goto done;
        }
        result = (*env)->NewStringUTF(env, strrchr(name, '/') + 1);
    } else {
        long total = 1;
        for (int i = 0; i < list.count; i++) total += strlen(list.items[i].name) + list.items[i].size + 8;
        char *text = malloc(total), *at = text;
        for (int i = 0; i < list.count; i++) {
            at += sprintf(at, "== %s ==\n", list.items[i].name);
            memcpy(at, list.items[i].data, list.items[i].size);
            at += list.items[i].size;
            if (i + 1 < list.count) *at++ = '\n';
        }
        result = utf8(env, text, at - text);
        free(text);
    }
done:
    for (int i = 0; i < list.count; i++) {
        free(list.items[i].name);
        free(list.items[i].data);
    }
    free(list.items);
    (*env)->ReleaseStringUTFChars(env, privateFolder, own);
    (*env)->ReleaseStringUTFChars(env, game, folder);
    return result;
}
